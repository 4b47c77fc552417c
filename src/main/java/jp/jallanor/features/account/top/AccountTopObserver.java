/*
 * Fills the interests_info_value text on AccountTopFragment's view from an emitted list of
 * CategoryItem. An empty list, or one with nothing selected, shows the settings_cell_no_selected
 * string. Otherwise the selected items are joined one per line, each turned into text by
 * AccountTopCellTextMapper.
 */
package jp.jallanor.features.account.top;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.hankyu.kageki.JallanorRevuePocket.R;

import recommend.CategoryItem;

import kotlin.collections.CollectionsKt;

public final class AccountTopObserver
implements Observer {
    public final AccountTopFragment fragment;

    public AccountTopObserver(AccountTopFragment accountTopFragment) {
        this.fragment = accountTopFragment;
    }

    @Override
    public final void onChanged(Object object) {
        AccountTopFragment accountTopFragment = this.fragment;
        List list = (List)object;
        int defaultPosition = AccountTopFragment.defaultPosition;
        boolean isEmpty = list.isEmpty();
        boolean noneSelected = true;
        // Scans for the first selected item; running out of items breaks out of the block and
        // leaves noneSelected true.
        block4: {
            if (!isEmpty) {
                Iterator iterator = list.iterator();
                do {
                    if (!iterator.hasNext()) break block4;
                } while (!((CategoryItem)iterator.next()).selected);
                noneSelected = false;
            }
        }
        String text;
        if (noneSelected) {
            text = accountTopFragment.getString(R.string.settings_cell_no_selected);
        } else {
            ArrayList selectedItems = new ArrayList<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (((CategoryItem)item).selected) {
                    selectedItems.add(item);
                }
            }
            // A limit of -1 means no truncation, so "..." is never appended; with items A and C
            // selected the text is A's mapped text, a newline, then C's mapped text.
            text = CollectionsKt.joinToString(selectedItems, "\n", "", "", -1, "...", new AccountTopCellTextMapper(accountTopFragment));
        }
        ((TextView)accountTopFragment.requireView().findViewById(jp.co.hankyu.kageki.JallanorRevuePocket.R.id.interests_info_value)).setText(text);
    }
}
