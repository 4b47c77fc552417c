/*
 * Requests the opposite of the stored push enabled flag through DeviceHelper.setPushEnabled and
 * leaves the result handling to PushToggleCallback.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;
import app.popinfo.util.DeviceHelper;

  public class PushEnableClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public PushEnableClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      boolean current = PrefsStore.getBoolean2(settings, "popinfo_enabled");
      boolean toggle = !current;

      // The toggled value goes to both DeviceHelper and the callback, so the callback reports the
      // state that was requested.
      DeviceHelper.setPushEnabled(settings, toggle, new PushToggleCallback(settings, toggle));

    }

  }
