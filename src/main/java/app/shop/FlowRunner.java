/*
 * A view model with a single public flag, enabled, which starts out true.
 */
package app.shop;

import jp.jallanor.base.BaseViewModel;

public final class FlowRunner extends BaseViewModel {
    public boolean enabled = true;
}
