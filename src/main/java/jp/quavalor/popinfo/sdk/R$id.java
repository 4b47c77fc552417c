/*
 * View ids for use with findViewById; PopinfoSegment reads webview_segment this way. The fields
 * are blank finals assigned in a series of static blocks that alternate with their declarations.
 * Java runs those blocks once, in source order, when the class is first initialized, and the class
 * does not compile if a field is left unassigned or assigned twice. Since the values are not
 * compile-time constants, they cannot serve as case labels in a switch.
 */
package jp.quavalor.popinfo.sdk;

public final class R$id {
    private R$id() {
    }

    /**
     * These first five values are not one apart, unlike the popinfo_ run further down. Every value
     * in the class is larger than the one declared before it, so no two fields share an id.
     */
    public static final int app_name;
    /**
     * PopinfoWidget finds a view named background through getIdentifier and puts its tap action
     * there, so the widget depends on that name in its layout, not on this field.
     */
    public static final int background;
    public static final int finish;
    public static final int frameLayout1;
    /**
     * Likewise, PopinfoWidget looks up icon and message by name, for the image and the app label
     * text.
     */
    public static final int icon;

    static {
        app_name = 2131296382;
        background = 2131296393;
        finish = 2131296594;
        frameLayout1 = 2131296618;
        icon = 2131296655;
    }

    public static final int linearLayout1;
    public static final int linearLayout2;
    public static final int loading;
    public static final int message;
    /**
     * The 54 fields whose names start with popinfo_ run without a gap from 2131296915 here to
     * 2131296968 at popinfo_show_on_lockscreen_enabled_text.
     */
    public static final int popinfo_about_title_text;
    public static final int popinfo_about_token_layout;
    public static final int popinfo_background_location_negative;

    static {
        linearLayout1 = 2131296721;
        linearLayout2 = 2131296722;
        loading = 2131296732;
        message = 2131296764;
        popinfo_about_title_text = 2131296915;
        popinfo_about_token_layout = 2131296916;
        popinfo_background_location_negative = 2131296917;
    }

    public static final int popinfo_background_location_positive;
    public static final int popinfo_content;
    public static final int popinfo_device_notificaiton_layout;
    public static final int popinfo_device_notificaiton_text;
    public static final int popinfo_device_notificaiton_text_layout;
    public static final int popinfo_edit_imgbtn_back;

    static {
        popinfo_background_location_positive = 2131296918;
        popinfo_content = 2131296919;
        popinfo_device_notificaiton_layout = 2131296920;
        popinfo_device_notificaiton_text = 2131296921;
        popinfo_device_notificaiton_text_layout = 2131296922;
        popinfo_edit_imgbtn_back = 2131296923;
    }

    public static final int popinfo_edit_imgbtn_set;
    public static final int popinfo_enabled_check;
    public static final int popinfo_enabled_check_layout;
    public static final int popinfo_enabled_layout;
    public static final int popinfo_html_message;

    static {
        popinfo_edit_imgbtn_set = 2131296924;
        popinfo_enabled_check = 2131296925;
        popinfo_enabled_check_layout = 2131296926;
        popinfo_enabled_layout = 2131296927;
        popinfo_html_message = 2131296928;
    }

    public static final int popinfo_imgbtn_back;
    public static final int popinfo_imgbtn_edit;
    public static final int popinfo_imgbtn_settings;
    public static final int popinfo_list_divider_bottom;

    static {
        popinfo_imgbtn_back = 2131296929;
        popinfo_imgbtn_edit = 2131296930;
        popinfo_imgbtn_settings = 2131296931;
        popinfo_list_divider_bottom = 2131296932;
    }

    public static final int popinfo_list_divider_header;
    public static final int popinfo_list_edit_divider_header;
    public static final int popinfo_list_edit_header_layout;
    public static final int popinfo_list_edit_header_title;
    public static final int popinfo_list_edit_layout;
    public static final int popinfo_list_header_layout;

