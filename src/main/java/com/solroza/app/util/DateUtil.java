/*
 * Static date helpers on the default calendar and time zone: today's midnight in epoch seconds,
 * the current weekday number, and the seven dates of a Monday-to-Sunday week as text.
 */
package com.solroza.app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	/**
	 * 获得今天零点的秒值
	 * @return
	 */
	public static long getTodayFirstSecond(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		long todaySeconds = 0;
		try {
			// Formatting now as a date alone and parsing it back drops the time of day, giving
			// local midnight; dividing by 1000 gives seconds. A ParseException leaves the result
			// at 0.
			todaySeconds = sdf.parse(sdf.format(System.currentTimeMillis())).getTime()/1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return todaySeconds;
	}
	
	
	public static int getWeekDay(){
		Calendar calendar = Calendar.getInstance();  
        int isMondayPlus = 0;  
          
        // In a Sunday-first locale the raw value runs Sunday=1 to Saturday=7, so subtracting one
        // and mapping 0 to 7 gives Monday=1 through Sunday=7; otherwise the raw Calendar value is
        // returned.
        if(calendar.getFirstDayOfWeek() == Calendar.SUNDAY) {  
            isMondayPlus = 1;  
        }  
          
        int DayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
          
        if(isMondayPlus == 1) {  
            DayOfWeek = DayOfWeek - 1;  
            if(DayOfWeek == 0) {  
            	DayOfWeek = 7;  
            }  
        } 
        
        return DayOfWeek;
	}
	
	
	public static String[] getWeekdays() {
		String date[] = new String[7];
		Calendar calendar = Calendar.getInstance();
		// Steps back a day at a time, so the week starts on the Monday on or before today.
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			calendar.add(Calendar.DATE, -1);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

		for (int i = 0; i < 7; i++){
			date[i] = dateFormat.format(calendar.getTime());
			calendar.add(Calendar.DATE, +1);
		}
		return date;
	}
	
	public static String[] getWeekdays(int curr) {
		String date[] = new String[7];
		Calendar calendar = Calendar.getInstance();
		// A week is 604,800,000 ms; curr=-1 moves to this time last week before the Monday search,
		// curr=1 to next week.
		long weekTime =7*24*3600*1000L; //一星期毫秒数
		long time2 = new Date().getTime()+curr*weekTime;
		calendar.setTimeInMillis(time2);
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			calendar.add(Calendar.DATE, -1);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd");

		for (int i = 0; i < 7; i++){
			
			date[i] = dateFormat.format(calendar.getTime());
			calendar.add(Calendar.DATE, +1);
		}
		return date;
	}
	
	public static String[] getWeekYMD() {
		String date[] = new String[7];
		Calendar calendar = Calendar.getInstance();
		while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			calendar.add(Calendar.DATE, -1);
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyy-MM-dd");

		for (int i = 0; i < 7; i++){
			date[i] = dateFormat.format(calendar.getTime());
			calendar.add(Calendar.DATE, +1);
		}
		return date;
	}
	
	
}
