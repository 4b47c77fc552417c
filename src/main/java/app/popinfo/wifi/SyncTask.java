package app.popinfo.wifi;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import popinfo.request.TriggerSendRequest;

/**
 * Sends all given info ids in one request. IO and JSON failures are dropped with no retry.
 */
public class SyncTask implements Runnable {

    public final Context context;
    public final HashMap infoMap;

    public SyncTask(Context context, HashMap infoMap) {
        this.context = context;
        this.infoMap = infoMap;
    }

    @Override
    public void run() {
        try {
            new TriggerSendRequest(context, infoMap).execute();
        } catch (final IOException ignored) {
        } catch (final JSONException ignored) {
        }
    }
}
