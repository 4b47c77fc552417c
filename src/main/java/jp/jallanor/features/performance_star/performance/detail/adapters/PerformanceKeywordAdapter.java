package jp.jallanor.features.performance_star.performance.detail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.f_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.clicks.ScreenClickListener;
import functions.Action;
import intrinsics.KotlinIntrinsics;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import status.LoadStatus;

/**
 * One clickable text row per keyword.
 */
public final class PerformanceKeywordAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> keywords;
    public final Action<LoadStatus> onKeywordClicked;

    public final class KeywordViewHolder extends RecyclerView.ViewHolder {
        public final TextView keywordText;

        public KeywordViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.keyword);
            KotlinIntrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.keyword)");
            this.keywordText = (TextView) findViewById;
        }
    }

    // The click handler is only the default one, and is set only when bit 4 of the mask is given.
    public PerformanceKeywordAdapter(Context context, List list, Action action, int i) {
        PerformanceKeywordAdapter$1 defaultClick;
        if ((i & 4) != 0) {
            defaultClick = PerformanceKeywordAdapter$1.INSTANCE;
        } else {
            defaultClick = null;
        }
        KotlinIntrinsics.checkNotNullParameter(list, "dataList");
        KotlinIntrinsics.checkNotNullParameter(defaultClick, "keyWordClicked");
        this.context = context;
        this.keywords = list;
        this.onKeywordClicked = defaultClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        KotlinIntrinsics.checkNotNullParameter(viewGroup, "parent");
        return new KeywordViewHolder(f_2.b(this.context, R.layout.item_connection_keyword, viewGroup, false, "from(context).inflate(R.…n_keyword, parent, false)"));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        KeywordViewHolder keywordViewHolder = (KeywordViewHolder) viewHolder;
        KotlinIntrinsics.checkNotNullParameter(keywordViewHolder, "holder");
        keywordViewHolder.keywordText.setText(this.keywords.get(i));
        // Set on every bind, replacing any listener left from an earlier binding of the recycled
        // view.
        keywordViewHolder.keywordText.setOnClickListener(new ScreenClickListener(this, 7));
    }

    @Override
    public int getItemCount() {
        // The row count follows the keyword list size.
        return this.keywords.size();
    }
}
