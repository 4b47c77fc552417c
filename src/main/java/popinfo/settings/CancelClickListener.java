/*
 * Dialog click handler with an empty body. It is used for the cancel button of the location mode
 * dialog, and AlertDialog closes itself after the click.
 */
package popinfo.settings;

import android.content.DialogInterface;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseSettings;

  public class CancelClickListener implements DialogInterface.OnClickListener {

    public CancelClickListener(PopinfoBaseSettings settings) {

    }

    @Override public void onClick(DialogInterface dialog, int which) {

    }
  }
