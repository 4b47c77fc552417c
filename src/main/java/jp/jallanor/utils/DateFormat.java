/*
 * Each constant pairs a zero-padded SimpleDateFormat input pattern with an unpadded output
 * pattern, and toDateRemoveZeroString uses the pair to reformat text. Enum constants are single
 * instances, so either setter changes the pattern for every caller that uses that constant.
 */
package jp.jallanor.utils;

import kotlin.jvm.internal.Intrinsics;

public enum DateFormat {
    YEAR_MONTH_DAY_DATE("yyyy年MM月dd日", "yyyy年M月d日"),
    YEAR_MONTH_DAY_DATE_USE_SPOT("yyyy.MM.dd", "yyyy.M.d"),
    MONTH_DAY_DATE("MM月dd日", "M月d日"),
    MONTH_DAY_DATE_USE_SPOT("MM.dd", "M.d"),
    YEAR_MONTH_DAY_TIME_DATE_USE_BAR("yyyy/MM/dd HH:mm:ss", "yyyy/M/d HH:mm:ss");
    
    private String input;
    private String output;

    DateFormat(String input, String output) {
        this.input = input;
        this.output = output;
    }

    public final String getInput() {
        return this.input;
    }

    public final String getOutput() {
        return this.output;
    }

    public final void setInput(String input) {
        Intrinsics.checkNotNullParameter(input, "<set-?>");
        this.input = input;
    }

    public final void setOutput(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.output = str;
    }
}
