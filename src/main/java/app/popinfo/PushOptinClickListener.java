/*
 * Button handler for the push opt-in step: it stores whether push was accepted and marks the push
 * agreement and opt-in as done. It then asks the dialog for the next opt-in step and shows it.
 */
package app.popinfo;

import android.content.DialogInterface;

public class PushOptinClickListener implements DialogInterface.OnClickListener {
    public final OptInFragment.OptInDialog fragment;

    public PushOptinClickListener(OptInFragment.OptInDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only the OK button enables push; any other
        // button stores false.
        PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_enabled", n == -1);
        PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_agreement_push", true);
        PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_optin_push", true);
        OptInFragment.showOptInDialog(this.fragment.resolveOptInStep());
    }
}
