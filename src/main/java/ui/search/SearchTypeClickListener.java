/*
 * Each click either switches the search type and reruns the search with the current input, or
 * wipes the search history. Wiping clears both the stored preferences and the view model's list,
 * appends an empty-records adapter, posts an update event, dismisses the bottom sheet and resets
 * DataRepository.isNotified.
 */
package ui.search;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import jp.jallanor.R$id;
import jp.jallanor.features.search.SearchTopFragment;
import jp.jallanor.features.search.adapters.SearchEmptyAdapter;
import jp.jallanor.features.search.adapters.SearchResultType;
import jp.jallanor.models.SearchHistory;
import jp.jallanor.repositories.DataRepository;
import jp.jallanor.utils.Event;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

/**
 * One listener class for three search-screen buttons, selected by id: 0 searches tellafen, 1
 * searches reading material, any other value clears the search history.
 */
public final class SearchTypeClickListener implements View.OnClickListener {
    public final SearchTopFragment fragment;
    /**
     * Fixed at construction and read on every click to pick the branch.
     */
    public final int id;

    public SearchTypeClickListener(SearchTopFragment searchTopFragment, int id) {
        this.id = id;
        this.fragment = searchTopFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.id;
        // Shared by both search branches. It stays 1 unless the input is null or empty.
        int hasText = 1;
        if (type == 0) {
            SearchTopFragment searchTopFragment = this.fragment;
            Intrinsics.checkNotNullParameter(searchTopFragment, "this$0");
            int searchContentInput = R$id.search_content_input;
            CharSequence text = ((AppCompatEditText) searchTopFragment.requireView().findViewById(searchContentInput)).getText();
            if (text == null || text.length() <= 0) {
                hasText = 0;
            }
            if (hasText != 0) {
                // Posted only when there is text. Empty input skips straight to the type change
                // and the search.
                searchTopFragment.getSearchViewModel().getAdaptersUpdated().setValue(new Event<>(Unit.INSTANCE));
            }
            // The type is set before updateTypeButtons and performSearch, so the buttons and the
            // search both use TELLAFEN.
            searchTopFragment.getSearchViewModel().setSearchType(SearchTopFragment.SearchType.TELLAFEN);
            searchTopFragment.updateTypeButtons();
            searchTopFragment.performSearch(String.valueOf(((AppCompatEditText) searchTopFragment.requireView().findViewById(searchContentInput)).getText()));
        } else if (type != 1) {
            SearchTopFragment searchTopFragment2 = this.fragment;
            Intrinsics.checkNotNullParameter(searchTopFragment2, "this$0");
            SearchTopViewModel viewModel = searchTopFragment2.getSearchViewModel();
            // The history is cleared in two places, the preferences and the view model. Clearing
            // only one would let the old entries come back from the other.
            viewModel.getPreferences().setSearchHistory(new SearchHistory(new ArrayList<>()));
            viewModel.setSearchHistory(new ArrayList<>());
            Context context = searchTopFragment2.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // The RECORDS empty adapter is appended to the fragment's adapter list. The event
            // posted next is what tells observers to redraw with it.
            searchTopFragment2.adapters.add(new SearchEmptyAdapter(context, SearchEmptyAdapter.EmptyType.RECORDS, SearchResultType.STAR));
            searchTopFragment2.getSearchViewModel().getAdaptersUpdated().setValue(new Event<>(Unit.INSTANCE));
            BottomSheetDialog bottomSheetDialog = searchTopFragment2.bottomSheetDialog;
            // The dialog may never have been created, so a missing one is skipped.
            if (bottomSheetDialog != null) {
                bottomSheetDialog.dismiss();
            }
            DataRepository dataRepository = DataRepository.INSTANCE;
            // Static flag reset so it reads false after the history is cleared.
            DataRepository.isNotified = false;
        } else {
            SearchTopFragment searchTopFragment3 = this.fragment;
            Intrinsics.checkNotNullParameter(searchTopFragment3, "this$0");
            int searchContentInput = R$id.search_content_input;
            CharSequence text2 = ((AppCompatEditText) searchTopFragment3.requireView().findViewById(searchContentInput)).getText();
            if (text2 == null || text2.length() <= 0) {
                hasText = 0;
            }
            if (hasText != 0) {
                searchTopFragment3.getSearchViewModel().getAdaptersUpdated().setValue(new Event<>(Unit.INSTANCE));
            }
            // Same sequence as the TELLAFEN branch, with the type set to READING.
            searchTopFragment3.getSearchViewModel().setSearchType(SearchTopFragment.SearchType.READING);
            searchTopFragment3.updateTypeButtons();
            searchTopFragment3.performSearch(String.valueOf(((AppCompatEditText) searchTopFragment3.requireView().findViewById(searchContentInput)).getText()));
        }
    }
}
