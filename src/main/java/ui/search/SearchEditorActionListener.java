/*
 * Handles the keyboard action on the search input. On the done action, and only when the
 * performance button shows non-blank text, it runs a search with the input's text, hides the soft
 * keyboard and clears focus from the input. It returns false in every case, so the action is never
 * reported as consumed.
 */
package ui.search;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import kotlin.text.StringsKt;

import jp.jallanor.R$id;
import jp.jallanor.features.search.SearchTopFragment;
import jp.jallanor.utils.Utils;

import kotlin.jvm.internal.Intrinsics;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchTopFragment fragment;

    public SearchEditorActionListener(SearchTopFragment searchTopFragment) {
        this.fragment = searchTopFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        SearchTopFragment searchTopFragment = this.fragment;
        Intrinsics.checkNotNullParameter(searchTopFragment, "this$0");
        // 6 is EditorInfo.IME_ACTION_DONE. Every other action id falls through to return false
        // with no effect.
        if (actionId == 6) {
            CharSequence buttonText = ((AppCompatButton) searchTopFragment.requireView().findViewById(R$id.search_button_performance)).getText();
            // The search runs only if the performance button's text is non-null and is not blank.
            if (buttonText != null && !StringsKt.isBlank(buttonText)) {
                // The search starts before the keyboard is hidden and the focus is cleared.
                searchTopFragment.performSearch(String.valueOf(((AppCompatEditText) searchTopFragment.requireView().findViewById(R$id.search_content_input)).getText()));
                Utils utils = Utils.INSTANCE;
                FragmentActivity requireActivity = searchTopFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                utils.hideSoftKeyboard(requireActivity);
                AppCompatEditText appCompatEditText = (AppCompatEditText) searchTopFragment.requireView().findViewById(R$id.search_content_input);
                // Clearing focus moves the cursor out of the input once the keyboard is gone.
                if (appCompatEditText != null) {
                    appCompatEditText.clearFocus();
                }
            }
        }
        // False reports the action as unhandled, so the platform still applies its default
        // behaviour.
        return false;
    }
}