    static {
        popinfo_list_divider_header = 2131296933;
        popinfo_list_edit_divider_header = 2131296934;
        popinfo_list_edit_header_layout = 2131296935;
        popinfo_list_edit_header_title = 2131296936;
        popinfo_list_edit_layout = 2131296937;
        popinfo_list_header_layout = 2131296938;
    }

    public static final int popinfo_list_header_title;
    public static final int popinfo_list_layout;
    public static final int popinfo_list_time;
    public static final int popinfo_list_title;
    public static final int popinfo_list_visible;

    static {
        popinfo_list_header_title = 2131296939;
        popinfo_list_layout = 2131296940;
        popinfo_list_time = 2131296941;
        popinfo_list_title = 2131296942;
        popinfo_list_visible = 2131296943;
    }

    public static final int popinfo_location_check_layout;
    public static final int popinfo_location_enabled_check;
    public static final int popinfo_location_layout;
    public static final int popinfo_location_mode_layout;
    public static final int popinfo_location_mode_text;

    static {
        popinfo_location_check_layout = 2131296944;
        popinfo_location_enabled_check = 2131296945;
        popinfo_location_layout = 2131296946;
        popinfo_location_mode_layout = 2131296947;
        popinfo_location_mode_text = 2131296948;
    }

    /**
     * R$string has a field of the same name with value 2131886554. Pass this one to findViewById
     * and that one to getString, since each number looks up a different resource.
     */
    public static final int popinfo_location_settings_title;
    public static final int popinfo_message;
    public static final int popinfo_message_content_layout;
    public static final int popinfo_message_divider;
    public static final int popinfo_message_header_layout;
    public static final int popinfo_message_header_title;
    public static final int popinfo_message_main_layout;

    static {
        popinfo_location_settings_title = 2131296949;
        popinfo_message = 2131296950;
        popinfo_message_content_layout = 2131296951;
        popinfo_message_divider = 2131296952;
        popinfo_message_header_layout = 2131296953;
        popinfo_message_header_title = 2131296954;
        popinfo_message_main_layout = 2131296955;
    }

    public static final int popinfo_message_title;
    public static final int popinfo_message_title_layout;
    public static final int popinfo_open_url;
    public static final int popinfo_receive_layout;
    public static final int popinfo_receive_settings_title_text;
    public static final int popinfo_segment_settings_layout;
    public static final int popinfo_segment_settings_text_layout;
    public static final int popinfo_settings_header_layout;

    static {
        popinfo_message_title = 2131296956;
        popinfo_message_title_layout = 2131296957;
        popinfo_open_url = 2131296958;
        popinfo_receive_layout = 2131296959;
        popinfo_receive_settings_title_text = 2131296960;
        popinfo_segment_settings_layout = 2131296961;
        popinfo_segment_settings_text_layout = 2131296962;
        popinfo_settings_header_layout = 2131296963;
    }

    public static final int popinfo_settings_header_title;
    public static final int popinfo_settings_title_text;
    public static final int popinfo_show_on_lockscreen_enabled_check;
    public static final int popinfo_show_on_lockscreen_enabled_layout;
    public static final int popinfo_show_on_lockscreen_enabled_text;
    public static final int progressbar;
    public static final int scrollview;
    public static final int show;
    public static final int textview_loading;

    static {
        popinfo_settings_header_title = 2131296964;
        popinfo_settings_title_text = 2131296965;
        popinfo_show_on_lockscreen_enabled_check = 2131296966;
        popinfo_show_on_lockscreen_enabled_layout = 2131296967;
        popinfo_show_on_lockscreen_enabled_text = 2131296968;
        progressbar = 2131296977;
        scrollview = 2131297027;
        show = 2131297078;
        textview_loading = 2131297212;
    }

    /**
     * PopinfoSegment casts the view found with this id to WebView, so in the popinfo_segment
     * layout it must be a WebView or the cast throws ClassCastException. If no view has the id,
     * findViewById returns null and the next call on it throws NullPointerException.
     */
    public static final int webview_segment;

    static {
        webview_segment = 2131297264;
    }
}
