/*
 * Adapts a PopinfoCallback result into a MessageUtils.openUrl call for a fixed message id,
 * treating the result as the URL.
 */
package app.popinfo2;

import android.content.Context;

import jp.quavalor.popinfo.sdk.exception.InvalidArgumentException;

public class OpenUrlCallback extends jp.quavalor.popinfo.sdk.PopinfoCallback {
    public final Context context;
    public final long messageId;

    public OpenUrlCallback(Context context, long messageId) {
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    public void onResult(Object obj) {
        // The result must be a String or this cast throws. A null URL makes openUrl throw, which
        // is swallowed here, so nothing opens and no event is tracked.
        String url = (String) obj;
        try {
            MessageUtils.openUrl(this.context, url, this.messageId);
        } catch (InvalidArgumentException e) {
        }
    }
}
