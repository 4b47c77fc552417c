/*
 * Ids of 94 string resources, assigned in eight static blocks that Java runs in source order when
 * the class is first initialized. Context.getString(id) returns the text for the device's current
 * locale, so the same fixed int can yield different text on different devices. As blank finals set
 * at run time, these ids cannot be used as switch case labels or annotation values.
 */
package jp.quavalor.popinfo.sdk;

public final class R$string {
    private R$string() {
    }

    /**
     * Values go up by one per field from 2131886494 to 2131886588, except that 2131886498 is
     * skipped between popinfo_about_token_title and popinfo_bluetooth_scan_interval. No field here
     * holds that number.
     */
    public static final int popinfo_about_no_token;
    public static final int popinfo_about_title;
    public static final int popinfo_about_token_message;
    public static final int popinfo_about_token_title;
    public static final int popinfo_bluetooth_scan_interval;
    public static final int popinfo_class_inappmessageview;
    public static final int popinfo_class_list;
    public static final int popinfo_class_messageview;
    public static final int popinfo_class_popup;
    public static final int popinfo_class_segment;
    public static final int popinfo_class_settings;
    public static final int popinfo_date;
    public static final int popinfo_device_notification_settings_title;
    public static final int popinfo_enabled_default;
    public static final int popinfo_enabled_mismatch_message;
    public static final int popinfo_enabled_mismatch_positive;
    public static final int popinfo_enabled_mismatch_title;
    public static final int popinfo_enabled_title;
    public static final int popinfo_error;
    public static final int popinfo_etc;
    public static final int popinfo_event_tracking_enabled_title;

    static {
        popinfo_about_no_token = 2131886494;
        popinfo_about_title = 2131886495;
        popinfo_about_token_message = 2131886496;
        popinfo_about_token_title = 2131886497;
        popinfo_bluetooth_scan_interval = 2131886499;
        popinfo_class_inappmessageview = 2131886500;
        popinfo_class_list = 2131886501;
        popinfo_class_messageview = 2131886502;
        popinfo_class_popup = 2131886503;
        popinfo_class_segment = 2131886504;
        popinfo_class_settings = 2131886505;
        popinfo_date = 2131886506;
        popinfo_device_notification_settings_title = 2131886507;
        popinfo_enabled_default = 2131886508;
        popinfo_enabled_mismatch_message = 2131886509;
        popinfo_enabled_mismatch_positive = 2131886510;
        popinfo_enabled_mismatch_title = 2131886511;
        popinfo_enabled_title = 2131886512;
        popinfo_error = 2131886513;
        popinfo_etc = 2131886514;
        popinfo_event_tracking_enabled_title = 2131886515;
    }

    /**
     * Fields such as this one, popinfo_eventaction_timeout, popinfo_getinfo_interval_default and
     * popinfo_job_id are still string resource ids, never the count, timeout, interval or job
     * number itself. getString gives only text, so turning it into a number or flag is left to the
     * code that reads it.
     */
    public static final int popinfo_eventaction_max_retry;
    public static final int popinfo_eventaction_timeout;
    public static final int popinfo_getinfo_interval_default;
    public static final int popinfo_getinfo_interval_message;
    public static final int popinfo_getinfo_interval_title;
    public static final int popinfo_headsup_persistence_enabled_default;
    public static final int popinfo_headsup_persistence_enabled_title;
    public static final int popinfo_hrs_ago;
    public static final int popinfo_icon_desc_back;
    public static final int popinfo_icon_desc_settings;
    public static final int popinfo_information;
    public static final int popinfo_init_agreement_message;

    static {
        popinfo_eventaction_max_retry = 2131886516;
        popinfo_eventaction_timeout = 2131886517;
        popinfo_getinfo_interval_default = 2131886518;
        popinfo_getinfo_interval_message = 2131886519;
        popinfo_getinfo_interval_title = 2131886520;
        popinfo_headsup_persistence_enabled_default = 2131886521;
        popinfo_headsup_persistence_enabled_title = 2131886522;
        popinfo_hrs_ago = 2131886523;
        popinfo_icon_desc_back = 2131886524;
        popinfo_icon_desc_settings = 2131886525;
        popinfo_information = 2131886526;
        popinfo_init_agreement_message = 2131886527;
    }

    public static final int popinfo_init_agreement_message_analytics;
    public static final int popinfo_init_background_location_image_title;
    public static final int popinfo_init_background_location_message;
    public static final int popinfo_init_background_location_negative;
    public static final int popinfo_init_background_location_positive;
    public static final int popinfo_init_background_location_title;

    static {
        popinfo_init_agreement_message_analytics = 2131886528;
        popinfo_init_background_location_image_title = 2131886529;
        popinfo_init_background_location_message = 2131886530;
        popinfo_init_background_location_negative = 2131886531;
        popinfo_init_background_location_positive = 2131886532;
        popinfo_init_background_location_title = 2131886533;
    }

    public static final int popinfo_init_dont_allow;
    public static final int popinfo_init_location_message;
    public static final int popinfo_init_location_title;
    public static final int popinfo_init_push_message;
    public static final int popinfo_init_push_message_no_popup;

