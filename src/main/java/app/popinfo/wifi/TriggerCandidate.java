package app.popinfo.wifi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One scanned Wi-Fi access point or iBeacon, matched against the trigger tables and the
 * whitelist, sent as a trigger event and recorded in the stay list.
 */
public abstract class TriggerCandidate {
    /**
     * Stay-list category and event prefix: "wifi" or "bluetooth".
     */
    public abstract String getType();

    /**
     * The event value, a query string such as "bssid=...&essid=...".
     */
    public abstract String toQuery();

    /**
     * Selection on the whitelist table for this sighting.
     */
    public abstract String getSelection();

    public abstract int getRssi();

    /**
     * The trigger event sent to the server.
     */
    public abstract JSONObject toJson() throws JSONException;
}
