/*
 * Opens a link from a message's detail view after recording an "_S.detail.openUrl" event, with an
 * error dialog when no app can handle it. Also turns a JSON "segmentlist" array into a list of
 * string maps.
 */
package app.popinfo2;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

import jp.quavalor.popinfo.sdk.exception.InvalidArgumentException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.popinfo.PopinfoUtils;
import app.popinfo.KeyValuePair;
import tracking.EventTracker;

public final class MessageUtils {
    /**
     * A null url throws before anything is tracked. Otherwise the event is recorded before the
     * VIEW intent starts, so it is kept even when opening fails.
     */
    public static void openUrl(Context context, String url, long messageId) throws InvalidArgumentException {
        if (url == null) {
            throw new InvalidArgumentException("URL is null.");
        }
        ArrayList<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("id", String.valueOf(messageId)));
        params.add(new KeyValuePair("src", "button"));
        params.add(new KeyValuePair("url", url));
        EventTracker.track(context, "_S.detail.openUrl", EventTracker.buildParams(params));
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String errorMsg = PopinfoUtils.getFormattedString(context, "popinfo_message_error_open_url", url);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            int resId = context.getResources().getIdentifier("popinfo_error", "string", context.getPackageName());
            AlertDialog.Builder dialog = builder.setTitle(resId).setMessage(errorMsg);
            dialog.setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * With showAll false, only entries whose "is_set" is true are kept, and a missing "is_set"
     * counts as false. Each map always has all seven keys: optString gives "" for absent ones and
     * turns booleans into "true" or "false". A missing or non-array "segmentlist" gives an empty
     * list.
     */
    public static ArrayList<HashMap<String, String>> parseSegmentList(Context context, JSONObject json, boolean showAll) {
        ArrayList<HashMap<String, String>> segmentList = new ArrayList<>();
        JSONArray segmentArray = json.optJSONArray("segmentlist");
        if (segmentArray != null) {
            // A malformed entry discards the whole list
            try {
                for (int i = 0; i < segmentArray.length(); i++) {
                    JSONObject segment = segmentArray.getJSONObject(i);
                    boolean segmentSet = segment.optBoolean("is_set");
                    if (showAll || segmentSet) {
                        HashMap<String, String> segmentMap = new HashMap<>();
                        segmentMap.put("is_default", segment.optString("is_default"));
                        segmentMap.put("value_name", segment.optString("value_name"));
                        segmentMap.put("is_multiple", segment.optString("is_multiple"));
                        segmentMap.put("value_id", segment.optString("value_id"));
                        segmentMap.put("key_id", segment.optString("key_id"));
                        segmentMap.put("key_name", segment.optString("key_name"));
                        segmentMap.put("is_set", segment.optString("is_set"));
                        segmentList.add(segmentMap);
                    }
                }
            } catch (JSONException e) {
                // Entries parsed before the failure are dropped as well, so callers get every
                // matching entry or none.
                segmentList.clear();
            }
        }
        return segmentList;
    }
}
