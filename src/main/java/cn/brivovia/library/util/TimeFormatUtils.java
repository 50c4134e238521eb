/*
 * Turns timestamps into display strings and parses or converts date strings. The relative
 * formatters test the age against fixed limits in order (20 seconds, one hour and, in two
 * variants, one day), then fall back to the calendar checks in ToastUtil (same day, yesterday,
 * same year, within a month). Patterns come from DateFormatter or from new SimpleDateFormat
 * instances. Localized text comes from the BrivoViaClientApplication instance, so the application
 * must already exist for those strings. sharedFormat is shared state reused by every
 * getPatternFormat call, and defaultDate is the start point for buildGroupedCode.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.common.util.DateFormatter;
import cn.brivovia.library.stat.log.StatLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jiuyou.lt.R;

/**
 * 时间相关的工具类
 * 
 */
public final class TimeFormatUtils {
	/**
	 * Every getPatternFormat call applies its pattern to this single instance, so a reference
	 * returned earlier changes format on the next call.
	 */
	private static SimpleDateFormat sharedFormat = new SimpleDateFormat();
	private static String defaultDate;

	static {
		// The month is written with one digit, but it still parses under the MM field of the
		// pattern that buildGroupedCode uses.
		defaultDate = "2015-6-25 00:00:00";
	}

	/**
	 * Normalize date.
	 *
	 * @param dateStr
	 *            的时间字符串，格式为yyyy-MM-dd
	 * @return 格式化为yyyy-MM-dd的时间字符串。
	 */
	public static String normalizeDate(String dateStr) {
		// Locale.US keeps the digit parsing independent of the device locale. Parsing is lenient,
		// so "2015-6-5" becomes "2015-06-05" and "2015-13-01" rolls over to "2016-01-01".
		SimpleDateFormat sdf0 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Date date0 = null;
		try {
			date0 = sdf0.parse(dateStr);
		} catch (ParseException ignore) {
			// Input that cannot be parsed is returned exactly as given.
			return dateStr;
		}
		return sdf0.format(date0);
	}

	/**
	 * 将给定的时间戳seconds转换为相对时间。
	 * <p>
	 * formatRelativeTime(seconds * 1000L, now * 1000L);
	 *
	 * @param seconds
	 *            秒数
	 * @return 相对时间
	 */
	public static String formatRelativeSeconds(long seconds, long now) {
		// Both values are converted to milliseconds; a now of zero or less makes
		// formatRelativeTime use the current clock.
		return formatRelativeTime(seconds * 1000L, now * 1000L);
	}

	/**
	 * 将给定的时间戳转换为相对时间。
	 * <p>
	 * 目前的计算方式：
	 * <li>20s内，显示：“刚刚”；
	 * <ul>
	 * <li>20s~60min内，显示：“x分钟前”，x∈[1,60]；</li>
	 * <li>今天内，显示时分</li>
	 * <li>今年内(不含今天)，显示月日时分</li>
	 * <li>今年以前，显示年月日时分</li>
	 * <li>异常，显示月日时分秒</li>
	 * </ul>
	 * </p>
	 *
	 * @param msTime
	 *            毫秒
	 * @return 相对时间
	 */
	public static String formatRelativeTime(long msTime, long msCurrent) {
		// A non-positive current time means "measure against now".
		if (msCurrent <= 0) {
			msCurrent = System.currentTimeMillis();
		}

		// If the instance or a string resource is missing, the resulting exception is caught below
		// and the month-day-second fallback is returned.
		Context ctx = BrivoViaClientApplication.getInstance();

		String time;
		try {
			long delta = msCurrent - msTime;// 间隔
			// Branches are tested top-down. A future timestamp (negative delta) also lands in
			// "recently". For example, a delta of 90 000 ms gives ceil(1.5) = 2 minutes in the
			// next branch.
			if (delta <= 20 * 1000L) {
				time = ctx.getString(R.string.recently);
			} else if (delta > 20 * 1000L && delta <= 3600 * 1000) {
				// 一个小时以内返回:
				time = ctx.getString(R.string.less_than_n_minute, (int) Math.ceil(delta * 1.0 / (1000L * 60)));
			}
            else if (ToastUtil.isSameDay(msTime, msCurrent)) {
                // 今天
                SimpleDateFormat ft = DateFormatter.getHourMinuteFormat();
                // Reached only for times more than an hour old that fall on the same calendar day
                // as msCurrent.
                time = ft.format(msTime);
            } else if (ToastUtil.isSameYear(msTime, msCurrent)) {
				// 今年
				SimpleDateFormat ft = DateFormatter.getMonthDayMinuteFormat();
				time = ft.format(msTime);
			} else if (!ToastUtil.isSameYear(msTime, msCurrent)) {
				// 今年之前
				SimpleDateFormat ft = DateFormatter.getMinuteFormat();
				time = ft.format(msTime);
			} else {
				time = ctx.getString(R.string.recently);
			}
		} catch (Exception e) {
			// Any failure in the branches above falls back to a month-day-time-with-seconds format
			// of msTime.
			time = DateFormatter.getMonthDaySecondFormat().format(msTime);
		}

		return time;
	}

