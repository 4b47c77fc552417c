/*
 * Ids of three array resources, set in the static block rather than as constants, so callers read
 * them at run time instead of compiling the numbers in.
 */
package jp.quavalor.popinfo.sdk;

public final class R$array {
    private R$array() {
    }

    public static final int popinfo_location_source_entries;
    public static final int popinfo_location_source_values;
    public static final int popinfo_vibration_pattern;

    static {
        popinfo_location_source_entries = 2130903040;
        popinfo_location_source_values = 2130903041;
        popinfo_vibration_pattern = 2130903042;
    }
}
