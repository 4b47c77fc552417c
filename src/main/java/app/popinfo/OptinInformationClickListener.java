/*
 * Button handler for the information step: it records in PrefsStore that the information was
 * acknowledged, then asks the dialog which opt-in step comes next and shows that step.
 */
package app.popinfo;

import android.content.DialogInterface;

public class OptinInformationClickListener implements DialogInterface.OnClickListener {
    public final OptInFragment.OptInDialog fragment;

    public OptinInformationClickListener(OptInFragment.OptInDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_optin_information", true);
        OptInFragment.showOptInDialog(this.fragment.resolveOptInStep());
    }
}
