/*
 * Copies a switch's checked state into the optionTwo flag of the fragment's view model on every
 * change.
 */
package notice.settings;

import android.widget.CompoundButton;

import jp.jallanor.features.account.notice.NoticeSettingFragment;

public final class ThirdFlagListener implements CompoundButton.OnCheckedChangeListener {
    public final NoticeSettingFragment fragment;

    public ThirdFlagListener(NoticeSettingFragment noticeSettingFragment) {
        this.fragment = noticeSettingFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        NoticeSettingFragment noticeSettingFragment = this.fragment;
        int i = NoticeSettingFragment.DEFAULT_INDEX;
        // Only the view model is updated, and the button argument is ignored, so each instance
        // belongs to one switch.
        noticeSettingFragment.getViewModel().optionTwo = isChecked;
    }
}
