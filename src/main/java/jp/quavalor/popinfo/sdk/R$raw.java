/*
 * Id of one raw resource, opened with Resources.openRawResource.
 */
package jp.quavalor.popinfo.sdk;

public final class R$raw {
    private R$raw() {
    }

    public static final int popinfo_alarm;

    static {
        popinfo_alarm = 2131820546;
    }
}
