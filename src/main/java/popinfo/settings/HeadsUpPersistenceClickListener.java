/*
 * Toggles the banner keep setting. It reads the current flag through DeviceHelper, stores the
 * negation, and sets the row's check mark to match.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;
import app.popinfo.util.DeviceHelper;

  public class HeadsUpPersistenceClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public HeadsUpPersistenceClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      // The flag is read through DeviceHelper but written under the raw preference key below, so
      // both must address the same stored value for each click to flip it.
      boolean current = DeviceHelper.isHeadsUpPersistenceEnabled(settings);
      boolean toggle = !current;

      // バナーの維持する・しないの設定を保存する
      PrefsStore.putBoolean(settings, "popinfo_heads_up_persistence_enabled", toggle);
      PopinfoBaseSettings.setCheckedById(settings, "popinfo_headsup_persistence_enabled_check", toggle);

    }

  }
