/*
 * Shows a list of collection entries in a RecyclerView, one shared item_collection row for four
 * kinds of inner model: revue, star, news and reading. onBindViewHolder checks the entry's kind,
 * sets the visibility of every shared view, loads a poster, photo or group icon with Glide, fills
 * a tag list from the entry's group categories and wires the row click to the matching callback.
 * Reading entries are passed to the holder's bindReading together with the expandable flag. The
 * list starts empty and is replaced as a whole by setItems, which redraws every row.
 */
package jp.jallanor.features.home.collection.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import app.collection2.ClickConstantsHolder;
import app.collection2.ClickHandler;
import app.collection2.ScheduleContentAdapter;
import app.collection2.TagAdapter;

import app.click.DispatchClickListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.NewsResponseModel;
import jp.jallanor.models.StarGroupType;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.GroupUtilsKt;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import click.ItemClickListener;

import poster.RevuePostRunnable;

public final class CollectionListAdapter extends RecyclerView.Adapter<ClickConstantsHolder> {
    public final Context context;
    public final boolean expandable;
    public final Function1<NewsResponseModel.News, Unit> onNewsClick;
    public final Function1<String, Unit> onReadingClick;
    public final Function1<String, Unit> onRevueClick;
    public final Function1<String, Unit> onStarClick;
    /**
     * Starts as the empty list, so getItemCount is 0 and nothing binds until setItems is called.
     */
    public List<CollectionModel> items = EmptyList.INSTANCE;

    public CollectionListAdapter(Context context, boolean expandable, Function1<? super String, Unit> onRevueClick, Function1<? super String, Unit> onStarClick, Function1<? super NewsResponseModel.News, Unit> onNewsClick, Function1<? super String, Unit> onReadingClick) {
        // Each callback and the context must be non-null, or construction throws; expandable is a
        // primitive and needs no check.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onRevueClick, "onRevueClick");
        Intrinsics.checkNotNullParameter(onStarClick, "onStarClick");
        Intrinsics.checkNotNullParameter(onNewsClick, "onNewsClick");
        Intrinsics.checkNotNullParameter(onReadingClick, "onReadingClick");
        this.context = context;
        this.expandable = expandable;
        // The cast is unchecked, but a function that accepts any supertype of String also accepts
        // a String, so the narrower stored type holds.
        this.onRevueClick = (Function1<String, Unit>) onRevueClick;
        this.onStarClick = (Function1<String, Unit>) onStarClick;
        this.onNewsClick = (Function1<NewsResponseModel.News, Unit>) onNewsClick;
        this.onReadingClick = (Function1<String, Unit>) onReadingClick;
    }

    /**
     * Each set bit in mask replaces one argument with a default: 2 forces expandable to false, and
     * 4, 8, 16 and 32 swap in the no-op revue, star, news and reading callbacks. An argument whose
     * bit is set is ignored, so it may be null.
     */
    public CollectionListAdapter(Context context, boolean expandable, Function1 onRevueClick, Function1 onStarClick, Function1 onNewsClick, Function1 onReadingClick, int mask) {
        this(context, (mask & 2) != 0 ? false : expandable,
                (mask & 4) != 0 ? NoRevueClick.INSTANCE : onRevueClick,
                (mask & 8) != 0 ? NoStarClick.INSTANCE : onStarClick,
                (mask & 16) != 0 ? NoNewsClick.INSTANCE : onNewsClick,
                (mask & 32) != 0 ? NoReadingClick.INSTANCE : onReadingClick);
    }

    /**
     * A reading-only list: not expandable, and the revue, star and news callbacks are the no-op
     * defaults.
     */
    public CollectionListAdapter(Context context, Function1<? super String, Unit> onReadingClick) {
        // The mask is 2|4|8|16 = 30, so the three nulls are replaced by no-ops. Bit 32 is clear,
        // so the given onReadingClick is kept and reaches the non-null check.
        this(context, false, null, null, null, onReadingClick, 2 | 4 | 8 | 16);
    }

