/*
 * Ids of ten color resources, set one apart in declaration order in the static block. Each int is
 * an id, not an ARGB color. Pass it through Resources.getColor before handing it to anything that
 * expects a color value, or the id's bits are drawn as a color.
 */
package jp.quavalor.popinfo.sdk;

public final class R$color {
    private R$color() {
    }

    public static final int popinfo_list_row_read;
    public static final int popinfo_list_row_unread;
    public static final int popinfo_list_text_empty;
    public static final int popinfo_list_text_read_title;
    public static final int popinfo_list_text_unread_title;
    public static final int popinfo_list_visible_checkbox;
    public static final int popinfo_setting_checkbox;
    public static final int popinfo_setting_line;
    public static final int popinfo_setting_text;
    public static final int popinfo_setting_title_row;

    static {
        popinfo_list_row_read = 2131100262;
        popinfo_list_row_unread = 2131100263;
        popinfo_list_text_empty = 2131100264;
        popinfo_list_text_read_title = 2131100265;
        popinfo_list_text_unread_title = 2131100266;
        popinfo_list_visible_checkbox = 2131100267;
        popinfo_setting_checkbox = 2131100268;
        popinfo_setting_line = 2131100269;
        popinfo_setting_text = 2131100270;
        popinfo_setting_title_row = 2131100271;
    }
}
