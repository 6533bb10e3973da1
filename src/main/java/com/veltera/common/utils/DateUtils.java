package com.veltera.common.utils;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    /**
     * Parses an HTTP-style GMT date into yyyyMMddHHmmss in the device time zone. Returns null if
     * parsing fails.
     */
    public static String gmtToDate(String time) {
        DateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        String endTime = null;
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = sdf.parse(time);
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            endTime = dateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endTime;
    }

    /**
     * Turns yyyy-MM-dd into seconds since the epoch at local midnight, as text. Returns null on a
     * bad date.
     */
    public static String getStringToDate(String time) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String date;
        try {
            Date date2 = sf.parse(time);
            long l = date2.getTime() / 1000;
            date = String.valueOf(l);

        } catch (ParseException e) {
            date = null;
            e.printStackTrace();
        }
        return date;
    }

    /**
     * timeStr is epoch seconds. Non-numeric text throws NumberFormatException.
     */
    public static String getStringDate(String timeStr) {
        long time = Long.valueOf(timeStr);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return formatter.format(time * 1000);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getClientTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(new Date());
    }
}
