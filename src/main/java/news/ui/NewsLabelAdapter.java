/*
 * Shows each string in labels as one row inflated from item_info_new_label; NewsAdapter creates
 * one per news row over that row's labels.
 */
package news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class NewsLabelAdapter extends RecyclerView.Adapter<NewsLabelAdapter.LabelViewHolder> {
    public final Context context;
    /**
     * Stored as passed, not copied; position p shows labels.get(p), so an empty list gives no
     * rows.
     */
    public final List<String> labels;

    public NewsLabelAdapter(Context content, List<String> list) {
        this.context = content;
        this.labels = list;
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelView;

        /**
         * Looks up the label TextView once, so each bind only sets its text.
         */
        public LabelViewHolder(View itemView) {
            super(itemView);
            View viewFindViewById = itemView.findViewById(R.id.label);
            this.labelView = (TextView) viewFindViewById;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.labels.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_info_new_label, parent, false);
        return new LabelViewHolder(v);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        holder.labelView.setText(this.labels.get(position));
    }
}
