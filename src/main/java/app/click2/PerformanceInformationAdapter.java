/*
 * Binds the information screen of one revue as a fixed two-row RecyclerView, with position 0
 * inflated from the header layout and every other position from the content layout. Both rows go
 * through the same onBindViewHolder, which fills whichever views the inflated layout actually has.
 * Binding derives one tint colour and one group icon from the revue's named group categories. It
 * uses that colour for three icons, passes it into the nested performer and product adapters, and
 * fills the nested stage, performer and product lists with adapters built from the revue. Taps on
 * the reading, ticket and publication areas go to listeners that receive this adapter and a
 * number, and PosterLoadListener reports back when the poster loads.
 */
package app.click2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.clicks.ClickDispatcher;
import app.clicks.ScreenClickListener;

import com.bumptech.glide.Glide;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestClickListener;
import jp.jallanor.features.performance_star.performance.detail.adapters.NonScrollingLinearLayoutManager;
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationProductListType;
import jp.jallanor.models.RevueResponseModel;
import jp.jallanor.models.StarGroupType;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;

public final class PerformanceInformationAdapter extends RecyclerView.Adapter<PerformanceInformationAdapter.HeaderHolder> {
    public final Context context;
    public final RevueResponseModel revue;
    /**
     * Both this and sourceLabel are passed unchanged to the nested performer and product adapters
     * and are not otherwise read here.
     */
    public final String adjustEventSendId;
    public final String sourceLabel;
    public final Function0<Unit> onReadingClick;
    /**
     * PosterLoadListener invokes this each time the header image resource becomes ready.
     */
    public final Function0<Unit> onImageLoaded;
    public final Function0<Unit> onTicketClick;
    public final Function1<String, Unit> onLinkClick;

    public PerformanceInformationAdapter(Context context, RevueResponseModel revue, String adjustEventSendId, String sourceLabel, Function0<Unit> onReadingClick, Function0<Unit> onImageLoaded, Function0<Unit> onTicketClick, Function1<? super String, Unit> onLinkClick) {
        this.context = context;
        this.revue = revue;
        this.adjustEventSendId = adjustEventSendId;
        this.sourceLabel = sourceLabel;
        this.onReadingClick = onReadingClick;
        this.onImageLoaded = onImageLoaded;
        this.onTicketClick = onTicketClick;
        this.onLinkClick = (Function1<String, Unit>) onLinkClick;
    }

