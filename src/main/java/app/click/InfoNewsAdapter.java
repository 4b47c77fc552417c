/*
 * Binds each news item to a row showing its title, its post date and a one-line strip of labels.
 * The labels are built in a fixed order: a "new" label when the post date counts as new, then one
 * name per info category mapped through LabelCategoryType, then the name of each recognised group
 * from NewsLabelGroupType. The list passes through Constants.convertToAll and is shown by a
 * LabelAdapter in the row's nested RecyclerView, whose layout is capped at one line and then
 * suppressed. NewsListAdapter hosts this adapter inside its single container row.
 */
package app.click;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import click.ItemClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.LabelCategoryType;
import jp.jallanor.models.NewsLabelGroupType;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateFormat;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.utils.DimensUtilKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

public final class InfoNewsAdapter extends RecyclerView.Adapter {

    public final Context context;

    public final List<NewsResponseModel.News> newsList;

    /**
     * Received by an unchecked cast from the wildcard-typed argument; NewsListAdapter passes its
     * top-news callback in here.
     */
    public final Function1<NewsResponseModel.News, Unit> onItemClick;

    public InfoNewsAdapter(Context context, List<NewsResponseModel.News> dataList, Function1<? super NewsResponseModel.News, Unit> onItemClick) {
        this.context = context;
        newsList = dataList;
        this.onItemClick = (Function1<NewsResponseModel.News, Unit>) onItemClick;
    }

    @Override
    public final int getItemCount() {
        return this.newsList.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InfoNewsHolder(LayoutInflater.from(context).inflate(R.layout.item_info_news, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoNewsAdapter.InfoNewsHolder h = (InfoNewsAdapter.InfoNewsHolder) holder;
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The new params carry a 10 dp
        // bottom margin, converted to pixels for this context, and replace whatever the row layout
        // set, which gives the spacing between rows.
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(-1, -2);
        params.setMargins(0, 0, 0, (int) DimensUtilKt.dpToPx(10.0F, context));
        h.layout.setLayoutParams(params);
        TextView textView1 = h.titleText;
        NewsResponseModel.News itemInfoNews = newsList.get(position);
        textView1.setText(itemInfoNews.getTitle());
        // The post date is first reduced to year, month and day, then rewritten with leading zeros
        // removed in the YEAR_MONTH_DAY_DATE_USE_SPOT format; only that final string is shown.
        String x = DateUtilsKt.toYearMonthAndDay(itemInfoNews.getPostData());
        String s = x;
        s = DateUtilsKt.toDateRemoveZeroString(s, DateFormat.YEAR_MONTH_DAY_DATE_USE_SPOT);
        h.dateText.setText(s);
        // Unlike ImportantNewsAdapter, this listener gets the news object itself rather than the
        // position, together with the code 1.
        h.layout.setOnClickListener(new ItemClickListener(this, itemInfoNews, 1));
        // Labels are collected in display order and duplicates are kept, so two unknown categories
        // both add the OTHER name.
        ArrayList arrayList = new ArrayList();
        if (DateUtilsKt.newsIsNew(itemInfoNews.getPostData())) {
            String label = context.getString(R.string.info_news_list_top_label_new);
            arrayList.add(label);
        }
        // Unmatched categories fall back to OTHER
        for (String item : itemInfoNews.getInfoCategory()) {
            LabelCategoryType categoryType;
            if (Objects.equals(item, LabelCategoryType.IMPORTANT.getCategory())) {
                categoryType = LabelCategoryType.IMPORTANT;
            } else if (Objects.equals(item, LabelCategoryType.REVUE.getCategory())) {
                categoryType = LabelCategoryType.REVUE;
            } else if (Objects.equals(item, LabelCategoryType.STAR.getCategory())) {
                categoryType = LabelCategoryType.STAR;
            } else if (Objects.equals(item, LabelCategoryType.MEDIA.getCategory())) {
                categoryType = LabelCategoryType.MEDIA;
            } else if (Objects.equals(item, LabelCategoryType.GOODS.getCategory())) {
                categoryType = LabelCategoryType.GOODS;
            } else if (Objects.equals(item, LabelCategoryType.THEATER_STORE.getCategory())) {
                categoryType = LabelCategoryType.THEATER_STORE;
            } else if (Objects.equals(item, LabelCategoryType.FRIENDS.getCategory())) {
                categoryType = LabelCategoryType.FRIENDS;
            } else {
                categoryType = LabelCategoryType.OTHER;
            }
            arrayList.add(categoryType.getCategoryName());
        }
        // Group names come from a linear scan of NewsLabelGroupType that takes the first type
        // whose group equals the string. Unlike categories, an unknown group or a type without a
        // name adds nothing.
        for (String item : itemInfoNews.getGroupCategory()) {
            String category = item;
            NewsLabelGroupType groupType = null;
            for (NewsLabelGroupType type : NewsLabelGroupType.values()) {
                if (Objects.equals(type.getGroup(), category)) {
                    groupType = type;
                    break;
                }
            }
            if (groupType != null) {
                String groupName = groupType.getGroupName();
                if (groupName != null) {
                    arrayList.add(groupName);
                }
            }
        }
        RecyclerView recyclerView = h.categoryList;
        // A new layout manager and LabelAdapter are created on every bind because the holder may
        // be recycled from another news item; the nested list shows at most one line of labels.
        FlexBoxWithMaxLinesLayoutManager layoutManager = new FlexBoxWithMaxLinesLayoutManager(recyclerView.getContext());
        layoutManager.setMaxLines(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new LabelAdapter(context, Constants.INSTANCE.convertToAll(arrayList)));
        // Suppresses further layout and scroll calls on the label strip once its adapter is in
        // place.
        recyclerView.suppressLayout(true);
    }
    public final class InfoNewsHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder; each cast throws ClassCastException if the layout
         * uses another view type under that id.
         */
        public InfoNewsHolder(View itemView) {
            super(itemView);
            View view1 = itemView.findViewById(R.id.info_news_layout);
            layout = (ConstraintLayout) view1;
            View view2 = itemView.findViewById(R.id.info_news_title);
            titleText = (TextView) view2;
            View view3 = itemView.findViewById(R.id.info_news_post_date);
            dateText = (TextView) view3;
            View view4 = itemView.findViewById(R.id.recycler_view);
            categoryList = (RecyclerView) view4;
        }

        public final RecyclerView categoryList;

        public final TextView dateText;

        public final ConstraintLayout layout;

        public final TextView titleText;
    }
}