    @Override
    public ClickConstantsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself; attaching here
        // as well would fail.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        return new ClickConstantsHolder(v);
    }

    @Override
    public void onBindViewHolder(ClickConstantsHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // All four kinds share one holder type, and holders are reused across positions, so each
        // branch below sets every view's visibility again to undo what an earlier binding of
        // another kind left behind.
        CollectionInnerModel inner = this.items.get(position).getModel();
        if (inner instanceof CollectionInnerModel.CollectionRevue) {
            CollectionInnerModel.CollectionRevue revue = (CollectionInnerModel.CollectionRevue) inner;
            // INVISIBLE keeps the view's space in the layout; GONE removes it.
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.extraLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.scheduleList.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.GONE);
            // An empty image URL means there is no poster, so the group icon shows instead. The
            // poster then goes INVISIBLE, not GONE, and keeps its space.
            holder.iconView.setVisibility(revue.getImageUrl().length() == 0 ? View.VISIBLE : View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.posterView.setVisibility(revue.getImageUrl().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.posterView.setHeightRatio(1.0526315789473684d);
            ArrayList<String> groups = new ArrayList<>();
            // Categories whose group string is empty are dropped. For example, ["a", "b"] where
            // only "a" yields a non-empty string gives a one-entry groups list.
            for (String category : revue.getGroupCategory()) {
                if (GroupUtilsKt.toStarGroupTypeString(category).length() > 0) {
                    groups.add(GroupUtilsKt.toStarGroupTypeString(category));
                }
            }
            // View.post defers this work until after onBindViewHolder returns, on the view's
            // message queue. It receives the holder, the revue, the filtered groups and the
            // adapter's context.
            holder.posterView.post(new RevuePostRunnable(holder, revue, groups, this.context, 1));
            holder.titleView.setText(revue.getTitle());
            Iterable<CollectionInnerModel.CollectionRevue.Schedule> schedule = revue.getSchedule();
            // The initial capacity is the schedule's size when it is a Collection, otherwise 10.
            ArrayList<Pair<String, String>> scheduleTexts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(schedule, 10));
            for (CollectionInnerModel.CollectionRevue.Schedule item : schedule) {
                Context viewContext = holder.view.getContext();
                scheduleTexts.add(item.getPerformanceScheduleTextPair(viewContext));
            }
            // A new layout manager and adapter are set on every bind, which replaces whatever a
            // previous binding of this recycled holder installed.
            holder.scheduleList.setLayoutManager(new LinearLayoutManager(holder.view.getContext()));
            holder.scheduleList.setAdapter(new ScheduleContentAdapter(scheduleTexts, 2));
            FlexBoxWithMaxLinesLayoutManager manager = new FlexBoxWithMaxLinesLayoutManager(holder.view.getContext());
            manager.setMaxLines(1);
            holder.tagList.setLayoutManager(manager);
            holder.tagList.setAdapter(new TagAdapter(Constants.INSTANCE.convertToAll(groups)));
            // A click passes the revue to onRevueClick.
            holder.itemView.setOnClickListener(new DispatchClickListener(this.onRevueClick, revue, 1));
            // The group icon is shown in place of an image, so give it a background
            if (holder.iconView.getVisibility() == 0) {
                holder.iconContainer.setBackground(ContextCompat.getDrawable(this.context, R.color.collection_news_icon_bg_color));
            }
        } else if (inner instanceof CollectionInnerModel.CollectionStar) {
            CollectionInnerModel.CollectionStar star = (CollectionInnerModel.CollectionStar) inner;
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.extraLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.scheduleList.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            holder.iconView.setVisibility(star.getImageUrl().length() == 0 ? View.VISIBLE : View.GONE);
            holder.imageView.setVisibility(star.getImageUrl().length() == 0 ? View.INVISIBLE : View.VISIBLE);
            holder.posterView.setVisibility(View.GONE);
            // A non-positive aspect falls back to the fixed ratio. For example, an aspect of 0
            // gives 1.41358…, while an aspect of 1.5 is used as is.
            holder.imageView.setHeightRatio(star.getImageAspect() <= 0.0d ? 1.4135802469135803d : star.getImageAspect());
            ArrayList<String> groups = new ArrayList<>();
            for (String category : star.getGroupCategory()) {
                if (GroupUtilsKt.toStarGroupTypeString(category).length() > 0) {
                    groups.add(GroupUtilsKt.toStarGroupTypeString(category));
                }
            }
            RequestBuilder<Drawable> request;
            ImageView target;
            // With a URL, the photo loads into imageView. Without one, a group icon loads into
            // iconView. Either way, request and target are set once and loaded by the single
            // into() call below.
            if (star.getImageUrl().length() > 0) {
                request = Glide.with(holder.view).load(star.getImageUrl()).placeholder(R.drawable.common_placeholder);
                target = holder.imageView;
            } else {
                RequestManager requestManager;
                int icon;
                // Only a single known group gets its own icon; anything else falls back to KENICHI
                if (groups.size() == 1) {
                    // getOrNull yields null for an empty list. Null then matches a group type only
                    // if that type's category is null, and otherwise resolves to KENICHI.
                    String category = CollectionsKt.getOrNull(star.getGroupCategory(), 0);
                    StarGroupType groupType = null;
                    // A linear scan over the enum in declaration order; the first type whose
                    // category equals the entry's category wins.
                    for (StarGroupType candidate : StarGroupType.values()) {
                        if (Intrinsics.areEqual(candidate.getCategory(), category)) {
                            groupType = candidate;
                            break;
                        }
                    }
                    StarGroupType resolved = groupType == null ? StarGroupType.KENICHI : groupType;
                    requestManager = Glide.with(holder.view);
                    icon = resolved.getIcon();
                } else {
                    requestManager = Glide.with(holder.view);
                    icon = StarGroupType.KENICHI.getIcon();
                }
                request = requestManager.load(icon).placeholder(R.drawable.common_placeholder);
                target = holder.iconView;
            }
            request.into(target);
            holder.nameView.setText(star.getName());
            FlexBoxWithMaxLinesLayoutManager manager = new FlexBoxWithMaxLinesLayoutManager(holder.view.getContext());
            manager.setMaxLines(1);
            holder.tagList.setLayoutManager(manager);
            holder.tagList.setAdapter(new TagAdapter(Constants.INSTANCE.convertToAll(groups)));
            // A click passes the star to onStarClick.
            holder.itemView.setOnClickListener(new ClickHandler(this.onStarClick, star, 0));
            if (holder.iconView.getVisibility() == 0) {
                holder.iconContainer.setBackground(ContextCompat.getDrawable(this.context, R.color.collection_news_icon_bg_color));
            }
        } else if (inner instanceof CollectionInnerModel.CollectionNews) {
            CollectionInnerModel.CollectionNews news = (CollectionInnerModel.CollectionNews) inner;
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.extraLayout.setVisibility(View.GONE);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.GONE);
            holder.infoLayout.setVisibility(View.GONE);
            holder.scheduleList.setVisibility(View.GONE);
            holder.dateView.setVisibility(View.GONE);
            // News rows always show the group icon and keep imageView INVISIBLE, so the
            // icon-background check at the end of this branch always passes.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.posterView.setVisibility(View.GONE);
            holder.imageView.setHeightRatio(0.7654320987654321d);
            RequestManager requestManager;
            int icon;
            // Unlike the star branch, the one-group test counts the raw categories here, not the
            // filtered groups.
            if (news.getGroupCategory().size() == 1) {
                String category = CollectionsKt.getOrNull(news.getGroupCategory(), 0);
                StarGroupType groupType = null;
                for (StarGroupType candidate : StarGroupType.values()) {
                    if (Intrinsics.areEqual(candidate.getCategory(), category)) {
                        groupType = candidate;
                        break;
                    }
                }
                StarGroupType resolved = groupType == null ? StarGroupType.KENICHI : groupType;
                requestManager = Glide.with(holder.view);
                icon = resolved.getIcon();
            } else {
                requestManager = Glide.with(holder.view);
                icon = StarGroupType.KENICHI.getIcon();
            }
            // The news icon never comes from a URL: it is the resolved group's icon, or KENICHI's
            // when there are zero or several categories.
            requestManager.load(icon).placeholder(R.drawable.common_placeholder).into(holder.iconView);
            holder.titleView.setText(news.getTitle());
            // The groups are built the same way as in the other branches and feed only the tag
            // list.
            ArrayList<String> groups = new ArrayList<>();
            for (String category : news.getGroupCategory()) {
                if (GroupUtilsKt.toStarGroupTypeString(category).length() > 0) {
                    groups.add(GroupUtilsKt.toStarGroupTypeString(category));
                }
            }
            FlexBoxWithMaxLinesLayoutManager manager = new FlexBoxWithMaxLinesLayoutManager(holder.view.getContext());
            manager.setMaxLines(1);
            holder.tagList.setLayoutManager(manager);
            holder.tagList.setAdapter(new TagAdapter(Constants.INSTANCE.convertToAll(groups)));
            // A click passes the news item to onNewsClick.
            holder.itemView.setOnClickListener(new ItemClickListener(this.onNewsClick, news, 3));
            if (holder.iconView.getVisibility() == 0) {
                holder.iconContainer.setBackground(ContextCompat.getDrawable(this.context, R.color.collection_news_icon_bg_color));
            }
        } else if (inner instanceof CollectionInnerModel.CollectionReading) {
            // Reading rows are laid out entirely by the holder. The adapter supplies only its
            // context, the reading callback and the expandable flag.
            holder.bindReading(this.context, (CollectionInnerModel.CollectionReading) inner, this.onReadingClick, this.expandable);
        }
    }

    @Override
    public int getItemCount() {
        // Counts entries of any kind. An entry that matches none of the four branches still takes
        // a row, but its holder is left as last bound.
        return this.items.size();
    }

    @SuppressLint({"NotifyDataSetChanged"})
    public final void setItems(List<CollectionModel> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.items = list;
        notifyDataSetChanged();
    }
}
