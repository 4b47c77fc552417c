/*
 * Shows a list of news items, each row with a title, a formatted post date, a one-line strip of
 * tags and a divider. The context, list and click callback are taken at construction and kept.
 * getItemCount and every bind read the same list, so its size must not change without the adapter
 * being notified. onCreateViewHolder inflates the row and attaches the click listener once per
 * holder. onBindViewHolder fills the row for a position and builds a new tag adapter each time.
 */
package app.click2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateFormat;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

import app.click.DispatchClickListener;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import android.view.LayoutInflater;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public final Context context;

    public final List<NewsResponseModel.News> newsList;

    /**
     * The constructor accepts a function over any supertype of News and casts it to this exact
     * type. That is sound because the function only takes an item as input.
     */
    public final Function1<NewsResponseModel.News, Unit> onItemClick;

    public final class NewsViewHolder extends RecyclerView.ViewHolder {

        public final LinearLayout rootView;

        public final TextView newsTitle;

        public final TextView newsTime;

        public final RecyclerView tagsList;

        public final View bottomDivider;

        /**
         * Each child view is looked up once per holder, so binds avoid repeated searches. Each
         * lookup is null-checked and throws, with the lookup expression in the message, if the
         * inflated layout lacks that id.
         */
        public NewsViewHolder(View view) {
            super(view);
            View titleView = view.findViewById(R.id.news_title);
            Intrinsics.checkNotNullExpressionValue(titleView, "itemView.findViewById(R.id.news_title)");
            this.newsTitle = (TextView) titleView;
            View timeView = view.findViewById(R.id.news_time);
            Intrinsics.checkNotNullExpressionValue(timeView, "itemView.findViewById(R.id.news_time)");
            this.newsTime = (TextView) timeView;
            View tagsView = view.findViewById(R.id.tags_list);
            Intrinsics.checkNotNullExpressionValue(tagsView, "itemView.findViewById(R.id.tags_list)");
            this.tagsList = (RecyclerView) tagsView;
            View dividerView = view.findViewById(R.id.bottom_divider);
            Intrinsics.checkNotNullExpressionValue(dividerView, "itemView.findViewById(R.id.bottom_divider)");
            this.bottomDivider = dividerView;
            View rootLayout = view.findViewById(R.id.root_view);
            Intrinsics.checkNotNullExpressionValue(rootLayout, "itemView.findViewById(R.id.root_view)");
            this.rootView = (LinearLayout) rootLayout;
        }
    }

    /**
     * No parameter is null-checked here, so a null list only fails later, when getItemCount calls
     * size on it.
     */
    public NewsAdapter(Context context, List<NewsResponseModel.News> list, Function1<? super NewsResponseModel.News, Unit> itemClick) {
        this.context = context;
        this.newsList = list;
        this.onItemClick = (Function1<NewsResponseModel.News, Unit>) itemClick;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.newsList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(NewsViewHolder newsViewHolder, int position) {
        NewsViewHolder newsViewHolder2 = newsViewHolder;
        Intrinsics.checkNotNullParameter(newsViewHolder2, "holder");
        // Every field below is fetched from the list by position again rather than cached. All
        // reads refer to the same element only while the list is not changed during the bind.
        newsViewHolder2.newsTitle.setText(this.newsList.get(position).getTitle());
        TextView textView = newsViewHolder2.newsTime;
        textView.setText(DateUtilsKt.toDateRemoveZeroString(DateUtilsKt.toYearMonthAndDay(this.newsList.get(position).getPostData()), DateFormat.YEAR_MONTH_DAY_DATE_USE_SPOT));
        // A new layout manager is made on every bind, because the tag list of a recycled holder is
        // configured from scratch. It is given a maximum of one line.
        FlexBoxWithMaxLinesLayoutManager flexBoxWithMaxLinesLayoutManager = new FlexBoxWithMaxLinesLayoutManager(this.context);
        flexBoxWithMaxLinesLayoutManager.setJustifyContent(0);
        flexBoxWithMaxLinesLayoutManager.setMaxLines(1);
        newsViewHolder2.tagsList.setLayoutManager(flexBoxWithMaxLinesLayoutManager);
        // Nested scrolling is turned off so the inner tag list does not take part in the outer
        // list's scrolling.
        newsViewHolder2.tagsList.setNestedScrollingEnabled(false);
        // Tags are ordered with the new label first, when isNewsNew accepts the post date, then
        // the info categories followed by the group categories, since plus keeps that order. The
        // combined list goes through Constants.convertToAll before it becomes the tag adapter's
        // data.
        ArrayList<String> arrayList = new ArrayList<>();
        if (DateUtilsKt.isNewsNew(this.newsList.get(position).getPostData())) {
            arrayList.add(this.context.getString(R.string.info_news_list_top_label_new));
        }
        CollectionsKt.addAll(arrayList, CollectionsKt.plus(this.newsList.get(position).getStringInfoCategory(), this.newsList.get(position).getStringGroupCategory()));
        newsViewHolder2.tagsList.setAdapter(new TagAdapter(this.context, Constants.INSTANCE.convertToAll(arrayList)));
        newsViewHolder2.tagsList.suppressLayout(true);
        // The divider is hidden only on the last row: with five items the last index is 4, so rows
        // 0 to 3 show it. It is set both ways on each bind, so a recycled holder that was last
        // before shows it again.
        newsViewHolder2.bottomDivider.setVisibility(position == CollectionsKt.getLastIndex(this.newsList) ? View.GONE : View.VISIBLE);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public NewsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        NewsViewHolder newsViewHolder = new NewsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_news, viewGroup, false));
        // The listener is attached once when the holder is created, not on each bind. It is built
        // from this adapter, the holder and the fixed value 6.
        newsViewHolder.rootView.setOnClickListener(new DispatchClickListener(this, newsViewHolder, 6));
        return newsViewHolder;
    }
}
