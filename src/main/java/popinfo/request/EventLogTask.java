/*
 * Sends one event-log record: execute builds the endpoint from the app ID meta value, the stored
 * popinfo ID and the trigger given at construction, then posts the stored JSON body and returns
 * whatever postJson returns.
 */
package popinfo.request;

import android.content.Context;

import org.json.JSONObject;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;

public class EventLogTask extends api.ApiRequest {
    public JSONObject requestBody;
    public String trigger;

    public EventLogTask(Context context, JSONObject json, String str) {
        super(context);
        this.requestBody = json;
        this.trigger = str;
    }

    @Override
    public Object execute(Context context) {
        String popinfoId = PrefsStore.getPopinfoId(context);
        String metaString = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
        // The domain swap runs on the template before formatting, so the three %s slots are filled
        // afterwards in order: app ID, popinfo ID, trigger.
        String url = PopinfoHelper.replaceDomain(context, "https://events.popinfo.jp/api/3.0/event/log/android/%s/%s/?trigger=%s");

        String formatted = String.format(url, metaString, popinfoId, this.trigger);
        return postJson(formatted, this.requestBody);
    }
}