	/**
	 * 将给定的时间戳转换为相对时间。
	 * <p>
	 * 目前的计算方式：
	 * <li>20s内，显示：“刚刚”；
	 * <ul>
	 * <li>20s~60min内，显示：“x分钟前”，x∈[1,60]；</li>
	 * <li>1~24小时，显示：“x小时前”，x∈[1,24]</li>
	 * <li>今天内，显示时分</li>
	 * <li>昨天，显示：“昨天”加时分</li>
	 * <li>今年内，显示月日时分</li>
	 * <li>今年以前，显示年月日时分</li>
	 * <li>异常，显示月日时分秒</li>
	 * </ul>
	 * </p>
	 *
	 * @param msTime
	 *            毫秒
	 * @return formatted string
	 */
	public static String formatRelativeTimeWithDays(long msTime, long msCurrent) {
		// Unlike formatRelativeTime, both arguments arrive in seconds and are scaled here; a
		// current value of 0 stays 0 and so still selects the clock below.
		msTime *= 1000L;
		msCurrent *= 1000L;
		if (msCurrent <= 0) {
			msCurrent = System.currentTimeMillis();
		}

		Context ctx = BrivoViaClientApplication.getInstance();

		String time;
		try {
			long delta = msCurrent - msTime;// 间隔
			// Besides the minute tier, this variant adds an hour tier up to 24 hours: a delta of 5
			// 400 000 ms (1.5 h) gives ceil(1.5) = 2.
			if (delta <= 20 * 1000L) {
				time = ctx.getString(R.string.recently);
			} else if (delta > 20 * 1000L && delta <= 3600 * 1000) {
				// 一个小时以内返回:
				time = ctx.getString(R.string.less_than_n_minute, (int) Math.ceil(delta * 1.0 / (1000L * 60)));
			} else if (delta <= 24 * 3600 * 1000) {
				// 一天以内返回:
				time = ctx.getString(R.string.less_than_n_day, (int) Math.ceil(delta * 1.0 / (3600 * 1000L)));
			}
			else if (ToastUtil.isSameDay(msTime, msCurrent)) {
				SimpleDateFormat ft = DateFormatter.getHourMinuteFormat();
				time = ft.format(msTime);
			} else if (ToastUtil.getDayLabel(msTime).equals(ctx.getString(R.string.yesterday))) {
				// 昨天
				SimpleDateFormat ft = DateFormatter.getHourMinuteFormat();
				// Used when ToastUtil.getDayLabel returns the localized "yesterday" text; that
				// text is prefixed to the hour and minute.
				time = ctx.getString(R.string.yesterday) + ft.format(msTime);
			} else if (ToastUtil.isSameYear(msTime, msCurrent)) {
				SimpleDateFormat ft = DateFormatter.getMonthDayMinuteFormat();
				time = ft.format(msTime);
			} else if (!ToastUtil.isSameYear(msTime, msCurrent)) {
				// 今年之前
				SimpleDateFormat ft = DateFormatter.getMinuteFormat();
				time = ft.format(msTime);
			} else {
				time = ctx.getString(R.string.recently);
			}
		} catch (Exception e) {
			time = DateFormatter.getMonthDaySecondFormat().format(msTime);
		}

		return time;
	}

