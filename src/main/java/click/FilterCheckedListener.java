/*
 * Writes a row's checkbox state back into its adapter's item list and then notifies the adapter's
 * callback, with one listener per view holder.
 */
package click;

import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final FilterAdapter adapter;
    public final FilterAdapter.FilterViewHolder viewHolder;

    public FilterCheckedListener(FilterAdapter filterAdapter, FilterAdapter.FilterViewHolder filterViewHolder) {
        this.adapter = filterAdapter;
        this.viewHolder = filterViewHolder;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        FilterAdapter filterAdapter = this.adapter;
        RecyclerView.ViewHolder holder = this.viewHolder;
        Intrinsics.checkNotNullParameter(filterAdapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$vh");
        // The position is read at event time instead of being stored at creation, so a holder that
        // has been rebound to another row updates that row's item.
        filterAdapter.items.get(holder.getBindingAdapterPosition()).isChecked = isChecked;
        // Runs after the model is updated, so the callback sees the new checked state.
        filterAdapter.onItemChanged.invoke();
    }
}
