/*
 * Toggles the popup enabled preference on click and sets the popup check mark to the new value, so
 * the stored flag and the checkbox agree.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;

  public class PopupEnabledClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public PopupEnabledClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      // No sync call or callback is involved; the change stays local to the preferences and the
      // view.
      boolean current = PrefsStore.getBoolean2(settings, "popinfo_popup_enabled");
      boolean toggle = !current;

      // 表示・非表示を保存する
      PrefsStore.putBoolean(settings, "popinfo_popup_enabled", toggle);

      // 選択状態を切り替える
      PopinfoBaseSettings.setCheckedById(settings, "popinfo_popup_enabled_check", toggle);
    }

  }
