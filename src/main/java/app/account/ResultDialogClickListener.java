/*
 * Handles a dialog button click by running one of six actions chosen by the type given at
 * construction, with target holding the object that action works on. Types 0 to 2 leave or end
 * screens: logout through a result launcher, logout through the repository, or closing a reading
 * screen according to its launch arguments. Types 3 and 4 confirm a pending WebView JavaScript
 * dialog, and any other type forwards to CommonDialog.onNegativeClick. Each cast matches one type,
 * so a mismatched target throws ClassCastException.
 */
package app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

import jp.jallanor.base.BaseActivity;
import jp.jallanor.features.account.top.AccountTopFragment;
import jp.jallanor.features.login.LoginWebViewActivity;
import jp.jallanor.features.login.LogoutWebViewActivity;
import jp.jallanor.features.main.MainActivity;
import jp.jallanor.features.reading.ReadingFragment;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.Utils;
import jp.jallanor.views.CommonDialog;
import kotlin.jvm.internal.Intrinsics;

public final class ResultDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object target;

    public ResultDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                AccountTopFragment accountTopFragment = (AccountTopFragment) target;
                Intrinsics.checkNotNullParameter(accountTopFragment, "this$0");
                // The launcher must be registered before this click; if it is null, the exception
                // below names the missing property startForResult.
                ActivityResultLauncher<Intent> launcher = accountTopFragment.activityResultLauncher;
                if (launcher != null) {
                    launcher.launch(new Intent(accountTopFragment.requireContext(), LogoutWebViewActivity.class), null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("startForResult");
                    // The helper above always throws, so this line is never reached and only ends
                    // the branch for the compiler.
                    throw null;
                }
            case 1:
                LoginWebViewActivity loginWebViewActivity = (LoginWebViewActivity) target;
                Intrinsics.checkNotNullParameter(loginWebViewActivity, "this$0");
                // This only checks that the view model exists; a null view model throws
                // NullPointerException before any logout starts.
                Objects.requireNonNull(loginWebViewActivity.getLoginViewModel());
                // The repository logout is started before the activity is told the dialog was
                // confirmed.
                ApiRepository.INSTANCE.logout(loginWebViewActivity);
                loginWebViewActivity.onDialogConfirmed();
                return;
            case 2:
                ReadingFragment readingFragment = (ReadingFragment) target;
                Intrinsics.checkNotNullParameter(readingFragment, "this$0");
                DataRepository dataRepository = DataRepository.INSTANCE;
                // Both static flags are reset before any navigation branch, so they change even
                // when the screen finishes immediately afterwards.
                DataRepository.isNotified = false;
                DataRepository.isDebug = true;
                Bundle arguments = readingFragment.getArguments();
                // hasFlag is reused for the fromNotice and from_notification checks; the
                // fromNotice branch returns when it is set, so the second check always starts from
                // false.
                boolean hasFlag = false;
                boolean fromDynamicLink = false;
                // Arguments are tested in a fixed order, fromSearch, fromNotice,
                // from_notification, fromDynamicLink, and the first one set wins; for example, a
                // bundle with both fromSearch and fromNotice true only finishes with RESULT_OK.
                if (arguments != null && arguments.getBoolean("fromSearch", false)) {
                    // OK is reported to the screen that started this one for a result.
                    readingFragment.requireActivity().setResult(Activity.RESULT_OK);
                    readingFragment.requireActivity().finish();
                    return;
                }
                Bundle arguments2 = readingFragment.getArguments();
                if (arguments2 != null && arguments2.getBoolean("fromNotice", false)) {
                    hasFlag = true;
                }
                if (hasFlag) {
                    Intent intent = new Intent(readingFragment.requireContext(), MainActivity.class);
                    intent.putExtra("need_goto_ticket", true);
                    // An existing MainActivity is brought forward with the screens above it closed.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Utils utils = Utils.INSTANCE;
                    FragmentActivity activity = readingFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    utils.startMainActivityWithFinish(activity, intent);
                    return;
                }
                Bundle arguments3 = readingFragment.getArguments();
                if (arguments3 != null && arguments3.getBoolean("from_notification", false)) {
                    hasFlag = true;
                }
                if (hasFlag) {
                    readingFragment.requireActivity().setResult(Activity.RESULT_OK);
                    readingFragment.requireActivity().finish();
                    return;
                }
                Bundle arguments4 = readingFragment.getArguments();
                if (arguments4 != null && arguments4.getBoolean("fromDynamicLink", false)) {
                    fromDynamicLink = true;
                }
                // Same intent as the fromNotice branch: MainActivity with need_goto_ticket set and
                // the activities above it cleared.
                if (fromDynamicLink) {
                    Intent intent2 = new Intent(readingFragment.requireContext(), MainActivity.class);
                    intent2.putExtra("need_goto_ticket", true);
                    intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Utils utils2 = Utils.INSTANCE;
                    FragmentActivity activity2 = readingFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity2, "requireActivity()");
                    utils2.startMainActivityWithFinish(activity2, intent2);
                    return;
                }
                // With none of the four flags set, the fragment goes back through its parent
                // activity, and isReady is set only after that back press.
                BaseActivity parentActivity = readingFragment.parentActivity;
                if (parentActivity != null) {
                    parentActivity.onBackPressed();
                    DataRepository.isReady = true;
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("parentActivity");
                    throw null;
                }
            case 3:
                JsResult jsResult = (JsResult) target;
                // A null target is allowed, in which case the click does nothing.
                if (jsResult != null) {
                    jsResult.confirm();
                    return;
                }
                return;
            case 4:
                JsPromptResult jsPromptResult = (JsPromptResult) target;
                // Uses the no-argument confirm, so no text is supplied to the prompt from this
                // path.
                if (jsPromptResult != null) {
                    jsPromptResult.confirm();
                    return;
                }
                return;
            default:
                CommonDialog.onNegativeClick((CommonDialog) target, dialog, which);
                return;
        }
    }
}
