package com.quavovan.utu.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Order times. */
public class GDTime_return {

	/** Now plus the given hours, as "yyyy-MM-dd HH:mm:ss". */
	public static String time_hour(int hours) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, hours);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
	}
}
