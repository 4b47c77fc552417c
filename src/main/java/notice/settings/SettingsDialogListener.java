/*
 * Closes the notice settings screen by navigating up from the fragment's navigation controller
 * when a dialog button is clicked.
 */
package notice.settings;

import android.content.DialogInterface;

import androidx.navigation.fragment.NavHostFragment;

import jp.jallanor.features.account.notice.NoticeSettingFragment;

public final class SettingsDialogListener implements DialogInterface.OnClickListener {
    public final NoticeSettingFragment fragment;

    public SettingsDialogListener(NoticeSettingFragment noticeSettingFragment) {
        this.fragment = noticeSettingFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        NoticeSettingFragment noticeSettingFragment = this.fragment;
        // The pressed button is not checked, so any button wired to this listener leaves the
        // screen.
        NavHostFragment.findNavController(noticeSettingFragment).navigateUp();
    }
}
