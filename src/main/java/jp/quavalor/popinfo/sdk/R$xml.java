/*
 * Ids of two XML resources, parsed with Resources.getXml. popinfo_widget here is a different
 * resource from the layout with that name.
 */
package jp.quavalor.popinfo.sdk;

public final class R$xml {
    private R$xml() {
    }

    public static final int popinfo_prefs_default_values;
    public static final int popinfo_widget;

    static {
        popinfo_prefs_default_values = 2132082690;
        popinfo_widget = 2132082691;
    }
}
