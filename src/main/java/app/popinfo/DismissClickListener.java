/*
 * Click handler that closes the opt-in dialog and then ends the opt-in flow through
 * OptInFragment.completeOptIn, writing no preference itself.
 */
package app.popinfo;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
    public final OptInFragment.OptInDialog fragment;

    public DismissClickListener(OptInFragment.OptInDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getDialog().dismiss();
        OptInFragment.completeOptIn();
    }
}
