/*
 * Date utilities on the device's default time zone. They turn a dd-MM-yyyy text into a
 * relative-day label from string resources, parse the same format to a local-midnight Date, list
 * consecutive days between two dates, and test whether two instants fall on the same calendar day.
 */
package com.solronor.CORE.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.solronor.BEC.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateHelper {
	public	static	final	long	ONE_DAY_MS	= 86400000;
	public	static	final	long	ONE_HOUR_MS	= 3600000;
	
	/**
	 * Returns "" when parsing or a resource lookup throws. Both sides are moved to midnight before
	 * subtracting, but today keeps its current milliseconds, which the rounding later absorbs.
	 */
	public	static	String	getRelativeDay(Context pCtx, String pFhTxt){
		String	Result = "";
		try{
			Resources Res = pCtx.getResources();
			SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

			Date Fh = formatter.parse(pFhTxt);
			Fh.setHours(0);
			Fh.setMinutes(0);
			Fh.setSeconds(0);
			Calendar eventDay = Calendar.getInstance();
			eventDay.setTime(Fh);
			eventDay.set(eventDay.get(Calendar.YEAR), eventDay.get(Calendar.MONTH), eventDay.get(Calendar.DATE), 0, 0, 0);
			Log.e("***** EVENT_DAY", eventDay.get(Calendar.DATE) + "/" + eventDay.get(Calendar.MONTH) + "/" + eventDay.get(Calendar.YEAR) + " " + eventDay.get(Calendar.HOUR_OF_DAY) + ":" + eventDay.get(Calendar.MINUTE));
			
			Calendar today = Calendar.getInstance();
			today.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
			Log.e("***** TODAY", today.get(Calendar.DATE) + "/" + today.get(Calendar.MONTH) + "/" + today.get(Calendar.YEAR) + " " + today.get(Calendar.HOUR_OF_DAY) + ":" + today.get(Calendar.MINUTE));


			long diff = eventDay.getTimeInMillis() - today.getTimeInMillis();
			
			double	diasDecimales = ((double)diff)/DateHelper.ONE_DAY_MS;

			// Rounds to the nearest day: diff of -0.99 days gives -1, and a DST hour either way
			// (+1.04 or +0.96 days) gives 1.
			long	days	=	Math.round(diasDecimales);
			
			
			Log.e("***** diff", "" + diff);
			Log.e("***** days", "" + days);
			
			Result = Res.getString(R.string.yesterday);
			String		TODAY			= Res.getString(R.string.today);
			String		TOMORROW		= Res.getString(R.string.tomorrow);
			String		AFTER_TOMORROW	= Res.getString(R.string.after_tomorrow);
			String		DAYS_AGO		= Res.getString(R.string.days_ago);
			String		IN_DAYS			= Res.getString(R.string.in_days);
			// Example: an event three days ahead gives days 3 and IN_DAYS with "XXX" replaced by
			// "3", while four days back gives DAYS_AGO with "4". The chain covers every long
			// value, so the yesterday default is always replaced.
			if(days < -1)
				Result = DAYS_AGO.replace("XXX", ""+(-1)*days);
			else if(days == -1)
				Result = Res.getString(R.string.yesterday);
			else if(days == 0)
				Result = TODAY;
			else if(days == 1)
				Result = TOMORROW;
			else if(days == 2)
				Result = AFTER_TOMORROW;
			else if(days > 2)
				Result = IN_DAYS.replace("XXX", ""+days);
		}
		catch(Exception ex){
			ex.printStackTrace();
			Result = "";
		}
		return Result;
	}
	
	/**
	 * Reads fixed positions without checking separators: chars 0-1 are the day, 3-4 the month and
	 * 6-9 the year. Shorter text throws StringIndexOutOfBoundsException, and non-digits throw
	 * NumberFormatException. The default Calendar is lenient, so day 31 in month 04 rolls into the
	 * next month. Time fields, milliseconds included, are zeroed, giving local midnight.
	 */
	public static Date convertToDate(String date) {
        String yearstr = date.substring(6,10);
        String monthstr = date.substring(3, 5);
        String daystr = date.substring(0, 2);
        // input is expected in dd-mm-yyyy format
        int monthnum = Integer.parseInt(monthstr) - 1 ; //Java returns starting with 0 for January, domain data returns starting with 1 for Jan
        int daynum = Integer.parseInt(daystr);
        int yearnum = Integer.parseInt(yearstr);
        int hournum = 0;
        int minnum = 0;
        int secnum = 0;
        int milisec = 0;
        Calendar getCal = Calendar.getInstance(TimeZone.getDefault());
        getCal.set(Calendar.MONTH, monthnum);
        getCal.set(Calendar.DATE, daynum);
        getCal.set(Calendar.YEAR, yearnum);
        getCal.set(Calendar.HOUR_OF_DAY, hournum);
        getCal.set(Calendar.MINUTE, minnum);
        getCal.set(Calendar.SECOND, secnum);
        getCal.set(Calendar.MILLISECOND, milisec);
        Date thedate = getCal.getTime();
        return thedate;
    }	
	
	/**
	 * The list always starts with startDate itself, then steps one day at a time while still
	 * before endDate. The last entry can pass endDate when endDate's time of day is earlier than
	 * startDate's. If start is not before end, the list holds only startDate. The counter caps the
	 * loop at 366 added days, so the list never exceeds 367 entries.
	 */
	public static ArrayList<Date>	getDaysBetweenDates(Date startDate, Date endDate){
	    ArrayList<Date> dates = new ArrayList<Date>();
	    Calendar start = Calendar.getInstance();
	    Calendar end = Calendar.getInstance();

	    start.setTime(startDate);
	    end.setTime(endDate);

	    dates.add(startDate);
	    int i = 0;
	    while (start.before(end) && i <= 365) {

	        start.add(Calendar.DAY_OF_MONTH, 1);

	        Date current = start.getTime();
	        dates.add(current);

	        i++;
	    }
	    return dates;
	}	
	
	/**
	 * True when both fall on the same year and day of year, each read in its own Calendar's time
	 * zone.
	 */
	public	static	boolean compareDayCalendar( Calendar cal1, Calendar cal2 ) {
	    return cal1.get( Calendar.YEAR ) == cal2.get( Calendar.YEAR )
	        && cal1.get( Calendar.DAY_OF_YEAR ) == cal2.get( Calendar.DAY_OF_YEAR );
	}
	
	public	static	boolean compareDayDates( Date date1, Date date2 ) {
	    Calendar	cal1	= Calendar.getInstance();
	    Calendar	cal2	= Calendar.getInstance(); 
	    cal1.setTime(date1);
	    cal2.setTime(date2);
	    
	    return compareDayCalendar(cal1, cal2);
	}
}
