/*
 * Shows a list of strings as tag chips in a RecyclerView, inflating one item_home_tag row per
 * string and taking the count and text directly from the given list.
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

public final class TagListAdapter extends RecyclerView.Adapter<TagListAdapter.TagViewHolder> {
    public final Context context;
    /**
     * Held by reference, not copied, so any later change to it needs a notify call on the adapter.
     */
    public final List<String> tags;

    public TagListAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.tags = dataList;
    }

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagText;

        public TagViewHolder(View view) {
            super(view);
            View viewFindViewById = view.findViewById(R.id.tag_text);
            // The cast fails at construction if the row's tag_text view is not a TextView.
            this.tagText = (TextView) viewFindViewById;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context and attachToRoot false, leaving RecyclerView
        // to add the row.
        View viewInflate = LayoutInflater.from(this.context).inflate(R.layout.item_home_tag, parent, false);
        return new TagViewHolder(viewInflate);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(TagViewHolder holder, int position) {
        holder.tagText.setText(this.tags.get(position));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // An empty list yields no rows.
        return this.tags.size();
    }
}
