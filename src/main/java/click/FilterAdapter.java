/*
 * Binds a list of filter items to checkbox rows in a RecyclerView and reports check changes
 * through a callback. onCreateViewHolder inflates each row and attaches a FilterCheckedListener,
 * which writes the new checked state into the shared items list and then invokes onItemChanged.
 * onBindViewHolder pushes each item's title, enabled flag and checked state into its row. The
 * adapter and its listeners work on the list object passed to the constructor, so its owner sees
 * every change.
 */
package click;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.filter.FilterModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied. FilterCheckedListener sets isChecked on these items in place.
     */
    public final List<FilterModel.FilterModelItem> items;
    public final Function0<Unit> onItemChanged;

    public static final class FilterViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final View divider;

        public FilterViewHolder(View view) {
            super(view);
            this.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            this.divider = view.findViewById(R.id.divider);
        }
    }

    public FilterAdapter(List<FilterModel.FilterModelItem> list, Function0<Unit> onItemChanged) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        this.onItemChanged = onItemChanged;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        Intrinsics.checkNotNullParameter(filterViewHolder, "holder");
        FilterModel.FilterModelItem filterModelItem = this.items.get(position);
        View view = filterViewHolder.divider;
        Intrinsics.checkNotNullExpressionValue(view, "holder.divider");
        // The divider is hidden only on the last row. With 4 items, position 3 gets GONE and
        // positions 0 to 2 get VISIBLE.
        view.setVisibility(position != getItemCount() + (-1) ? View.VISIBLE : View.GONE);
        // A title exactly equal to the first literal is shown as the second literal, which holds
        // the same two words in swapped order. Every other title is shown unchanged.
        filterViewHolder.checkBox.setText(Intrinsics.areEqual(filterModelItem.title, "配信・放送") ? "放送・配信" : filterModelItem.title);
        filterViewHolder.checkBox.setEnabled(filterModelItem.isEnabled);
        // A disabled item is always shown unchecked, even when its isChecked flag is true.
        filterViewHolder.checkBox.setChecked(filterModelItem.isEnabled && filterModelItem.isChecked);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        FilterViewHolder filterViewHolder = new FilterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_performance_filter_inner, viewGroup, false));
        // Each created holder gets its own listener. The listener looks up the row position when
        // the event fires, so a recycled holder keeps working for whatever row it is bound to
        // next.
        filterViewHolder.checkBox.setOnCheckedChangeListener(new FilterCheckedListener(this, filterViewHolder));
        return filterViewHolder;
    }
}
