package com.selvovan.casebook.utils;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;

public class TimeUtilsTest {

    /** Rule: the age counts whole years, one less before this year's birthday; unreadable gives 0. */
    @Test
    public void countsAgeInWholeYears() {
        LocalDate today = LocalDate.now();
        assertEquals(30, TimeUtils.getAgeByBirth(today.minusYears(30).toString()));
        assertEquals(29, TimeUtils.getAgeByBirth(today.plusDays(1).minusYears(30).toString()));
        assertEquals(0, TimeUtils.getAgeByBirth("生日"));
    }

    /** Rule: dates are rewritten in a pattern or kept; the pickers start today without a readable date. */
    @Test
    public void readsAndRewritesDates() {
        assertEquals("2020年05月03日", TimeUtils.changeDateFormat("2020-05-03", "yyyy年MM月dd日"));
        assertEquals("生日", TimeUtils.changeDateFormat("生日", "yyyy年MM月dd日"));

        Calendar birthday = TimeUtils.getDate("1990-05-03");
        assertEquals(1990, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, birthday.get(Calendar.MONTH));
        assertEquals(3, birthday.get(Calendar.DAY_OF_MONTH));
        for (String unset : new String[]{"", "生日"}) {
            Calendar date = TimeUtils.getDate(unset);
            assertEquals(LocalDate.now().toString(), String.format("%tF", date));
        }
    }
}
