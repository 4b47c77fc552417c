/*
 * Dialog button handler that moves the fragment's navigation up one level, whichever button is
 * pressed.
 */
package notification.listeners;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;

public final class SettingsNavigateListener implements DialogInterface.OnClickListener {
    public final NotificationTypeSettingFragment fragment;

    public SettingsNavigateListener(NotificationTypeSettingFragment notificationTypeSettingFragment) {
        this.fragment = notificationTypeSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotificationTypeSettingFragment notificationTypeSettingFragment = this.fragment;
        Intrinsics.checkNotNullParameter(notificationTypeSettingFragment, "this$0");
        // The boolean that navigateUp returns is ignored.
        NavHostFragment.findNavController(notificationTypeSettingFragment).navigateUp();
    }
}
