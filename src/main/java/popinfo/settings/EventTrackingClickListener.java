/*
 * Flips the event tracking preference when its row is clicked, stores the new value, schedules an
 * event send, and sets the row's check mark to the new value.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;
import app.popinfo2.SensorSettings;
import app.popinfo.util.DeviceHelper;

  public class EventTrackingClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public EventTrackingClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      // The current state is read through SensorSettings, but the new value is written straight to
      // the preference key below, so both must refer to the same stored flag.
      boolean current = SensorSettings.isEventTrackingEnabled(settings);
      boolean toggle = !current;

      // イベントトラッキングの有効・無効を保存する
      PrefsStore.putBoolean(settings, "popinfo_event_tracking_enabled", toggle);
      DeviceHelper.scheduleEventSend(settings);

      // 選択状態を切り替える
      PopinfoBaseSettings.setCheckedById(settings, "popinfo_event_tracking_enabled_check", toggle);
    }

  }
