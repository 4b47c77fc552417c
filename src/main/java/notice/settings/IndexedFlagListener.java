/*
 * Lets one switch listener class serve two switches, using the index given at construction to
 * choose which view-model flag receives the checked state.
 */
package notice.settings;

import android.widget.CompoundButton;

import jp.jallanor.features.account.notice.NoticeSettingFragment;

public final class IndexedFlagListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Index 0 routes to optionOne, and every other value, including negatives, routes to
     * optionFour.
     */
    public final int index;

    public final NoticeSettingFragment fragment;

    public IndexedFlagListener(NoticeSettingFragment noticeSettingFragment, int index) {
        this.index = index;
        this.fragment = noticeSettingFragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The index is fixed per instance, so each switch needs its own listener built with its
        // index.
        switch(index) {
            case 0:
                NoticeSettingFragment noticeSettingFragment = this.fragment;
                int i2 = NoticeSettingFragment.DEFAULT_INDEX;
                noticeSettingFragment.getViewModel().optionOne = isChecked;
                break;
            default:
                NoticeSettingFragment noticeSettingFragment2 = this.fragment;
                int i1 = NoticeSettingFragment.DEFAULT_INDEX;
                noticeSettingFragment2.getViewModel().optionFour = isChecked;
        }
    }
}
