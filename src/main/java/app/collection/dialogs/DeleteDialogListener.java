/*
 * Dialog button handler whose effect depends on kind. Kind 1 builds and shows a second,
 * confirmation dialog, and every other kind clears the collection through the activity's view
 * model. In the confirmation dialog, the positive button goes to a DialogActionListener of kind 1.
 * The negative button goes to a new DeleteDialogListener of kind 2, which takes the default branch
 * and clears the collection.
 */
package app.collection.dialogs;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.features.collection_transition.CollectionTransitionActivity;
import jp.jallanor.views.CommonDialog;

public final class DeleteDialogListener implements DialogInterface.OnClickListener {

    public final CollectionTransitionActivity activity;

    // 选择 onClick 中执行的分支
    public final int kind;

    public DeleteDialogListener(CollectionTransitionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                CollectionTransitionActivity activity = this.activity;
                activity.getViewModel().clearCollection(activity);
                break;
            }
            case 1: {
                // 显示删除确认对话框
                CollectionTransitionActivity activity = this.activity;
                // Builds the confirmation dialog in the given style with both cancelable and
                // cancel-outside set to false, then chains a title and message taken from string
                // resources.
                CommonDialog cancelOutside = new CommonDialog(R.style.dialog_with_button_color).isCancelable(false)
                        .isCancelOutside(false);
                String title = activity.getString(R.string.collection_delete_confirm_title);
                CommonDialog dialog = cancelOutside.title(title)
                        .message(activity.getString(R.string.collection_delete_confirm_message));
                String cancelTitle = activity.getString(R.string.error_button_cancel);
                // The positive button carries the cancel label. Through DialogActionListener kind
                // 1 it shows the activity's current dialog again, if there is one.
                CommonDialog withPositive = dialog.positiveTitle(cancelTitle).onPositiveListener(new DialogActionListener(activity, 1));
                String deleteTitle = activity.getString(R.string.collection_delete_dialog_button);
                // The negative button carries the delete label. Kind 2 has no case of its own, so
                // pressing it clears the collection.
                CommonDialog withNegative = withPositive.negativeTitle(deleteTitle).onNegativeListener(new DeleteDialogListener(activity, 2));
                FragmentManager manager = activity.getSupportFragmentManager();
                withNegative.show(manager);
                break;
            }
            // Reached for kind 2 from the confirmation dialog and for any other value besides 0
            // and 1. It does the same as case 0.
            default: {
                CollectionTransitionActivity activity = this.activity;
                activity.getViewModel().clearCollection(activity);
            }
        }
    }
}
