/*
 * Ids of nine style resources, one apart from 2131951931 to 2131951939, for Activity.setTheme or
 * constructors that accept a theme id. A theme set with setTheme only affects views inflated after
 * the call, so it must come before setContentView.
 */
package jp.quavalor.popinfo.sdk;

public final class R$style {
    private R$style() {
    }

    public static final int PopinfoHeaderArea;
    public static final int PopinfoHeaderBackButton;
    public static final int PopinfoHeaderEditButton;
    public static final int PopinfoHeaderSettingsButton;
    public static final int PopinfoHeaderText;
    public static final int PopinfoInappMessageStyle;
    public static final int PopinfoLockScreen;
    public static final int PopinfoTransparent;
    public static final int PopinfoVisibleSetButton;

    static {
        PopinfoHeaderArea = 2131951931;
        PopinfoHeaderBackButton = 2131951932;
        PopinfoHeaderEditButton = 2131951933;
        PopinfoHeaderSettingsButton = 2131951934;
        PopinfoHeaderText = 2131951935;
        PopinfoInappMessageStyle = 2131951936;
        PopinfoLockScreen = 2131951937;
        PopinfoTransparent = 2131951938;
        PopinfoVisibleSetButton = 2131951939;
    }
}
