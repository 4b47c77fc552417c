package app.collection2;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import app.click.DispatchClickListener;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.utils.Constants;
import jp.jallanor.utils.DateFormat;
import jp.jallanor.utils.DateUtilsKt;
import jp.jallanor.utils.GroupUtilsKt;
import jp.jallanor.views.DynamicHeightImageView;
import jp.jallanor.views.FlexBoxWithMaxLinesLayoutManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holder of item_collection, the one card layout shared by the four collection kinds (revue, star,
 * news, reading) and by the search result header row.
 */
public final class ClickConstantsHolder extends RecyclerView.ViewHolder {
    public static final int DEFAULT_VALUE = 0;

    public final View view;
    public final TextView resultTitle;
    public final LinearLayout collectionLayout;
    public final FrameLayout backgroundView;
    public final DynamicHeightImageView imageView;
    public final DynamicHeightImageView posterView;
    public final FrameLayout iconContainer;
    public final ImageView iconView;
    public final LinearLayout contentLayout;
    public final TextView titleView;
    public final TextView nameView;
    public final RecyclerView scheduleList;
    public final LinearLayout infoLayout;
    public final TextView dateView;
    public final RecyclerView tagList;
    public final LinearLayout extraLayout;
    public final TextView leadView;

    public ClickConstantsHolder(View view) {
        super(view);
        this.view = view;
        this.resultTitle = view.findViewById(R.id.header_title);
        this.collectionLayout = view.findViewById(R.id.collection_layout);
        this.backgroundView = view.findViewById(R.id.background);
        this.imageView = view.findViewById(R.id.image);
        this.posterView = view.findViewById(R.id.thumbnail_revue);
        this.iconContainer = view.findViewById(R.id.thumbnail_layout);
        this.iconView = view.findViewById(R.id.icon_group);
        this.contentLayout = view.findViewById(R.id.content_container);
        this.titleView = view.findViewById(R.id.title);
        this.nameView = view.findViewById(R.id.name);
        this.scheduleList = view.findViewById(R.id.content_list);
        this.infoLayout = view.findViewById(R.id.info);
        this.dateView = view.findViewById(R.id.time);
        this.tagList = view.findViewById(R.id.tags_list);
        this.extraLayout = view.findViewById(R.id.bottom_part);
        this.leadView = view.findViewById(R.id.text);
    }

    /**
     * Binds a reading entry: its image at the measured aspect (the default aspect while unknown),
     * title, post date and group tags. With expandable set, the lead sentence shows below the card
     * body. A tap passes the reading's id to onReadingClick.
     */
    public final void bindReading(Context context, CollectionInnerModel.CollectionReading reading, Function1<? super String, Unit> onReadingClick, boolean expandable) {
        this.collectionLayout.setVisibility(View.VISIBLE);
        this.resultTitle.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.VISIBLE);
        this.nameView.setVisibility(View.GONE);
        this.scheduleList.setVisibility(View.GONE);
        this.infoLayout.setVisibility(View.VISIBLE);
        this.dateView.setVisibility(View.VISIBLE);
        this.iconView.setVisibility(View.GONE);
        this.posterView.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        this.imageView.setHeightRatio(reading.getImageAspect() <= 0.0d ? 0.7654320987654321d : reading.getImageAspect());
        Glide.with(this.view).load(reading.getImageUrl()).placeholder(R.drawable.common_placeholder)
                .listener(new ImageLoadListener(this, context)).into(this.imageView);
        this.titleView.setText(reading.getTitle());
        this.dateView.setText(DateUtilsKt.toDateRemoveZeroString(DateUtilsKt.toYearMonthAndDay(reading.getPostDate()), DateFormat.YEAR_MONTH_DAY_DATE_USE_SPOT));
        boolean showLead = expandable && reading.getLeadSentence().length() > 0;
        this.extraLayout.setVisibility(showLead ? View.VISIBLE : View.GONE);
        this.leadView.setText(reading.getLeadSentence());
        ArrayList<String> groups = new ArrayList<>();
        for (String category : reading.getGroupCategory()) {
            if (GroupUtilsKt.toStarGroupTypeString(category).length() > 0) {
                groups.add(GroupUtilsKt.toStarGroupTypeString(category));
            }
        }
        FlexBoxWithMaxLinesLayoutManager manager = new FlexBoxWithMaxLinesLayoutManager(this.view.getContext());
        manager.setMaxLines(1);
        this.tagList.setLayoutManager(manager);
        this.tagList.setAdapter(new TagAdapter(Constants.INSTANCE.convertToAll(groups)));
        this.itemView.setOnClickListener(new DispatchClickListener(onReadingClick, reading, 2));
    }
}
