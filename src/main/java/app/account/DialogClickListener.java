/*
 * Dispatches a dialog's positive-button click to one of two handlers chosen by the integer type
 * fixed at construction. Type 0 opens LoginWebViewActivity from the stored AccountTopFragment, and
 * every other type hands the click to CommonDialog.onPositiveClick.
 */
package app.account;

import android.content.DialogInterface;
import android.content.Intent;

import jp.jallanor.features.account.top.AccountTopFragment;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.views.CommonDialog;
import kotlin.jvm.internal.Intrinsics;

/**
 * Routes a dialog's positive click by type: 0 expects an AccountTopFragment, anything else a
 * CommonDialog. A target of the wrong class fails with ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public DialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                // The intent is built from the fragment's own context, so requireContext throws if
                // the fragment is no longer attached when the click arrives.
                AccountTopFragment accountTopFragment = (AccountTopFragment) target;
                Intrinsics.checkNotNullParameter(accountTopFragment, "this$0");
                accountTopFragment.startActivity(new Intent(accountTopFragment.requireContext(), LoginWebViewActivity.class));
                return;
            default:
                // The dialog and the button index are passed through unchanged.
                CommonDialog.onPositiveClick((CommonDialog) target, dialogInterface, which);
                return;
        }
    }
}
