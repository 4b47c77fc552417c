/*
 * Shows ticket information for one revue as a single row holding a tinted ticket icon, a nested
 * list built from the revue's link label and URL, a divider, and a nested list of delivery and
 * broadcast products. Because getItemCount returns 1, onBindViewHolder runs only for position 0
 * and ignores the position. The single color resource tints the icon and is handed to both nested
 * adapters, along with the performance code and name, so they share one color and one performance
 * identity. Each bind builds fresh layout managers and adapters for both nested lists from the
 * current revue. Tapping the ticket layout invokes the optional callback.
 */
package adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationProductListType;
import jp.jallanor.models.RevueResponseModel;

import app.click2.PerformanceLiveListAdapter;
import app.click2.PerformanceProductListAdapter;

import kotlin.Unit;

/**
 * @suppress
 */
public final class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {
    /**
     * レヴューモデル
     */
    @NonNull
    public final RevueResponseModel revue;

    /**
     * クリックされた時のイベントコールバック
     */
    @Nullable
    public final Function0<Unit> callback;

    /**
     * 色リソース
     */
    @ColorRes
    public final int colorRes;

    /**
     * 公演コード
     */
    @NonNull
    public final String performanceCode;

    /**
     * 公演名
     */
    @NonNull
    public final String performanceName;

    /**
     * @suppress
     */
    public TicketAdapter(
            @NonNull final RevueResponseModel revue,
            @Nullable final Function0<Unit> callback,
            @ColorRes final int colorRes,
            @NonNull final String performanceCode,
            @NonNull final String performanceName) {
        this.revue = revue;
        this.callback = callback;
        this.colorRes = colorRes;
        this.performanceCode = performanceCode;
        this.performanceName = performanceName;
    }

    /**
     * {@inheritDoc}
     */
    @NonNull
    @Override
    public TicketViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new TicketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reading_commodity_info, parent, false));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(@NonNull TicketViewHolder holder, final int position) {
        // The listener is set on every bind, and a null callback makes the tap do nothing.
        holder.ticketLayout.setOnClickListener(v -> {
            if (callback != null) {
                callback.invoke();
            }
        });

        ImageView icon = holder.ticketIcon;
        // The color resource is resolved against the icon's context, and valueOf gives the same
        // tint for every view state.
        ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(icon.getContext().getColor(colorRes)));

        // Each nested RecyclerView gets its own new layout manager, since one layout manager
        // cannot serve two lists.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(holder.performerList.getContext());
        holder.performerList.setLayoutManager(layoutManager);

        RecyclerView performerList = holder.performerList;
        Context context = performerList.getContext();
        // The live list adapter receives only the revue's link label and URL, marked with the
        // READING list type.
        performerList.setAdapter(new PerformanceLiveListAdapter(
                context,
                revue.getLinkLabel(),
                revue.getLinkUrl(),
                colorRes,
                PerformanceInformationProductListType.READING,
                performanceCode,
                performanceName));

        // リンクのラベルとURLが両方ある場合のみ区切り線を表示する
        String linkLabel = revue.getLinkLabel();
        String linkUrl = revue.getLinkUrl();
        // For example, a label "Buy" with an empty URL hides the divider, and a null label hides
        // it too.
        holder.ticketDivider.setVisibility(linkLabel != null && linkLabel.length() != 0 && linkUrl != null && linkUrl.length() != 0 ? View.VISIBLE : View.GONE);

        RecyclerView.LayoutManager productLayoutManager = new LinearLayoutManager(holder.productList.getContext());
        holder.productList.setLayoutManager(productLayoutManager);

        // The title and the list share one emptiness test, so they always appear or disappear
        // together.
        holder.productListTitle.setVisibility(revue.getDeliveryBroadcastProduct().isEmpty() == false ? View.VISIBLE : View.GONE);
        holder.productList.setVisibility(revue.getDeliveryBroadcastProduct().isEmpty() == false ? View.VISIBLE : View.GONE);

        RecyclerView productList = holder.productList;
        Context productContext = productList.getContext();

        // The adapter is set even when the product list is hidden, so the hidden list still holds
        // the current revue's products.
        productList.setAdapter(new PerformanceProductListAdapter(
                productContext,
                performanceCode,
                performanceName,
                revue.getDeliveryBroadcastProduct(),
                colorRes,
                PerformanceInformationProductListType.READING));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // One fixed row, regardless of the revue's contents.
        return 1;
    }

    /**
     * 公演チケット用ビューホルダー
     */
    public static final class TicketViewHolder extends RecyclerView.ViewHolder {

        /**
         * 公演チケット
         */
        @NonNull
        public final ConstraintLayout ticketLayout;

        /**
         * チケットアイコン
         */
        @NonNull
        public final ImageView ticketIcon;

        /**
         * 出演者リスト
         */
        @NonNull
        public final RecyclerView performerList;

        /**
         * 区切り線
         */
        @NonNull
        public final View ticketDivider;

        /**
         * 配信・放送商品リスト
         */
        @NonNull
        public final RecyclerView productList;

        /**
         * 配信・放送商品リストのタイトル
         */
        @NonNull
        public final TextView productListTitle;

        /**
         * @suppress
         */
        public TicketViewHolder(final View view) {
            // Every id must exist in the commodity layout with the matching widget type; the
            // divider is kept as a plain View because only its visibility is changed.
            super(view);
            View ticketLayout = view.findViewById(R.id.performance_ticket);
            this.ticketLayout = (ConstraintLayout) ticketLayout;
            View ticketIcon = view.findViewById(R.id.ticket_icon);
            this.ticketIcon = (ImageView) ticketIcon;
            View performerList = view.findViewById(R.id.performer_list);
            this.performerList = (RecyclerView) performerList;
            View ticketDivider = view.findViewById(R.id.ticket_divider);
            this.ticketDivider = ticketDivider;
            View productList = view.findViewById(R.id.product_list);
            this.productList = (RecyclerView) productList;
            View productListTitle = view.findViewById(R.id.product_list_title);
            this.productListTitle = (TextView) productListTitle;
        }
    }
}
