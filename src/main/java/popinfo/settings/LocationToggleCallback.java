/*
 * Completion callback for the location on/off toggle. When the reported value is true, it
 * refreshes the location settings display and reports the new enabled state under
 * location_enabled.
 */
package popinfo.settings;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

  public class LocationToggleCallback extends jp.quavalor.popinfo.sdk.PopinfoCallback {

    public final PopinfoBaseSettings settings;
    public final boolean enabled;

    public LocationToggleCallback(PopinfoBaseSettings settings, boolean enabled) {
      this.settings = settings;
      this.enabled = enabled;

    }

    @Override public void onResult(Object value) {
      // 設定が正常に変更されていたら
      if ((Boolean) value) {

        settings.updateLocationSettings();

        settings.onSettingChanged("location_enabled", enabled);
      }

    }

  }
