/*
 * Handles the error dialog's button on the performance detail screen. It clears the detail-active
 * flag, records the error in DataRepository, and then leaves the screen in a way that depends on
 * how the screen was opened. The fragment's argument flags are checked in the order fromSearch,
 * fromNotice, from_notification, fromDynamicLink, and the first true one wins. With none set,
 * control returns to the parent activity.
 */
package performance.detail.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import jp.jallanor.base.BaseActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.performance_star.performance.detail.PerformanceInformationFragment;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.Utils;

public final class PerformanceDialogClickListener
implements DialogInterface.OnClickListener {
    public final PerformanceInformationFragment fragment;

    public PerformanceDialogClickListener(PerformanceInformationFragment performanceInformationFragment) {
        this.fragment = performanceInformationFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PerformanceInformationFragment fragment = this.fragment;
        // Both static flags are set before any branch, so every exit path sees them.
        DataRepository.isPerformanceDetailActive = false;
        DataRepository.hasPerformanceError = true;
        Bundle arguments = fragment.getArguments();
        // Missing arguments count as every flag being false. fromSearch jumps straight to the
        // final finish with RESULT_OK.
        if (arguments == null || !arguments.getBoolean("fromSearch")) {
            Bundle noticeArguments = fragment.getArguments();
            Intent intent;
            if (noticeArguments != null && noticeArguments.getBoolean("fromNotice")) {
                intent = new Intent(fragment.requireContext(), MainActivity.class);
            } else {
                Bundle notificationArguments = fragment.getArguments();
                // A notification launch finishes with RESULT_OK, like the search case, without
                // restarting the main screen.
                if (notificationArguments != null && notificationArguments.getBoolean("from_notification")) {
                    fragment.requireActivity().setResult(Activity.RESULT_OK);
                    fragment.requireActivity().finish();
                    return;
                }
                Bundle dynamicLinkArguments = fragment.getArguments();
                if (dynamicLinkArguments == null || !dynamicLinkArguments.getBoolean("fromDynamicLink")) {
                    // No flag matched. onSetupComplete is called on the hosting activity and no
                    // new activity is started.
                    BaseActivity parentActivity = fragment.parentActivity;
                    parentActivity.onSetupComplete();
                    // Opened inside MainActivity: it switches to its ticket tab. The flag is set only
                    // on this path, never when the activity finishes or the main screen restarts.
                    DataRepository.returnedFromPerformanceError = true;
                    return;
                }
                intent = new Intent(fragment.requireContext(), MainActivity.class);
            }
            // Opened from a notice or a dynamic link: restart the main screen on the ticket page
            intent.putExtra("need_goto_ticket", true);
            // CLEAR_TOP removes activities above an existing main instance in the task. The intent
            // and the current activity then go to startMainActivityWithFinish.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Utils utils = Utils.INSTANCE;
            FragmentActivity activity = fragment.requireActivity();
            utils.startMainActivityWithFinish(activity, intent);
            return;
        }
        fragment.requireActivity().setResult(Activity.RESULT_OK);
        fragment.requireActivity().finish();
    }
}
