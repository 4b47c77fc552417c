/*
 * Dialog button handler that ignores the click. The shared NO_OP instance serves any button that
 * needs no action.
 */
package app.collection.dialogs;

import android.content.DialogInterface;

public final class NoOpDialogListener  implements DialogInterface.OnClickListener {

    public static final NoOpDialogListener NO_OP = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // 什么都不做
    }
}
