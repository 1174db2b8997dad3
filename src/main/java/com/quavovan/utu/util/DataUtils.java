package com.quavovan.utu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the server's date texts: "yyyy-MM-dd HH:mm:ss" (single-digit month and day,
 * as in "2018-7-10 12:00:00", and extra spaces are accepted), "yyyy-MM-dd HH:mm" or a day alone,
 * "yyyy-MM-dd" (read as 00:00:00 of that day). Text after the time is ignored.
 * <p>
 * The codes of {@link #Datecomparative(String)}, which every caller relies on:
 * <ul>
 * <li>1: the time has passed (an order's quoting has ended, an offer or sponsor has expired);</li>
 * <li>2: the time is still ahead (quoting runs, the offer is valid);</li>
 * <li>3: the time is this very second; the quote screens count it as ended, the "&gt; 1" checks
 * for offers as still valid;</li>
 * <li>0: the text is no date (no check treats it as valid or running).</li>
 * </ul>
 */
public class DataUtils {
	private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
	private static final long DAY = 24L * 60 * 60 * 1000;

	/** The date of the text, or null when it is no date. */
	public static Date toDate(String date) {
		try {
			return parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	private static Date parse(String date) throws ParseException {
		if (date == null) {
			throw new ParseException("null", 0);
		}
		String text = date.trim().replaceAll("\\s+", " ");
		for (String format : FORMATS) {
			try {
				return new SimpleDateFormat(format).parse(text);
			} catch (ParseException e) {
				// next format
			}
		}
		throw new ParseException(date, 0);
	}

	private static long startOfToday() {
		return startOfDay(new Date());
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Compares the time with now: 1 passed, 2 ahead, 3 now (to the second), 0 no date. */
	public static int Datecomparative(String date) {
		Date d = toDate(date);
		if (d == null) {
			return 0;
		}
		long seconds = d.getTime() / 1000 - System.currentTimeMillis() / 1000;
		if (seconds < 0) {
			return 1;
		} else if (seconds > 0) {
			return 2;
		}
		return 3;
	}

	/** The same codes as {@link #Datecomparative(String)} (used for an offer's end_date). */
	public static int Datecomparative2(String date) {
		return Datecomparative(date);
	}

	/** 1 when the first time is later, -1 when it is earlier, 0 when equal or either is no date. */
	public static int compare_date(String date1, String date2) {
		Date d1 = toDate(date1);
		Date d2 = toDate(date2);
		if (d1 == null || d2 == null) {
			return 0;
		}
		if (d1.getTime() > d2.getTime()) {
			return 1;
		} else if (d1.getTime() < d2.getTime()) {
			return -1;
		}
		return 0;
	}

	/** 1 when the time is before today (00:00 today), -1 when after it, 0 when equal or no date. */
	public static int compare_date_today(String date) {
		Date d = toDate(date);
		if (d == null) {
			return 0;
		}
		long today = startOfToday();
		if (d.getTime() < today) {
			return 1;
		} else if (d.getTime() > today) {
			return -1;
		}
		return 0;
	}

	/** Whether the time lies on today's date. */
	public static boolean IsToday(String date) {
		Date d = toDate(date);
		return d != null && startOfDay(d) == startOfToday();
	}

	/** Whether the time lies on yesterday's date. */
	public static boolean IsYesterday(String date) {
		Date d = toDate(date);
		if (d == null) {
			return false;
		}
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startOfToday());
		c.add(Calendar.DAY_OF_YEAR, -1);
		return startOfDay(d) == c.getTimeInMillis();
	}

	/** The time left until the given time, e.g. "1天2小时3分4秒" (no day part under a day). */
	public static String Timedifference(String date) throws ParseException {
		long left = (parse(date).getTime() - System.currentTimeMillis()) / 1000;
		if (left < 0) {
			left = 0;
		}
		long days = left / (24 * 3600);
		long hours = left % (24 * 3600) / 3600;
		long minutes = left % 3600 / 60;
		long seconds = left % 60;
		return (days > 0 ? days + "天" : "") + hours + "小时" + minutes + "分" + seconds + "秒";
	}

	/**
	 * The time from now to the given time as {days, hours, minutes}; negative for a time passed
	 * (a time more than a day ago gives days of -1 or less).
	 */
	public static String[] Timedifference3(String date) throws ParseException {
		long minutesLeft = (parse(date).getTime() - System.currentTimeMillis()) / 60000;
		long days = minutesLeft / (24 * 60);
		long hours = minutesLeft % (24 * 60) / 60;
		long minutes = minutesLeft % 60;
		return new String[]{String.valueOf(days), String.valueOf(hours), String.valueOf(minutes)};
	}

	/** Calendar days from the first date to the second (times of day ignored). */
	public static long Timedifference4(String start, String end) throws ParseException {
		long from = startOfDay(parse(start));
		long to = startOfDay(parse(end));
		return Math.round((to - from) / (double) DAY);
	}
}
