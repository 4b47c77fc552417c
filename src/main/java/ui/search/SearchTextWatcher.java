/*
 * Watches the search input. When the input becomes empty, it hides the error page and reloads the
 * search history. Only afterTextChanged does any work.
 */
package ui.search;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.FrameLayout;
import android.view.View;

import jp.jallanor.R$id;
import jp.jallanor.features.search.SearchTopFragment;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchTopFragment fragment;

    public SearchTextWatcher(SearchTopFragment searchTopFragment) {
        this.fragment = searchTopFragment;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        // This fires on null or zero-length text, for example when the last character is deleted.
        // Any non-empty text leaves the error page and history as they are.
        if (editable == null || editable.length() == 0) {
            ((FrameLayout) this.fragment.requireView().findViewById(R$id.error_page)).setVisibility(View.GONE);
            this.fragment.initSearchHistory();
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
