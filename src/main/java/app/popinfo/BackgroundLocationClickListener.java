/*
 * Click handler for the opt-in dialog's button that closes the dialog and then asks the system for
 * background location access. The request goes through the fragment tagged "DialogV23Fragment" on
 * the activity held in OptInFragment.currentActivity.
 */
package app.popinfo;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

public class BackgroundLocationClickListener implements View.OnClickListener {
    public final OptInFragment.OptInDialog fragment;

    public BackgroundLocationClickListener(OptInFragment.OptInDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getDialog().dismiss();
        Activity activity = OptInFragment.currentActivity;
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
        String[] permissionArray = permissions.toArray(new String[permissions.size()]);
        // findFragmentByTag yields null when no fragment has that tag, and this call then throws;
        // request code 2 identifies this request in the fragment's permission result callback.
        activity.getFragmentManager().findFragmentByTag("DialogV23Fragment").requestPermissions(permissionArray, 2);
    }
}
