/*
 * Toggle handler for two switches that share one class. Id 0 writes firstSegmentEnabled on the
 * fragment's view model, and any other id writes fourthSegmentEnabled. Each branch reads viewModel
 * when the toggle happens.
 */
package notification.listeners;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;
import jp.jallanor.features.notification_setting.NotificationTypeSettingViewModel;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Only 0 is special; every other value, such as 1 or 7, selects the fourthSegmentEnabled
     * branch.
     */
    public final int listenerId;
    public final NotificationTypeSettingFragment fragment;

    public SwitchCheckListener(NotificationTypeSettingFragment notificationTypeSettingFragment, int i) {
        this.listenerId = i;
        this.fragment = notificationTypeSettingFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.listenerId;

        switch (i) {
            case 0:
                NotificationTypeSettingFragment notificationTypeSettingFragment = fragment;
                Intrinsics.checkNotNullParameter(notificationTypeSettingFragment, "this$0");
                NotificationTypeSettingViewModel notificationTypeSettingViewModel = notificationTypeSettingFragment.viewModel;
                // A view model the fragment has not yet assigned raises the uninitialized-property
                // exception instead of storing the state.
                if (notificationTypeSettingViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                notificationTypeSettingViewModel.firstSegmentEnabled = z;
                return;
            // Same null check as case 0, so the listener is only usable after the fragment assigns
            // viewModel.
            default:
                NotificationTypeSettingFragment notificationTypeSettingFragment2 = fragment;
                Intrinsics.checkNotNullParameter(notificationTypeSettingFragment2, "this$0");
                NotificationTypeSettingViewModel notificationTypeSettingViewModel2 = notificationTypeSettingFragment2.viewModel;
                if (notificationTypeSettingViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                notificationTypeSettingViewModel2.fourthSegmentEnabled = z;
                return;
        }
    }
}
