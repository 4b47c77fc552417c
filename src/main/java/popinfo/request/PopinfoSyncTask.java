/*
 * Synchronises three server resources, chosen by mode. Mode 0 fetches event-action conditions and
 * mode 1 fetches a whitelist, both as JSON through fetchConfig; handleResult passes either reply
 * to storeResponse, which parses it fully and then rewrites local SQLite tables inside one
 * transaction. Any other mode fetches segment-form text and stores nothing. saveLastModified and
 * applyLastModified keep a separate Last-Modified time for modes 0 and 1 in preferences, so a
 * later fetch of the same mode can send If-Modified-Since.
 */
package popinfo.request;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.quavalor.popinfo.sdk.exception.ResponseParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

import storage.DbUtils;

import database.ConditionDbHelper;
import db.WhitelistDbHelper;

public class PopinfoSyncTask extends api.ApiRequest {
    public final int mode;

    public PopinfoSyncTask(Context context, int i) {
        super(context);
        this.mode = i;
    }

    @Override
    public Object execute(Context context) {
        switch (this.mode) {
            case 0:
                return fetchConfig(context);
            case 1:
                return fetchConfig(context);
            default:
                // Both timeout arguments are fixed at 20 seconds here, unlike the configurable
                // event-action timeout, and the body comes back as raw text, not JSON.
                String formatUrl = String.format(PopinfoHelper.replaceDomain(context, "https://users.popinfo.jp/api/3.0/users/segment_form/android/%s/"), PrefsStore.getPopinfoId(context));
                String response = getText(formatUrl, 20000, 20000);
                // A null body becomes a ResponseParseException, so this mode never hands null to the caller.
                if (response == null) {
                    throw sneakyThrow(new ResponseParseException("Api response does not contain result"));
                }
                return response;
        }
    }

