/*
 * Shows a list of stages, each row with sponsorship lines, a kind, a title, a credit, a synopsis
 * and a bottom divider. The stage list given at construction supplies both the count and every
 * bind. onBindViewHolder joins the sponsorship strings with newlines and copies the other text
 * fields straight into their views.
 */
package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.RevueResponseModel;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;
import kotlin.collections.CollectionsKt;

public final class PerformanceStageAdapter extends RecyclerView.Adapter<PerformanceStageAdapter.StageViewHolder> {
    public final Context context;

    public final List<RevueResponseModel.Stage> dataList;

    public final class StageViewHolder extends RecyclerView.ViewHolder {

        public final View bottomDivider;

        public final TextView sponsorship;

        public final TextView kind;

        public final TextView title;

        public final TextView credit;

        public final TextView synopsis;

        public StageViewHolder(View view) {
            super(view);
            View sponsorshipView = view.findViewById(R.id.sponsorship);
            Intrinsics.checkNotNullExpressionValue(sponsorshipView, "itemView.findViewById(R.id.sponsorship)");
            this.sponsorship = (TextView) sponsorshipView;
            View kindView = view.findViewById(R.id.kind);
            Intrinsics.checkNotNullExpressionValue(kindView, "itemView.findViewById(R.id.kind)");
            this.kind = (TextView) kindView;
            View titleView = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.title)");
            this.title = (TextView) titleView;
            View creditView = view.findViewById(R.id.credit);
            Intrinsics.checkNotNullExpressionValue(creditView, "itemView.findViewById(R.id.credit)");
            this.credit = (TextView) creditView;
            View synopsisView = view.findViewById(R.id.synopsis);
            Intrinsics.checkNotNullExpressionValue(synopsisView, "itemView.findViewById(R.id.synopsis)");
            this.synopsis = (TextView) synopsisView;
            View dividerView = view.findViewById(R.id.bottom_divider);
            Intrinsics.checkNotNullExpressionValue(dividerView, "itemView.findViewById(R.id.bottom_divider)");
            this.bottomDivider = dividerView;
        }
    }

    /**
     * Only the list is null-checked. The context is first used when a row is inflated.
     */
    public PerformanceStageAdapter(Context context, List<RevueResponseModel.Stage> list) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        this.context = context;
        this.dataList = list;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(StageViewHolder stageViewHolder, int position) {
        StageViewHolder stageViewHolder2 = stageViewHolder;
        Intrinsics.checkNotNullParameter(stageViewHolder2, "holder");
        // The sponsorship list is iterated once. A second read on each element is used only to
        // find the last index, so the trailing newline is skipped.
        Iterable<String> sponsorship = this.dataList.get(position).getSponsorship();
        StringBuilder sb = new StringBuilder();
        if (sponsorship != null) {
            int index = 0;
            for (Object obj : sponsorship) {
                int nextIndex = index + 1;
                // This check can only fire if the counter overflows past Integer.MAX_VALUE
                // elements.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                sb.append((String) obj);
                List<String> sponsorship2 = this.dataList.get(position).getSponsorship();
                // A newline follows every name except the one at the last index, so three sponsors
                // give two newlines. A null sponsorship list leaves the text empty.
                if (!(sponsorship2 != null && index == CollectionsKt.getLastIndex(sponsorship2))) {
                    sb.append("\n");
                }
                index = nextIndex;
            }
        }
        // The text is set on every bind, even when empty, so a recycled row never keeps the
        // previous stage's sponsors.
        stageViewHolder2.sponsorship.setText(sb.toString());
        stageViewHolder2.kind.setText(this.dataList.get(position).getKind());
        stageViewHolder2.title.setText(this.dataList.get(position).getTitle());
        stageViewHolder2.credit.setText(this.dataList.get(position).getCredit());
        stageViewHolder2.synopsis.setText(this.dataList.get(position).getSynopsis());
        // The divider shows only on the last row and is hidden on every other row.
        stageViewHolder2.bottomDivider.setVisibility(position != CollectionsKt.getLastIndex(this.dataList) ? View.GONE : View.VISIBLE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public StageViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent is passed so the row gets that parent's layout params. attachToRoot is false
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_stage_list, viewGroup, false);
        return new StageViewHolder(itemView);
    }
}
