/*
 * Flips the location enabled flag through SensorSettings.syncSettings. It picks the old and new
 * location mode values from the direction of the toggle and hands the result to
 * LocationToggleCallback.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;
import app.popinfo2.SensorSettings;

  public class LocationToggleClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public LocationToggleClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      boolean current = PrefsStore.getBoolean2(settings, "popinfo_location_enabled");
      boolean toggle = !current;

      // The callback is created first so the no-change branch can report false through it, which
      // skips the refresh.
      LocationToggleCallback callback = new LocationToggleCallback(settings, toggle);

      // 表示と設定が合っているか事前にチェックする
      if (PrefsStore.getBoolean2(settings, "popinfo_location_enabled") == toggle) {
        // 合っているので何もしない
        callback.onResult(Boolean.FALSE);

      } else {

        String location_mode = PrefsStore.getStringOrNull(settings, "popinfo_location_mode");

        // 変更されている場合だけ設定を変更する
        String location_mode_old = toggle ? "" : location_mode;
        // Turning location on moves the mode from empty to the stored mode. Turning it off moves
        // the mode from the stored mode to empty.
        String location_mode_new = toggle ? location_mode : "";

        SensorSettings.syncSettings(settings, "popinfo_location_enabled", toggle, location_mode_old,
            location_mode_new, callback);

      }

    }

  }
