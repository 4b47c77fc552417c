/*
 * Ids of eleven layout resources, one apart from 2131493106 to 2131493116, for setContentView or a
 * LayoutInflater.
 */
package jp.quavalor.popinfo.sdk;

public final class R$layout {
    private R$layout() {
    }

    public static final int popinfo_background_location_dialog;
    public static final int popinfo_list;
    public static final int popinfo_list_edit;
    public static final int popinfo_list_edit_row;

    static {
        popinfo_background_location_dialog = 2131493106;
        popinfo_list = 2131493107;
        popinfo_list_edit = 2131493108;
        popinfo_list_edit_row = 2131493109;
    }

    public static final int popinfo_list_row;
    public static final int popinfo_message_view;
    public static final int popinfo_popup;
    public static final int popinfo_popup_lockscreen;
    /**
     * PopinfoSegment.onCreate inflates this layout, so it has to contain the webview_segment view.
     */
    public static final int popinfo_segment;
    public static final int popinfo_settings;
    /**
     * PopinfoWidget resolves this layout by the name popinfo_widget through getIdentifier.
     * R$xml.popinfo_widget is a separate resource with its own id.
     */
    public static final int popinfo_widget;

    static {
        popinfo_list_row = 2131493110;
        popinfo_message_view = 2131493111;
        popinfo_popup = 2131493112;
        popinfo_popup_lockscreen = 2131493113;
        popinfo_segment = 2131493114;
        popinfo_settings = 2131493115;
        popinfo_widget = 2131493116;
    }
}
