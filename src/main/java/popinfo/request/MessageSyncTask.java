/*
 * Runs one of three message requests, chosen by mode. Modes 0 and 1 treat the payload as a string
 * and issue a GET through fetchInfo: mode 0 lists messages newer than the last stored message
 * time, and mode 1 asks for user status with the payload appended to the URL. Mode 2 is built from
 * condition IDs, posts a JSON payload and turns the reply into a MessageResult. Only mode 0 has a
 * handleResult step; it saves new messages through the content provider and stores the reply's
 * time for the next list request.
 */
package popinfo.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import jp.quavalor.popinfo.sdk.PopinfoMessageProvider;
import jp.quavalor.popinfo.sdk.exception.ResponseParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.MessageColumns;
import app.popinfo.PopinfoUtils;
import app.popinfo.PrefsStore;

import db.MessageResult;

public class MessageSyncTask extends api.ApiRequest {
    public Object payload;
    public int mode;

    /**
     * Defaults to mode 1 with an empty payload, so nothing is appended to the status URL.
     */
    public MessageSyncTask(Context context) {
        this(context, "", 1);
    }

    /**
     * Builds the mode-2 body: the IDs go into a JSON array in the given order, beside the popinfo
     * ID, a fixed device value and the app ID; an empty array still yields a body with an empty
     * condition_id list.
     */
    public MessageSyncTask(Context context, long[] conditionIds) throws JSONException {
        super(context);
        this.mode = 2;
        this.payload = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        for (long id : conditionIds) {
            jsonArray.put(id);
        }
        ((JSONObject) this.payload).put("condition_id", jsonArray);
        ((JSONObject) this.payload).put("popinfo_id", PrefsStore.getPopinfoId(context));
        ((JSONObject) this.payload).put("device", "android");
        ((JSONObject) this.payload).put("appli_id", ConfigReader.getMetaString(context, "POPINFO_APP_ID"));
    }

    /**
     * Callers pick mode 0 or 1 here; the string is the trigger for mode 0 and a URL suffix for
     * mode 1.
     */
    public MessageSyncTask(Context context, String str, int mode) {
        super(context);
        this.mode = mode;
        this.payload = str;
    }

    @Override
    public Object execute(Context context) {
        // Any mode other than 0 or 1 takes the POST path, which needs the JSONObject payload set
        // by the condition-ID constructor.
        switch (this.mode) {
            case 0:
                return fetchInfo(context);
            case 1:
                return fetchInfo(context);
            default: {
                String url = PopinfoHelper.replaceDomain(context, "https://event-action.popinfo.jp/v1/condition/_matched?popinfo_id=%s");
                String formatUrl = String.format(url, PrefsStore.getPopinfoId(context));

                MessageResult result = new MessageResult();

                // Timeout config
                String timeoutStr = PopinfoUtils.getStringResource(context, "popinfo_eventaction_timeout");
                // The timeout defaults to 10 seconds, and a popinfo_eventaction_timeout resource
                // of 5 to 60 whole seconds overrides it: "30" gives 30000 ms, while "3", "90" or a
                // non-number keep 10000.
                long timeout = 10000;
                if (timeoutStr != null) {
                    try {
                        int timeoutSec = Integer.valueOf(timeoutStr);
                        if (timeoutSec >= 5 && timeoutSec <= 60) {
                            timeout = timeoutSec * 1000L;
                        }
                    } catch (NumberFormatException e) {
                    }
                }

                try {
                    JSONObject body = (JSONObject) this.payload;
                    int timeoutInt = (int) timeout;
                    JSONObject response = extractResult(postJsonWithTimeout(formatUrl, body, timeoutInt, timeoutInt));
                    if (response == null) {
                        throw sneakyThrow(new ResponseParseException("Api response does not contain result"));
                    }

                    result.actionType = response.getString("action_type");
                    // For "ignore" only actionType is set and the other fields keep their
                    // defaults; any other action needs condition_id and every content field, and a
                    // missing one becomes ResponseParseException.
                    if (!result.actionType.equals("ignore")) {
                        result.conditionId = response.getString("condition_id");
                        JSONObject content = response.getJSONObject("content");
                        result.deliveryId = content.getString("delivery_id");
                        result.messageId = content.getString("message_id");
                        result.script = content.getString("script");
                    }
                    return result;
                } catch (JSONException e) {
                    throw sneakyThrow(new ResponseParseException(e));
                }
            }
        }
    }

