/*
 * Dialog button handler that, whichever button is pressed, calls setUserSegments on the fragment
 * it was built with.
 */
package notification.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final NotificationTypeSettingFragment fragment;

    public DialogDismissListener(NotificationTypeSettingFragment notificationTypeSettingFragment) {
        this.fragment = notificationTypeSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        NotificationTypeSettingFragment notificationTypeSettingFragment = this.fragment;
        // Throws if the fragment reference is null.
        Intrinsics.checkNotNullParameter(notificationTypeSettingFragment, "this$0");
        notificationTypeSettingFragment.setUserSegments();
    }
}
