/*
 * Ids of nine dimension resources, one apart from 2131165760 to 2131165768. An id is not a size:
 * Resources.getDimensionPixelSize or getDimension turns it into pixels for the current screen
 * density. Using the raw int as a padding or text size would give a huge wrong value.
 */
package jp.quavalor.popinfo.sdk;

public final class R$dimen {
    private R$dimen() {
    }

    public static final int popinfo_setting_checkbox_padding_bottom;
    public static final int popinfo_setting_checkbox_padding_top;
    public static final int popinfo_setting_padding_horizontal;
    public static final int popinfo_setting_text_padding_bottom;
    public static final int popinfo_setting_text_padding_top;
    public static final int popinfo_setting_text_size;
    public static final int popinfo_setting_title_padding_bottom;
    public static final int popinfo_setting_title_padding_top;
    public static final int popinfo_setting_title_text_size;

    static {
        popinfo_setting_checkbox_padding_bottom = 2131165760;
        popinfo_setting_checkbox_padding_top = 2131165761;
        popinfo_setting_padding_horizontal = 2131165762;
        popinfo_setting_text_padding_bottom = 2131165763;
        popinfo_setting_text_padding_top = 2131165764;
        popinfo_setting_text_size = 2131165765;
        popinfo_setting_title_padding_bottom = 2131165766;
        popinfo_setting_title_padding_top = 2131165767;
        popinfo_setting_title_text_size = 2131165768;
    }
}
