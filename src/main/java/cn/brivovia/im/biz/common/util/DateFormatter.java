/*
 * Formats and parses timestamps for chat display. Each fixed pattern is cached per thread in its
 * own ThreadLocal and built on first request, because a SimpleDateFormat keeps mutable state while
 * it works, so a returned formatter should stay on the thread that fetched it. formatChatTime
 * builds relative labels by comparing a date against the start of today, of yesterday and of seven
 * days ago.
 */
package cn.brivovia.im.biz.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public  final class DateFormatter {

    private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> minuteFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> secondFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> dateOnlyFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> monthDayFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> millisFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> hourFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> hourMinuteFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> monthDayMinuteFormat = new ThreadLocal<SimpleDateFormat>();
    private static ThreadLocal<SimpleDateFormat> monthDaySecondFormat = new ThreadLocal<SimpleDateFormat>();

    /**
     * Returns the calling thread's own instance, built on its first call, so any setting a caller
     * changes on it carries over to later calls on that thread.
     */
    public static SimpleDateFormat getMinuteFormat() {
        SimpleDateFormat sdf = minuteFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            minuteFormat.set(sdf);
        }
        return sdf;
    }

    public static SimpleDateFormat getSecondFormat() {
        SimpleDateFormat sdf = secondFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            secondFormat.set(sdf);
        }
        return sdf;
    }

    public static String formatTimestamp(long timestamp) {
        return getMinuteFormat().format(new Date(timestamp));
    }

    /**
     * Gives seconds since the epoch, while formatTimestamp takes milliseconds. Only ParseException
     * is caught, and an unparseable string gives 0.
     */
    public static long parseTimestamp(String timeString) {
        SimpleDateFormat sdf = DateFormatter.getMinuteFormat();
        long ts = 0;
        try {
            ts = sdf.parse(timeString).getTime() / 1000;
        } catch (ParseException e) {
        }
        return ts;
    }

    /**
     * Picks one of four label forms by testing the date against today, yesterday and the past
     * week, in that order. The first matching range decides the label.
     */
    public static String formatChatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Date current = new Date();
        now.setTime(current);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String[] weekData = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五",
                "星期六" };
        // Maps Calendar's 1 (Sunday) to 7 (Saturday) onto 0 to 6 so the value indexes weekData;
        // Wednesday, 4, gives 3, "星期三".
        int dateWeek = (cal.get(Calendar.DAY_OF_WEEK) - 1) > 0 ? (cal
                .get(Calendar.DAY_OF_WEEK) - 1) : 0;

        Calendar today = Calendar.getInstance();
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.YEAR, today.get(Calendar.YEAR));
        todayStart.set(Calendar.MONTH, today.get(Calendar.MONTH));
        todayStart.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH));
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        // A todayWeek of 0 means today is Sunday, which the week test below treats as a special
        // case.
        int todayWeek =
                (todayStart.get(Calendar.DAY_OF_WEEK) - 1) > 0 ? (todayStart
                        .get(Calendar.DAY_OF_WEEK) - 1) : 0;

        // Midnight at the start of the previous day. Adding -1 to the day of the month rolls back
        // across month and year ends.
        Calendar yesterdayStart = Calendar.getInstance();
        yesterdayStart.setTime(current);
        yesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.SECOND, 0);

        // Midnight seven days back. This is the lower bound for the weekday label.
        Calendar lastWeekStart = Calendar.getInstance();
        lastWeekStart.setTime(current);
        lastWeekStart.add(Calendar.DAY_OF_MONTH, -7);
        lastWeekStart.set(Calendar.HOUR_OF_DAY, 0);
        lastWeekStart.set(Calendar.MINUTE, 0);
        lastWeekStart.set(Calendar.SECOND, 0);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        String time = String.format("%02d:%02d", hour, minute);
        // 如果是今天：时间
        if (cal.after(todayStart)) {
            if (hour < 6) {
                time = "凌晨 " + time;
            } else if (hour < 11) {
                time = "早上 " + time;
            } else if (hour < 14) {
                time = "中午 " + time;
            } else if (hour < 18) {
                time = "下午 " + time;
            } else {
                time = "晚上 " + time;
            }
        }
        // 如果是昨天
        else if (cal.before(todayStart) && cal.after(yesterdayStart)) {
            time = "昨天 " + time;
        }
        // 如果是一周内
        else if (cal.before(yesterdayStart) && cal.after(lastWeekStart)
                && (todayWeek == 0 || (dateWeek > 0 && dateWeek < todayWeek))) {
            time = weekData[dateWeek] + " " + time;
        }
        // 一周前
        else {
            // Prints the year minus 2000, a 1-based month and the day without zero padding, so
            // Calendar month 2, day 7 prints as "-3-7" after the year.
            time = (year - 2000) + "-" + (month + 1) + "-" + day + " " + time;
        }

        return time;
    }

    public static String formatMillis(long millis) {
        SimpleDateFormat sdf = millisFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
            millisFormat.set(sdf);
        }
        // DateFormat.format accepts a Number and reads it as epoch milliseconds, so the long is
        // boxed and formatted directly.
        return sdf.format(millis);
    }

    /**
     * 按指定格式转换毫秒为时间字符串
     */
    public static String formatWithPattern(long millis, String pattern) {
        // Built fresh on each call because the pattern varies. A malformed pattern throws
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(millis));
    }

    public static SimpleDateFormat getHourFormat() {
        SimpleDateFormat sdf = hourFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("yyyyMMddHH");
            hourFormat.set(sdf);
        }
        return sdf;
    }

    public static SimpleDateFormat getHourMinuteFormat() {
        SimpleDateFormat sdf = hourMinuteFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("HH:mm");
            hourMinuteFormat.set(sdf);
        }
        return sdf;
    }

    public static SimpleDateFormat getMonthDayMinuteFormat() {
        SimpleDateFormat sdf = monthDayMinuteFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
            monthDayMinuteFormat.set(sdf);
        }
        return sdf;
    }

    public static SimpleDateFormat getMonthDaySecondFormat() {
        SimpleDateFormat sdf = monthDaySecondFormat.get();
        if (sdf == null) {
            sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            monthDaySecondFormat.set(sdf);
        }
        return sdf;
    }
}
