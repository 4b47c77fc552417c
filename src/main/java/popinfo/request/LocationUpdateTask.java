/*
 * Reports one location fix to a server. The constructor copies the Location's values, the app ID,
 * the analytics flag and the granted location permission into a JSON object, so the request body
 * is fixed at construction time. execute later posts that object to an endpoint keyed by the
 * stored popinfo ID and returns the update interval from the reply.
 */
package popinfo.request;

import android.content.Context;
import android.location.Location;

import androidx.core.content.ContextCompat;

import jp.quavalor.popinfo.sdk.exception.ResponseParseException;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.PopinfoHelper;
import app.popinfo.ConfigReader;
import app.popinfo.PrefsStore;

public class LocationUpdateTask extends api.ApiRequest {
    public JSONObject params;

    public LocationUpdateTask(Context context, Location location) throws JSONException {
        super(context);

        this.params = new JSONObject();
        this.params.put("appli_id", ConfigReader.getMetaString(context, "POPINFO_APP_ID"));
        this.params.put("latitude", location.getLatitude());
        this.params.put("longitude", location.getLongitude());
        this.params.put("provider", location.getProvider());
        this.params.put("accuracy", location.getAccuracy());
        // All three %1$t conversions read the same millisecond time, giving year/month/day and
        // then hours:minutes:seconds in the default time zone.
        this.params.put("timestamp", String.format("%1$tY/%1$tm/%1$td %1$tT", location.getTime()));
        this.params.put("analytics", PrefsStore.isAnalyticsEnabled(context));

        // A result of 0 is PackageManager.PERMISSION_GRANTED; fine permission wins over coarse,
        // and with neither granted the accuracy_level key is left out of the body.
        int fineLocationPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION");
        if (fineLocationPermission == 0) {
            this.params.put("accuracy_level", "android_fine");
        } else {
            int coarseLocationPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
            if (coarseLocationPermission == 0) {
                this.params.put("accuracy_level", "android_coarse");
            }
        }

        ConfigReader.getMetaString(context, "POPINFO_APP_ID");
        location.getLatitude();
        location.getLongitude();
        location.getProvider();
        location.getAccuracy();
        location.getAltitude();
    }

    @Override
    public Object execute(Context context) {
        String url = PopinfoHelper.replaceDomain(context, "https://gpskeeper.popinfo.jp/api/2.0/location/upsert/android/%s/");
        String formattedUrl = String.format(url, PrefsStore.getPopinfoId(context));

        try {
            JSONObject response = postJson(formattedUrl, this.params);
            // The interval is returned boxed as a Long. A missing key is rethrown as ResponseParseException.
            return response.getLong("interval");
        } catch (JSONException e) {
            // Malformed JSON leaves execute as a ResponseParseException even though execute
            // declares no checked exceptions.
            throw sneakyThrow(new ResponseParseException(e));
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown unchanged; the RuntimeException
        // return type is never produced and only lets callers write throw sneakyThrow(...) so the
        // compiler treats the branch as ending.
        throw (T) thrown;
    }
}