	/**
	 * 将给定的时间戳转换为相对时间。
	 * <p>
	 * 目前的计算方式：
	 * <li>20s内，显示：“刚刚”；
	 * <ul>
	 * <li>20s~60min内，显示：“x分钟前”，x∈[1,60]；</li>
	 * <li>1~24小时，显示：“x小时前”，x∈[1,24]</li>
	 * <li>昨天，显示：“昨天”加时分</li>
	 * <li>一个月以内，显示：“x天前”</li>
	 * <li>更早，显示：“x个月前”</li>
	 * <li>异常，显示月日时分秒</li>
	 * </ul>
	 * </p>
	 *
	 * @param msTime
	 *            毫秒
	 * @return formatted string
	 */
	public static String formatRelativeTimeWithMonths(long msTime, long msCurrent) {
		// Both arguments are seconds, as in formatRelativeTimeWithDays.
		msTime *= 1000L;
		msCurrent *= 1000L;
		if (msCurrent <= 0) {
			msCurrent = System.currentTimeMillis();
		}

		Context ctx = BrivoViaClientApplication.getInstance();

		String time;
		try {
			long delta = msCurrent - msTime;// 间隔
			if (delta <= 20 * 1000L) {
				time = ctx.getString(R.string.recently);
			} else if (delta > 20 * 1000L && delta <= 3600 * 1000) {
				// 一个小时以内返回:
				time = ctx.getString(R.string.less_than_n_minute, (int) Math.ceil(delta * 1.0 / (1000L * 60)));
			} else if (delta <= 24 * 3600 * 1000) {
				// 一天以内返回:
				time = ctx.getString(R.string.less_than_n_day, (int) Math.ceil(delta * 1.0 / (3600 * 1000L)));
			} else if (ToastUtil.getDayLabel(msTime).equals(ctx.getString(R.string.yesterday))) {
				// 昨天
				SimpleDateFormat ft = DateFormatter.getHourMinuteFormat();
				time = ctx.getString(R.string.yesterday) + ft.format(msTime);
			} else if (ToastUtil.isWithinMonth(msTime, msCurrent)) {
				//一个月 以内
				DateFormatter.getHourMinuteFormat();
				// Whole days, rounded down: an age of 3.5 days shows 3.
				time = ctx.getString(R.string.n_days_ago, (msCurrent - msTime) / 86400000);
			} else {
				// Months are counted as 30-day blocks, rounded down: 75 days gives 2.
				time = ctx.getString(R.string.n_months_ago, (msCurrent - msTime)/86400000/30);
			}
		} catch (Exception e) {
			time = DateFormatter.getMonthDaySecondFormat().format(msTime);
		}

		return time;
	}

	/**
	 * 格式化时间
	 */
	public static String formatSmartDate(long msTime, long msCurrent) {
		// msTime is in milliseconds; msCurrent is used only for the same-year test.
		String date = "";

		try {
			// 是否是 “今天” 或 ”昨天“
				date = ToastUtil.getDayLabel(msTime);
				// A non-empty day label is returned as it is; date patterns are used only when
				// ToastUtil finds no label.
				if (TextUtils.isEmpty(date)) {
					if (ToastUtil.isSameYear(msTime, msCurrent)) {
						// 今年内
						SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
						date = sdf.format(msTime);
					} else {
						// 非今年
						SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
						// The year has two digits here, so 2014-03-09 shows as "14-03-09".
						date = sdf.format(msTime);
					}
				}
		} catch (Exception e) {
			// 异常，显示默认值
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
			// If anything fails, the month-day-time-with-seconds format is returned.
			date = sdf.format(msTime);
		}

		return date;
	}

	/**
	 * 将给定的秒数转换为时间或日期
	 *
	 * @param seconds
	 *            秒
	 * @return formatted string
	 */
	public static String formatSecondsTimeOrDate(long seconds) {
		long msTime = seconds * 1000L;
		// The -1000 placeholder always passes the check below, so the result is always measured
		// against the current clock.
		long msCurrent = -1000L;
		if (msCurrent <= 0) {
			msCurrent = System.currentTimeMillis();
		}

		Context ctx = BrivoViaClientApplication.getInstance();

		String time;
		try {
			long delta = msCurrent - msTime;// 间隔
			if (delta <= 20 * 1000L) {
				time = ctx.getString(R.string.recently);
			} else if (delta > 20 * 1000L && delta <= 3600 * 1000) {
				// 一个小时以内返回:
				time = ctx.getString(R.string.less_than_n_minute, (int) Math.ceil(delta * 1.0 / (1000L * 60)));
			} else if (ToastUtil.isSameDay(msTime, msCurrent)) {
				// A new instance per call, in the default locale and time zone, rather than the
				// DateFormatter patterns.
				SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
				time = ft.format(msTime);
			} else if (ToastUtil.isSameYear(msTime, msCurrent)) {
				SimpleDateFormat ft = new SimpleDateFormat("MM-dd HH:mm");
				time = ft.format(msTime);
			} else if (!ToastUtil.isSameYear(msTime, msCurrent)) {
				SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				time = ft.format(msTime);
			} else {
				time = ctx.getString(R.string.recently);
			}
		} catch (Exception e) {
			// If anything fails, month, day and minute are returned.
			SimpleDateFormat ft = new SimpleDateFormat("MM-dd HH:mm");
			time = ft.format(msTime);
		}

		return time;
	}

