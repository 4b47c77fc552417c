package ui;

import android.view.View;

import jp.quavalor.popinfo.sdk.PopinfoList;

/**
 * Leaves edit mode without saving.
 */
public class EditBackClickListener implements View.OnClickListener {
    public final PopinfoList list;

    public EditBackClickListener(PopinfoList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.showMainView();
    }
}
