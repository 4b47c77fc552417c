/*
 * Routes clicks for two screens through one listener chosen by an integer type. Types 0 and 1 cast
 * the target to NotificationActivity and open the login web view. Every other type casts it to
 * NoticeDetailFragment and shows a confirmation dialog whose positive button hands off to
 * GoToTicketDialogListener. Target and type are fixed at construction, so the caller must pair
 * each type with the matching target class.
 */
package notice.ui;

import android.content.Intent;
import android.view.View;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.notification.NotificationActivity;
import jp.jallanor.views.CommonDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0 and 1 expect an activity target, and any other value
     * expects a fragment target.
     */
    public final int type;
    public final Object target;

    public ClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        Object target = this.target;
        // A target of the wrong class for its type fails with a ClassCastException at the cast,
        // before the null check runs.
        switch (this.type) {
            case 0:
                NotificationActivity activity = (NotificationActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, LoginWebViewActivity.class));
                return;
            case 1:
                activity = (NotificationActivity) target;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, LoginWebViewActivity.class));
                return;
            default:
                NoticeDetailFragment fragment = ((NoticeDetailFragment) target);
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                CommonDialog dialog = new CommonDialog();
                String title = fragment.getString(R.string.goto_ticket_dialog_title);
                Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.goto_ticket_dialog_title)");
                CommonDialog titledDialog = dialog.title(title);
                String positiveTitle = fragment.getString(R.string.goto_ticket_dialog_positive_button);
                Intrinsics.checkNotNullExpressionValue(positiveTitle, "getString(R.string.goto_…t_dialog_positive_button)");
                // The dialog is shown through the fragment's parent fragment manager, and only the
                // positive button gets a listener here.
                titledDialog.positiveTitle(positiveTitle).onPositiveListener(new GoToTicketDialogListener(fragment)).negativeTitle(fragment.getString(R.string.search_cancel)).show(fragment.getParentFragmentManager());
                return;
        }
    }
}
