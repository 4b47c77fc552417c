/*
 * Lists stage entries, each row showing sponsorship lines, kind, title and credit, and collapses
 * any part that has no text. The sponsorship strings are joined into one text with line breaks
 * between entries before it is set.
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

import android.view.LayoutInflater;
import kotlin.collections.CollectionsKt;

public final class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageHolder> {
    public final Context context;
    public final List<RevueResponseModel.Stage> stages;

    public final class StageHolder extends RecyclerView.ViewHolder {
        public final TextView creditText;
        public final TextView kindText;
        public final TextView sponsorshipText;
        public final TextView titleText;

        public StageHolder(View view) {
            super(view);
            View sponsorshipView = view.findViewById(R.id.sponsorship);
            this.sponsorshipText = (TextView) sponsorshipView;
            View kindView = view.findViewById(R.id.kind);
            this.kindText = (TextView) kindView;
            View titleView = view.findViewById(R.id.title);
            this.titleText = (TextView) titleView;
            View creditView = view.findViewById(R.id.credit);
            this.creditText = (TextView) creditView;
        }
    }

    public StageAdapter(Context context, List<RevueResponseModel.Stage> list) {
        this.context = context;
        this.stages = list;
    }

    @Override
    public int getItemCount() {
        return this.stages.size();
    }

    @Override
    public void onBindViewHolder(StageHolder holder, int position) {
        // A null sponsorship list leaves the text empty, which hides the view.
        List<String> sponsorship = this.stages.get(position).getSponsorship();
        String str = "";
        if (sponsorship != null) {
            str = "";
            int index = 0;
            for (Object obj : sponsorship) {
                int nextIndex = index + 1;
                // Guards the running index against int overflow; for any list shorter than the int
                // range it stays non-negative and this branch does not run.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                str = ((Object) str) + ((String) obj);
                // For example, ["A", "B"] builds "A", then "A\n", then "A\nB". The last index is
                // 1, so no break follows B.
                List<String> currentSponsorship = this.stages.get(position).getSponsorship();
                // line break between entries, none after the last one
                if (!(currentSponsorship != null && index == CollectionsKt.getLastIndex(currentSponsorship))) {
                    str = ((Object) str) + "\n";
                }
                index = nextIndex;
            }
        }
        // A list holding a single empty string gives an empty text and hides the view. Two or more
        // entries produce at least one line break and show it.
        holder.sponsorshipText.setVisibility(str.length() > 0 ? View.VISIBLE : View.GONE);
        holder.sponsorshipText.setText(str);
        // Kind, title and credit each follow the same rule: null or empty text collapses the view
        // with GONE, so it takes no space in the row.
        holder.kindText.setVisibility(this.stages.get(position).getKind() != null && this.stages.get(position).getKind().length() > 0 ? View.VISIBLE : View.GONE);
        holder.kindText.setText(this.stages.get(position).getKind());
        holder.titleText.setText(this.stages.get(position).getTitle());
        holder.titleText.setVisibility(this.stages.get(position).getTitle() != null && this.stages.get(position).getTitle().length() > 0 ? View.VISIBLE : View.GONE);
        holder.creditText.setText(this.stages.get(position).getCredit());
        holder.creditText.setVisibility(this.stages.get(position).getCredit() != null && this.stages.get(position).getCredit().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public StageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated without attaching to the parent, because the RecyclerView attaches
        // them itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_header_stage_list, parent, false);
        return new StageHolder(itemView);
    }
}
