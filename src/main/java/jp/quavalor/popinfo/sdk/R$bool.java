/*
 * Ids of two bool resources; the value itself comes from Resources.getBoolean(id), not from these
 * ints.
 */
package jp.quavalor.popinfo.sdk;

public final class R$bool {
    private R$bool() {
    }

    public static final int popinfo_notification_customize_enabled;
    public static final int popinfo_notification_multiple_enabled;

    static {
        popinfo_notification_customize_enabled = 2131034115;
        popinfo_notification_multiple_enabled = 2131034116;
    }
}
