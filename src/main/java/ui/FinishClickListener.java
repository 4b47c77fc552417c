package ui;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup;

public class FinishClickListener implements View.OnClickListener {
    public final PopinfoBasePopup popup;

    public FinishClickListener(PopinfoBasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.finish();
    }
}