    @Override
    public int getItemCount() {
        // Fixed at two whatever the revue holds; empty sections are hidden inside the rows rather
        // than removed as rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(HeaderHolder holder, int position) {
        // Each nested list present in the inflated layout gets a new layout manager on every bind,
        // before its adapter is set below.
        RecyclerView[] recyclerViews = {holder.stageList, holder.performerList, holder.productList};
        for (RecyclerView rv : recyclerViews) {
            if (rv != null) {
                rv.setLayoutManager(new NonScrollingLinearLayoutManager(this.context));
            }
        }
        List<RevueResponseModel.GroupCategory> groupCategory = this.revue.getGroupCategory();
        List<RevueResponseModel.GroupCategory> categories;
        // A null category list is treated as empty, so the colour and icon fall back to their
        // defaults.
        if (groupCategory != null) {
            categories = new ArrayList<>();
            for (RevueResponseModel.GroupCategory category : groupCategory) {
                String name = category.getName();
                // only categories that have a name
                if (name != null && name.length() != 0) {
                    categories.add(category);
                }
            }
        } else {
            categories = (List) EmptyList.INSTANCE;
        }
        int iconColorId = R.color.gold;
        // Only a single named category selects a group colour. With zero categories, two or more,
        // or a name that matches no StarGroupType category, the tint stays gold. For example,
        // categories named X and one with an empty name reduce to one entry, and X is looked up.
        if (categories.size() == 1) {
            StarGroupType colorType = null;
            for (StarGroupType type : StarGroupType.values()) {
                if (Intrinsics.areEqual(type.getCategory(), categories.get(0).getName())) {
                    colorType = type;
                    break;
                }
            }
            if (colorType != null) {
                iconColorId = colorType.getIconColorId();
            }
        }
        // This repeats the colour lookup above for the icon, so colour and icon always come from
        // the same StarGroupType or both stay at their defaults.
        int icon = R.drawable.ic_jallanor;
        if (categories.size() == 1) {
            StarGroupType iconType = null;
            for (StarGroupType type : StarGroupType.values()) {
                if (Intrinsics.areEqual(type.getCategory(), categories.get(0).getName())) {
                    iconType = type;
                    break;
                }
            }
            if (iconType != null) {
                icon = iconType.getIcon();
            }
        }
        ImageView productIcon = holder.productIcon;
        if (productIcon != null) {
            // getColor resolves the resource id to a colour int, which becomes a single-state
            // tint. The same colour goes to the product, ticket and publication icons.
            ImageViewCompat.setImageTintList(productIcon, ColorStateList.valueOf(this.context.getColor(iconColorId)));
        }
        ImageView ticketIcon = holder.ticketIcon;
        if (ticketIcon != null) {
            ImageViewCompat.setImageTintList(ticketIcon, ColorStateList.valueOf(this.context.getColor(iconColorId)));
        }
        ImageView publicationIcon = holder.publicationIcon;
        if (publicationIcon != null) {
            ImageViewCompat.setImageTintList(publicationIcon, ColorStateList.valueOf(this.context.getColor(iconColorId)));
        }
        RecyclerView stageList = holder.stageList;
        if (stageList != null) {
            stageList.setAdapter(new StageAdapter(this.context, this.revue.getStage()));
        }
        RecyclerView performerList = holder.performerList;
        if (performerList != null) {
            // The colour resource id is passed on rather than the resolved colour, together with
            // the REVUE list type and the two strings given to this adapter.
            performerList.setAdapter(new PerformanceLiveListAdapter(this.context, this.revue.getLinkLabel(), this.revue.getLinkUrl(), iconColorId, PerformanceInformationProductListType.REVUE, this.adjustEventSendId, this.sourceLabel));
        }
        View ticketDivider = holder.ticketDivider;
        if (ticketDivider != null) {
            // The divider shows only when both the link label and the URL are non-null. Empty
            // strings still count as present.
            ticketDivider.setVisibility(this.revue.getLinkLabel() != null && this.revue.getLinkUrl() != null ? View.VISIBLE : View.GONE);
        }
        View productListTitle = holder.productListTitle;
        if (productListTitle != null) {
            // getDeliveryBroadcastProduct is dereferenced without a null check, so it must return
            // a list. An empty list hides both the title and the list.
            productListTitle.setVisibility(!this.revue.getDeliveryBroadcastProduct().isEmpty() ? View.VISIBLE : View.GONE);
        }
        View productList = holder.productList;
        if (productList != null) {
            productList.setVisibility(!this.revue.getDeliveryBroadcastProduct().isEmpty() ? View.VISIBLE : View.GONE);
        }
        RecyclerView productList2 = holder.productList;
        if (productList2 != null) {
            productList2.setAdapter(new PerformanceProductListAdapter(this.context, this.adjustEventSendId, this.sourceLabel, this.revue.getDeliveryBroadcastProduct(), iconColorId, PerformanceInformationProductListType.REVUE));
        }
        ImageView headerImage = holder.headerImage;
        if (headerImage != null) {
            // The large image URL loads with a placeholder shown meanwhile. PosterLoadListener
            // calls onImageLoaded once the image is ready; it is not called when the load fails.
            Glide.with(headerImage).load(this.revue.getLargeUrl()).placeholder(R.drawable.common_placeholder).listener(new PosterLoadListener(this)).into(headerImage);
        }
        ImageView groupIcon = holder.groupIcon;
        if (groupIcon != null) {
            groupIcon.setImageResource(icon);
        }
        ConstraintLayout readingLayout = holder.readingLayout;
        if (readingLayout != null) {
            String readingMaterialId = this.revue.getReadingMaterialId();
            // The reading area is shown only for a non-empty reading material id.
            readingLayout.setVisibility(readingMaterialId != null && readingMaterialId.length() > 0 ? View.VISIBLE : View.GONE);
        }
        ConstraintLayout readingLayout2 = holder.readingLayout;
        if (readingLayout2 != null) {
            // ClickDispatcher, InterestClickListener and ScreenClickListener each receive this
            // adapter and a number: 7 for reading, 8 for ticket and 6 for publication.
            readingLayout2.setOnClickListener(new ClickDispatcher(this, 7));
        }
        ConstraintLayout ticketLayout = holder.ticketLayout;
        if (ticketLayout != null) {
            ticketLayout.setOnClickListener(new InterestClickListener(this, 8));
        }
        String scheduleUrl = this.revue.getScheduleUrl();
        // A missing or empty schedule URL switches the ticket area to a different background
        // drawable. When a URL is present, this code does not set the background.
        if (scheduleUrl == null || scheduleUrl.length() == 0) {
            ConstraintLayout ticketLayout2 = holder.ticketLayout;
            if (ticketLayout2 != null) {
                Context context = this.context;
                ticketLayout2.setBackground(ContextCompat.getDrawable(context, R.drawable.performance_top_finish_background_top));
            }
        }
        ConstraintLayout publicationLayout = holder.publicationLayout;
        if (publicationLayout != null) {
            String scheduleUrl2 = this.revue.getScheduleUrl();
            // Uses the same schedule URL test as the ticket background, so the publication area is
            // visible exactly when the ticket background was not replaced.
            publicationLayout.setVisibility(!(scheduleUrl2 == null || scheduleUrl2.length() == 0) ? View.VISIBLE : View.GONE);
        }
        ConstraintLayout publicationLayout2 = holder.publicationLayout;
        if (publicationLayout2 != null) {
            publicationLayout2.setOnClickListener(new ScreenClickListener(this, 6));
        }
    }

