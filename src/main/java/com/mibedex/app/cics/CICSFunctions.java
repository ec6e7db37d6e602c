/*
 * Converts between the Java clock and counts based on older epochs: milliseconds since 1900-01-01
 * (via CICS_TO_JAVA_MILLSEC), a day count on that base, and a day count shifted by
 * COB_TO_JAVA_DAYS. getCICSTime yields an absolute millisecond value that getCalendarFromCICSTime
 * and formatTime turn back into a Calendar and zero-padded date fields. Local-day methods add the
 * default zone's offset before truncating to whole days; getCobolGMTDay does not.
 */
package com.mibedex.app.cics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CICSFunctions {
    // Days between 1900-01-01 and the Java epoch
    final static int CICS_TO_JAVA_DAYS = 25567;
    /**
     * 25567 days times 86,400,000 gives 2,208,988,800,000 ms to add to Java epoch milliseconds.
     */
    final static long CICS_TO_JAVA_MILLSEC = TimeUnit.MILLISECONDS.convert(CICS_TO_JAVA_DAYS, TimeUnit.DAYS);
    final static int COB_TO_JAVA_DAYS = 141428;
    final static long COBTOJAVASECONDS = TimeUnit.SECONDS.convert(COB_TO_JAVA_DAYS, TimeUnit.DAYS);
    
    public static long getCICSTime(){
        
        Calendar nw = Calendar.getInstance();
        nw.setTime(new Date());
        
        Calendar cal = Calendar.getInstance();
        // A calendar at 0 ms makes the difference equal to the current epoch milliseconds.
        cal.setTimeInMillis(0);
        
        long diff = nw.getTimeInMillis() - cal.getTimeInMillis();
        
        diff += CICS_TO_JAVA_MILLSEC;
        
        return diff;
    }
    
    
    public static Calendar getCalendarFromCICSTime(long _millSec) {
        // Reverses getCICSTime; the Calendar uses the default zone, so formatTime's fields are
        // local time.
        long javaMs = _millSec - CICS_TO_JAVA_MILLSEC;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(javaMs);
        return cal;
    }
    public static long getCICSLocalDay() {
        return getCICSLocalDay(Calendar.getInstance());
    }
    public static long getCICSLocalDay(Calendar _now) {
        Calendar jEpoch = Calendar.getInstance(); 
        jEpoch.setTimeInMillis(0);
        // Adding the zone offset at that instant, daylight saving included, makes truncation count
        // local midnights: 23:00 UTC with a +2h offset falls on the next day.
        long diff = _now.getTimeInMillis() - jEpoch.getTimeInMillis() + _now.getTimeZone().getOffset(_now.getTimeInMillis());
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        // The extra 1 makes the count 1-based, so the local day of the Java epoch is 25568.
        days += CICS_TO_JAVA_DAYS+1;
        return days;
    }
    public static String padNumber(int _num, int _padLen) {
        String numString = "" + _num;
        // Numbers already at least _padLen long come back unchanged.
        while (numString.length() < _padLen) {
            numString = "0" + numString;
        }
        return numString;
    }
    public static long getCobolLocalDay() {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        long diff = now.getTimeInMillis() - cal.getTimeInMillis() + now.getTimeZone().getOffset(now.getTimeInMillis());
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        // Unlike getCICSLocalDay, no extra day is added here.
        days += COB_TO_JAVA_DAYS;
        return days;
    } 
    public static long getCobolGMTDay() {
        Calendar now = Calendar.getInstance();
        TimeZone tz1 = TimeZone.getTimeZone("GMT");
        now.setTimeZone(tz1);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(0);
        // Changing the zone leaves the milliseconds unchanged, so this counts UTC days.
        long diff = now.getTimeInMillis() - cal.getTimeInMillis();
        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        days += COB_TO_JAVA_DAYS;
        return days;
    } 
    public static Map<String,String> formatTime(long absoluteTime) {
        Calendar cal = getCalendarFromCICSTime(absoluteTime);
        Map<String,String> dateMap = new HashMap<String,String>();
        String year = padNumber(cal.get(Calendar.YEAR),4);
        dateMap.put("year",year);
        String month = padNumber(cal.get(Calendar.MONTH)+1,2);
        dateMap.put("month",month);
        String day = padNumber(cal.get(Calendar.DAY_OF_MONTH),2);
        dateMap.put("day",day);
        // Calendar.SUNDAY is 1, so this gives Sunday 0 through Saturday 6.
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        dateMap.put("dayOfWeek",""+dayOfWeek);
        String dayOfYear = padNumber(cal.get(Calendar.DAY_OF_YEAR),3);
        dateMap.put("dayOfYear",dayOfYear);
        String hour = padNumber(cal.get(Calendar.HOUR_OF_DAY),2);
        dateMap.put("hour",hour);
        String minute = padNumber(cal.get(Calendar.MINUTE),2);
        dateMap.put("minute",minute);
        String second = padNumber(cal.get(Calendar.SECOND),2);
        dateMap.put("second",second);
        return dateMap;
    }
}
