package ui.search;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.l_2;
import androidx.appcompat.widget.AppCompatEditText;

import jp.jallanor.R$id;
import jp.jallanor.features.search.SearchTopFragment;
import jp.jallanor.utils.Event;

import status.LoadStatus;

import util.KotlinIntrinsics;

/**
 * One listener class for three search-screen buttons, selected by id: 0 finishes the activity, 1
 * switches to news search, any other value dismisses the bottom sheet.
 */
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
            int hasText = 1;
            if (type != 1) {
                SearchTopFragment searchTopFragment = this.fragment;
                int zero = SearchTopFragment.ZERO;
                KotlinIntrinsics.checkNotNullParameter(searchTopFragment, "this$0");
                // The dialog may never have been shown, so null simply means there is nothing to
                // dismiss.
                l_2 bottomSheetDialog2 = searchTopFragment.bottomSheetDialog;
                if (bottomSheetDialog2 != null) {
                    bottomSheetDialog2.dismiss();
                }
            } else {
                SearchTopFragment searchTopFragment2 = this.fragment;
                int zero = SearchTopFragment.ZERO;
                KotlinIntrinsics.checkNotNullParameter(searchTopFragment2, "this$0");
                int searchContentInput = R$id.search_content_input;
                CharSequence text = ((AppCompatEditText) searchTopFragment2._$_findCachedViewById(searchContentInput)).getText();
                // hasText drops to 0 for null or empty input.
                if (text == null || text.length() <= 0) {
                    hasText = 0;
                }
                if (hasText != 0) {
                    // An update event is posted only when there is input, and before the search
                    // type changes.
                    searchTopFragment2.getViewModel().updateEvent.l(new Event<>(LoadStatus.INSTANCE));
                }
                searchTopFragment2.getViewModel().setSearchType(SearchTopFragment.SearchType.NEWS);
                // The type buttons are refreshed after the view model's type is set so they show
                // the new type.
                searchTopFragment2.updateTypeButtons();
                // The search runs whether or not the field has text.
                searchTopFragment2.performSearch(String.valueOf(((AppCompatEditText) searchTopFragment2._$_findCachedViewById(searchContentInput)).getText()));
            }
        } else {
            SearchTopFragment searchTopFragment4 = this.fragment;
            int zero = SearchTopFragment.ZERO;
            KotlinIntrinsics.checkNotNullParameter(searchTopFragment4, "this$0");
            Activity activity2 = searchTopFragment4.searchActivity;
            if (activity2 != null) {
                activity2.finish();
            } else {
                // An unset searchActivity is reported as an uninitialised parentActivity property.
                KotlinIntrinsics.throwUninitializedPropertyAccessException("parentActivity");
                throw null;
            }
        }
    }
}
