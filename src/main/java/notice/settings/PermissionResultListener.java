/*
 * Receives the result of the notification permission request and asks the fragment to refresh its
 * notification state only when that permission was granted.
 */
package notice.settings;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import jp.jallanor.features.account.notice.NoticeSettingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionResultListener implements ActivityResultCallback<Map<String, Boolean>> {
    public final NoticeSettingFragment fragment;

    public PermissionResultListener(NoticeSettingFragment noticeSettingFragment) {
        this.fragment = noticeSettingFragment;
    }

    @Override
    public final void onActivityResult(Map<String, Boolean> map) {
        NoticeSettingFragment noticeSettingFragment = this.fragment;
        int i = NoticeSettingFragment.DEFAULT_INDEX;
        // A null map, a missing entry or false all return early, and areEqual compares without
        // unboxing, so a missing value causes no exception.
        if (map == null || !Intrinsics.areEqual(map.get("android.permission.POST_NOTIFICATIONS"), Boolean.TRUE)) {
            return;
        }
        noticeSettingFragment.updateNotificationState();
    }
}
