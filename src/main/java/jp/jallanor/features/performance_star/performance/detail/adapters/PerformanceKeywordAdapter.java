/*
 * Shows a list of keyword strings, one TextView row per entry, and gives each row a
 * ScreenClickListener built around this adapter. The click action is kept in onKeywordClicked. The
 * two-argument constructor leaves that action as NoKeywordClick.INSTANCE.
 */
package jp.jallanor.features.performance_star.performance.detail.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.clicks.ScreenClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import android.view.LayoutInflater;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;


public final class PerformanceKeywordAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> keywords;
    public final Function0<Unit> onKeywordClicked;

    public final class KeywordViewHolder extends RecyclerView.ViewHolder {
        public final TextView keywordText;

        public KeywordViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.keyword);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.keyword)");
            this.keywordText = (TextView) findViewById;
        }
    }

    public PerformanceKeywordAdapter(Context context, List<String> list) {
        // Passes mask 4 with a null action. Since 4 & 4 is non-zero, the null is ignored and
        // NoKeywordClick.INSTANCE is stored instead.
        this(context, list, null, 4);
    }

    // The default click handler is used when bit 4 of the mask is given; otherwise the supplied action is used.
    public PerformanceKeywordAdapter(Context context, List list, Function0 action, int i) {
        Function0 defaultClick;
        if ((i & 4) != 0) {
            defaultClick = NoKeywordClick.INSTANCE;
        } else {
            defaultClick = action;
        }
        // These checks run after the default has been chosen, so a null action with bit 4 clear,
        // as with mask 0, throws here. A null list throws as well.
        Intrinsics.checkNotNullParameter(list, "dataList");
        Intrinsics.checkNotNullParameter(defaultClick, "keyWordClicked");
        this.context = context;
        this.keywords = list;
        this.onKeywordClicked = defaultClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return new KeywordViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_connection_keyword, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        KeywordViewHolder keywordViewHolder = (KeywordViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(keywordViewHolder, "holder");
        keywordViewHolder.keywordText.setText(this.keywords.get(i));
        // A new listener is attached on every bind, replacing the one a recycled holder carried
        // from its previous position.
        keywordViewHolder.keywordText.setOnClickListener(new ScreenClickListener(this, 7));
    }

    @Override
    public int getItemCount() {
        return this.keywords.size();
    }
}
