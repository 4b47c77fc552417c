/*
 * Drives the consent flow for push notifications and location through a fragment attached to the
 * current activity. Each step is a numbered request code. 0 is an information dialog, 1 a push
 * dialog, 2 a notification-permission request (used when targetsTiramisu holds), 3 a
 * location-permission request, and 4 a background-location dialog. -1 ends the flow by running the
 * helper and SDK initializers. onCreate picks the first step that is needed, and processOptInStep
 * either requests runtime permissions through the fragment tagged DialogV23Fragment or shows an
 * OptInDialog. onRequestPermissionsResult then advances from codes 3 and 1. State is shared
 * through the static currentActivity and requestShowing fields and through flags kept in
 * PrefsStore.
 */
package app.popinfo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;

import app.core.PopinfoHelper;
import app.popinfo2.SdkInitializer;
import app.popinfo.util.DeviceHelper;

@TargetApi(Build.VERSION_CODES.M)
public final class OptInFragment extends Fragment {
    /**
     * True while a permission request is outstanding. It is saved with the instance state so that
     * a recreated fragment does not start the flow a second time.
     */
    public static boolean requestShowing;

    /**
     * Set by onAttach. Every static helper here reads it, and the two tag-based removal helpers do
     * nothing while it is null.
     */
    public static Activity currentActivity;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Reset on every attach. onCreate runs afterwards and restores the saved value when the
        // fragment is being recreated.
        OptInFragment.requestShowing = false;

