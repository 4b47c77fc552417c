/*
 * Handles a tap on one notification row by passing its data to the adapter's onItemClick callback
 * and then hiding that row's unread badge.
 */
package notice.ui;

import android.view.View;

import jp.jallanor.models.notification.NotificationData;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationItemClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final NotificationData data;
    public final NotificationAdapter.NotificationViewHolder holder;

    public NotificationItemClickListener(NotificationAdapter adapter, NotificationData data, NotificationAdapter.NotificationViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }


    public final void onClick(View it) {
        NotificationAdapter notificationAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(notificationAdapter, "this$0");
        notificationAdapter.onItemClick.invoke(data);
        // Only the view changes here; on the next bind the badge again follows the item's read
        // value.
        holder.badgeView.setVisibility(View.GONE);
    }
}