	/**
	 * 将给定的秒数转换为日期，不转换为时间
	 *
	 * @param seconds
	 *            秒
	 * @return formatted string
	 */
	public static String formatSecondsDate(long seconds) {
		// Same tiers as formatSecondsTimeOrDate, but times before today show a date with no time
		// of day.
		long msTime = seconds * 1000L;
		long msCurrent = -1000L;
		if (msCurrent <= 0) {
			msCurrent = System.currentTimeMillis();
		}

		Context ctx = BrivoViaClientApplication.getInstance();

		String time;
		try {
			long delta = msCurrent - msTime;// 间隔
			if (delta <= 20 * 1000L) {
				time = ctx.getString(R.string.recently);
			} else if (delta > 20 * 1000L && delta <= 3600 * 1000) {
				time = ctx.getString(R.string.less_than_n_minute, (int) Math.ceil(delta * 1.0 / (1000L * 60)));
			} else if (ToastUtil.isSameDay(msTime, msCurrent)) {
				SimpleDateFormat ft = new SimpleDateFormat("HH:mm");
				time = ft.format(msTime);
			} else if (ToastUtil.isSameYear(msTime, msCurrent)) {
				SimpleDateFormat ft = new SimpleDateFormat("MM-dd");
				time = ft.format(msTime);
			} else if (!ToastUtil.isSameYear(msTime, msCurrent)) {
				SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
				time = ft.format(msTime);
			} else {
				time = ctx.getString(R.string.recently);
			}
		} catch (Exception e) {
			SimpleDateFormat ft = new SimpleDateFormat("MM-dd");
			time = ft.format(msTime);
		}

		return time;
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" and compares it with now. Today gives "HH:mm"; another day this
	 * year gives "MM月dd日 HH:mm"; any other year gives the full year, for example "2015-06-25
	 * 08:30:00" becomes "2015年06月25日 08:30". A string that cannot be parsed gives "".
	 */
	public static String formatSmartDateTime(String time) {
		String returnTime = "";
		Calendar curDate = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date createDate;
		try {
			createDate = formatter.parse(time);

			Calendar createCal = Calendar.getInstance();
			createCal.setTime(createDate);

			if (curDate.get(Calendar.YEAR) == createCal.get(Calendar.YEAR)) {
				if (curDate.get(Calendar.MONTH) == createCal.get(Calendar.MONTH)
						&& curDate.get(Calendar.DAY_OF_MONTH) == createCal.get(Calendar.DAY_OF_MONTH)) {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					returnTime = sdf.format(createDate);
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
					returnTime = sdf.format(createDate);
				}
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
				returnTime = sdf.format(createDate);
			}

		} catch (ParseException e) {
		}

		return returnTime;
	}

	/**
	 * 时间格式转换
	 */
	public static String convertDateFormat(String time, String srcPattern, String dstPattern) {
		// Null or empty input is returned unchanged without building either format.
		if ((time == null) || TextUtils.isEmpty(time)) {
			return time;
		}
		try {
			SimpleDateFormat src = new SimpleDateFormat(srcPattern);
			Date date = src.parse(time);
			SimpleDateFormat dst = new SimpleDateFormat(dstPattern);
			// For example, "2015-06-25" with "yyyy-MM-dd" and "MM/dd" gives "06/25".
			return dst.format(date);
		} catch (Exception e) {
			// A parse failure or a bad pattern is logged, and the original string is returned.
			StatLogger.error(e);
		}

		return time;
	}

	/**
	 * 单例缓存SDF。
	 *
	 * @param pattern
	 *            日期格式
	 * @return the format
	 * @see SimpleDateFormat
	 */
	public static SimpleDateFormat getPatternFormat(String pattern) {
		// The returned object is shared, so use it before any other call to getPatternFormat.
		sharedFormat.applyPattern(pattern);
		return sharedFormat;
	}

	/**
	 * 生成分组码：以2015-6-25 00:00:00为起始时间，从8000开始每分钟增加13，
	 * 数字按每三位以逗号分隔；距起始时间不在1~25天内时返回null
	 */
	public static String buildGroupedCode() {
		// Counts minutes since defaultDate and turns them into a thousands-grouped number. It
		// returns null unless 1 to 25 whole days have passed.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date beginDate = new Date();
		try {
			beginDate = formatter.parse(defaultDate);
		} catch (ParseException e1) {
			// If parsing fails, beginDate stays the current time, the day count becomes 0, and the
			// method returns null.
			StatLogger.error(e1);
		}
		Date endDate = new Date();
		long betweenDays = 0;
		long betweenms = 0;
		try {
			betweenDays = daysBetween(beginDate, endDate);
			Calendar beginCal = Calendar.getInstance();
			beginCal.setTime(beginDate);
			long m1 = beginCal.getTimeInMillis();
			beginCal.setTime(endDate);
			long m2 = beginCal.getTimeInMillis();
			// Integer division floors partial minutes.
			betweenms = (m2 - m1) / (1000 * 60);// 得到相差的分钟数
		} catch (Exception e) {
			StatLogger.error(e);
		}

		// Whole days are truncated, so 0.9 days counts as 0 and is rejected.
		if (betweenDays >= 26 || betweenDays <= 0) {
			return null;
		}

		// For example, after exactly 2 days: 2880 minutes gives 8000 + 37 440 = 45 440.
		long code = 8000 + (13 * betweenms);
		String cc = String.valueOf(code);
		StringBuilder formatAmount = new StringBuilder(cc);
		// Grouping runs on the reversed digits so that commas are counted from the right: "45440"
		// becomes "04454", then "044,54", then "45,440" after the final reverse.
		formatAmount = formatAmount.reverse();

		StringBuilder result = new StringBuilder();
		for (int i = 0; i < formatAmount.length(); i++) {
			if ((i * 3) + 3 > formatAmount.length()) {
				String temp = formatAmount.substring(i * 3, formatAmount.length());

				result.append(temp);
				break;
			} else {
				String temp = formatAmount.substring(i * 3, (i * 3) + 3);
				result.append(temp + ",");
			}
		}

		String finalAmount = result.toString();
		// A trailing comma appears when the digit count is a multiple of three, for example
		// "654,321," for 123456.
		if (finalAmount.endsWith(",")) {
			finalAmount = finalAmount.substring(0, finalAmount.length() - 1);
		}

		result = new StringBuilder(finalAmount);
		result = result.reverse();
		return result.toString();
	}

	/**
	 * Divides the millisecond difference by one day and truncates toward zero, so 36 hours gives 1
	 * and a date2 earlier than date1 gives a negative or zero result. Local clock changes are not
	 * taken into account.
	 */
	public static long daysBetween(Date date1, Date date2) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date1);
		long time1 = cal.getTimeInMillis();
		cal.setTime(date2);
		long time2 = cal.getTimeInMillis();
		long betweenDays = (time2 - time1) / (1000 * 3600 * 24);

