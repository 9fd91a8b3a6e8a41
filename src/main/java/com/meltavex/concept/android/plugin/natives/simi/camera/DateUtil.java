/*
 * Formats the current local time as zero-padded digit strings: the date as year, month and day,
 * and the time as hours, minutes and seconds, with each result also passed to
 * CommonUtil.logKeyValue.
 */
package com.meltavex.concept.android.plugin.natives.simi.camera;

import android.text.format.Time;

public class DateUtil {
    
    public static String getCurrentDate()
    {
        StringBuffer retBuf= new StringBuffer();
        
        Time time = new Time();
        time.setToNow();
        retBuf.append(time.year);
        // Time.month counts from 0, so month < 9 means the printed month + 1 is a single digit;
        // index 8 prints 09 and index 9 prints 10.
        if(time.month<9)
        {
            retBuf.append("0");
        }
        retBuf.append(time.month + 1);
        if(time.monthDay<10)
        {
            retBuf.append("0");
        }
        retBuf.append(time.monthDay);
        
        CommonUtil.logKeyValue("currentDate", retBuf.toString());
        
        return retBuf.toString();
    }
    
    public static String getCurrentTime()
    {
        StringBuffer retBuf= new StringBuffer();
        Time time = new Time();
        time.setToNow();
        // Time.hour runs 0 to 23, so the result is always six digits, e.g. 7:05:09 gives 070509.
        if(time.hour<10)
        {
            retBuf.append("0");
        }
        retBuf.append(time.hour);
        if(time.minute<10)
        {
            retBuf.append("0");
        }
        retBuf.append(time.minute);
        if(time.second<10)
        {
            retBuf.append("0");
        }
        retBuf.append(time.second);
        
        CommonUtil.logKeyValue("currentTime", retBuf.toString());
        
        return retBuf.toString();
    }

}