    @Override
    public void handleResult(Context context, Object result) {
        // Only mode-0 results are persisted; the other modes do nothing here.
        switch (this.mode) {
            case 0:
                JSONObject messageJson = (JSONObject) result;
                try {
                    // The reply's time is saved before the list is read, so the next mode-0
                    // request asks only for later messages even when the list is empty.
                    PrefsStore.putString(context, "popinfo_last_message_time", messageJson.getString("time"));

                    JSONArray infoList = messageJson.getJSONArray("info_list");
                    if (infoList != null && infoList.length() != 0) {
                        ContentValues values = new ContentValues();
                        ContentResolver resolver = context.getContentResolver();
                        // Sent times are parsed as Tokyo local time in this fixed pattern and
                        // stored as epoch milliseconds; a time that does not match becomes
                        // ResponseParseException.
                        SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateFormat(context);
                        dateFormat.applyPattern("yyyy/MM/dd HH:mm:ss");
                        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));

                        // The list is walked from last to first, so rows are inserted in the
                        // reverse of the reply order.
                        for (int i = infoList.length() - 1; i >= 0; i--) {
                            JSONObject infoJson = infoList.getJSONObject(i);
                            // One ContentValues object is reused for every entry and cleared at
                            // the end of each pass, so no field carries over into the next row.
                            values.put(BaseColumns._ID, infoJson.getString("id"));
                            values.put("type", infoJson.getString("type"));
                            values.put("test", infoJson.getString("test"));
                            values.put("shop", infoJson.getString("shop"));
                            values.put("icon", infoJson.getString("icon"));
                            values.put("title", infoJson.getString("title"));
                            values.put("content_type", infoJson.getString("content-type"));
                            values.put("content", infoJson.getString("content"));
                            values.put("url", infoJson.optString("url"));
                            values.put("sent", dateFormat.parse(infoJson.getString("time")).getTime());
                            values.put("category", infoJson.optString("category"));

                            String selection = "_id = ?";
                            String[] selectionArgs = new String[]{infoJson.getString("id")};
                            Cursor cursor = context.getContentResolver().query(MessageColumns.messagesUri(context), null, selection, selectionArgs, null);

                            // A row is inserted only when the query returned a cursor with no
                            // rows, so stored messages keep their read and visible state; new ones
                            // start unread and visible, and a null cursor skips the entry.
                            if (cursor != null && !cursor.moveToFirst()) {
                                values.put("read", Integer.valueOf(0));
                                values.put("visible", Integer.valueOf(1));
                                resolver.insert(MessageColumns.messagesUri(context), values);
                                cursor.close();
                            } else if (cursor != null) {
                                cursor.close();
                            }
                            values.clear();
                        }

                        // Trimming runs once after all inserts, and the received flag is set only
                        // when the list had at least one entry.
                        PopinfoMessageProvider.trimMessages(context);
                        PrefsStore.putBoolean(context, "popinfo_messages_received", true);
                    }
                } catch (JSONException e) {
                    throw sneakyThrow(new ResponseParseException(e));
                } catch (ParseException e) {
                    throw sneakyThrow(new ResponseParseException(e));
                }
                break;
            default:
                break;
        }
    }

    public JSONObject fetchInfo(Context context) {
        switch (this.mode) {
            case 0: {
                String popinfoId = PrefsStore.getPopinfoId(context);
                String lastTime = PrefsStore.getStringOrNull(context, "popinfo_last_message_time");
                // Screen density goes into the query as a float, e.g. a density of 2 is sent as
                // 2.0.
                float density = context.getResources().getDisplayMetrics().density;

                String url = PopinfoHelper.replaceDomain(context, "https://users.popinfo.jp/api/3.0/info/list/android/%s/?density=%s&trigger=%s");
                String formattedUrl = String.format(url, popinfoId, Float.valueOf(density), (String) this.payload);

                if (lastTime != null) {
                    formattedUrl += "&time_from=" + lastTime;
                }

                return getJson(formattedUrl);
            }
            default: {
                String url = PopinfoHelper.replaceDomain(context, "https://users.popinfo.jp/api/3.0/users/status/android/%s/");
                // The payload is appended after formatting, so it must already be in URL form,
                // such as a query string.
                String formattedUrl = String.format(url, PrefsStore.getPopinfoId(context)) + (String) this.payload;
                return getJson(formattedUrl);
            }
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast rethrows the throwable unchanged; the unused RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
