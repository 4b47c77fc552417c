/*
 * Outer RecyclerView adapter with one row per FilterModel group, showing the group title, a
 * select-all toggle label and a nested list of the group's items drawn by FilterAdapter. Both the
 * toggle's click listener and the nested adapter's callback are built with this adapter and the
 * row's holder. updateSelectAllText works out the label from the items' checked and enabled flags.
 */
package jp.jallanor.features.filter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import click.FilterAdapter;
import click.ItemClickListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.jvm.internal.Intrinsics;

public final class PerformanceFilterAdapter extends RecyclerView.Adapter {

    /**
     * Rows share these FilterModel objects with the nested adapters, so flag changes made there
     * are what updateSelectAllText reads.
     */
    public final List<FilterModel> filterList;

    public static final class PerformanceFilterViewHolder extends RecyclerView.ViewHolder {

        public final View view;
        public final TextView title;
        public final TextView selectAll;
        public final RecyclerView list;

        public PerformanceFilterViewHolder(View view) {
            super(view);
            this.view = view;
            this.title = (TextView) view.findViewById(R.id.title);
            this.selectAll = (TextView) view.findViewById(R.id.select_all);
            this.list = (RecyclerView) view.findViewById(R.id.list);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PerformanceFilterViewHolder holder = (PerformanceFilterViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.title.setText(this.filterList.get(position).title);
        updateSelectAllText(holder);
        holder.selectAll.setOnClickListener(new ItemClickListener(this, holder, 0));
        // A new layout manager and FilterAdapter are set on every bind, so a recycled row gets the
        // current group's items and not those of its previous group.
        holder.list.setLayoutManager(new LinearLayoutManager(holder.view.getContext()));
        holder.list.setAdapter(new FilterAdapter(this.filterList.get(position).items, new SelectAllTextRefresh(this, holder)));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_performance_filter, parent, false);
        return new PerformanceFilterViewHolder(view);
    }

    public PerformanceFilterAdapter(List<FilterModel> filterList) {
        this.filterList = filterList;
    }

    @Override
    public final int getItemCount() {
        return this.filterList.size();
    }

    // Shows "deselect all" when every enabled item is checked, otherwise "select all".
    public final void updateSelectAllText(PerformanceFilterViewHolder holder) {
        // Finds the group through the holder's own bound position instead of taking one as a
        // parameter.
        List<FilterModel.FilterModelItem> items = this.filterList.get(holder.getBindingAdapterPosition()).items;
        boolean isCollection = items instanceof Collection;
        boolean allChecked = true;
        // For an empty list the loop is skipped and allChecked stays true, so an empty group shows
        // "deselect all". Disabled items are ignored: an enabled checked item beside a disabled
        // unchecked one still counts as all checked.
        if (!isCollection || !items.isEmpty()) {
            Iterator it = items.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                FilterModel.FilterModelItem item = (FilterModel.FilterModelItem) it.next();
                if (item.isEnabled && !item.isChecked) {
                    allChecked = false;
                    break;
                }
            }
        }
        // The double negation is simply allChecked.
        if (!(!allChecked)) {
            TextView textView = holder.selectAll;
            textView.setText(holder.view.getContext().getString(R.string.common_button_deselect_all));
            return;
        }
        TextView textView2 = holder.selectAll;
        textView2.setText(holder.view.getContext().getString(R.string.common_button_select_all));
    }
}
