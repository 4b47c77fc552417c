/*
 * Builds and shows the SDK's setup, status and error dialogs as AlertDialogs, taking titles and
 * messages from string resources looked up by name in the host app's package. showDialogByType
 * maps an integer code to one builder and turns a BadTokenException into a null result. The
 * first-run chain runs through that dispatcher: the init agreement (0) leads to push opt-in (1),
 * whose buttons lead to location opt-in (2), and that step ends by initializing the SDK. A step
 * whose PrefsStore check says no prompt is needed passes straight on to the next one. Answers are
 * stored as booleans in PrefsStore.
 */
package app.popinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.widget.EditText;

import app.core.PopinfoHelper;
import app.popinfo.util.DeviceHelper;
import app.popinfo2.SdkInitializer;

import java.util.Objects;

/**
 * Holds only static methods; each returns the dialog it showed so the caller can dismiss it, or
 * null in the cases described on showLocationPermissionDialog and showDialogByType.
 */
public final class PopinfoDialogs {

        /**
         * Shows the stored popinfo id in an editable field; OK has a null listener, so the field
         * is never read back and edits are not saved.
         */
        public static AlertDialog showTokenDialog(final Activity activity) {
                final EditText editText = new EditText(activity);
                editText.setText(PrefsStore.getPopinfoId(activity));
                // setHint(int) takes a resource id, and the hint appears only while the field is
                // empty, that is when no popinfo id is stored.
                editText.setHint(activity.getResources().getIdentifier(
                        "popinfo_about_no_token", "string", activity.getPackageName()));
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_about_token_title", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_about_token_message", "string", activity.getPackageName()))
                        .setPositiveButton(android.R.string.ok, null)
                        .create();
                // The four spacing values are in pixels: 8 on the left and right of the field and
                // none above or below.
                dialog.setView(editText, 8, 0, 8, 0);
                dialog.show();
                return dialog;
        }

        /**
         * Shows the same agreement dialog as showInitAgreementIfNeeded, but without its checks,
         * and its OK only records the acknowledgement instead of moving on to push opt-in.
         */
        public static AlertDialog showInitAgreementDialog(final Activity activity) {
                // The message variant that mentions analytics is chosen whenever PrefsStore
                // reports analytics enabled; showInitAgreementIfNeeded uses the same rule.
                String msgKey = PrefsStore.isAnalyticsEnabled(activity)
                        ? "popinfo_init_agreement_message_analytics"
                        : "popinfo_init_agreement_message";
                // When POPINFO_OPTIN_CANCELABLE is true, back or an outside tap closes the dialog
                // without running the OK listener, so the acknowledgement flag stays unwritten;
                // the other opt-in dialogs here follow the same rule.
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_information", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                msgKey, "string", activity.getPackageName()))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        PrefsStore.putBoolean(activity, "popinfo_optin_information", true);
                                        // Throws a NullPointerException if getCallback returns
                                        // null for this activity.
                                        Objects.requireNonNull(PopinfoHelper.getCallback(activity));
                                }
                        })
                        .show();
        }

        /**
         * First step of the first-run chain (code 0). The agreement appears only when the manifest
         * meta-data sets POPINFO_SKIP_INIT_AGREEMENT to false and some location source is in use.
         * In every other case control goes straight to push opt-in, and the dialog of that later
         * step is returned.
         */
        public static AlertDialog showInitAgreementIfNeeded(final Activity activity) {
                // Both checks throw a NullPointerException, before any dialog is built, if the
                // session tracker instance or the activity's callback is null.
                Objects.requireNonNull(SessionTracker.getInstance());
                Objects.requireNonNull(PopinfoHelper.getCallback(activity));
                // Example: with the key absent, getBoolean returns its default true, the negated
                // test is false, and the agreement is skipped; only an explicit false together
                // with a location source shows it.
                if (!ConfigReader.getMetaData(activity).getBoolean("POPINFO_SKIP_INIT_AGREEMENT", true)
                        && ConfigReader.usesAnyLocationSource(activity)) {
                        String msgKey = PrefsStore.isAnalyticsEnabled(activity)
                                ? "popinfo_init_agreement_message_analytics"
                                : "popinfo_init_agreement_message";
                        return new AlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getIdentifier(
                                        "popinfo_information", "string", activity.getPackageName()))
                                .setMessage(activity.getResources().getIdentifier(
                                        msgKey, "string", activity.getPackageName()))
                                .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                                PrefsStore.putBoolean(activity, "popinfo_optin_information", true);
                                                // OK runs after this method has returned; going
                                                // through showDialogByType keeps the
                                                // BadTokenException guard for the push step shown at
                                                // that later time.
                                                PopinfoDialogs.showDialogByType(activity, 1);
                                        }
                                })
                                .show();
                }
                // When the agreement is skipped, the push step's dialog is returned, or whatever
                // that step passes on to.
                return showDialogByType(activity, 1);
        }

        /**
         * Location opt-in, the last step of the chain (code 2). When PrefsStore says no opt-in is
         * needed, the SDK is initialized at once and null is returned, so a caller of the chain
         * must accept null even though no error occurred.
         */
        public static AlertDialog showLocationPermissionDialog(final Activity activity) {
                if (!PrefsStore.needsLocationOptIn(activity)) {
                        PopinfoHelper.ensureInitialized(activity);
                        SdkInitializer.initialize(activity);
                        return null;
                }
                // One handler serves both buttons; the which argument tells OK (BUTTON_POSITIVE)
                // apart from the refusal button.
                DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Any button other than OK stores false, while the agreement and
                                // opt-in flags below are set to true whichever button was pressed.
                                PrefsStore.putBoolean(activity, "popinfo_location_enabled", which == DialogInterface.BUTTON_POSITIVE);
                                PrefsStore.putBoolean(activity, "popinfo_agreement_location", true);
                                PrefsStore.putBoolean(activity, "popinfo_optin_location", true);
                                // The answer is stored before ensureInitialized and initialize
                                // run, so anything those calls read from PrefsStore already sees
                                // it.
                                PopinfoHelper.ensureInitialized(activity);
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                        PopinfoHelper.isRegistered(activity);
                                }
                                SdkInitializer.initialize(activity);
                        }
                };
                // OK and the popinfo_init_dont_allow button share clickHandler; if the dialog is
                // cancelled instead, neither runs, so no flag is written and the SDK is not
                // initialized from here.
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_init_location_title", "string", activity.getPackageName()))
                        .setMessage(PopinfoUtils.getFormattedString(activity, "popinfo_init_location_message", PopinfoUtils.getAppLabel(activity)))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, clickHandler)
                        .setNegativeButton(PopinfoUtils.getStringResource(activity, "popinfo_init_dont_allow"), clickHandler)
                        .show();
        }

        /**
         * Push opt-in step (code 1). The dialog appears only when PrefsStore reports that push
         * opt-in is needed; otherwise this step moves straight to the location step and returns
         * that step's dialog.
         */
        public static AlertDialog showPushOptinDialog(final Activity activity) {
                if (!PrefsStore.needsPushOptIn(activity)) {
                        return showDialogByType(activity, 2);
                }
                // Example: popinfo_popup_enabled true and usesPopup true give
                // popinfo_init_push_message; if either is false the no_popup text is used, because
                // the config check below overrides the preference.
                String msgKey = PrefsStore.getBoolean2(activity, "popinfo_popup_enabled")
                        ? "popinfo_init_push_message"
                        : "popinfo_init_push_message_no_popup";
                if (!ConfigReader.usesPopup(activity)) {
                        msgKey = "popinfo_init_push_message_no_popup";
                }
                DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                // Only OK enables push; both flags are set to true, and the chain
                                // moves to the location step, whichever button was pressed.
                                PrefsStore.putBoolean(activity, "popinfo_enabled", which == DialogInterface.BUTTON_POSITIVE);
                                PrefsStore.putBoolean(activity, "popinfo_agreement_push", true);
                                PrefsStore.putBoolean(activity, "popinfo_optin_push", true);
                                // Re-enters the dispatcher only after the three flags are stored,
                                // so the location step runs with the push answer already saved.
                                PopinfoDialogs.showDialogByType(activity, 2);
                        }
                };
                // A cancelled dialog never runs clickHandler, so the location step and SDK
                // initialization are not reached from this dialog.
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_init_push_title", "string", activity.getPackageName()))
                        .setMessage(PopinfoUtils.getFormattedString(activity, msgKey, PopinfoUtils.getAppLabel(activity)))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, clickHandler)
                        .setNegativeButton(PopinfoUtils.getStringResource(activity, "popinfo_init_dont_allow"), clickHandler)
                        .show();
        }

        /**
         * Segment prompt (code 3). The flag is written before the dialog is built, so it stays set
         * even if the user skips or cancels, or if show() throws a BadTokenException.
         */
        public static AlertDialog showSegmentInitDialog(final Activity activity) {
                PrefsStore.putBoolean(activity, "popinfo_segment_initialized", true);
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_init_segment_title", "string", activity.getPackageName()))
                        .setMessage(PopinfoUtils.getFormattedString(activity, "popinfo_init_segment_message",
                                PopinfoUtils.getAppLabel(activity)))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        // OK opens the segment screen; the skip button has a null
                                        // listener and only closes the dialog.
                                        PopinfoHelper.openSegmentView(activity);
                                }
                        })
                        .setNegativeButton(activity.getResources().getIdentifier(
                                "popinfo_init_skip", "string", activity.getPackageName()), null)
                        .show();
        }

        /**
         * Location toggle for an existing user (code 17). Unlike the opt-in step it is always
         * shown, broadcasts a user-status update on every answer, does not initialize the SDK and
         * leaves popinfo_agreement_location unchanged.
         */
        public static AlertDialog showLocationStatusDialog(final Activity activity) {
                DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                boolean enabled = which == DialogInterface.BUTTON_POSITIVE;
                                PrefsStore.putBoolean(activity, "popinfo_location_enabled", enabled);
                                // The broadcast goes out after the new value is stored, so any
                                // receiver that reads PrefsStore sees the choice just made.
                                PopinfoUtils.sendUpdateBroadcast(activity, "jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS");
                                if (enabled) {
                                        PopinfoHelper.isRegistered(activity);
                                }
                                PrefsStore.putBoolean(activity, "popinfo_optin_location", true);
                                // Throws a NullPointerException if getCallback returns null; by
                                // then both flags and the broadcast have already taken effect.
                                Objects.requireNonNull(PopinfoHelper.getCallback(activity));
                        }
                };
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_init_location_title", "string", activity.getPackageName()))
                        .setMessage(PopinfoUtils.getFormattedString(activity, "popinfo_init_location_message", PopinfoUtils.getAppLabel(activity)))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, clickHandler)
                        .setNegativeButton(PopinfoUtils.getStringResource(activity, "popinfo_init_dont_allow"), clickHandler)
                        .show();
        }

        /**
         * Blocking error dialog: it cannot be cancelled and its only button finishes the activity,
         * so the user always leaves the screen through it.
         */
        public static AlertDialog showErrorNotFoundDialog(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_error", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_message_not_found", "string", activity.getPackageName()))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                }
                        })
                        .show();
        }

        /**
         * Same blocking, activity-finishing pattern as showErrorNotFoundDialog, with the network
         * error text; showNetworkErrorMessage shows the same text but leaves the activity open.
         */
        public static AlertDialog showNetworkErrorDialog(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_error", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_message_error_network", "string", activity.getPackageName()))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                }
                        })
                        .show();
        }

        /**
         * Non-blocking variant: default cancelability and a null OK listener, so closing it
         * changes nothing and the activity stays.
         */
        public static AlertDialog showNetworkErrorMessage(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_error", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_message_error_network", "string", activity.getPackageName()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
        }

        /**
         * Plain notice with no listener; closing it changes no state.
         */
        public static AlertDialog showNotInitializedDialog(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_information", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_not_initialized", "string", activity.getPackageName()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
        }

        public static AlertDialog showNotRegisteredDialog(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_information", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_not_registered", "string", activity.getPackageName()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
        }

        /**
         * Push toggle for an existing user (code 16). It uses the same message rule as the opt-in
         * step, but every answer broadcasts the status update and then initializes the SDK, and
         * popinfo_agreement_push is left unchanged.
         */
        public static AlertDialog showPushStatusDialog(final Activity activity) {
                String msgKey = PrefsStore.getBoolean2(activity, "popinfo_popup_enabled")
                        ? "popinfo_init_push_message"
                        : "popinfo_init_push_message_no_popup";
                if (!ConfigReader.usesPopup(activity)) {
                        msgKey = "popinfo_init_push_message_no_popup";
                }
                DialogInterface.OnClickListener clickHandler = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                boolean enabled = which == DialogInterface.BUTTON_POSITIVE;
                                PrefsStore.putBoolean(activity, "popinfo_enabled", enabled);
                                PopinfoUtils.sendUpdateBroadcast(activity, "jp.quavalor.popinfo.sdk.action.SEND_USER_STATUS");
                                PrefsStore.putBoolean(activity, "popinfo_optin_push", true);
                                // If getCallback returns null, the NullPointerException thrown
                                // here stops initialize from running, though the flags and the
                                // broadcast have already taken effect.
                                Objects.requireNonNull(PopinfoHelper.getCallback(activity));
                                SdkInitializer.initialize(activity);
                        }
                };
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_init_push_title", "string", activity.getPackageName()))
                        .setMessage(PopinfoUtils.getFormattedString(activity, msgKey, PopinfoUtils.getAppLabel(activity)))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, clickHandler)
                        .setNegativeButton(PopinfoUtils.getStringResource(activity, "popinfo_init_dont_allow"), clickHandler)
                        .show();
        }

        public static AlertDialog showSavingFailedDialog(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_error", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_saving_failed", "string", activity.getPackageName()))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
        }

        /**
         * Same dialog as showSegmentInitDialog, except that popinfo_segment_initialized is not
         * written.
         */
        public static AlertDialog showSegmentInitDialogWithSkip(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_init_segment_title", "string", activity.getPackageName()))
                        .setMessage(PopinfoUtils.getFormattedString(activity, "popinfo_init_segment_message",
                                PopinfoUtils.getAppLabel(activity)))
                        .setCancelable(ConfigReader.getMetaBoolean(activity, "POPINFO_OPTIN_CANCELABLE"))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        PopinfoHelper.openSegmentView(activity);
                                }
                        })
                        .setNegativeButton(activity.getResources().getIdentifier(
                                "popinfo_init_skip", "string", activity.getPackageName()), null)
                        .show();
        }

        /**
         * Blocking WebView error: like the other error dialogs it cannot be cancelled, and OK
         * finishes the activity.
         */
        public static AlertDialog showWebViewErrorDialog(final Activity activity) {
                return new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getIdentifier(
                                "popinfo_error", "string", activity.getPackageName()))
                        .setMessage(activity.getResources().getIdentifier(
                                "popinfo_webview_error", "string", activity.getPackageName()))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                        activity.finish();
                                }
                        })
                        .show();
        }

        /**
         * Dispatches a dialog code to its builder and returns the shown dialog. It returns null
         * for an unknown code such as 19 or -1, for a chain step that ended without a dialog, and
         * when the window token is no longer valid.
         */
        public static AlertDialog showDialogByType(Activity activity, int dialogType) {
                // A window token that is no longer valid yields no dialog
                try {
                        switch (dialogType) {
                                // Codes 0, 1 and 2 form the first-run chain; each step calls back
                                // into this method with the next code, either directly or from a
                                // button handler.
                                case 0:
                                        return showInitAgreementIfNeeded(activity);
                                case 1:
                                        return showPushOptinDialog(activity);
                                case 2:
                                        return showLocationPermissionDialog(activity);
                                case 3:
                                        return showSegmentInitDialog(activity);
                                case 4:
                                        // Codes 4, 5 and 9 show an untitled ProgressDialog with no
                                        // button, so it stays up until the caller dismisses the
                                        // returned object.
                                        return ProgressDialog.show(activity, null, PopinfoUtils.getStringResource(activity, "popinfo_receiving"));
                                case 5:
                                        return ProgressDialog.show(activity, null, PopinfoUtils.getStringResource(activity, "popinfo_message_connecting"));
                                case 6:
                                        return showNetworkErrorMessage(activity);
                                case 7:
                                        return showNetworkErrorDialog(activity);
                                case 8:
                                        return showErrorNotFoundDialog(activity);
                                case 9:
                                        return ProgressDialog.show(activity, null, PopinfoUtils.getStringResource(activity, "popinfo_saving"));
                                case 10:
                                        return showSavingFailedDialog(activity);
                                case 11:
                                        return showNotRegisteredDialog(activity);
                                case 12:
                                        return showTokenDialog(activity);
                                case 13:
                                        return showWebViewErrorDialog(activity);
                                case 14:
                                        return showNotInitializedDialog(activity);
                                case 15:
                                        return showInitAgreementDialog(activity);
                                case 16:
                                        return showPushStatusDialog(activity);
                                case 17:
                                        return showLocationStatusDialog(activity);
                                case 18:
                                        return showSegmentInitDialogWithSkip(activity);
                                default:
                                        return null;
                        }
                } catch (WindowManager.BadTokenException e) {
                        // Button handlers that advance the chain also come through here, so a step
                        // reached after the activity's window is gone ends the chain quietly
                        // instead of throwing.
                        return null;
                }
        }
}
