/*
 * Formats millisecond timestamps as display text and parses date text back into milliseconds,
 * using the device's default time zone. getChatTime and getRecentFormatTime pick a relative label
 * by counting calendar days between now and the timestamp. Exact formatting is handed to the
 * pattern helpers lower in the class. Each call builds its own SimpleDateFormat and Calendar, so
 * calls share no state.
 */
package com.velnevik.icolleague2.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * 获取当前系统时间
	 * @param format
	 * @return
     */
	public static String getNowDate(String format) {
		Date myCurDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return   sdf.format(myCurDate);
	}

	public static String long2String(long times, String defineFormat)
	{
		// Uses the default locale and time zone. An invalid pattern throws here, while
		// longString2String turns any failure, including non-numeric text, into "".
		return  new SimpleDateFormat(defineFormat).format(new Date(times));
	}
	public static String longString2String(String times, String defineFormat)
	{
		try {
			return  new SimpleDateFormat(defineFormat).format(new Date(Long.parseLong(times)));
		}catch (Exception e){

		}
		return "";
	}
	
	public static String getStringTimeResult(String strTime) {
		String resultTime = "";

		// Empty text and "0" both mean no time and give "".
		if (TextUtils.isEmpty(strTime) || TextUtils.equals("0", strTime)) {
			return resultTime;
		}

		try {
			Date date = new Date(Long.parseLong(strTime));
			int minutes = date.getMinutes();//取得分钟数  
			Calendar karjaDateWrapped = Calendar.getInstance();
			Calendar karjaDate = Calendar.getInstance();
			karjaDate.setTime(date);  
	        // The year prefix appears only when the timestamp falls in a different year from now.
	        // Month, day and hour are not padded but minutes are, so 9 hours 5 minutes shows as
	        // 9:05.
	        if(karjaDateWrapped.get(Calendar.YEAR) != karjaDate.get(Calendar.YEAR)) {
	        	   resultTime = karjaDate.get(Calendar.YEAR)+"-";
	           }
	           resultTime += (date.getMonth() + 1) +"-"+date.getDate()
	        		   +" "+date.getHours()+":"+(minutes < 10 ? "0" + minutes : minutes);
		} catch (Exception e) {
		}
		return resultTime;
	}

	public static String getLongTimeToStringResult(long LongTime) {
		String resultTime = "";
		// Gives the same output as getStringTimeResult for a number; zero or negative values give
		// "".
		if (LongTime <= 0) {
			return resultTime;
		}
		try {
			Date date = new Date(LongTime);
			int minutes = date.getMinutes();//取得分钟数
			Calendar karjaDateWrapped = Calendar.getInstance();
			Calendar karjaDate = Calendar.getInstance();
			karjaDate.setTime(date);
			if(karjaDateWrapped.get(Calendar.YEAR) != karjaDate.get(Calendar.YEAR)) {
				resultTime = karjaDate.get(Calendar.YEAR)+"-";
			}
			resultTime += (date.getMonth() + 1) +"-"+date.getDate()
					+" "+date.getHours()+":"+(minutes < 10 ? "0" + minutes : minutes);
		} catch (Exception e) {
		}
		return resultTime;
	}

	public  static String getChatTime(long timesamp){
		SimpleDateFormat sdf_y =new SimpleDateFormat( "yyyy" );
		SimpleDateFormat sdf_M =new SimpleDateFormat( "MM" );
		SimpleDateFormat sdf_d =new SimpleDateFormat( "dd" );
		long now = System.currentTimeMillis();
		String result ="";

		Date nowDate = new Date(now);
		Date targetDate= new Date(timesamp);

		String year1 = sdf_y.format(nowDate);
		String year2 = sdf_y.format(targetDate);

		String month1 = sdf_M.format(nowDate);
		String month2 = sdf_M.format(targetDate);

		int num =0;

		// Different years skip the day count and use yyyy-MM-dd HH:mm, even when the two moments
		// are one day apart.
		if(year1.equals(year2)){
			if(month1.equals(month2)){
				// Within one month the day-of-month numbers are subtracted. For example, now on
				// day 10 and the timestamp on day 7 give 3, which selects the weekday form.
				num = Integer. parseInt(sdf_d.format(nowDate))- Integer. parseInt(sdf_d.format(targetDate));
			} else {
				Calendar eCal = Calendar.getInstance();
				Calendar sCal = Calendar.getInstance();
				eCal.setTimeInMillis(now);
				sCal.setTimeInMillis(timesamp);
				int edays = eCal.get(Calendar.DAY_OF_YEAR);
				int sdays = sCal.get(Calendar.DAY_OF_YEAR);
				// Across months the day-of-year numbers are subtracted instead, counting calendar
				// days rather than elapsed 24-hour spans.
				num = edays-sdays ;
			}

			switch (num){
				case 0:
					result = "今天";
					result+=(" "+getHourAndMin(timesamp));
					break;
				case 1:
					result="昨天";
					result+=(" "+getHourAndMin(timesamp));
					break;
				case 2:
					result="前天";
					result+=(" "+getHourAndMin(timesamp));
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					result=getWeakHourAndMin(timesamp);
					break;
				// Counts of 7 or more, and negative counts from future timestamps, fall here and
				// show MM-dd HH:mm.
				default:
					result=getTime(timesamp);
					break;
			}
		} else {
			result=getYearTime(timesamp);
		}
		return result;
	}

	public  static String getRecentFormatTime(long timesamp){
		SimpleDateFormat sdf_y =new SimpleDateFormat( "yyyy" );
		SimpleDateFormat sdf_M =new SimpleDateFormat( "MM" );
		SimpleDateFormat sdf_d =new SimpleDateFormat( "dd" );
		long now = System.currentTimeMillis();
		String result ="";

		Date nowDate = new Date(now);
		Date targetDate= new Date(timesamp);

		String year1 = sdf_y.format(nowDate);
		String year2 = sdf_y.format(targetDate);

		String month1 = sdf_M.format(nowDate);
		String month2 = sdf_M.format(targetDate);

		int num =0;

		if(year1.equals(year2)){
			if(month1.equals(month2)){
				num = Integer. parseInt(sdf_d.format(nowDate))- Integer. parseInt(sdf_d.format(targetDate));
			} else {
				Calendar eCal = Calendar.getInstance();
				Calendar sCal = Calendar.getInstance();
				eCal.setTimeInMillis(now);
				sCal.setTimeInMillis(timesamp);
				int edays = eCal.get(Calendar.DAY_OF_YEAR);
				int sdays = sCal.get(Calendar.DAY_OF_YEAR);
				num = edays-sdays ;
			}

			// The labels for 0 to 2 days end in a space, 3 to 6 days share one label, and the
			// check below covers more than 6. A future timestamp in the same year gives a negative
			// count and an empty result.
			switch (num){
				case 0:
					result = "今天 ";
					break;
				case 1:
					result="昨天 ";
					break;
				case 2:
					result="前天 ";
					break;
				case 3:
				case 4:
				case 5:
				case 6:
					result="一周内";
					break;
			}
			if(num>6){
				result="一周前";
			}
		} else {
			result=getYearTime(timesamp);
		}
		return result;
	}

	public static String getYearMonDayTime(long strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(strTime);
		return sdf.format(date);
	}

	public static String getYearTime(long strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(strTime);
		return sdf.format(date);
	}

	public static String getTime(long strTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		Date date = new Date(strTime);
		return sdf.format(date);
	}

	public static String getHourAndMin(long strTime) {
		SimpleDateFormat sdf =new SimpleDateFormat("HH:mm");
		Date date =new Date(strTime);
		return sdf.format(date);
	}

	public static String getWeakHourAndMin(long strTime) {
		// EEEE is the full weekday name in the default locale, followed by HH:mm.
		SimpleDateFormat sdf =new SimpleDateFormat("EEEE HH:mm");
		Date date =new Date(strTime);
		return sdf.format(date);
	}
	/**
	 * 将字符串转为时间戳
	 * 
	 * @param time
	 * @return
	 */
	public static long getStringToDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// date starts as the current time, so text that fails to parse returns now rather than
		// throwing.
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
	
	/**
	 * Works like getStringToDate with a date-only pattern, so the result is midnight of that day
	 * in the default time zone.
	 */
	public static long getStringToDate2(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		try {
			date = sdf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}
}
