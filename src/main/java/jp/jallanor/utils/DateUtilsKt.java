/*
 * Date helpers for display and freshness checks. Most methods parse text in the pattern
 * "yyyy/MM/dd HH:mm:ss" with Locale.JAPAN in the device's default time zone, then compare it with
 * the current time or reformat it. The notification and news-read methods instead take epoch
 * milliseconds as decimal text. Most methods return "", 0 or false for empty or null input before
 * parsing. A ParseException is rethrown unchecked through sneakyThrow, while a
 * NumberFormatException from epoch text is caught, printed and turned into false or "".
 */
package jp.jallanor.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateUtilsKt {
    /**
     * Reads the stored refresh-token time as epoch milliseconds; when none is stored it counts as
     * 0, so the check passes at once. For a saved time S, the result is true from S + 259200000
     * onward. Unreadable stored text is caught and gives false.
     */
    public static final boolean canSendCheckLoginStateApi(Context content) {
        Intrinsics.checkNotNullParameter(content, "content");
        boolean canSend = false;
        try {
            long now = Calendar.getInstance().getTimeInMillis();
            String refreshTokenSavedTime = new EncryptedSharedPreferences(content).getRefreshTokenSavedTime();
            long savedTime = refreshTokenSavedTime != null ? Long.parseLong(refreshTokenSavedTime) : 0L;
            // 259200000 ms is three days
            if (now >= savedTime + 259200000) {
                canSend = true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return canSend;
    }

    /**
     * Prints month/day and 24-hour time with no year, each field zero-padded to two digits.
     */
    public static final String getCurrentErrorTime() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.JAPAN);
        String format = targetFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(format, "targetFormat.format(date)");
        return format;
    }

    /**
     * Returns the current calendar year and the next two as strings, in that order; Calendar field
     * 1 is YEAR.
     */
    public static final List<String> getCurrentYears() {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(String.valueOf(Calendar.getInstance().get(1)));
        arrayList.add(String.valueOf(Calendar.getInstance().get(1) + 1));
        arrayList.add(String.valueOf(Calendar.getInstance().get(1) + 2));
        return arrayList;
    }

    /**
     * Returns the YEAR field of the parsed text, or 0 for empty input. Text that does not match
     * the pattern throws ParseException unchecked.
     */
    public static final int getYear(String dateText) {
        Date date;
        if (dateText == null || dateText.length() == 0) {
            return 0;
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(1);
    }

    /**
     * True while the current moment is before the parsed time plus one day; empty input gives
     * false.
     */
    public static final boolean isNewsNew(String dateText) {
        Date date;
        if (dateText == null || dateText.length() == 0) {
            return false;
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        Calendar nowCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Field 5 is DAY_OF_MONTH, so one calendar day is added. A time stamped at 10:00 stays new
        // until 10:00 the next day, even across a daylight-saving change where that span is not 24
        // hours.
        calendar.add(5, 1);
        return nowCalendar.before(calendar);
    }

    /**
     * Unlike the other parsers, this method declares ParseException for either argument. Only
     * year, month and day of month in the default time zone are compared, so 00:00:00 and 23:59:59
     * on the same day match.
     */
    public static final boolean isSameDayAs(String dateText, String otherDate) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date myDate = dateFormat.parse(dateText);
        if (myDate == null) {
            return false;
        }
        Date date = dateFormat.parse(otherDate);
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(myDate);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        return calendar.get(1) == cal2.get(1) && calendar.get(2) == cal2.get(2) && calendar.get(5) == cal2.get(5);
    }

    /**
     * Gives the same result as isNewsNew, since Calendar.before also compares instants. Both test
     * now < parsed time + one calendar day; this one compares the getTimeInMillis values directly.
     */
    public static final boolean newsIsNew(String dateText) {
        boolean isEmpty;
        Date date;
        if (dateText == null || dateText.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return false;
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        Calendar nowCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(5, 1);
        return nowCalendar.getTimeInMillis() < calendar.getTimeInMillis();
    }

    /**
     * Here dateText is epoch milliseconds. The result is true while fewer than 14 calendar days
     * have passed since that time, and false afterwards or for empty or non-numeric text.
     */
    public static final boolean newsIsPastTwoWeeks(String dateText) {
        boolean isEmpty;
        if (dateText == null || dateText.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return false;
        }
        try {
            Date date = new Date(Long.parseLong(dateText));
            Calendar nowCalendar = Calendar.getInstance();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(5, 14);
            if (nowCalendar.getTimeInMillis() < calendar.getTimeInMillis()) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both arguments are epoch milliseconds. An empty dateText gives false, and an empty read
     * gives true before any parsing, so an item with no read time counts as unread.
     */
    public static final boolean newsIsUnread(String dateText, String read) {
        boolean isEmpty;
        boolean isReadEmpty;
        if (dateText == null || dateText.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return false;
        }
        if (read == null || read.length() == 0) {
            isReadEmpty = true;
        } else {
            isReadEmpty = false;
        }
        if (isReadEmpty) {
            return true;
        }
        try {
            Date date = new Date(Long.parseLong(dateText));
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(date);
            Calendar readCalendar = Calendar.getInstance();
            readCalendar.setTime(new Date(Long.parseLong(read)));
            // The calendar named nowCalendar holds dateText's time, not the current time. The
            // result is true only when read is strictly earlier: read 1000 with dateText 2000
            // gives true, and equal values give false.
            if (readCalendar.getTimeInMillis() < nowCalendar.getTimeInMillis()) {
                return true;
            }
            return false;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True once the current moment is strictly after the parsed time; at the same millisecond it
     * is still false.
     */
    public static final boolean performanceIsFinish(String dateText) {
        boolean isEmpty;
        Date date;
        if (dateText == null || dateText.length() == 0) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            return false;
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        Calendar nowCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return nowCalendar.getTimeInMillis() > calendar.getTimeInMillis();
    }

    /**
     * Parses with the constant's input pattern and prints with its output pattern, which drops
     * leading zeros: under MONTH_DAY_DATE_USE_SPOT, month 05 and day 07 print as 5 and 7. Text
     * that does not match the input pattern throws ParseException unchecked.
     */
    public static final String toDateRemoveZeroString(String dateText, DateFormat dateFormat) {
        Intrinsics.checkNotNullParameter(dateFormat, "dateFormat");
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat.getInput(), Locale.JAPAN);
        SimpleDateFormat resultFormat = new SimpleDateFormat(dateFormat.getOutput(), Locale.JAPAN);
        try {
            Date date = inputFormat.parse(dateText);
            String format = resultFormat.format(date);
            return format;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
    }

    public static final String toMonthAndDay(String dateText) {
        Date date;
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH (field 2) counts from 0, hence the + 1. Neither part is zero-padded, so
        // month index 2 with day 5 gives "3/5".
        return (calendar.get(2) + 1) + "/" + calendar.get(5);
    }

    public static final String toMonthAndDayText(String dateText) {
        Date date;
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        // The month is unpadded but the day is padded to two digits.
        SimpleDateFormat resultFormat = new SimpleDateFormat("M月dd日", Locale.JAPAN);
        String format = resultFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(format, "resultFormat.format(date)");
        return format;
    }

    public static final String toNotificationDetailDateString(String dateText) {
        String str;
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.JAPAN);
        try {
            // The epoch milliseconds are printed as zero-padded year.month.day; non-numeric text
            // falls to the catch and gives "".
            Date date = new Date(Long.parseLong(dateText));
            String format = targetFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "{\n        val date = Dat…Format.format(date)\n    }");
            str = format;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public static final String toNotificationListDateString(String dateText) {
        String str;
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        // Same as the detail string, but with month and day unpadded.
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy.M.d", Locale.JAPAN);
        try {
            Date date = new Date(Long.parseLong(dateText));
            String format = targetFormat.format(date);
            Intrinsics.checkNotNullExpressionValue(format, "{\n        val date = Dat…Format.format(date)\n    }");
            str = format;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * There is no empty check here: empty text cannot be parsed and throws ParseException
     * unchecked. The result is epoch milliseconds for the text read in the default time zone.
     */
    public static final long toTimeStamp(String dateText) {
        Date date;
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        try {
            date = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (date == null) {
            return 0L;
        }
        return date.getTime();
    }

    public static final String toYearMonthAndDay(String dateText) {
        Date date;
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        // The output is dot-separated, with month and day zero-padded.
        SimpleDateFormat resultFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.JAPAN);
        String format = resultFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(format, "targetFormat.format(date)");
        return format;
    }

    public static final String toYearMonthDayWeek(String dateText, Context context) {
        Date date;
        Intrinsics.checkNotNullParameter(context, "context");
        if (dateText == null || dateText.length() == 0) {
            return "";
        }
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
        Date parsedDate;
        try {
            parsedDate = targetFormat.parse(dateText);
        } catch (ParseException e) {
            throw sneakyThrow(e);
        }
        if (parsedDate == null) {
            date = new Date();
        } else {
            date = parsedDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar field 7 is DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, so week runs 0 to
        // 6: a Wednesday (4) uses index 3 of getWeekDayLabels.
        int week = calendar.get(7) - 1;
        SimpleDateFormat resultYearFormat = new SimpleDateFormat("yyyy年M月d日", Locale.JAPAN);
        // Each label is a string resource id resolved through context, then wrapped in full-width
        // parentheses after the unpadded year, month and day.
        return resultYearFormat.format(date) + "（" + context.getString(Constants.INSTANCE.getWeekDayLabels().get(week).intValue()) + "）";
    }

    // Lets a checked exception pass out of a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call, so callers need no throws clause. The
        // RuntimeException return type lets them write throw sneakyThrow(e), so the compiler sees
        // that branch end.
        throw (T) thrown;
    }
}
