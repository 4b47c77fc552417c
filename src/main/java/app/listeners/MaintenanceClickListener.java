/*
 * Moves the app to the maintenance screen when a dialog button is tapped, starting from a fragment
 * (kind 0) or from an activity (any other kind). Both paths put is_maintenance plus a message and
 * title from the API error into the intent. They then start MaintenanceActivity in a new, cleared
 * task and finish the current activity. Only kind 0 also resets DataRepository's offline flag
 * first.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;
import jp.jallanor.apis.Result;
import jp.jallanor.apis.exceptions.ApiException;
import jp.jallanor.base.BaseActivity;
import jp.jallanor.base.BaseFragment;
import jp.jallanor.features.maintenance.MaintenanceActivity;
import jp.jallanor.repositories.DataRepository;

public final class MaintenanceClickListener implements DialogInterface.OnClickListener {
    /**
     * Kind 0 expects an ApiException here. Other kinds expect a Result.Error, whose wrapped
     * exception may be null.
     */
    public final Object payload;
    public final int kind;
    /**
     * Kind 0 expects a BaseFragment here, and every other kind expects a BaseActivity. The cast in
     * onClick depends on this pairing.
     */
    public final Object target;

    public MaintenanceClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                BaseFragment this$ = (BaseFragment) target;
                ApiException it = (ApiException) payload;
                Intrinsics.checkNotNullParameter(this$, "this$0");
                Intrinsics.checkNotNullParameter(it, "$it");
                DataRepository repository = DataRepository.INSTANCE;
                // Cleared before navigation, so the flag is already false when MaintenanceActivity
                // starts.
                DataRepository.isOffline = false;
                Intent intent = new Intent(this$.requireContext(), MaintenanceActivity.class);
                intent.putExtra("is_maintenance", true);
                intent.putExtra("maintenanceMessage", it.getMaintenanceMessage());
                intent.putExtra("maintenanceTitle", it.getMaintenanceTitle());
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.addFlags(268468224);
                this$.startActivity(intent);
                // Finishes the fragment's host activity after the new one starts. requireActivity
                // throws if the fragment is detached by then.
                this$.requireActivity().finish();
                break;
            default:
                BaseActivity this$_1 = (BaseActivity) target;
                Result.Error error = (Result.Error) payload;
                int adProviderId = BaseActivity.NONE;
                Intrinsics.checkNotNullParameter(this$_1, "this$0");
                Intrinsics.checkNotNullParameter(error, "$error");
                Intent intent_1 = new Intent(this$_1, MaintenanceActivity.class);
                intent_1.putExtra("is_maintenance", true);
                ApiException error_1 = error.getError();
                String string = "";
                // Falls back to the local string whenever the error or its message is null, so the
                // extra is never null.
                String maintenanceMessage = error_1 == null || (maintenanceMessage = error_1.getMaintenanceMessage()) == null ? string : maintenanceMessage;
                intent_1.putExtra("maintenanceMessage", maintenanceMessage);
                ApiException error_2 = error.getError();
                // Same fallback for the title, so both extras are always present in the intent on
                // this path.
                String maintenanceTitle = error_2 == null || (maintenanceTitle = error_2.getMaintenanceTitle()) == null ? string : maintenanceTitle;
                intent_1.putExtra("maintenanceTitle", maintenanceTitle);
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent_1.addFlags(268468224);
                this$_1.startActivity(intent_1);
                // Finishes this activity after starting the maintenance screen. Together with the
                // clear-task flag, this leaves nothing from the old task behind.
                this$_1.finish();
                break;
        }
    }
}
