/*
 * Formats Dates as strings and parses them back, defaulting to "yyyy-MM-dd HH:mm:ss", and provides
 * day, hour and minute differences and date arithmetic built on Calendar. sameDay compares the
 * formatted date-only text of two dates. getDisplayDate uses parse, sameDay and addDate to turn a
 * timestamp string into a short label relative to today. Each call builds its own
 * SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.lorridex.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static String parse(Date d) {
		// A null pattern makes the two-argument form fall back to DATE_TIME_FORMAT.
		return parse(d, null);
	}

	public static String parse(Date d, String pattern) {
		if (d == null) {
			// Because a null date formats as "", sameDay reports two null dates as the same day.
			return "";
		}
		SimpleDateFormat sdf;
		if (StringUtil.isEmpty(pattern)) {
			sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		} else {
			sdf = new SimpleDateFormat(pattern);
		}
		return sdf.format(d);
	}

	/**
	 * @param sDate
	 *            yyyy-MM-dd HH:mm:ss, yyyy-MM-dd HH:mm or yyyy-MM-dd
	 * @return the parsed date, or null if empty or unparsable
	 */
	public static Date parse(String sDate) {
		if (StringUtil.isEmpty(sDate)) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_TIME_FORMAT);
		// A 10-character string is read as date-only and a 16-character one as date, hours and
		// minutes. Any other length is parsed as full date-time, and a failed parse returns null.
		if (sDate.length() == 10) {
			sdf = new SimpleDateFormat(DATE_FORMAT);
		} else if (sDate.length() == 16) {
			sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		Date d = null;
		try {
			d = sdf.parse(sDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}

	public static boolean sameDay(Date d1, Date d2) {
		// Comparison is by local calendar date text, so 23:59 and 00:01 of the next day differ
		// although they are two minutes apart.
		String sdate1 = DateUtil.parse(d1, DATE_FORMAT);
		String sdate2 = DateUtil.parse(d2, DATE_FORMAT);
		return sdate1.equals(sdate2);
	}

	public static int diffDay(Date d1, Date d2) {
		// Integer division truncates toward zero: 47 hours apart gives 1, and the result is
		// negative when d1 is earlier than d2.
		return (int) ((d1.getTime() - d2.getTime()) / (86400000L));
	}

	public static int diffHour(Date d1, Date d2) {
		return (int) ((d1.getTime() - d2.getTime()) / (3600000L));
	}

	public static int diffMinute(Date d1, Date d2) {
		return (int) ((d1.getTime() - d2.getTime()) / (60000L));
	}

	public static long getMillis(Date d) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		return calendar.getTimeInMillis();
	}

	public static Date addDate(Date d, int day) {
		Calendar calendar = Calendar.getInstance();
		// The cast to long comes before the multiplication, so large counts do not overflow int:
		// 30 days is 2,592,000,000 ms, above Integer.MAX_VALUE.
		calendar.setTimeInMillis(getMillis(d) + ((long) day) * 24 * 3600 * 1000);
		return calendar.getTime();
	}

	public static Date addMonth(Date d, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getMillis(d));
		// Calendar.add clamps the day of the month, so January 31 plus one month gives the last
		// day of February.
		calendar.add(Calendar.MONTH, month);
		return calendar.getTime();
	}

	public static Date addYear(Date d, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getMillis(d));
		calendar.add(Calendar.YEAR, year);
		return calendar.getTime();
	}

	public static Date addMinute(Date d, int min) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(getMillis(d) + ((long) min) * 60 * 1000);
		return calendar.getTime();
	}

	public static String getDisplayDate(String sDate) {
		Date d = parse(sDate);
		Date nowDate = new Date();
		int hour = d.getHours();
		int minute = d.getMinutes();
		String newDate = "";
		if (sameDay(d, nowDate)) {
			StringBuilder sb = new StringBuilder();
			if (hour >= 12) {
				sb.append("下午");
				// Converts to a 12-hour clock, so 13:05 gives hour 1 and 12:30 gives hour 0.
				hour -= 12;
			} else {
				sb.append("上午");
			}
			// Minutes are appended without padding, so 09:08 today gives "上午 9:8".
			sb.append(" ").append(hour).append(":").append(minute);
			newDate = sb.toString();
		} else {
			// shift the date forward to check whether it was yesterday or the day before
			d = addDate(d, 1);
			if (sameDay(d, nowDate)) {
				newDate = "昨天";
			} else if (sameDay(addDate(d, 1), nowDate)) {
				newDate = "前天";
			} else {
				// Older dates fall back to the leading yyyy-MM-dd part of the input text.
				newDate = sDate.substring(0, 10);
			}
		}
		return newDate;
	}

	public static void main(String[] args) {
		// This 16-character sample goes through the "yyyy-MM-dd HH:mm" parse branch, and the
		// result is discarded.
		String d = "2014-03-01 09:08";
		getDisplayDate(d);
	}

}
