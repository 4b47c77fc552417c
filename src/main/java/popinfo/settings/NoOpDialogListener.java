/*
 * Dialog button listener that does nothing when clicked.
 */
package popinfo.settings;

import android.content.DialogInterface;

  public class NoOpDialogListener implements DialogInterface.OnClickListener {

    @Override public void onClick(DialogInterface dialogInterface, int button) {

    }

  }
