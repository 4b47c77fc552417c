/*
 * Dialog button handler that either sends the user to the maintenance screen or retries an action.
 * Kind 0 reads the maintenance message and title from a Result.Error's ApiException and passes
 * them as extras to MaintenanceActivity, started in a fresh task. It then finishes the current
 * activity. Any other kind treats the second argument as a Kotlin function, raises the view
 * model's count by one, then invokes it. So the error field holds either a Result.Error or a
 * Function0, depending on kind.
 */
package app.collection.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import kotlin.jvm.functions.Function0;
import jp.jallanor.apis.Result;
import jp.jallanor.apis.exceptions.ApiException;
import jp.jallanor.features.collection_transition.CollectionTransitionActivity;
import jp.jallanor.features.maintenance.MaintenanceActivity;

public final class MaintenanceDialogListener implements DialogInterface.OnClickListener {

    public final CollectionTransitionActivity activity;

    /**
     * Cast according to kind in onClick, where a value of the wrong type throws
     * ClassCastException.
     */
    public final Object error;

    // 选择 onClick 中执行的分支
    public final int kind;


    public MaintenanceDialogListener(CollectionTransitionActivity activity, Object error, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0: {
                Activity activity = this.activity;
                Result.Error error = (Result.Error) this.error;
                Intent intent = new Intent(activity, MaintenanceActivity.class);
                intent.putExtra("is_maintenance", true);
                ApiException exception = error.getError();
                String maintenanceTitle = "";
                String maintenanceMessage;
                // The message is assigned inside the condition. Both a missing exception and a
                // null message fall through to an empty string, so the extra is never null.
                if (exception == null || (maintenanceMessage = exception.getMaintenanceMessage()) == null) {
                    maintenanceMessage = "";
                }
                intent.putExtra("maintenanceMessage", maintenanceMessage);
                ApiException titleException = error.getError();
                if (titleException != null) {
                    String title = titleException.getMaintenanceTitle();
                    if (title != null) {
                        maintenanceTitle = title;
                    }
                }
                intent.putExtra("maintenanceTitle", maintenanceTitle);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so the maintenance
                // screen starts as its only activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
            default: {
                CollectionTransitionActivity activity = this.activity;
                Function0 positiveAction = (Function0) this.error;
                // The count is raised before the action is invoked; for example, a count of 2 is
                // stored as 3 first.
                activity.getViewModel().setCount(activity.getViewModel().getCount() + 1);
                positiveAction.invoke();
            }
        }

    }
}
