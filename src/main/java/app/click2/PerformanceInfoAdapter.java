/*
 * Feeds a RecyclerView from a list of title/content string pairs, one row per pair.
 * onCreateViewHolder inflates the inner item layout and wraps it in a holder that looks up the
 * title, content and bottom divider views once. onBindViewHolder then writes the pair at the row's
 * position into those views and shows the divider on every row except the last. With three pairs,
 * rows 0 and 1 show the divider and row 2 hides it. The row count follows the list size, which is
 * read directly on each call.
 */
package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.Pair;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import kotlin.collections.CollectionsKt;

public final class PerformanceInfoAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * The first value of each pair is the row title and the second is its content. The list's size
     * bounds the valid positions.
     */
    public final List<Pair<String, String>> items;

    public final class PerformanceViewHolder extends RecyclerView.ViewHolder {
        public final TextView content;
        public final View divider;
        public final TextView title;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.title);
            // Throws with the view id in the message if the layout lacks this view, so a layout
            // mismatch fails at creation instead of at bind time.
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.title)");
            this.title = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.content);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.content)");
            this.content = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.bottom_divider);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.bottom_divider)");
            this.divider = findViewById3;
        }
    }

    public PerformanceInfoAdapter(Context context, List<Pair<String, String>> items) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates no other holder type.
        PerformanceViewHolder viewHolder = (PerformanceViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.title.setText(this.items.get(position).getFirst());
        viewHolder.content.setText(this.items.get(position).getSecond());
        // The divider is hidden below the last item
        viewHolder.divider.setVisibility(position == CollectionsKt.getLastIndex(this.items) ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the item layout without attaching it to the parent
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_revue_common_inner_item, parent, false);
        return new PerformanceViewHolder(view);
    }
}
