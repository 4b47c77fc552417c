package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.Pair;

import util.KotlinIntrinsics;

public final class PerformanceInfoAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<Pair<String, String>> items;

    public final class PerformanceViewHolder extends RecyclerView.ViewHolder {
        public final TextView content;
        public final View divider;
        public final TextView title;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.title);
            KotlinIntrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.title)");
            this.title = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.content);
            KotlinIntrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.content)");
            this.content = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.bottom_divider);
            KotlinIntrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.bottom_divider)");
            this.divider = findViewById3;
        }
    }

    public PerformanceInfoAdapter(Context context, List<Pair<String, String>> items) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PerformanceViewHolder viewHolder = (PerformanceViewHolder) holder;
        KotlinIntrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.title.setText(this.items.get(position).getFirst());
        viewHolder.content.setText(this.items.get(position).getSecond());
        // The divider is hidden below the last item
        viewHolder.divider.setVisibility(position == KotlinIntrinsics.getLastIndex(this.items) ? 8 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KotlinIntrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the item layout without attaching it to the parent
        View view = androidx.activity.f_2.b(this.context, R.layout.item_performance_information_revue_common_inner_item, parent, false, "from(context)\n          …  false\n                )");
        return new PerformanceViewHolder(view);
    }
}
