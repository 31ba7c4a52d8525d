/*
 * Static helpers that turn "yyyy-MM-dd HH:mm:ss" strings or Date values into short Chinese time
 * labels and day comparisons. getShowTime, isToady and isDuringMoreOne each parse with a new
 * SimpleDateFormat and read DAY_OF_YEAR and YEAR for both moments from one Calendar. They take the
 * day gap as the day-of-year difference plus the year difference times the length of the year read
 * second. duration works on a raw millisecond difference instead, and no state is kept between
 * calls.
 */
package com.obnovan.myvideoplayer.utils;

import android.app.Activity;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UserInfoTrasformUtil {

	private static final int MILLIS_PER_SECOND = 1000;
	private static final int MILLIS_PER_MINUTE = 1000*60;
	private static final int MILLIS_PER_HOUR = 1000*60*60;
	private static final int MILLIS_PER_DAY = 1000*60*60*24;
	
	
	/**
	 * 2014-01-06 14:00:50  转为01-06
	 */
	public static String getTime(String time, Activity mActivity){
		// Splitting "2014-01-06 14:00:50" on "-" gives "2014", "01" and "06 14:00:50"; splitting
		// the last part on the space gives "06", so the result is "01-06". Input with fewer than
		// two dashes, or with no space after the day, throws ArrayIndexOutOfBoundsException.
		String[] arr = time.split("-");
		String[] dayArr = arr[2].split(" ");
		String liveDay = dayArr[0];
		String clock = dayArr[1];
        StringBuffer sb = new StringBuffer();
 
		sb.append(arr[1]+"-");
		sb.append(liveDay);

		return sb.toString();
	}
	
	/**
	 * Returns a relative label for visitTime, or null when it cannot be parsed. Days are compared
	 * by DAY_OF_YEAR; a visit in an earlier year adds the length of its year for each year between.
	 */
	public static String getShowTime(String visitTime, Context cxt){
		// Text that does not match this pattern makes parse throw ParseException, which is printed
		// below, so the method returns null.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = format.parse(visitTime);
			if(date == null)
				return null;
			
			Calendar mCal = Calendar.getInstance();
			Date nowDate = new Date();
			mCal.setTime(nowDate);  
			int curDay = mCal.get(Calendar.DAY_OF_YEAR);
			int curYear = mCal.get(Calendar.YEAR);
			int curHour = mCal.get(Calendar.HOUR_OF_DAY);
			int curMin = mCal.get(Calendar.MINUTE);
        	
			// 获取日期差值(是不是同一天)
			mCal.clear();
			mCal.setTime(date);
			int visitDay = mCal.get(Calendar.DAY_OF_YEAR);
			int visitHour = mCal.get(Calendar.HOUR_OF_DAY);
			int visitMin = mCal.get(Calendar.MINUTE);
			
			
			// Now 2 January against a visit on 30 December of a non-leap previous year gives 2 -
			// 364 + 1 * 365 = 3. The year length comes from the visit's year, since mCal now holds
			// the visit.
			int difDay = curDay - visitDay + (curYear - mCal.get(Calendar.YEAR)) * mCal.getActualMaximum(Calendar.DAY_OF_YEAR);
			int difHour = curHour - visitHour;
			int difMin = curMin - visitMin;
			// The minute difference counts the hours too. Now 15:10 against a visit at 14:50 gives
			// 20 minutes, "20分钟前"; against 14:10 it gives 60 minutes, which yields "1小时前".
			difMin += difHour * 60;
			difHour = difMin / 60;
			
			String result = "";
			if(difDay > 0){
				// A gap of more than five days shows the visit's unpadded date, such as 2014-1-6;
				// MONTH counts from zero, hence the added one.
				if(difDay > 5)	// 大于5天
					result = mCal.get(Calendar.YEAR)+"-"+(mCal.get(Calendar.MONTH)+1)+"-"+mCal.get(Calendar.DATE);
				else
					result = difDay + "天前";
				
			}else{	// 同一天
				// Also reached when difDay is negative, that is, when the visit falls on a later day
				// than today.
				if((difHour > 1) || (difHour == 1 && difMin > 0)){
					result = difHour + "小时前";
				}else{
					// difMin is the total minute gap here, so zero or a negative value, such as a
					// visit later today, shows "刚刚".
					if(difMin > 0)
						result = difMin + "分钟前";
					else
						result = "刚刚";
				}
			}
    		
    		return result;
            
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return null;
		
	}
	

     /**
     * 判断时间duration
     */
	public static String duration(Date date) {
		String result="";
		if(date==null){
			return result;	
		}
		Calendar  birthDate = Calendar.getInstance();
		birthDate.setTime(date);
		Calendar now = Calendar.getInstance();//得到当前系统时间
		long duration =now.getTimeInMillis()-birthDate.getTimeInMillis();
		StringBuffer sb = new StringBuffer();
		if(duration>0){
		   if((duration/MILLIS_PER_DAY)>0){
		      int n =(int)(duration/MILLIS_PER_DAY);;
		      // Past 30 whole days the label becomes the date itself, with the year included only
		      // when it falls in an earlier calendar year than now.
		      if(n>30){
				  SimpleDateFormat sdf = null;
				  if(now.get(Calendar.YEAR)> birthDate.get(Calendar.YEAR)) {  
					  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				  }else{
					  sdf = new SimpleDateFormat("MM-dd HH:mm");
				  }
		    	  sb.append(sdf.format(birthDate.getTime()));
		        return sb.toString();
		      }
		      sb.append(n);
		      sb.append("天前");
		      return sb.toString();
		   }else if((duration/MILLIS_PER_HOUR)>0){
              int n =(int)(duration/MILLIS_PER_HOUR);
              sb.append(n);
              sb.append("小时前");
              return sb.toString(); 
		   }else if((duration/MILLIS_PER_MINUTE)>0){
              int n = (int)(duration/MILLIS_PER_MINUTE);
              sb.append(n);
              sb.append("分钟前");
              return sb.toString(); 
		   }else if(duration/MILLIS_PER_SECOND>=0){
	          int n = (int)(duration/MILLIS_PER_SECOND);
              sb.append(n);
              sb.append("秒前");
              return sb.toString(); 
		   }
		}else{
			// A zero gap also lands here and ends as "刚刚"; a date 90 minutes ahead gives "1小时后".
			duration=duration*(-1);
			if(duration/MILLIS_PER_DAY>0){
				int n =(int)(duration/MILLIS_PER_DAY);
				sb.append(n);
	            sb.append("天后");
	            return sb.toString();
			}else if(duration/MILLIS_PER_HOUR>0){
				int n =(int)(duration/MILLIS_PER_HOUR);
	            sb.append(n);
	            sb.append("小时后");
	            return sb.toString();
			}else if(duration/MILLIS_PER_MINUTE>0){
				 int n =(int)(duration/MILLIS_PER_MINUTE);
		         sb.append(n);
		         sb.append("分钟后");
		         return sb.toString();
			}else if(duration/MILLIS_PER_SECOND>=0){
			     sb.append("刚刚");
		         return sb.toString();
			}
		}
		return  "1秒前";
	}
	
	/**
	 * 判断是否是今天
	 * @param visitTime  日期
	 * @return boolean
	 */
	public static boolean isToady(String visitTime, Context cxt){
		boolean result = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date;
		try {
			date = format.parse(visitTime);
			if(date == null)
				return result;
			
			Calendar mCal = Calendar.getInstance();
			Date nowDate = new Date();
			mCal.setTime(nowDate);  
			int curDay = mCal.get(Calendar.DAY_OF_YEAR);
			int curYear = mCal.get(Calendar.YEAR);
        	
			// 获取日期差值(是不是同一天)
			mCal.clear();
			mCal.setTime(date);
			int visitDay = mCal.get(Calendar.DAY_OF_YEAR);
			
			
			int difDay = curDay - visitDay + (curYear - mCal.get(Calendar.YEAR)) * mCal.getActualMaximum(Calendar.DAY_OF_YEAR);
			// Zero or below counts as today, so a visit on a later day also returns true; a parse
			// failure leaves the result false.
			if(difDay <= 0){
				result = true;
			}
			
    		
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
	
	
	/**
	 * 判断befroetime是否比vistime晚至少一天
	 */
	public static boolean isDuringMoreOne(String befroetime,String vistime) {
		 // Counts calendar days, not 24-hour spans: "2014-01-06 00:01:00" against "2014-01-05
		 // 23:59:00" gives difDay 1 and true, though the two are two minutes apart.
		 boolean result = false;
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		 Date date,visdate;
		try {
			date = format.parse(befroetime);
			visdate = format.parse(vistime);
			if(date == null)
				return result;
			
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(date);  
			int curDay = mCal.get(Calendar.DAY_OF_YEAR);
			int curYear = mCal.get(Calendar.YEAR);
			
			mCal.clear();
			mCal.setTime(visdate);
			int visitDay = mCal.get(Calendar.DAY_OF_YEAR);

			int difDay = curDay - visitDay + (curYear - mCal.get(Calendar.YEAR)) * mCal.getActualMaximum(Calendar.DAY_OF_YEAR);
			if(difDay > 0){
				result = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
	

}