    @Override
    public HeaderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: 0 picks the header layout and 1 the content layout.
        return new HeaderHolder(LayoutInflater.from(this.context).inflate(viewType == 0 ? R.layout.item_performance_information_header : R.layout.item_performance_information_content, parent, false));
    }

    /**
     * Used for both row layouts. findViewById returns null for ids the inflated layout lacks,
     * which is why every field is checked before binding.
     */
    public final class HeaderHolder extends RecyclerView.ViewHolder {
        public final RecyclerView stageList;
        public final RecyclerView performerList;
        public final RecyclerView productList;
        public final ImageView headerImage;
        public final ImageView groupIcon;
        public final ConstraintLayout readingLayout;
        public final ConstraintLayout publicationLayout;
        public final ConstraintLayout ticketLayout;
        public final View ticketDivider;
        public final ImageView productIcon;
        public final ImageView ticketIcon;
        public final ImageView publicationIcon;
        public final TextView productListTitle;

        public HeaderHolder(View view) {
            super(view);
            this.stageList = (RecyclerView) view.findViewById(R.id.stage_list);
            this.performerList = (RecyclerView) view.findViewById(R.id.performer_list);
            this.productList = (RecyclerView) view.findViewById(R.id.product_list);
            this.headerImage = (ImageView) view.findViewById(R.id.performance_information_header_image);
            this.groupIcon = (ImageView) view.findViewById(R.id.group_icon);
            this.readingLayout = (ConstraintLayout) view.findViewById(R.id.performance_reading);
            this.publicationLayout = (ConstraintLayout) view.findViewById(R.id.performance_publication_layout);
            this.ticketLayout = (ConstraintLayout) view.findViewById(R.id.performance_ticket);
            this.ticketDivider = view.findViewById(R.id.ticket_divider);
            this.productIcon = (ImageView) view.findViewById(R.id.product_icon);
            this.ticketIcon = (ImageView) view.findViewById(R.id.ticket_icon);
            this.publicationIcon = (ImageView) view.findViewById(R.id.performance_publication_icon);
            this.productListTitle = (TextView) view.findViewById(R.id.product_list_title);
        }
    }
}