        if (context instanceof Activity) {
            OptInFragment.currentActivity = (Activity) context;
        }
    }

    /**
     * Detaching leaves the fragment registered with the manager, whereas removeFragment drops it
     * entirely. Both do nothing when no fragment has the tag.
     */
    public static void detachFragment(final String tag) {
        if (OptInFragment.currentActivity != null) {
            FragmentManager fragmentManager = OptInFragment.currentActivity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentManager.beginTransaction().detach(fragment).commit();
            }
        }
    }

    public static void showOptInDialog(final int requestCode) {
        // Clears any dialog still registered under the shared tag before a new step may show one
        // under that same tag.
        OptInFragment.removeFragment("popinfo_optin_dialog");
        OptInDialog dialog = new OptInDialog();
        dialog.processOptInStep(requestCode);
    }

    public static void removeFragment(final String tag) {
        if (OptInFragment.currentActivity != null) {
            FragmentManager fragmentManager = OptInFragment.currentActivity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            OptInFragment.requestShowing = savedInstanceState.getBoolean("request_showing");
        }

        // Skipped when a request was outstanding at save time, so recreating the fragment during
        // the system prompt does not issue a second request.
        if (!OptInFragment.requestShowing) {
            OptInDialog dialog = new OptInDialog();
            // An existing dialog under this tag means the flow is already on screen.
            if (OptInFragment.currentActivity.getFragmentManager().findFragmentByTag("popinfo_optin_dialog") == null) {
                int requestCode = dialog.resolveOptInStep();

                // Show the initial agreement dialog first unless it is skipped or already accepted
                if (!ConfigReader.getMetaData(OptInFragment.currentActivity).getBoolean("POPINFO_SKIP_INIT_AGREEMENT", true) && ConfigReader.usesAnyLocationSource(OptInFragment.currentActivity) && !PrefsStore.getBoolean(OptInFragment.currentActivity, "popinfo_agreement_location")) {
                    // Example: the skip flag is false, GPS is configured and location is not yet
                    // agreed. The step becomes 0 even if push consent is still pending, so the
                    // information dialog comes first.
                    requestCode = 0;
                }
                dialog.processOptInStep(requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 3 answers the notification request made in step 2. Either answer counts as a
        // completed push agreement, and only the enabled flag records whether permission was
        // granted.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_enabled", true);
            } else {
                PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_enabled", false);
            }
            PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_agreement_push", true);

            PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_optin_push", true);

            // If location consent is still pending, the flow moves on to step 3. Otherwise -1
            // finishes it.
            if (PrefsStore.needsLocationOptIn(OptInFragment.currentActivity)) {
                OptInFragment.showOptInDialog(3);
            } else {
                OptInDialog dialog = new OptInDialog();
                dialog.processOptInStep(-1);
            }
            return;
        }

        // Code 1 answers the location request made in step 3. The permissions and grantResults
        // arrays are walked in parallel, and the walk stops at the shorter one.
        if (requestCode == 1) {
            boolean accessLocation = false;
            int i = 0;
            for (String permission : permissions) {
                if (i >= grantResults.length) {
                    break;
                }

                if (permission.equals("android.permission.ACCESS_FINE_LOCATION") || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // The location-enabled flag is written only before the location agreement
                        // has been recorded, so a value stored after that agreement is left
                        // unchanged.
                        if (!PrefsStore.getBoolean(OptInFragment.currentActivity, "popinfo_agreement_location")) {
                            PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_location_enabled", true);
                        }
                        // Once a fine or coarse grant is seen, the flag stays true for the
                        // remaining entries.
                        accessLocation = true;
                    }
                    if (accessLocation) {
                        // Background location is requested separately on API 30+ when the app targets API 30+
                        boolean separateBackgroundRequest;
                        if (Build.VERSION.SDK_INT >= 30) {
                            ApplicationInfo applicationInfo = OptInFragment.currentActivity.getApplicationInfo();
                            separateBackgroundRequest = (applicationInfo != null ? applicationInfo.targetSdkVersion : 0) >= 30;
                        } else {
                            separateBackgroundRequest = false;
                        }
                        // Example: an API 31 device, an app targeting 31, the skip flag absent and
                        // background permission not held. The step 4 dialog is shown, and this
                        // method returns before reaching completeOptIn.
                        if (separateBackgroundRequest && !ConfigReader.getMetaData(OptInFragment.currentActivity).getBoolean("POPINFO_SKIP_INIT_BACKGROUND_LOCATION", false) && !PopinfoUtils.hasBackgroundLocationPermission(OptInFragment.currentActivity)) {
                            OptInFragment.showOptInDialog(4);
                            // The permission request has ended, so the flag is cleared even though
                            // a dialog is now on screen.
                            OptInFragment.requestShowing = false;
                            return;
                        }
                    }
                }
                i++;
            }
        }

        // Reached for every code except 3. For code 1 this includes the case where location was
        // denied and the case where no background step is needed.
        OptInFragment.completeOptIn();
    }

    /**
     * Records the location agreement and opt-in unconditionally, and the Bluetooth agreement when
     * it is needed. It then starts location updates only when the location-enabled flag is set,
     * and finally runs both initializers.
     */
    public static void completeOptIn() {
        PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_agreement_location", true);
        PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_optin_location", true);

        if (PopinfoUtils.needsBluetoothPermission(OptInFragment.currentActivity)) {
            PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_agreement_bluetooth", true);
            PrefsStore.putBoolean(OptInFragment.currentActivity, "popinfo_optin_bluetooth", true);
        }

        if (PrefsStore.isLocationEnabled(OptInFragment.currentActivity)) {
            DeviceHelper.startLocationUpdates(OptInFragment.currentActivity);
        }

        PopinfoHelper.ensureInitialized(OptInFragment.currentActivity);
        SdkInitializer.initialize(OptInFragment.currentActivity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persisted so that onCreate can tell, after recreation, whether a request was still
        // outstanding.
        outState.putBoolean("request_showing", OptInFragment.requestShowing);
    }

    /**
     * Dialog for a single step. The step travels as the request_code argument, which the platform
     * keeps when it recreates a dialog fragment.
     */
    public static class OptInDialog extends DialogFragment {
        /**
         * Push is checked before location. The result is 2 when push consent is pending and
         * targetsTiramisu holds, 1 when push is pending otherwise, 3 when only location is
         * pending, and -1 when nothing is pending. needsPushOptIn and needsLocationOptIn may also
         * write preferences as a side effect.
         */
        public final int resolveOptInStep() {
            if (PrefsStore.needsPushOptIn(OptInFragment.currentActivity)) {
                if (PopinfoUtils.targetsTiramisu(OptInFragment.currentActivity)) {
                    return 2;
                }
                return 1;
            }
            if (PrefsStore.needsLocationOptIn(OptInFragment.currentActivity)) {
                return 3;
            }
            return -1;
        }

        public void processOptInStep(final int requestCode) {
            // -1 means no consent remains, so only initialization is left.
            if (requestCode == -1) {
                PopinfoHelper.ensureInitialized(OptInFragment.currentActivity);
                SdkInitializer.initialize(OptInFragment.currentActivity);
                return;
            }

            if (PopinfoUtils.targetsTiramisu(OptInFragment.currentActivity) && requestCode == 2) {
                OptInFragment.requestShowing = true;
                // The request is made from the fragment tagged DialogV23Fragment, so that
                // fragment's onRequestPermissionsResult receives code 3.
                Fragment optinFragment = OptInFragment.currentActivity.getFragmentManager().findFragmentByTag("DialogV23Fragment");
                optinFragment.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 3);
                return;
            }
            if (requestCode == 3) {
                OptInFragment.requestShowing = true;
                ArrayList<String> requestedPermissions = new ArrayList<>();
                // Foreground location is requested only before the location agreement. Later
                // passes, such as one made only for the Bluetooth agreement, ask only for the
                // other permissions.
                if (!PrefsStore.getBoolean(OptInFragment.currentActivity, "popinfo_agreement_location")) {
                    requestedPermissions.add("android.permission.ACCESS_FINE_LOCATION");

                    // Android 12 and later expect coarse location to be requested together with
                    // fine.
                    if (PopinfoUtils.isAndroid12OrLater()) {
                        requestedPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
                    }
                }

                // Background location goes into this same request only on API 29, or on API 30 and
                // later when the app targets below 30. Otherwise it is handled as its own step 4
                // after the foreground grant.
                if (Build.VERSION.SDK_INT == 29 || (Build.VERSION.SDK_INT >= 30 && PopinfoUtils.getTargetSdkVersion(currentActivity) < 30)) {
                    requestedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION");
                }
                if (PopinfoUtils.needsBluetoothPermission(OptInFragment.currentActivity)) {
                    requestedPermissions.add("android.permission.BLUETOOTH_SCAN");
                }

                String[] permissionArray = (String[]) requestedPermissions.toArray(new String[requestedPermissions.size()]);
                Fragment optinFragment = OptInFragment.currentActivity.getFragmentManager().findFragmentByTag("DialogV23Fragment");
                optinFragment.requestPermissions(permissionArray, 1);
                return;
            }
            // Any other code becomes a dialog, and onCreateDialog chooses its content from the
            // request_code argument.
            Bundle arguments = new Bundle();
            arguments.putInt("request_code", requestCode);
            this.setArguments(arguments);

            // The dialog is cancelable only when the meta-data flag is true. A missing flag makes
            // it non-cancelable.
            this.setCancelable(ConfigReader.getMetaBoolean(OptInFragment.currentActivity, "POPINFO_OPTIN_CANCELABLE"));
            this.show(OptInFragment.currentActivity.getFragmentManager(), "popinfo_optin_dialog");
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            AlertDialog dialog = null;
            int requestCode = this.getArguments().getInt("request_code");

            // Step 4 inflates a layout resource that is looked up by name. The positive button
            // must exist in that layout. The negative button is optional and gets a listener only
            // when its id resolves to a nonzero value.
            if (requestCode == 4) {
                int layoutId = PopinfoUtils.getResourceId(OptInFragment.currentActivity, "popinfo_background_location_dialog", "layout");
                LayoutInflater layoutInflater = (LayoutInflater) OptInFragment.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = layoutInflater.inflate(layoutId, null);

                int buttonId = PopinfoUtils.getResourceId(OptInFragment.currentActivity, "popinfo_background_location_positive", "id");
                dialogView.findViewById(buttonId).setOnClickListener(new BackgroundLocationClickListener(this));

                buttonId = PopinfoUtils.getResourceId(OptInFragment.currentActivity, "popinfo_background_location_negative", "id");
                if (buttonId != 0) {
                    dialogView.findViewById(buttonId).setOnClickListener(new DismissClickListener(this));
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(OptInFragment.currentActivity);
                builder.setView(dialogView);
                return builder.create();
            }

            if (requestCode == 1) {
                // The no-popup wording is used when the popup preference is off or when popups are
                // not configured. For example, with the preference true on Android 10 and no popup
                // key set, usesPopup is false, so the no-popup message is shown.
                String messageKey = PrefsStore.getBoolean(OptInFragment.currentActivity, "popinfo_popup_enabled") ? "popinfo_init_push_message" : "popinfo_init_push_message_no_popup";
                if (!ConfigReader.usesPopup(OptInFragment.currentActivity)) {
                    messageKey = "popinfo_init_push_message_no_popup";
                }

                PushOptinClickListener listener = new PushOptinClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(OptInFragment.currentActivity).setTitle(PopinfoUtils.getResourceId(OptInFragment.currentActivity, "popinfo_init_push_title", "string"));
                builder.setMessage(PopinfoUtils.getFormattedString(OptInFragment.currentActivity, messageKey, PopinfoUtils.getAppLabel(OptInFragment.currentActivity))).setPositiveButton(android.R.string.ok, listener).setNegativeButton(PopinfoUtils.getStringResource(OptInFragment.currentActivity, "popinfo_init_dont_allow"), listener);

                dialog = builder.create();
            } else if (requestCode == 0) {
                final Activity windowCtx = OptInFragment.currentActivity;
                Objects.requireNonNull(SessionTracker.getInstance());
                Objects.requireNonNull(PopinfoHelper.getCallback(windowCtx));
                // The analytics version of the agreement text is chosen when analytics is turned
                // on in the meta-data.
                String messageId = PrefsStore.isAnalyticsEnabled(OptInFragment.currentActivity) ? "popinfo_init_agreement_message_analytics" : "popinfo_init_agreement_message";

                // Step 0 has only a positive button, so the user can acknowledge it but cannot
                // decline it here.
                OptinInformationClickListener listener = new OptinInformationClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(windowCtx);
                builder.setTitle(PopinfoUtils.getResourceId(windowCtx, "popinfo_information", "string")).setMessage(PopinfoUtils.getResourceId(windowCtx, messageId, "string")).setPositiveButton(android.R.string.ok, listener);
                dialog = builder.create();
            }

            return dialog;
        }

        @Override
        public void onAttach(final Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }
    }
}
