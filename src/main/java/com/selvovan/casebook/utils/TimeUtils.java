package com.selvovan.casebook.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates as the server keeps them, yyyy-MM-dd.
 */
public class TimeUtils {
    private static final String DAY = "yyyy-MM-dd";

    //今天，如 2020-05-03
    public static String getCurrentDay() {
        return new SimpleDateFormat(DAY).format(new Date());
    }

    /**
     * Rewrites a yyyy-MM-dd date in pattern, e.g. 2020-05-03 as 2020年05月03日; text that is no
     * such date comes back unchanged.
     */
    public static String changeDateFormat(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat(DAY).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * Whole years from the birthday up to today; 0 when the birthday can't be read.
     */
    public static int getAgeByBirth(String birthday) {
        Calendar birth = Calendar.getInstance();
        try {
            birth.setTime(new SimpleDateFormat(DAY).parse(birthday));
        } catch (ParseException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Not yet this year's birthday: one year less.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The date for the pickers; today when dateStr is empty or not a yyyy-MM-dd date.
     */
    public static Calendar getDate(String dateStr) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                calendar.setTime(new SimpleDateFormat(DAY).parse(dateStr));
            } catch (ParseException e) {
                return Calendar.getInstance();
            }
        }
        return calendar;
    }
}
