/*
 * Carries navigation arguments for a web view screen, reading them from a Bundle into a map and
 * exposing them through typed getters. fromBundle requires non-null "url" and "title" strings, and
 * stores false for "needJumpBrowser" when that key is absent. An instance built by fromBundle
 * therefore always holds all three keys, which the getters, equals, hashCode and toString rely on.
 */
package webview;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.HashMap;

import androidx.navigation.NavArgs;

/**
 * Args Class for WebViewFragment.
 */
public class WebViewFragmentArgs implements NavArgs {

    /**
     * Keys are "url", "title" and "needJumpBrowser"; values are a String, a String and a Boolean.
     */
    @NonNull
    public final HashMap<String, Object> arguments = new HashMap<>();

    @SuppressWarnings("unchecked")
    @NonNull
    public static WebViewFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WebViewFragmentArgs __result = new WebViewFragmentArgs();
        // Setting the class loader lets the bundle unparcel its values with this class's loader
        // before any key is read.
        bundle.setClassLoader(WebViewFragmentArgs.class.getClassLoader());
        // A missing key and a present but null value each throw IllegalArgumentException.
        if (bundle.containsKey("url")) {
            String url;
            url = bundle.getString("url");
            if (url == null) {
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("url", url);
        } else {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        // Same rule as "url": the title must be present and non-null.
        if (bundle.containsKey("title")) {
            String title;
            title = bundle.getString("title");
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("title", title);
        } else {
            throw new IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("needJumpBrowser")) {
            boolean needJumpBrowser;
            // Bundle.getBoolean returns false when the stored value is not a boolean.
            needJumpBrowser = bundle.getBoolean("needJumpBrowser");
            __result.arguments.put("needJumpBrowser", needJumpBrowser);
        } else {
            __result.arguments.put("needJumpBrowser", false);
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public boolean getNeedJumpBrowser() {
        // The stored Boolean is unboxed by the cast.
        return (boolean) arguments.get("needJumpBrowser");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
        return (String) arguments.get("title");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getUrl() {
        return (String) arguments.get("url");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || WebViewFragmentArgs.class != object.getClass()) {
            return false;
        }
        WebViewFragmentArgs that = (WebViewFragmentArgs) object;
        // Key presence is compared before values, and the value checks are null-safe, so two
        // argument sets match only if they hold the same keys and equal values.
        if (arguments.containsKey("url") != that.arguments.containsKey("url")) {
            return false;
        }
        if (getUrl() != null ? !getUrl().equals(that.getUrl()) : that.getUrl() != null) {
            return false;
        }
        if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
            return false;
        }
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (arguments.containsKey("needJumpBrowser") != that.arguments.containsKey("needJumpBrowser")) {
            return false;
        }
        if (getNeedJumpBrowser() != that.getNeedJumpBrowser()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Uses 31-based mixing; with null url, null title and false, the result is
        // 31*(31*(31*1+0)+0)+0 = 29791.
        result = 31 * result + (getUrl() != null ? getUrl().hashCode() : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getNeedJumpBrowser() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Reads through the getters, so a null string prints as "null".
        return "WebViewFragmentArgs{"
                + "url=" + getUrl()
                + ", title=" + getTitle()
                + ", needJumpBrowser=" + getNeedJumpBrowser()
                + "}";
    }
}
