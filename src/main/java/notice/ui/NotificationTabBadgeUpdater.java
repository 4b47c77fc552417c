/*
 * Sets up each tab for TabLayoutMediator by naming it from its position and creating a hidden gold
 * badge offset by -20. Both switch branches perform identical work, so the type passed in does not
 * change the result. The activity provides the strings and the color and is null-checked before
 * use.
 */
package notice.ui;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import androidx.core.content.ContextCompat;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.notification.NotificationActivity;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationTabBadgeUpdater implements TabLayoutMediator.TabConfigurationStrategy {

    public final NotificationActivity activity;
    /**
     * Only 0 selects the first case, and every other value falls to the default.
     */
    public final int type;

    public NotificationTabBadgeUpdater (NotificationActivity activity , int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        NotificationActivity notificationActivity;
        switch (this.type) {
            case 0:
                notificationActivity = (NotificationActivity) this.activity;
                Intrinsics.checkNotNullParameter(notificationActivity, "this$0");
                // A tab at position 0 is titled news articles, and a tab at any other position is
                // titled ticket.
                tab.setText(position == 0 ? notificationActivity.getString(R.string.notification_news_articles) : notificationActivity.getString(R.string.notification_ticket));
                // Each badge setting fetches the badge again through tab.getOrCreateBadge() rather than reusing
                // one reference.
                BadgeDrawable badge = tab.getOrCreateBadge();
                // The badge is created and styled but left invisible, so the tab shows no badge
                // after this call.
                badge.setHorizontalOffset(-20);
                badge = tab.getOrCreateBadge();
                badge.setBackgroundColor(ContextCompat.getColor(notificationActivity, R.color.gold));
                tab.getOrCreateBadge().setVisible(false);
                return;
            default:
                notificationActivity = (NotificationActivity) this.activity;
                Intrinsics.checkNotNullParameter(notificationActivity, "this$0");
                // Repeats the first branch's title choice: news articles for position 0 and ticket
                // otherwise.
                tab.setText(position == 0 ? notificationActivity.getString(R.string.notification_news_articles) : notificationActivity.getString(R.string.notification_ticket));
                BadgeDrawable defaultBadge = tab.getOrCreateBadge();
                defaultBadge.setHorizontalOffset(-20);
                defaultBadge = tab.getOrCreateBadge();
                defaultBadge.setBackgroundColor(ContextCompat.getColor(notificationActivity, R.color.gold));
                tab.getOrCreateBadge().setVisible(false);
                return;
        }
    }
}
