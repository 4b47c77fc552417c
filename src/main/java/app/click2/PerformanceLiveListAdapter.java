/*
 * Shows at most one row for a live item: its explanation text, a tinted product icon and no
 * divider. The adapter is built from fixed strings, a color resource id, a list type and two event
 * strings rather than from a list. getItemCount decides from the explanation and note whether the
 * row exists at all. onBindViewHolder fills that single row, ignores the position it is given, and
 * attaches a click listener built from this adapter.
 */
package app.click2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.account.interest.InterestClickListener;
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationProductListType;

import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;

public final class PerformanceLiveListAdapter extends RecyclerView.Adapter<PerformanceLiveListAdapter.LiveViewHolder> {
    public final Context context;

    public final String explanation;

    /**
     * Filled from the constructor's liveUrl argument, and within this class only read by
     * getItemCount.
     */
    public final String note;

    /**
     * A color resource id, not a color value. Each bind resolves it with Context.getColor, which
     * throws if the id names no color.
     */
    public final int iconColorRes;

    public final PerformanceInformationProductListType productListType;

    public final String adjustEventSendId;

    public final String adjustEventSendTitle;

    public final class LiveViewHolder extends RecyclerView.ViewHolder {

        public final View bottomDivider;

        public final TextView explanation;

        public final ImageView productIcon;

        public LiveViewHolder(View view) {
            super(view);
            View dividerView = view.findViewById(R.id.bottom_divider);
            Intrinsics.checkNotNullExpressionValue(dividerView, "itemView.findViewById(R.id.bottom_divider)");
            this.bottomDivider = dividerView;
            View explanationView = view.findViewById(R.id.explanation);
            Intrinsics.checkNotNullExpressionValue(explanationView, "itemView.findViewById(R.id.explanation)");
            this.explanation = (TextView) explanationView;
            View iconView = view.findViewById(R.id.product_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.product_icon)");
            this.productIcon = (ImageView) iconView;
        }
    }

    /**
     * Only explanation and liveUrl are left unchecked and may be null. A null or empty one makes
     * the list empty, while the other object parameters throw at once if null.
     */
    public PerformanceLiveListAdapter(Context context, String explanation, String liveUrl, int iconColorRes, PerformanceInformationProductListType type, String adjustEventSendId, String adjustEventSendTitle) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(adjustEventSendId, "adjustEventSendId");
        Intrinsics.checkNotNullParameter(adjustEventSendTitle, "adjustEventSendTitle");
        this.context = context;
        this.explanation = explanation;
        this.note = liveUrl;
        this.iconColorRes = iconColorRes;
        this.productListType = type;
        this.adjustEventSendId = adjustEventSendId;
        this.adjustEventSendTitle = adjustEventSendTitle;
    }

    // A single row is shown only when both texts are present.
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // For example, an explanation of "A" with an empty note gives 0, and both non-empty give
        // 1. The count never exceeds 1, so onBindViewHolder only ever sees position 0.
        String str = this.explanation;
        int count = 0;
        if (!(str == null || str.length() == 0)) {
            String str2 = this.note;
            if (!(str2 == null || str2.length() == 0)) {
                count = 1;
            }
        }
        return count;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(LiveViewHolder liveViewHolder, int position) {
        LiveViewHolder liveViewHolder2 = liveViewHolder;
        Intrinsics.checkNotNullParameter(liveViewHolder2, "holder");
        liveViewHolder2.explanation.setText(this.explanation);
        // The divider is always hidden, since this adapter never has a second row below the first.
        liveViewHolder2.bottomDivider.setVisibility(View.GONE);
        // The resolved color is wrapped as a tint list with one color for every state, so the icon
        // keeps that color when pressed or disabled.
        ImageViewCompat.setImageTintList(liveViewHolder2.productIcon, ColorStateList.valueOf(this.context.getColor(this.iconColorRes)));
        // A new listener is set on each bind, built from this adapter and the fixed value 9. It
        // replaces any listener left on a recycled view.
        liveViewHolder2.itemView.setOnClickListener(new InterestClickListener(this, 9));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public LiveViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_live_list, viewGroup, false);
        return new LiveViewHolder(itemView);
    }
}
