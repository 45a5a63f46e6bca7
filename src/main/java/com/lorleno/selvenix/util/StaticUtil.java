/*
 * Static, stateless network and time helpers: a connectivity check through the system
 * ConnectivityManager, parsers that turn "yyyy-MM-dd HH:mm:ss" text into epoch milliseconds, a
 * network time fetch that falls back to the local clock, and formatters for a duration and for how
 * long ago a date was. Every date method builds its own SimpleDateFormat, so concurrent calls
 * never share a formatter. The String overload of getStandardDate parses its input and delegates
 * to the Date overload.
 */
package com.lorleno.selvenix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Silences the lint warning about SimpleDateFormat instances created without an explicit Locale.
 */
@SuppressLint("SimpleDateFormat")
public class StaticUtil {

	/**
	 * 判断网络连接是否可行
	 * @param _context
	 * @return
	 */
    public static boolean isConnectingToInternet(Context _context) 
	{
    	// Returns true as soon as any network, of any type, reports CONNECTED; a null service or a
    	// null info array yields false.
    	ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) 
        {
        	// getAllNetworkInfo is deprecated on newer Android releases.
        	NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) 
            {
                for (int i = 0; i < info.length; i++) 
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * 计算结束时间(String类型)
     */
    public static long getEndTime(String time) {
    	// Text is parsed in the default time zone with the formatter's default lenient mode, so
    	// out-of-range fields such as month 13 roll over instead of failing. Any failure,
    	// including a null argument, is caught and returns -1.
    	long ret = -1;
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date actiDate;
		try {
			actiDate = simpleDateFormat.parse(time);
			ret = actiDate.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return ret;    
    }
    
    /**
     * 解析时间字符串为毫秒
     */
    public static long getNowTime(String time) {
    	// Parses exactly as getEndTime does and returns -1 on any failure.
    	long ret = -1;
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	Date actiDate;
		try {
			actiDate = simpleDateFormat.parse(time);
			ret = actiDate.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return ret;    
    }
    public static long getNowTime() {
    	// Round-trips the current time through the pattern, which drops the milliseconds: a
    	// reading of 12:00:05.789 comes back as 12:00:05.000.
    	long ret = -1;
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());
		String str_nowDate = simpleDateFormat.format(curDate); 
		// Logs at error level on every call.
		Log.e("getNowTime------------", str_nowDate);
		Date nowDate;
		try {
			nowDate = simpleDateFormat.parse(str_nowDate);
			ret = nowDate.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return ret;    
    }
    
    /**
     * 获取北京时间（网络）
     * @return
     */
    public static long getBjTime() 
   {
    	long date=0;
    	try {
    		URL url = new URL("http://www.bjtime.cn");
    		URLConnection uc = url.openConnection();
    		uc.connect();
    		// getDate returns the response's Date header in milliseconds, or 0 when there is none,
    		// and that 0 is returned unchanged; only an exception falls back to the local clock.
    		// The call does blocking network I/O, so on Android it throws
    		// NetworkOnMainThreadException if run on the main thread.
    		date = uc.getDate();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		
    		date = System.currentTimeMillis();
    	}
    	return date;
   }
    
    public static String formatDuring(long mss) {
    	  // Splits the milliseconds into days, hours, minutes and seconds by division and
    	  // remainder; the L suffix makes each final multiplication a long.
    	  long days = mss / (1000 * 60 * 60 * 24L);
    	  long hours = (mss % (1000 * 60 * 60 * 24L)) / (1000 * 60 * 60L);
    	  long minutes = (mss % (1000 * 60 * 60L)) / (1000 * 60L);
    	  long seconds = (mss % (1000 * 60L)) / 1000L;
    	  String daysstr = "";
    	  String hourstr = "";
    	  String minutestr = "";
    	  String secondstr = "";
    	  // Each part is zero-padded to two digits, so 5 becomes "05".
    	  if(days<10)
    		  daysstr = "0" + days;
    	  else
    		  daysstr = "" + days;
    	  if(hours<10)
    		  hourstr ="0" + hours;  
    	  else 
    		  hourstr = ""+hours;
    	  if(minutes<10)
    		  minutestr = "0" + minutes;
    	  else
    		  minutestr = "" + minutes;
    	  if(seconds<10)
    		  secondstr = "0" + seconds;
    	  else
    		  secondstr = "" + seconds;
    	  
    	  // For example, 90061000 ms is 1 day, 1 hour and 1 minute, giving "010101". For 125000 ms
    	  // the days and hours are zero and dropped, leaving "02".
    	  if(days ==0)
    		  daysstr = "";
    	  else
    		  daysstr = daysstr+"";
    	  if(hours ==0)
    		  hourstr = "";
    	  else 
    		  hourstr = hourstr+"";
    	  minutestr = minutestr+"";
    	  
    	  return daysstr+hourstr+minutestr;
    	 }
    public static String getStandardDate(String date)
    {
    	String str = "";
    	try
    	{
    		// Only ParseException is caught, in which case "" is returned; a null argument throws
    		// NullPointerException from parse and is not caught.
    		Date d= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
    		 str = getStandardDate(d);
    	}
    	catch (ParseException e)
    	{
    		e.printStackTrace();
    	} 
    	return str;
    }
    /**
     * 获得标准时间
     */
    public static String getStandardDate(Date date) 
    {
    	StringBuffer sb = new StringBuffer();

    	long t = date.getTime();
    	// Elapsed milliseconds from the date to now; a future date makes this negative and falls
    	// through to the "刚刚" branch.
    	long time =new Date().getTime()-t;
    	// time/1000 is integer division, so Math.ceil receives an already-truncated value, and the
    	// seconds round down.
    	long mill = (long)Math.ceil(time/1000);//秒前
    	long minute = (long) ((time/60)/1000f);// 钟前
    	long hour = (long) (((time/60)/60)/1000f);// 小时
    	long day = (long) ((((time/24)/60)/60)/1000f);// 天前

    	// Each test "x - 1 > 0" means the count is at least 2, so the largest unit with a count of
    	// 2 or more is chosen. For example, 150000 ms elapsed gives day 0, hour 0 and minute 2, so
    	// "2" is appended; under 2000 ms every count is below 2, and "刚刚" is used.
    	if(day - 1 > 0)
    	{
    	sb.append(day + "");
    	} else if(hour - 1 > 0)
    	{
    	if(hour >= 24)
    	{
    	sb.append("");
    	} else
    	{
    	sb.append(hour + "");
    	}
    	} else if(minute - 1 > 0)
    	{
    	if(minute == 60)
    	{
    	sb.append("");
    	} else
    	{
    	sb.append(minute + "");
    	}
    	} else if(mill - 1 > 0)
    	{
    	if(mill == 60)
    	{
    	sb.append("");
    	} else
    	{
    	sb.append(mill + "");
    	}
    	}
    	else
    	{
    	sb.append("刚刚");
    	}
    	if(!sb.toString().equals("刚刚"))
    	{
    	sb.append("");
    	}
    	return sb.toString();

    }

}
