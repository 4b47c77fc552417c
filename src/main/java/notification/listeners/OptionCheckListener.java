/*
 * Toggle handler that copies a compound button's checked state into thirdSegmentEnabled on the
 * fragment's view model.
 */
package notification.listeners;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;
import jp.jallanor.features.notification_setting.NotificationTypeSettingViewModel;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final NotificationTypeSettingFragment fragment;

    public OptionCheckListener(NotificationTypeSettingFragment notificationTypeSettingFragment) {
        this.fragment = notificationTypeSettingFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        NotificationTypeSettingFragment notificationTypeSettingFragment = fragment;
        Intrinsics.checkNotNullParameter(notificationTypeSettingFragment, "this$0");
        // viewModel is read on every toggle. If the fragment has not assigned it yet, the
        // uninitialized-property exception below is thrown instead of storing the state, so this
        // listener must fire only once the view model exists.
        NotificationTypeSettingViewModel notificationTypeSettingViewModel = notificationTypeSettingFragment.viewModel;
        if (notificationTypeSettingViewModel != null) {
            notificationTypeSettingViewModel.thirdSegmentEnabled = z;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
    }
}
