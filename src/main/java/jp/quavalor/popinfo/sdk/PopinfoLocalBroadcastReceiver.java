/*
 * Subclass of PLocalBroadcastReceiver whose four callbacks (token registered, opt-in started and
 * ended, popinfo id received) all have empty bodies, so those events stop here without effect.
 */
package jp.quavalor.popinfo.sdk;

import jp.quavalor.popinfo.sdk.broadcast.PLocalBroadcastReceiver;

public class PopinfoLocalBroadcastReceiver extends PLocalBroadcastReceiver {

    @Override
    public void onTokenRegistered(String token) {

    }

    @Override
    public void onOptInStarted() {

    }

    @Override
    public void onGotPopinfoId(String token) {

    }

    @Override
    public void onOptInEnded(boolean isMethodTrue, boolean isMethodFalse) {

    }
}
