package notification.listeners;

import android.view.View;

import jp.jallanor.base.BaseFragment;
import jp.jallanor.features.notification_setting.NotificationSettingFragment;
import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;
import jp.jallanor.utils.SharedPreferences;

/**
 * listenerId 0 is the skip button of NotificationSettingFragment: the guidance counts as displayed and the
 * collection list is loaded, after which the host activity moves on (collectionLoadedEvent). Any other id is
 * the approve button of NotificationTypeSettingFragment below API 33, where no runtime permission is asked:
 * the segment choices are saved directly.
 */
public final class SkipSettingClickListener implements View.OnClickListener {
    public final int listenerId;
    public final Object fragment;

    public SkipSettingClickListener(BaseFragment baseFragment, int i) {
        this.listenerId = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.listenerId) {
            case 0:
                NotificationSettingFragment notificationSettingFragment = (NotificationSettingFragment) fragment;
                new SharedPreferences(notificationSettingFragment.requireContext()).setNotificationGuidanceDisplayedFlag(true);
                notificationSettingFragment.viewModel.getCollectionList();
                return;
            default:
                ((NotificationTypeSettingFragment) fragment).setUserSegments();
        }
    }
}
