/*
 * Feeds a RecyclerView from a list of strings, showing each string as one tag row.
 * onCreateViewHolder inflates the tag item layout into a holder that finds its text view once, and
 * onBindViewHolder sets the string at the row's position into it. The number of rows always
 * matches the list size.
 */
package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;

public final class TagAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Stored by reference, so changes made to this list elsewhere are shown only after the adapter
     * is notified to refresh.
     */
    public final List<String> tags;

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tag_text);
            // Throws if the inflated layout has no tag_text view, failing at holder creation
            // rather than on bind.
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tag_text)");
            this.tagText = (TextView) findViewById;
        }
    }

    public TagAdapter(Context context, List<String> dataList) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null list is rejected here, while an empty list is accepted and gives zero rows.
        Intrinsics.checkNotNullParameter(dataList, "dataList");
        this.context = context;
        this.tags = dataList;
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Safe cast in practice, since onCreateViewHolder only returns TagViewHolder.
        TagViewHolder viewHolder = (TagViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.tagText.setText(this.tags.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the item layout without attaching it to the parent
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_tag, parent, false);
        return new TagViewHolder(view);
    }
}
