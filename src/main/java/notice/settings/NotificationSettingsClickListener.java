/*
 * Handles a click on the notification-settings control of NoticeSettingFragment. On Android 13 and
 * later, when the notification permission is missing and has never been requested, it records that
 * in preferences and launches the fragment's permission request. In every other case it opens the
 * system notification settings for this app.
 */
package notice.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import jp.jallanor.features.account.notice.NoticeSettingFragment;
import jp.jallanor.utils.PermissionUtils;
import jp.jallanor.utils.SharedPreferences;

public final class NotificationSettingsClickListener implements View.OnClickListener {
    public final NoticeSettingFragment fragment;

    public NotificationSettingsClickListener(NoticeSettingFragment noticeSettingFragment) {
        this.fragment = noticeSettingFragment;
    }

    @Override
    public final void onClick(View view) {
        NoticeSettingFragment noticeSettingFragment = this.fragment;
        int i = NoticeSettingFragment.DEFAULT_INDEX;
        // API level 33 is where POST_NOTIFICATIONS became a runtime permission, so on older
        // versions the settings screen is the only route.
        if(Build.VERSION.SDK_INT >= 33) {
            PermissionUtils permissionUtils = PermissionUtils.INSTANCE;
            FragmentActivity requireActivity = noticeSettingFragment.requireActivity();
            if (!permissionUtils.isPermissionGranted(requireActivity, "android.permission.POST_NOTIFICATIONS")) {
                Context requireContext = noticeSettingFragment.requireContext();
                // Request the permission only the first time; afterwards open the system settings.
                if (!new jp.jallanor.utils.SharedPreferences(requireContext).getNotificationPermissionDialogShow()) {
                    Context requireContext2 = noticeSettingFragment.requireContext();
                    // Both flags are written before launching, so even if the request is
                    // dismissed, the next click goes straight to the settings screen.
                    new jp.jallanor.utils.SharedPreferences(requireContext2).setNotificationGuidanceDisplayedFlag(true);
                    Context requireContext3 = noticeSettingFragment.requireContext();
                    new jp.jallanor.utils.SharedPreferences(requireContext3).setNotificationPermissionDialogShow(true);
                    noticeSettingFragment.getPermissionLauncher().launch(new String[]{"android.permission.POST_NOTIFICATIONS"}, null);
                    return;
                }
            }
            // Reached when the permission is already granted or was requested before.
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // The package extra tells the settings screen which app's notification page to open,
            // and FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
            intent.putExtra("android.provider.extra.APP_PACKAGE", noticeSettingFragment.requireActivity().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noticeSettingFragment.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", noticeSettingFragment.requireActivity().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noticeSettingFragment.startActivity(intent);
        }
    }
}
