package notice.ui;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import compat.ContextResources;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.notification.NotificationActivity;
import runtime.KotlinIntrinsics;

/**
 * Both type branches run identical code, so the type value has no effect on the result.
 */
public final class NotificationTabBadgeInitializer implements TabLayoutMediator.TabConfigurationStrategy {

    public final int type;
    public final NotificationActivity activity;

    public NotificationTabBadgeInitializer (NotificationActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        NotificationActivity notificationActivity;
        switch (this.type) {
            case 0:
                notificationActivity = (NotificationActivity) this.activity;
                KotlinIntrinsics.checkNotNullParameter(notificationActivity, "this$0");
                // Position 0 gets the news-articles title. Every other position gets the ticket
                // title, so any tab past the second is also labelled as tickets.
                tab.c(position == 0 ? notificationActivity.getString(R.string.notification_news_articles) : notificationActivity.getString(R.string.notification_ticket));
                // Each badge setting fetches the badge again through tab.b() rather than reusing
                // one reference.
                BadgeDrawable badge = tab.b();
                badge.i(-20);
                badge = tab.b();
                badge.h(ContextResources.ColorLookup.getColor(notificationActivity, R.color.gold));
                tab.b().j(false);
                return;
            default:
                notificationActivity = (NotificationActivity) this.activity;
                KotlinIntrinsics.checkNotNullParameter(notificationActivity, "this$0");
                tab.c(position == 0 ? notificationActivity.getString(R.string.notification_news_articles) : notificationActivity.getString(R.string.notification_ticket));
                BadgeDrawable defaultBadge = tab.b();
                defaultBadge.i(-20);
                defaultBadge = tab.b();
                defaultBadge.h(ContextResources.ColorLookup.getColor(notificationActivity, R.color.gold));
                tab.b().j(false);
                return;
        }
    }
}
