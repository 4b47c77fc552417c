/*
 * Shows delivery or broadcast products as one grouped card. Each row has a tinted icon and a kind
 * name taken from the product's kind type, an explanation text and a divider. Construction fixes
 * the context, two event strings, the product list, an icon color resource and a list type.
 * getItemCount reports the list size. onBindViewHolder picks each row's background and divider
 * from its place in the list, fills the row, and attaches a click listener that carries the row's
 * position.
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

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.performance_star.performance.detail.adapters.PerformanceInformationProductListType;
import jp.jallanor.models.RevueResponseModel;

import app.click.ItemClickListener;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import android.view.LayoutInflater;

public final class PerformanceProductListAdapter extends RecyclerView.Adapter<PerformanceProductListAdapter.ProductViewHolder> {
    public final Context context;

    public final String adjustEventSendId;

    public final String adjustEventSendTitle;

    /**
     * Used for both the count and each bind. Its order decides which rows get the top, middle and
     * bottom backgrounds.
     */
    public final List<RevueResponseModel.DeliveryBroadcastProduct> dataList;

    public final int iconColorRes;

    public final PerformanceInformationProductListType productListType;

    public final class ProductViewHolder extends RecyclerView.ViewHolder {

        public final View bottomDivider;

        public final ImageView productIcon;

        public final TextView productKind;

        public final TextView explanation;

        public ProductViewHolder(View view) {
            super(view);
            View dividerView = view.findViewById(R.id.bottom_divider);
            Intrinsics.checkNotNullExpressionValue(dividerView, "itemView.findViewById(R.id.bottom_divider)");
            this.bottomDivider = dividerView;
            View iconView = view.findViewById(R.id.product_icon);
            Intrinsics.checkNotNullExpressionValue(iconView, "itemView.findViewById(R.id.product_icon)");
            this.productIcon = (ImageView) iconView;
            View kindView = view.findViewById(R.id.product_kind);
            Intrinsics.checkNotNullExpressionValue(kindView, "itemView.findViewById(R.id.product_kind)");
            this.productKind = (TextView) kindView;
            View explanationView = view.findViewById(R.id.explanation);
            Intrinsics.checkNotNullExpressionValue(explanationView, "itemView.findViewById(R.id.explanation)");
            this.explanation = (TextView) explanationView;
        }
    }

    /**
     * Every object parameter is null-checked, so a missing list fails here rather than in
     * getItemCount.
     */
    public PerformanceProductListAdapter(Context context, String adjustEventSendId, String adjustEventSendTitle, List<RevueResponseModel.DeliveryBroadcastProduct> list, int iconColorRes, PerformanceInformationProductListType type) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adjustEventSendId, "adjustEventSendId");
        Intrinsics.checkNotNullParameter(adjustEventSendTitle, "adjustEventSendTitle");
        Intrinsics.checkNotNullParameter(list, "dataList");
        Intrinsics.checkNotNullParameter(type, "type");
        this.context = context;
        this.adjustEventSendId = adjustEventSendId;
        this.adjustEventSendTitle = adjustEventSendTitle;
        this.dataList = list;
        this.iconColorRes = iconColorRes;
        this.productListType = type;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ProductViewHolder productViewHolder, int position) {
        ProductViewHolder productViewHolder2 = productViewHolder;
        Intrinsics.checkNotNullParameter(productViewHolder2, "holder");
        // A single item uses the card background; several items form a top/middle/bottom group.
        if (getItemCount() != 1) {
            if (position == 0) {
                productViewHolder2.itemView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.performance_top_finish_background_top));
                productViewHolder2.bottomDivider.setVisibility(View.VISIBLE);
            } else if (position == getItemCount() - 1) {
                productViewHolder2.itemView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.performance_top_finish_background_bottom));
                productViewHolder2.bottomDivider.setVisibility(View.GONE);
            } else {
                productViewHolder2.itemView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.performance_top_finish_background_middle));
                productViewHolder2.bottomDivider.setVisibility(View.VISIBLE);
            }
        } else {
            productViewHolder2.itemView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.star_card_background));
            productViewHolder2.bottomDivider.setVisibility(View.GONE);
        }
        // Icon and kind name both come from getProductKindType(); an unknown or null kind shows as a
        // product.
        productViewHolder2.productIcon.setImageResource(this.dataList.get(position).getProductKindType().getIconRes());
        // The color is resolved from the resource id on every bind and applied as a one-color tint
        // list for all states.
        ImageViewCompat.setImageTintList(productViewHolder2.productIcon, ColorStateList.valueOf(this.context.getColor(this.iconColorRes)));
        productViewHolder2.productKind.setText(this.dataList.get(position).getProductKindType().getKindName());
        productViewHolder2.explanation.setText(this.dataList.get(position).getExplanation());
        // The position is captured when the row is bound, with this adapter and the fixed value 2.
        // If items are inserted or removed before this row without a rebind, the listener still
        // holds the old index.
        productViewHolder2.itemView.setOnClickListener(new ItemClickListener(this, position, 2));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The parent is passed so the row gets that parent's layout params. attachToRoot is false
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_performance_information_product_list, viewGroup, false);
        return new ProductViewHolder(itemView);
    }
}
