/*
 * Holds the navigation arguments of the notice settings screen, read from a Bundle, in which the
 * single required boolean "friend" is kept in a map.
 */
package notice.settings;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class NoticeSettingArgs implements NavArgs {
    public final HashMap values = new HashMap();

    public static NoticeSettingArgs fromBundle(Bundle bundle) {
        NoticeSettingArgs noticeSettingFragmentArgs = new NoticeSettingArgs();
        // Setting the class loader first lets the bundle unpack its values with this app's
        // classes.
        bundle.setClassLoader(NoticeSettingArgs.class.getClassLoader());
        if (bundle.containsKey("friend")) {
            noticeSettingFragmentArgs.values.put("friend", Boolean.valueOf(bundle.getBoolean("friend")));
            return noticeSettingFragmentArgs;
        }
        throw new IllegalArgumentException("Required argument \"friend\" is missing and does not have an android:defaultValue");
    }

    public boolean getFriend() {
        // Unboxing the map value assumes fromBundle stored it, because an instance made by the
        // constructor alone has no "friend" entry.
        return (Boolean) values.get("friend");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && NoticeSettingArgs.class == object.getClass()) {
            NoticeSettingArgs noticeSettingFragmentArgs = (NoticeSettingArgs) object;
            return values.containsKey("friend") == noticeSettingFragmentArgs.values.containsKey("friend") && getFriend() == noticeSettingFragmentArgs.getFriend();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Depends only on friend, matching equals: true gives 32 and false gives 31.
        return 31 + (getFriend() ? 1 : 0);
    }

    @Override
    public String toString() {
        return "NoticeSettingFragmentArgs{friend=" + getFriend() + "}";
    }
}
