/*
 * Handles the positive button of the ticket dialog. It records the current notice's URL in
 * DataRepository.lastSelectedId, then launches MainActivity with a "need_goto_ticket" extra
 * through Utils.startMainActivityWithFinish, using the fragment's context and activity.
 */
package notice.ui;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import jp.jallanor.features.main.MainActivity;
import jp.jallanor.models.notification.NotificationData;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.Utils;
import kotlin.jvm.internal.Intrinsics;

public final class GoToTicketDialogListener implements DialogInterface.OnClickListener {

    public final NoticeDetailFragment fragment;

    public GoToTicketDialogListener(NoticeDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The which argument is ignored, so any button wired to this listener takes the same path.
     */
    public final void onClick(DialogInterface dialog, int which) {
        NoticeDetailFragment detailFragment = fragment;
        Intrinsics.checkNotNullParameter(detailFragment, "this$0");
        NotificationData notification = detailFragment.getNotification();
        String url;
        // A missing notification and a null URL both store an empty string, so lastSelectedId is
        // never null after this runs.
        if (notification == null || (url = notification.getUrl()) == null) {
            url = "";
        }
        // This static field is written before MainActivity is started.
        DataRepository.lastSelectedId = url;
        Intent intent = new Intent(detailFragment.requireContext(), MainActivity.class);
        intent.putExtra("need_goto_ticket", true);
        // If MainActivity is already in the task, the activities above it are cleared.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Utils utils = Utils.INSTANCE;
        FragmentActivity activity = detailFragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        utils.startMainActivityWithFinish(activity, intent);
    }
    }