		return betweenDays;
	}

	public static String formatTimestamp(long time, String pattern) {
		// Uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	/**
	 * True only when the current moment lies strictly between the two parsed times; both bounds
	 * are exclusive, and any parse failure is logged and gives false.
	 */
	public static boolean isWithinPeriod(String beginTime, String endTime) {

		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date begin = sf.parse(beginTime);
			Date ends = sf.parse(endTime);
			Date now = new Date();
			if (now.after(begin) && now.before(ends)) {
				return true;
			}
		} catch (Exception e) {
			StatLogger.error(e);
		}
		return false;
	}

	/**
	 * True only when the parsed time is still ahead of the current moment; an equal time or a
	 * parse failure gives false.
	 */
	public static boolean isBeforeNow(String beginTime) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date begin = sf.parse(beginTime);
			Date now = new Date();
			if (now.before(begin)) {
				return true;
			}
		} catch (Exception e) {
			StatLogger.error(e);
		}
		return false;
	}

	/**
	 * True only when the parsed time is already past; an equal time or a parse failure gives
	 * false.
	 */
	public static boolean isAfterNow(String endTime) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date end = sf.parse(endTime);
			Date now = new Date();
			if (now.after(end)) {
				return true;
			}
		} catch (Exception e) {
			StatLogger.error(e);
		}
		return false;
	}
}
