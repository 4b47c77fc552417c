package ui;

import android.view.View;

import jp.quavalor.popinfo.sdk.PopinfoList;

/**
 * Saves the edit mode changes (unchecked messages leave the list) and returns to the list.
 */
public class EditSetClickListener implements View.OnClickListener {
    public final PopinfoList list;

    public EditSetClickListener(PopinfoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        ((PopinfoListAdapter) list.listView.getAdapter()).saveChanges(list);
        list.showMainView();
    }
}
