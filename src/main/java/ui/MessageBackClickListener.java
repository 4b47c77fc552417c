package ui;

import android.view.View;

import jp.quavalor.popinfo.sdk.baseui.PopinfoBaseMessageView;

public class MessageBackClickListener implements View.OnClickListener {
    public final PopinfoBaseMessageView messageView;

    public MessageBackClickListener(PopinfoBaseMessageView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void onClick(View view) {
        messageView.finish();
    }
}
