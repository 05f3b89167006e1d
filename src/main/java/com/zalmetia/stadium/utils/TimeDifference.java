/*
 * Parses two time strings with one SimpleDateFormat pattern. The constructor computes end minus
 * start once, in whole seconds, and stores it in the public seconds field.
 */
package com.zalmetia.stadium.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

//求两个时间的时间差
public class TimeDifference {
	public int seconds;

	public TimeDifference(String startTime, String endTime, String format) {
		seconds = calculateSeconds(startTime, endTime, format);
	}

	/**
	 * Each call gets its own instance, holding the difference of the times that it passes.
	 */
	public static TimeDifference getInstance(String startTime, String endTime, String format) {
		return new TimeDifference(startTime, endTime, format);
	}

	/**
	 * 计算两个时间的时间差
	 */
	private static int calculateSeconds(String startTime, String endTime, String format) {
		int seconds = 0;
		// 创建一个SimpleDateFormat对象
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date d1 = sdf.parse(startTime);
			Date d2 = sdf.parse(endTime);
			// Negative when endTime is earlier; the division truncates toward zero.
			long between = (d2.getTime() - d1.getTime()) / 1000;// 除以1000是为了转换成秒

			long day1 = between / (24 * 3600);
			long hour1 = between % (24 * 3600) / 3600;
			long minute1 = between % (24 * 3600) % 3600 / 60;
			long second1 = between % (24 * 3600) % 3600 % 60;
			// Splitting into days, hours, minutes and seconds and summing them back gives between
			// itself, e.g. 90061 s is 1 d 1 h 1 min 1 s; the sum is then cast to int.
			seconds = (int) (day1 * 24 * 60 * 60 + hour1 * 60 * 60 + minute1 * 60 + second1);

			System.out.println("starttime 与  endtime 相差" + seconds + "秒");
		} catch (Exception e) {
			// A parse failure leaves 0, the same result as two equal times.
			e.printStackTrace();
		}

		return seconds;
	}

}
