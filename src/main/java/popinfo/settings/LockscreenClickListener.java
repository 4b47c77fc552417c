/*
 * Toggles the show-on-lockscreen flag. It negates the stored value, writes it back, and sets the
 * matching check mark to the new value.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PrefsStore;

  public class LockscreenClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public LockscreenClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      // getBoolean2 supplies the current value, and the same key is written back negated, so each
      // click flips it once.
      boolean current = PrefsStore.getBoolean2(settings, "popinfo_show_on_lockscreen_enabled");
      boolean toggle = !current;

      // ロックスクリーンの表示・非表示を保存する
      PrefsStore.putBoolean(settings, "popinfo_show_on_lockscreen_enabled", toggle);

      // 選択状態を切り替える
      PopinfoBaseSettings.setCheckedById(settings, "popinfo_show_on_lockscreen_enabled_check", toggle);

    }

  }
