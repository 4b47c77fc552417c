/*
 * Dialog button handler that keeps one untyped target and casts it according to kind. Kind 0 runs
 * the target as a no-argument Kotlin function, and kind 1 shows the collection activity's current
 * dialog again. Kinds 2 and 3 cancel a pending WebView JavaScript dialog result, and any other
 * kind starts the login screen using the target as a Context. Each kind must be paired with a
 * target of the matching type, or the cast throws ClassCastException.
 */
package app.collection.dialogs;

import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import androidx.fragment.app.FragmentManager;

import kotlin.jvm.functions.Function0;
import jp.jallanor.features.collection_transition.CollectionTransitionActivity;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.views.CommonDialog;

public final class DialogActionListener implements DialogInterface.OnClickListener
{

    // 选择 onClick 中执行的分支
    public final int kind;
    /**
     * Its runtime type must match kind. For kinds 2 and 3 it may be null, in which case the click
     * does nothing.
     */
    public final Object target;

    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (kind) {
            case 0:
                Function0 positiveAction = (Function0) this.target;
                positiveAction.invoke();
                break;
            case 1:
                CollectionTransitionActivity activity = (CollectionTransitionActivity) this.target;
                // A null current dialog means nothing is shown.
                CommonDialog dialog = activity.getCurrentDialog();
                if (dialog != null) {
                    FragmentManager manager = activity.getSupportFragmentManager();
                    dialog.show(manager);
                }
                break;
            case 2:
                JsResult result = (JsResult) this.target;
                if (result != null) {
                    // Cancelling tells the WebView that the JavaScript dialog was dismissed rather
                    // than confirmed.
                    result.cancel();
                }
                break;
            case 3:
                JsPromptResult promptResult = (JsPromptResult) this.target;
                if (promptResult != null) {
                    promptResult.cancel();
                }
                break;
            default:
                // Opens the login screen, as the go-to-login dialog's positive button does.
                Context context = (Context) this.target;
                context.startActivity(new Intent(context, LoginWebViewActivity.class));
        }

    }
}
