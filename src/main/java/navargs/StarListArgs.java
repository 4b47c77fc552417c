package navargs;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class StarListArgs implements NavArgs {
    public final HashMap values = new HashMap();

    public static StarListArgs fromBundle(Bundle bundle) {
        StarListArgs args = new StarListArgs();
        bundle.setClassLoader(StarListArgs.class.getClassLoader());
        // "groupCategory" has no default, so a bundle without it is rejected rather than
        // yielding a partial object.
        if (bundle.containsKey("groupCategory")) {
            String groupCategory = bundle.getString("groupCategory");
            if (groupCategory == null) {
                throw new IllegalArgumentException("Argument \"groupCategory\" is marked as non-null but was passed a null value.");
            }
            args.values.put("groupCategory", groupCategory);
            return args;
        }
        throw new IllegalArgumentException("Required argument \"groupCategory\" is missing and does not have an android:defaultValue");
    }

    public String getGroupCategory() {
        return (String) values.get("groupCategory");
    }
}
