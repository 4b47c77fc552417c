/*
 * Result handler for push toggling. When the reported value is true, it refreshes the popup
 * settings display and reports the new push enabled state.
 */
package popinfo.settings;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

  public class PushToggleCallback extends jp.quavalor.popinfo.sdk.PopinfoCallback {

    public final PopinfoBaseSettings settings;
    public final boolean enabled;

    public PushToggleCallback(PopinfoBaseSettings settings, boolean enabled) {
      this.settings = settings;
      this.enabled = enabled;

    }

    @Override public void onResult(Object value) {
      // 設定が正常に変更されていたら
      if ((Boolean) value) {

        settings.updatePopupSettings();

        settings.onSettingChanged("push_enabled", enabled);

      }

    }

  }
