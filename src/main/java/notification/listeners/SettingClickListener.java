/*
 * Click handler shared by two fragments, chosen by listenerId. Id 0 navigates from
 * NotificationSettingFragment to the notification type screen. Any other id treats the held
 * fragment as NotificationTypeSettingFragment and saves the user segments. On Android 13 or later,
 * when notification permission is missing, it asks for that permission once instead of saving.
 */
package notification.listeners;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseFragment;
import jp.jallanor.features.notification_setting.NotificationSettingFragment;
import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;
import jp.jallanor.utils.PermissionUtils;
import jp.jallanor.utils.SharedPreferences;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * Fixes which cast onClick performs; an id that does not match the stored fragment's type
     * throws ClassCastException.
     */
    public final int listenerId;
    public final Object fragment;

    public SettingClickListener(BaseFragment baseFragment, int i) {
        this.listenerId = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.listenerId;

        switch (i) {
            case 0:
                NotificationSettingFragment notificationSettingFragment = (NotificationSettingFragment) fragment;
                Intrinsics.checkNotNullParameter(notificationSettingFragment, "this$0");
                // Navigates with an empty Bundle and no navigation options.
                NavHostFragment.findNavController(notificationSettingFragment).navigate(R.id.action_nav_notification_setting_to_nav_notification_type, new Bundle(), null);
                return;
            default:
                NotificationTypeSettingFragment notificationTypeSettingFragment = (NotificationTypeSettingFragment) fragment;
                Intrinsics.checkNotNullParameter(notificationTypeSettingFragment, "this$0");

                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices
                // skip straight to saving.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Context requireContext = notificationTypeSettingFragment.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                    // The guidance flag is set on every click on API 33 or later, whether or not
                    // the permission is already granted.
                    new SharedPreferences(requireContext).setNotificationGuidanceDisplayedFlag(true);
                    FragmentActivity requireActivity = notificationTypeSettingFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                    if (!PermissionUtils.INSTANCE.isPermissionGranted(requireActivity, "android.permission.POST_NOTIFICATIONS")) {
                        Context requireContext2 = notificationTypeSettingFragment.requireContext();
                        Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");
                        // Ask for the notification permission only once
                        if (!new SharedPreferences(requireContext2).getNotificationPermissionDialogShow()) {
                            Context requireContext3 = notificationTypeSettingFragment.requireContext();
                            Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext()");
                            // The flag is stored before launching the request, so a later click
                            // skips the request even if the user dismissed it.
                            new SharedPreferences(requireContext3).setNotificationPermissionDialogShow(true);
                            notificationTypeSettingFragment.resultLauncher.launch(new String[]{"android.permission.POST_NOTIFICATIONS"}, null);
                            // Returning here means this click does not call setUserSegments
                            // itself.
                            return;
                        }
                    }
                }

                // Reached below API 33, when permission is already granted, or when the one-time
                // request was already made.
                notificationTypeSettingFragment.setUserSegments();
                return;
        }
    }
}
