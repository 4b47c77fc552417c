package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import util.KotlinIntrinsics;

public final class TagAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> tags;

    public final class TagViewHolder extends RecyclerView.ViewHolder {
        public final TextView tagText;

        public TagViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.tag_text);
            KotlinIntrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tag_text)");
            this.tagText = (TextView) findViewById;
        }
    }

    public TagAdapter(Context context, List<String> dataList) {
        KotlinIntrinsics.checkNotNullParameter(context, "context");
        KotlinIntrinsics.checkNotNullParameter(dataList, "dataList");
        this.context = context;
        this.tags = dataList;
    }

    @Override
    public int getItemCount() {
        return this.tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder viewHolder = (TagViewHolder) holder;
        KotlinIntrinsics.checkNotNullParameter(viewHolder, "holder");
        viewHolder.tagText.setText(this.tags.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        KotlinIntrinsics.checkNotNullParameter(parent, "parent");
        // Inflates the item layout without attaching it to the parent
        View view = androidx.activity.f_2.b(this.context, R.layout.item_tag, parent, false, "from(context).inflate(R.\u2026.item_tag, parent, false)");
        return new TagViewHolder(view);
    }
}
