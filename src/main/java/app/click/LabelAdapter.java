/*
 * Shows a list of strings as labels in a RecyclerView, one item_info_new_label row per string,
 * with the row count and text read straight from the list it is given.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

public final class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelViewHolder> {
    public final Context context;
    /**
     * The list is stored by reference, so the caller must notify the adapter after changing it.
     */
    public final List<String> labels;

    public LabelAdapter(Context content, List<String> dataList) {
        this.context = content;
        this.labels = dataList;
    }

    public final class LabelViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelText;

        public LabelViewHolder(View view) {
            super(view);
            View viewFindViewById = view.findViewById(R.id.label);
            // The cast throws if the row layout's label view is not a TextView.
            this.labelText = (TextView) viewFindViewById;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout params.
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.item_info_new_label, parent, false);
        return new LabelViewHolder(viewInflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(LabelViewHolder holder, int position) {
        // Shows the string at the same index, so position must stay below getItemCount.
        holder.labelText.setText(this.labels.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.labels.size();
    }
}
