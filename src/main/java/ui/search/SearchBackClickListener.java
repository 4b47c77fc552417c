/*
 * One click listener serves three search-screen actions, chosen by id. Id 0 finishes the hosting
 * activity. Id 1 switches the search type to NEWS and reruns the search with the input text. Any
 * other id dismisses the bottom sheet dialog if one exists.
 */
package ui.search;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.widget.AppCompatEditText;

import jp.jallanor.R$id;
import jp.jallanor.features.search.SearchTopFragment;
import jp.jallanor.utils.Event;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

public final class SearchBackClickListener implements View.OnClickListener {
    public final SearchTopFragment fragment;
    public final int id;

    public SearchBackClickListener(SearchTopFragment searchTopFragment, int id) {
        this.id = id;
        this.fragment = searchTopFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.id;
        if (type != 0) {
            // Starts at 1 and is cleared to 0 below when the input is null or empty.
            int hasText = 1;
            if (type != 1) {
                SearchTopFragment searchTopFragment = this.fragment;
                Intrinsics.checkNotNullParameter(searchTopFragment, "this$0");
                BottomSheetDialog bottomSheetDialog2 = searchTopFragment.bottomSheetDialog;
                // The dialog may never have been created, so a missing one is skipped.
                if (bottomSheetDialog2 != null) {
                    bottomSheetDialog2.dismiss();
                }
            } else {
                SearchTopFragment searchTopFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(searchTopFragment2, "this$0");
                int searchContentInput = R$id.search_content_input;
                CharSequence text = ((AppCompatEditText) searchTopFragment2.requireView().findViewById(searchContentInput)).getText();
                if (text == null || text.length() <= 0) {
                    hasText = 0;
                }
                if (hasText != 0) {
                    // The adapters-updated event is posted only when the input holds text. Empty
                    // input goes straight to the type switch.
                    searchTopFragment2.getSearchViewModel().getAdaptersUpdated().setValue(new Event<>(Unit.INSTANCE));
                }
                // The type is set before updateTypeButtons, so the buttons show NEWS before the
                // search runs.
                searchTopFragment2.getSearchViewModel().setSearchType(SearchTopFragment.SearchType.NEWS);
                searchTopFragment2.updateTypeButtons();
                searchTopFragment2.performSearch(String.valueOf(((AppCompatEditText) searchTopFragment2.requireView().findViewById(searchContentInput)).getText()));
            }
        } else {
            SearchTopFragment searchTopFragment4 = this.fragment;
            Intrinsics.checkNotNullParameter(searchTopFragment4, "this$0");
            Activity activity2 = searchTopFragment4.searchActivity;
            // An unset searchActivity raises Kotlin's uninitialized-property exception naming
            // parentActivity. The throw null after that call is never reached.
            if (activity2 != null) {
                activity2.finish();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("parentActivity");
                throw null;
            }
        }
    }
}