    /**
     * The three lists are filled from the JSON first and written to the database only afterwards,
     * so a parse failure leaves every table untouched.
     */
    public void storeResponse(Context context, JSONObject json) {
        ArrayList<ContentValues> arrayList = new ArrayList<>();
        ArrayList<ContentValues> arrayList2 = new ArrayList<>();
        ArrayList<Long> arrayList3 = new ArrayList<>();
        SQLiteDatabase database = null;

        // columnCount is the period index in mode 0 and the hash-match flag in the other branch.
        int columnCount;

        switch (this.mode) {
            case 0: {
                JSONArray j2;
                try {
                    j2 = json.getJSONArray("conditions");
                } catch (JSONException e) {
                    throw sneakyThrow(new ResponseParseException(e));
                }

                // An empty conditions list returns before any database work, so stored conditions
                // and periods remain as they were.
                if (j2 == null || j2.length() == 0) {
                    return;
                }

                // Start and end strings must carry a numeric zone offset such as +0900; a string
                // that does not match becomes ResponseParseException.
                final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                int length = j2.length();

                try {
                    for (int i = 0; i < length; i++) {
                        columnCount = 0;

                        JSONObject jSONObject2 = j2.getJSONObject(i);
                        ContentValues conditionValues = new ContentValues();

                        // The condition ID is read once and reused as the key for the condition
                        // row, its period rows and its counter row.
                        long id = jSONObject2.getLong("condition_id");

                        conditionValues.put("condition_id", Long.valueOf(id));
                        conditionValues.put("max_total_count", Integer.valueOf(jSONObject2.getInt("max_total_count")));
                        conditionValues.put("max_total_count_per_day", Integer.valueOf(jSONObject2.getInt("max_total_count_per_day")));
                        conditionValues.put("category", jSONObject2.getString("category"));
                        conditionValues.put("target", jSONObject2.getString("target"));
                        conditionValues.put("is_active", Integer.valueOf(jSONObject2.getBoolean("is_active") ? 1 : 0));

                        JSONObject jSONObject3 = jSONObject2.getJSONObject("trigger");
                        JSONArray eventNames = jSONObject3.getJSONArray("event_name");

                        // Event names are stored as a comma-joined list of quoted strings, e.g.
                        // open and buy give "open","buy"; an empty array gives an empty string.
                        StringBuilder sb = new StringBuilder();
                        for (int i2 = 0; i2 < eventNames.length(); i2++) {
                            sb.append("\"");
                            sb.append(eventNames.get(i2).toString());
                            sb.append("\"");
                            if (i2 + 1 < eventNames.length()) {
                                sb.append(",");
                            }
                        }

                        conditionValues.put("event_name", sb.toString());
                        arrayList.add(conditionValues);

                        JSONArray periods = jSONObject3.getJSONArray("period");
                        // Each period becomes its own row carrying the condition ID, so a
                        // condition can have zero or many periods.
                        while (columnCount < periods.length()) {
                            Date startDate;
                            Date endDate;
                            JSONObject periodObject = periods.getJSONObject(columnCount);
                            ContentValues periodValues = new ContentValues();

                            try {
                                startDate = format.parse(periodObject.getString("start"));
                                endDate = format.parse(periodObject.getString("end"));
                            } catch (ParseException e) {
                                throw sneakyThrow(new ResponseParseException(e));
                            }

                            periodValues.put("condition_id", Long.valueOf(id));
                            periodValues.put("start_time", Long.valueOf(startDate.getTime()));
                            periodValues.put("end_time", Long.valueOf(endDate.getTime()));
                            arrayList2.add(periodValues);
                            columnCount++;
                        }
                        arrayList3.add(Long.valueOf(id));
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(new ResponseParseException(e));
                }

                try {
                    database = ConditionDbHelper.getDatabase(context);
                    database.beginTransaction();

                    // SQLite REPLACE swaps out any existing row that conflicts on a unique
                    // constraint; conditions absent from the reply are not deleted here.
                    for (ContentValues cond : arrayList) {
                        database.replaceOrThrow("condition", null, cond);
                    }
                    // Periods, unlike conditions, are wiped and rebuilt in full from this reply.
                    database.delete("condition_period", null, null);
                    for (ContentValues per : arrayList2) {
                        database.insertOrThrow("condition_period", null, per);
                    }
                    for (Long condId : arrayList3) {
                        // INSERT OR IGNORE keeps an existing counter row, so counts survive a
                        // resync and only newly seen conditions get a fresh row.
                        database.execSQL("INSERT OR IGNORE INTO condition_count (condition_id) VALUES (" + condId + ")");
                    }

                    // An SQLiteException skips this call, so endTransaction rolls back every write
                    // from this sync and the error is swallowed.
                    database.setTransactionSuccessful();
                } catch (SQLiteException ignored) {
                } finally {
                    if (database != null) database.endTransaction();
                }
                return;
            }

            default: {
                String str4;
                SQLiteDatabase db2 = null;

                try {
                    str4 = json.getString("hash");
                    // A hash equal to the one saved after the last successful write means the
                    // whitelist is unchanged, so the branch returns without touching the table.
                    columnCount = TextUtils.equals(str4, PrefsStore.getStringOrNull(context, "popinfo_last_whitelist_hash")) ? 1 : 0;

                    if (columnCount != 0) {
                        return;
                    }
                    JSONArray whitelistArray = json.getJSONArray("whitelist");
                    int count = whitelistArray.length();

                    for (int i3 = 0; i3 < count; i3++) {
                        JSONObject wObj = whitelistArray.getJSONObject(i3);
                        String type = wObj.getString("type");
                        ContentValues entry = new ContentValues();

                        // BSSID and iBeacon names are lowercased before the type is appended,
                        // while ESSID and BLU300 names keep their case: name AA:BB with type BSSID
                        // gives aa:bb_BSSID. Entries of any other type are dropped.
                        if (type.equals("BSSID") || type.equals("iBeacon")) {
                            entry.put("name_type", wObj.getString("name").toLowerCase() + "_" + type);
                        } else if (type.equals("ESSID") || type.equals("BLU300")) {
                            entry.put("name_type", wObj.getString("name") + "_" + type);
                        } else {
                            continue;
                        }

                        // Both RSSI values are required; a missing one fails the whole parse
                        // before any write.
                        entry.put("rssi", Integer.valueOf(wObj.getInt("rssi")));
                        entry.put("rssi_out", Integer.valueOf(wObj.getInt("rssi_out")));
                        arrayList.add(entry);
                    }
                } catch (JSONException ex) {
                    throw sneakyThrow(new ResponseParseException(ex));
                }

                {
                    try {
                        db2 = WhitelistDbHelper.getDatabase(context);
                        db2.beginTransaction();
                        // The table is cleared and refilled from the list, so a whitelist array
                        // with no usable entries leaves it empty.
                        db2.delete("whitelist", null, null);
                        DbUtils.insertAll(db2, "whitelist", arrayList);
                        db2.setTransactionSuccessful();
                        // The hash is saved only after the inserts succeed, so after a database
                        // failure the old hash stays and the next sync writes the table again.
                        PrefsStore.putString(context, "popinfo_last_whitelist_hash", str4);
                    } catch (SQLiteException se) {
                        // ignored
                    } finally {
                        if (db2 != null) db2.endTransaction();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void handleResult(Context context, Object result) {
        // Other modes return segment-form text and have nothing to store.
        switch (this.mode) {
            case 0:
            case 1:
                storeResponse(context, (JSONObject) result);
                break;
            default:
                break;
        }
    }

    @Override
    public void saveLastModified(HttpURLConnection connection) {
        switch (this.mode) {
            case 0: {
                // getLastModified returns 0 when the header is absent, so a missing header never
                // overwrites the stored time.
                long lastModified = connection.getLastModified();
                if (lastModified != 0) {
                    PrefsStore.putLong((Context) this.context, "popinfo_last_modified_event_action_condition", lastModified);
                    break;
                }
                break;
            }
            case 1: {
                long lastModified = connection.getLastModified();
                if (lastModified != 0) {
                    PrefsStore.putLong((Context) this.context, "popinfo_last_modified_white_list", lastModified);
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void applyLastModified(HttpURLConnection connection) {
        // Only modes 0 and 1 send If-Modified-Since, each with the time saved by saveLastModified
        // for that same mode.
        switch (this.mode) {
            case 0:
                connection.setIfModifiedSince(PrefsStore.getLong((Context) this.context, "popinfo_last_modified_event_action_condition"));
                break;
            case 1:
                connection.setIfModifiedSince(PrefsStore.getLong((Context) this.context, "popinfo_last_modified_white_list"));
                break;
        }
    }

    public JSONObject fetchConfig(Context context) {
        switch (this.mode) {
            case 0: {
                String metaString = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
                String url = PopinfoHelper.replaceDomain(context, "https://event-action.popinfo.jp/v1/condition/android/%s?popinfo_id=%s");
                String formattedUrl = String.format(url, metaString, PrefsStore.getPopinfoId(context));

                // The same rule as the event-action POST applies: 10 seconds unless the resource
                // holds 5 to 60 seconds, e.g. "20" gives 20000 ms.
                String stringResource = PopinfoUtils.getStringResource(context, "popinfo_eventaction_timeout");
                long timeoutMs = 10000;
                if (stringResource != null) {
                    try {
                        int secs = Integer.valueOf(stringResource);
                        if (secs >= 5 && secs <= 60) {
                            timeoutMs = secs * 1000L;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                int timeout = (int) timeoutMs;
                return getJsonWithTimeout(formattedUrl, timeout, timeout);
            }
            default: {
                String metaString2 = ConfigReader.getMetaString(context, "POPINFO_APP_ID");
                // The whitelist request uses getJson's default timeouts.
                String formatted = String.format(
                        PopinfoHelper.replaceDomain(context, "https://static.popinfo.jp/api/3.0/event/whitelist/android/%s.json?popinfo_id=%s"),
                        metaString2, PrefsStore.getPopinfoId(context));
                return getJson(formatted);
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged; the RuntimeException return type is
        // never produced and only lets callers write throw sneakyThrow(...) so the branch ends.
        throw (T) thrown;
    }
}
