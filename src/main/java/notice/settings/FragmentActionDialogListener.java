/*
 * Calls the fragment's setUserSegments when a dialog button wired to this listener is clicked.
 */
package notice.settings;

import android.content.DialogInterface;

import jp.jallanor.features.account.notice.NoticeSettingFragment;

public final class FragmentActionDialogListener implements DialogInterface.OnClickListener {
    public final NoticeSettingFragment fragment;

    public FragmentActionDialogListener(NoticeSettingFragment noticeSettingFragment) {
        this.fragment = noticeSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NoticeSettingFragment noticeSettingFragment = this.fragment;
        // The pressed button index is ignored, so every button using this listener triggers the
        // same call.
        noticeSettingFragment.setUserSegments();
    }
}
