/*
 * Turns course and teaching-type codes into Chinese display labels and turns a millisecond
 * timestamp into a relative time. It also reads the weekday and hour from the device clock.
 */
package com.solroza.app.util.course;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CourseUtil {

	/**
	 * 课程类型：1 一对一，2 一对二，3 一对三，其他 班课
	 */
	public static String getCourseTypeById(String type) {
		if ("1".equals(type)) {
			return "一对一";
		} else if ("2".equals(type)) {
			return "一对二";
		} else if ("3".equals(type)) {
			return "一对三";
		}
		// Any other value, including null, gives the class-course label.
		return "班课";
	}

	/**
	 * 上课方式：1 老师上门，2 学生上门，其他 第三方地址
	 */
	public static String getClassTypeById(String teachtype, String addr) {
		if ("1".equals(teachtype)) {
			return "老师上门";
		} else if ("2".equals(teachtype)) {
			return "学生上门";
		}
		// A null addr is appended as the text null.
		return "第三方地址：" + addr;
	}

	/**
	 * 上课地点：1 老师上门，2 学生上门，其他 第三方地址
	 */
	public static String getAddrTypeById(String teachtype, String addr) {
		return getClassTypeById(teachtype, addr);
	}

	/**
	 * 相对时间：7天以上显示日期，1天以上“N天之前”，否则“N小时之前”（至少1小时）
	 */
	public static String getAnswerTime(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String ss = "";
		try {
			// time is a millisecond epoch string, and t is the number of seconds elapsed since it.
			int t = (int) ((System.currentTimeMillis() - Long.parseLong(time)) / 1000);

			// For 3 days ago t is 259200, so the result is 3天之前. For 30 minutes t / 3600 is 0,
			// which is shown as 1小时之前. Exactly 86400 seconds takes the hours branch and gives
			// 24小时之前.
			if (t > 86400 * 7) {
				ss = sdf.format(Long.parseLong(time));
			} else if (t > 86400) {
				ss = (t / (3600 * 24)) + "天之前";
			} else {
				int s = t / 3600;
				ss = (s == 0 ? 1 : s) + "小时之前";
			}
		} catch (Exception e) {
			// A non-numeric time leaves ss empty, so the result is an empty string.
			e.printStackTrace();
		}
		return ss;
	}

	/**
	 * 今天是星期几：周一 1 … 周日 7
	 */
	public static int getCurrWeekDay() {
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 through Saturday 7, so Monday 2 becomes 1, Saturday 7 becomes
		// 6 and Sunday becomes 7.
		return day == Calendar.SUNDAY ? 7 : day - 1;
	}

	/**
	 * 当前小时（0-23）
	 */
	public static int getCurrHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}
}
