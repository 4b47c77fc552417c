/*
 * Reacts to a LiveData emission on a fragment by logging the user out and then showing a dialog
 * whose only button hands control back to the fragment. The logout runs before the dialog is
 * built, so the session is cleared even if the user never taps the button. The close button is
 * wired to ActionClickListener with kind 1, which invokes the fragment's
 * collectionDetailed401ErrorAction. The fragment must be attached when a value arrives, because
 * requireActivity and the string lookups depend on it.
 */
package app.listeners;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;
import jp.co.hankyu.kageki.JallanorRevuePocket.R;
import jp.jallanor.base.BaseFragment;
import jp.jallanor.repositories.ApiRepository;
import jp.jallanor.views.CommonDialog;
import kotlin.Unit;

/**
 * Ignores the emitted Unit. Any change logs out through ApiRepository, then shows the common
 * error dialog with a single close button.
 */
public final class ErrorDialogObserver implements Observer {
    /**
     * Fragment that supplies the activity for logout, the dialog strings and the fragment manager
     * that shows the dialog.
     */
    public final BaseFragment fragment;

    public ErrorDialogObserver(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object obj) {
        BaseFragment fragment = this.fragment;
        Unit loadStatus = (Unit) obj;
        int i = BaseFragment.NONE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ApiRepository apiRepository = ApiRepository.INSTANCE;
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
        apiRepository.logout(requireActivity);
        CommonDialog build = new CommonDialog();
        String string = fragment.getString(R.string.error_title_common);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.error_title_common)");
        CommonDialog message = build.title(string).message(fragment.getString(R.string.collection_401_message));
        String string2 = fragment.getString(R.string.common_button_close_all);
        Intrinsics.checkNotNullExpressionValue(string2, "this.getString(R.string.common_button_close_all)");
        // Kind 1 makes ActionClickListener cast this fragment back to BaseFragment and invoke
        // collectionDetailed401ErrorAction when the close button is tapped.
        CommonDialog onNegativeListener = message.negativeTitle(string2).onNegativeListener(new ActionClickListener(fragment, 1));
        FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
        Intrinsics.checkNotNullExpressionValue(parentFragmentManager, "parentFragmentManager");
        // Shown through the parent fragment manager, so the dialog belongs to the manager that
        // hosts this fragment rather than to the fragment's own children.
        onNegativeListener.show(parentFragmentManager);
    }
}
