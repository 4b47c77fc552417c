/*
 * Ids of fourteen drawable resources, one apart in declaration order, for methods that take a
 * resource id such as ImageView.setImageResource or RemoteViews.setImageViewResource.
 * PopinfoWidget does not read them. It looks up popinfo_default_icon by name, a drawable with no
 * field here, and falls back to the app icon.
 */
package jp.quavalor.popinfo.sdk;

public final class R$drawable {
    private R$drawable() {
    }

    public static final int popinfo_background_location_message;
    public static final int popinfo_button;
    public static final int popinfo_circle_button;
    public static final int popinfo_error_icon;
    public static final int popinfo_icon_back;
    public static final int popinfo_icon_check;
    public static final int popinfo_icon_edit;
    public static final int popinfo_icon_settings;
    public static final int popinfo_loading_icon;
    public static final int popinfo_no_icon;
    public static final int popinfo_widget_background;
    public static final int popinfo_widget_bg;
    public static final int popinfo_widget_bg_focused;
    public static final int popinfo_widget_bg_pressed;

    static {
        popinfo_background_location_message = 2131230999;
        popinfo_button = 2131231000;
        popinfo_circle_button = 2131231001;
        popinfo_error_icon = 2131231002;
        popinfo_icon_back = 2131231003;
        popinfo_icon_check = 2131231004;
        popinfo_icon_edit = 2131231005;
        popinfo_icon_settings = 2131231006;
        popinfo_loading_icon = 2131231007;
        popinfo_no_icon = 2131231008;
        popinfo_widget_background = 2131231009;
        popinfo_widget_bg = 2131231010;
        popinfo_widget_bg_focused = 2131231011;
        popinfo_widget_bg_pressed = 2131231012;
    }
}
