/*
 * On click, asks PopinfoDialogs to show dialog type 12 over the settings screen. The clicked view
 * itself is not used.
 */
package popinfo.settings;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

import app.popinfo.PopinfoDialogs;

  public class DetailOpenClickListener implements View.OnClickListener {

    public final PopinfoBaseSettings settings;

    public DetailOpenClickListener(PopinfoBaseSettings settings) {
      this.settings = settings;

    }

    @Override public void onClick(View view) {
      // メッセージを表示する
      PopinfoDialogs.showDialogByType(settings, 12);
    }

  }
