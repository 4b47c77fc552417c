/*
 * Looks up the stored detailBaseUi record on a background thread. Then, on the UI thread, it
 * dismisses the current dialog and either loads the message or shows an error dialog.
 */
package popinfo.settings;

import android.os.AsyncTask;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;

import app.popinfo.PopinfoDialogs;
import storage.DbUtils;

  public class LoadDetailTask extends AsyncTask<Void, Void, Boolean> {

    public final PopinfoBaseMessageView messageView;

    public LoadDetailTask(PopinfoBaseMessageView messageView) {
      this.messageView = messageView;

    }

    @Override public Boolean doInBackground(Void... params) {
      Object loaded = DbUtils.find(messageView, "detailBaseUi");
      // Only whether a record exists matters; the loaded object itself is discarded.
      return loaded != null;
    }

    @Override public void onPostExecute(Boolean detailExists) {
      messageView.dismissCurrentDialog();

      // Dialog type 8 is shown when the record exists but loadMessage returns false, and type 7
      // when no record was found.
      if (detailExists) {
        if (messageView.loadMessage()) {
          return;
        }

        // 何かしらの理由で失敗した場合
        PopinfoDialogs.showDialogByType(messageView, 8);

      } else {

        PopinfoDialogs.showDialogByType(messageView, 7);

      }

    }

  }
