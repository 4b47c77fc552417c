package popinfo.settings;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

  public class LocationToggleCallback extends com.google.gson.internal.l_2 {

    public final PopinfoBaseSettings settings;
    public final boolean enabled;

    public LocationToggleCallback(PopinfoBaseSettings settings, boolean enabled) {
      this.settings = settings;
      this.enabled = enabled;

    }

    @Override public void o(Object value) {
      // 設定が正常に変更されていたら
      if ((Boolean) value) {

        settings.updateLocationSettings();

        settings.onSettingChanged("location_enabled", enabled);
      }

    }

  }
