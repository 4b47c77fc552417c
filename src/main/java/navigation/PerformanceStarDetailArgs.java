package navigation;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PerformanceStarDetailArgs implements NavArgs {
    public final HashMap values = new HashMap();

    public static PerformanceStarDetailArgs fromBundle(Bundle bundle) {
        PerformanceStarDetailArgs args = new PerformanceStarDetailArgs();
        bundle.setClassLoader(PerformanceStarDetailArgs.class.getClassLoader());
        // "starId" has no default, so a bundle without it is rejected rather than
        // yielding a partial object.
        if (bundle.containsKey("starId")) {
            String starId = bundle.getString("starId");
            if (starId == null) {
                throw new IllegalArgumentException("Argument \"starId\" is marked as non-null but was passed a null value.");
            }
            args.values.put("starId", starId);
            return args;
        }
        throw new IllegalArgumentException("Required argument \"starId\" is missing and does not have an android:defaultValue");
    }

    public String getStarId() {
        return (String) values.get("starId");
    }
}
