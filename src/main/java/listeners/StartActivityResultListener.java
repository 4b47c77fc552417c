package listeners;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import jp.jallanor.features.notification_setting.NotificationTypeSettingFragment;

/**
 * Answer to the notification permission request of NotificationTypeSettingFragment. Whether or not it was
 * granted, the segment choices are saved next, as on the paths that ask nothing.
 */
public final class StartActivityResultListener implements ActivityResultCallback<Map<String, Boolean>> {
    public final NotificationTypeSettingFragment fragment;

    public StartActivityResultListener(NotificationTypeSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> result) {
        fragment.setUserSegments();
    }
}
