package ui;

import android.view.View;

import app.core.PopinfoHelper;
import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;
import jp.quavalor.popinfo.sdk.exception.InvalidArgumentException;

/**
 * The message view's open-URL button: opens the message's link (through click tracking when it
 * is a tracking link).
 */
public class OpenUrlClickListener implements View.OnClickListener {
    public final PopinfoBaseMessageView messageView;
    public final String url;
    public final long messageId;

    public OpenUrlClickListener(PopinfoBaseMessageView messageView, String url, long messageId) {
        this.messageView = messageView;
        this.url = url;
        this.messageId = messageId;
    }

    @Override
    public void onClick(View view) {
        try {
            PopinfoHelper.handleUrlClick(messageView, url, messageId);
        } catch (InvalidArgumentException e) {
        }
    }
}
