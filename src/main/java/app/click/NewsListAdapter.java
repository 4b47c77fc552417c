/*
 * Wraps a whole news list into a single container row. The row holds a vertical RecyclerView
 * driven by an InfoNewsAdapter over all the news, plus a "show all" text whose visibility is fixed
 * by the constructor flag. The top-news callback is passed on as InfoNewsAdapter's item callback,
 * and the show-all text gets a ScreenClickListener built from this adapter and the code 2.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.clicks.ScreenClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.NewsResponseModel;

public final class NewsListAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final boolean showAllVisible;

    public final List<NewsResponseModel.News> newsList;

    public final Function0<Unit> onShowAllClick;

    public final Function1<NewsResponseModel.News, Unit> onTopNewsClick;

    public NewsListAdapter(Context context, boolean showAllVisible, List<NewsResponseModel.News> dataList, Function0<Unit> onShowAllClick, Function1<? super NewsResponseModel.News, Unit> onTopNewsClick) {
        this.context = context;
        this.showAllVisible = showAllVisible;
        newsList = dataList;
        this.onShowAllClick = onShowAllClick;
        this.onTopNewsClick = (Function1<NewsResponseModel.News, Unit>) onTopNewsClick;
    }

    @Override
    public final int getItemCount() {
        // Always one row, even when the news list is empty; the inner list then has no rows, while
        // the show-all text still follows showAllVisible.
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsListHolder(LayoutInflater.from(context).inflate(R.layout.item_home_news_list_container, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsListAdapter.NewsListHolder h = (NewsListAdapter.NewsListHolder) holder;
        // The inner list's layout manager and adapter are replaced on every bind, so rebinding
        // rebuilds the whole inner list from newsList.
        h.list.setLayoutManager(new LinearLayoutManager(context));
        h.list.setAdapter(new InfoNewsAdapter(context, newsList, onTopNewsClick));
        TextView textView = h.showAllText;
        // GONE rather than INVISIBLE, so a hidden show-all text takes no space.
        int visible = showAllVisible ? View.VISIBLE : View.GONE;
        textView.setVisibility(visible);
        TextView textView1 = h.showAllText;
        textView1.setOnClickListener(new ScreenClickListener(this, 2));
    }
    public final class NewsListHolder extends RecyclerView.ViewHolder {
        public NewsListHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.list);
            list = (RecyclerView) view;
            View view1 = itemView.findViewById(R.id.show_all);
            showAllText = (TextView) view1;
        }

        public final RecyclerView list;

        public final TextView showAllText;
    }
}
