package ui;

import android.view.View;

import app.core.PopinfoHelper;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBasePopup;

/**
 * The popup's show button: opens the message and closes the popup.
 */
public class ShowClickListener implements View.OnClickListener {
    public final PopinfoBasePopup popup;
    public final long messageId;

    public ShowClickListener(PopinfoBasePopup popup, long messageId) {
        this.popup = popup;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        PopinfoHelper.openMessageView(popup, messageId);
        popup.finish();
    }
}
