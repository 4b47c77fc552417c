/*
 * Shows one row per news item with only its title, inflated from the important-news item layout.
 * The holder looks up the title text and the clickable layout once, when a row is created. Each
 * bind then fills the title for the bound position and attaches a new ItemClickListener built from
 * this adapter, that position and the code 0.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.NewsResponseModel;

public final class ImportantNewsAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final List<NewsResponseModel.News> newsList;

    /**
     * Stored from the constructor's wildcard-typed argument by an unchecked cast; calling it with
     * a News works because a function that accepts a supertype of News accepts any News.
     */
    public final Function1<NewsResponseModel.News, Unit> onTopNewsClick;

    public ImportantNewsAdapter(Context context, List<NewsResponseModel.News> dataList, Function1<? super NewsResponseModel.News, Unit> onTopNewsClick) {
        newsList = dataList;
        this.context = context;
        this.onTopNewsClick = (Function1<NewsResponseModel.News, Unit>) onTopNewsClick;
    }

    @Override
    public final int getItemCount() {
        // The row count reads the shared list directly, so the list must not change without
        // notifying the adapter.
        return this.newsList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImportantNewsHolder(LayoutInflater.from(context).inflate(R.layout.item_home_important_news, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImportantNewsHolder h = (ImportantNewsHolder) holder;
        TextView textView = h.titleText;
        NewsResponseModel.News itemNews = newsList.get(position);
        textView.setText(itemNews.getTitle());
        // A new listener is set on every bind because a recycled holder would otherwise keep the
        // position of its previous item.
        h.layout.setOnClickListener(new ItemClickListener(this, position, 0));
    }
    public final class ImportantNewsHolder extends RecyclerView.ViewHolder {
        public ImportantNewsHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.news_text);
            titleText = (TextView) view;
            View view1 = itemView.findViewById(R.id.news_layout);
            layout = (ConstraintLayout) view1;
        }

        public final TextView titleText;
        public final ConstraintLayout layout;
    }
}
