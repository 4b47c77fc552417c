/*
 * Shows a list of news items as rows, each with its title, a formatted post date, a click handler
 * and one line of labels. onBindViewHolder builds the labels in a fixed order: a new mark when
 * newsIsNew holds, then one name per info category, then one per known group category. It hands
 * them to a nested RecyclerView backed by NewsLabelAdapter. Layout params, label lists and the
 * nested layout manager are rebuilt on every bind, so nothing from a recycled holder carries over.
 */
package news.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.LabelCategoryType;
import jp.jallanor.models.NewsLabelGroupType;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateFormat;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.utils.DimensUtilKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

import app.click.DispatchClickListener;

import kotlin.Unit;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsViewHolder> {
    public final Context context;
    public final List<NewsResponseModel.News> items;
    public final Function1<NewsResponseModel.News, Unit> onItemClick;

    /**
     * The caller's list object is stored, not copied, and is read at each count and bind.
     */
    public NewsAdapter(Context content, List<NewsResponseModel.News> list, Function1<? super NewsResponseModel.News, Unit> onItemClick) {
        this.context = content;
        this.items = list;
        // The cast only drops the wildcard; a function that accepts a supertype of News accepts
        // any News.
        this.onItemClick = (Function1<NewsResponseModel.News, Unit>) onItemClick;
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout layout;
        public final TextView titleView;
        public final TextView dateView;
        public final RecyclerView recyclerView;

        /**
         * Each view is looked up once by id in item_info_news, so those ids must exist there with
         * these view types.
         */
        public NewsViewHolder(View itemView) {
            super(itemView);
            View viewFindViewById = itemView.findViewById(R.id.info_news_layout);
            this.layout = (ConstraintLayout) viewFindViewById;
            View viewFindViewById2 = itemView.findViewById(R.id.info_news_title);
            this.titleView = (TextView) viewFindViewById2;
            View viewFindViewById3 = itemView.findViewById(R.id.info_news_post_date);
            this.dateView = (TextView) viewFindViewById3;
            View viewFindViewById4 = itemView.findViewById(R.id.recycler_view);
            this.recyclerView = (RecyclerView) viewFindViewById4;
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies the row's layout params, but attachToRoot is false because
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(this.context).inflate(R.layout.item_info_news, parent, false);
        return new NewsViewHolder(v);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(NewsViewHolder holder, int position) {
        // Width -1 is match parent and height -2 is wrap content; fresh params are set on every
        // bind because holders are recycled.
        ViewGroup.MarginLayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -2);
        // The last row gets 31dp below it and the others 10dp: with four items, position 3 gets
        // 31dp and positions 0 to 2 get 10dp.
        layoutParams.setMargins(0, 0, 0, (int) DimensUtilKt.dpToPx(position == this.items.size() + (-1) ? 31.0f : 10.0f, this.context));
        holder.layout.setLayoutParams(layoutParams);
        NewsResponseModel.News item = this.items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(DateUtilsKt.toDateRemoveZeroString(DateUtilsKt.toYearMonthAndDay(item.getPostData()), DateFormat.YEAR_MONTH_DAY_DATE_USE_SPOT));
        // Setting the listener on each bind replaces the one left from the item the holder showed
        // before.
        holder.layout.setOnClickListener(new DispatchClickListener(this, item, 3));
        ArrayList<String> tagList = new ArrayList<>();
        if (DateUtilsKt.newsIsNew(item.getPostData())) {
            String string = this.context.getString(R.string.info_news_list_top_label_new);
            tagList.add(string);
        }
        // Map each info category to its label, falling back to OTHER for unknown ones
        Iterator<String> typeList = item.getInfoCategory().iterator();
        while (typeList.hasNext()) {
            String typeString = typeList.next();
            LabelCategoryType type = null;
            // Linear search over the enum values; the first value whose category equals the string
            // wins, and Objects.equals also matches two nulls.
            for (LabelCategoryType it : LabelCategoryType.values()) {
                if (Objects.equals(it.getCategory(), typeString)) {
                    type = it;
                    break;
                }
            }
            String name = type != null ? type.getCategoryName() : null;
            if (name == null) {
                name = LabelCategoryType.OTHER.getCategoryName();
            }
            // Duplicate categories are not merged, so two equal strings give two labels.
            tagList.add(name);
        }
        // Unknown groups get no label
        Iterator<String> groupIterator = item.getGroupCategory().iterator();
        while (groupIterator.hasNext()) {
            String typeString = groupIterator.next();
            NewsLabelGroupType group = null;
            for (NewsLabelGroupType type2 : NewsLabelGroupType.values()) {
                if (Objects.equals(type2.getGroup(), typeString)) {
                    group = type2;
                    break;
                }
            }
            String name2 = group != null ? group.getGroupName() : null;
            // A known group whose name is null is also left out.
            if (name2 != null) {
                tagList.add(name2);
            }
        }
        RecyclerView recyclerView = holder.recyclerView;
        // Each bind gives the nested list a new layout manager limited by setMaxLines(1) and a new
        // adapter over the labels just built.
        FlexBoxWithMaxLinesLayoutManager flexboxLayoutManager = new FlexBoxWithMaxLinesLayoutManager(holder.recyclerView.getContext());
        flexboxLayoutManager.setMaxLines(1);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        holder.recyclerView.setAdapter(new NewsLabelAdapter(this.context, Constants.INSTANCE.convertToAll(tagList)));
        // suppressLayout(true) then blocks further layout and scroll calls on the nested list.
        holder.recyclerView.suppressLayout(true);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }
}