    static {
        popinfo_init_dont_allow = 2131886534;
        popinfo_init_location_message = 2131886535;
        popinfo_init_location_title = 2131886536;
        popinfo_init_push_message = 2131886537;
        popinfo_init_push_message_no_popup = 2131886538;
    }

    public static final int popinfo_init_push_title;
    public static final int popinfo_init_segment_message;
    public static final int popinfo_init_segment_title;
    public static final int popinfo_init_skip;
    public static final int popinfo_job_id;
    public static final int popinfo_list_edit_header;

    static {
        popinfo_init_push_title = 2131886539;
        popinfo_init_segment_message = 2131886540;
        popinfo_init_segment_title = 2131886541;
        popinfo_init_skip = 2131886542;
        popinfo_job_id = 2131886543;
        popinfo_list_edit_header = 2131886544;
    }

    public static final int popinfo_list_header;
    public static final int popinfo_list_no_messages;
    public static final int popinfo_list_settings;
    public static final int popinfo_loading;
    public static final int popinfo_location_enabled_default;

    static {
        popinfo_list_header = 2131886545;
        popinfo_list_no_messages = 2131886546;
        popinfo_list_settings = 2131886547;
        popinfo_loading = 2131886548;
        popinfo_location_enabled_default = 2131886549;
    }

    public static final int popinfo_location_enabled_title;
    public static final int popinfo_location_interval_default;
    public static final int popinfo_location_mode_default;
    public static final int popinfo_location_mode_title;
    /**
     * R$id has a field of the same name with value 2131296949. getString must receive this one,
     * since passing the view id would ask for a different resource.
     */
    public static final int popinfo_location_settings_title;
    public static final int popinfo_message_connecting;
    public static final int popinfo_message_error_network;
    public static final int popinfo_message_error_open_url;
    public static final int popinfo_message_header;
    public static final int popinfo_message_not_found;
    public static final int popinfo_message_open_url;
    public static final int popinfo_messages_num_default;
    public static final int popinfo_mins_ago;
    public static final int popinfo_not_initialized;
    public static final int popinfo_not_registered;
    public static final int popinfo_notification_channel_importance;
    public static final int popinfo_notification_channel_importance_q_or_higher;

    static {
        popinfo_location_enabled_title = 2131886550;
        popinfo_location_interval_default = 2131886551;
        popinfo_location_mode_default = 2131886552;
        popinfo_location_mode_title = 2131886553;
        popinfo_location_settings_title = 2131886554;
        popinfo_message_connecting = 2131886555;
        popinfo_message_error_network = 2131886556;
        popinfo_message_error_open_url = 2131886557;
        popinfo_message_header = 2131886558;
        popinfo_message_not_found = 2131886559;
        popinfo_message_open_url = 2131886560;
        popinfo_messages_num_default = 2131886561;
        popinfo_mins_ago = 2131886562;
        popinfo_not_initialized = 2131886563;
        popinfo_not_registered = 2131886564;
        popinfo_notification_channel_importance = 2131886565;
        popinfo_notification_channel_importance_q_or_higher = 2131886566;
    }

    /**
     * Adding a string means a new blank final field plus its assignment in one of these blocks; a
     * field left without an assignment keeps the class from compiling.
     */
    public static final int popinfo_notification_channel_name;
    public static final int popinfo_popup_enabled_default;
    public static final int popinfo_popup_enabled_title;
    public static final int popinfo_popup_finish;
    public static final int popinfo_popup_show;
    public static final int popinfo_receive_settings_title;
    public static final int popinfo_receiving;
    public static final int popinfo_saving;
    public static final int popinfo_saving_failed;
    public static final int popinfo_segment_settings;
    public static final int popinfo_settings_header;
    public static final int popinfo_settings_invalid_number;
    public static final int popinfo_settings_title;
    public static final int popinfo_show_on_lockscreen_enabled_default;
    public static final int popinfo_show_on_lockscreen_enabled_title;
    public static final int popinfo_sound_enabled_default;
    public static final int popinfo_sound_enabled_title;
    public static final int popinfo_today;
    public static final int popinfo_vibration_enabled_default;
    public static final int popinfo_vibration_enabled_title;
    public static final int popinfo_webview_error;
    public static final int popinfo_yesterday;

    static {
        popinfo_notification_channel_name = 2131886567;
        popinfo_popup_enabled_default = 2131886568;
        popinfo_popup_enabled_title = 2131886569;
        popinfo_popup_finish = 2131886570;
        popinfo_popup_show = 2131886571;
        popinfo_receive_settings_title = 2131886572;
        popinfo_receiving = 2131886573;
        popinfo_saving = 2131886574;
        popinfo_saving_failed = 2131886575;
        popinfo_segment_settings = 2131886576;
        popinfo_settings_header = 2131886577;
        popinfo_settings_invalid_number = 2131886578;
        popinfo_settings_title = 2131886579;
        popinfo_show_on_lockscreen_enabled_default = 2131886580;
        popinfo_show_on_lockscreen_enabled_title = 2131886581;
        popinfo_sound_enabled_default = 2131886582;
        popinfo_sound_enabled_title = 2131886583;
        popinfo_today = 2131886584;
        popinfo_vibration_enabled_default = 2131886585;
        popinfo_vibration_enabled_title = 2131886586;
        popinfo_webview_error = 2131886587;
        popinfo_yesterday = 2131886588;
    }
}
