/*
 * Holds four boolean notice options in a view model, each starting as true.
 */
package notice.settings;

import jp.jallanor.base.BaseViewModel;

public final class NoticeSettingsState extends BaseViewModel {

    public boolean optionOne = true;
    public boolean optionTwo = true;
    public boolean optionThree = true;
    public boolean optionFour = true;
}
