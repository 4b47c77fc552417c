/*
 * Binds a list of NotificationData to item_notification rows in a RecyclerView. onCreateViewHolder
 * inflates a row, and the inner holder caches its four views. onBindViewHolder fills those views
 * from the item at that position and attaches a NotificationItemClickListener that forwards the
 * item to the onItemClick callback. The adapter reads the list it was given directly, so changes
 * to that list appear only after the caller notifies the adapter.
 */
package notice.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.models.notification.NotificationData;
import jp.jallanor.utils.DateUtilsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class NotificationAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Read by position in onBindViewHolder and by size in getItemCount.
     */
    public final List<NotificationData> items;
    public final Function1<NotificationData, Unit> onItemClick;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder holder2 = (NotificationViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        final NotificationData data = this.items.get(position);
        holder2.titleView.setText(data.getTitle());
        holder2.timeView.setText(DateUtilsKt.toNotificationListDateString(data.getTime()));
        holder2.labelView.setText(data.getCategory());
        // The unread badge shows only when the read value equals the string "0"; any other value,
        // including null, hides it.
        holder2.badgeView.setVisibility(Intrinsics.areEqual(data.getRead(), "0") ? View.VISIBLE : View.GONE);
        // Holders are recycled, so a fresh listener is set on every bind to tie clicks to the item
        // shown now rather than to an earlier one.
        holder2.itemView.setOnClickListener(new NotificationItemClickListener(this, data, holder2));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_notification, parent, false);
        return new NotificationAdapter.NotificationViewHolder(itemView);
    }

    public NotificationAdapter(Context context, List<NotificationData> items, Function1<? super NotificationData, Unit> onItemClick) {
        this.context = context;
        this.items = items;
        // An unchecked cast narrows the wildcard type so the callback can be invoked with
        // NotificationData.
        this.onItemClick = (Function1<NotificationData, Unit>) onItemClick;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView timeView;
        public final TextView labelView;
        public final ImageView badgeView;

        /**
         * Each of the four ids must exist in the layout; a missing one makes its null check throw
         * when the holder is created.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.title)");
            this.titleView = ((TextView)view);
            view = itemView.findViewById(R.id.time);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.time)");
            this.timeView = ((TextView)view);
            view = itemView.findViewById(R.id.label);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.label)");
            this.labelView = ((TextView)view);
            view = itemView.findViewById(R.id.badge);
            Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.badge)");
            this.badgeView = ((ImageView)view);
        }
    }
}
