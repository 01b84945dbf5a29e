/*
 * Formats, parses and shifts dates with SimpleDateFormat and Calendar in the default locale and
 * time zone. getDay and getMonth share offset, which always starts from the current moment.
 */
package com.seltaza.igas.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils {

    public static String formateDate(Date date, String pattern) {
        // A new formatter is made per call because SimpleDateFormat keeps mutable state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 按格式解析日期，解析失败返回 null
     */
    public static Date strToDate(String str, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            // Callers must handle null, because any text that does not match the pattern lands
            // here.
            return null;
        }
    }

    /**
     * 当前时间偏移 offsetDays 天（负数为之前）
     */
    public static Date getDay(int offsetDays) {
        return offset(Calendar.DAY_OF_MONTH, offsetDays);
    }

    /**
     * 当前时间偏移 offsetMonths 个月（负数为之前）
     */
    public static Date getMonth(int offsetMonths) {
        return offset(Calendar.MONTH, offsetMonths);
    }

    /**
     * 当前月份，格式 yyyy-MM
     */
    public static String getCurMonth() {
        return formateDate(new Date(), "yyyy-MM");
    }

    /**
     * 某月的最后一天
     *
     * @param month 1-12
     */
    public static Date getSupportEndDayofMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets every field, including hour, minute and second, so the returned Date is
        // at 00:00:00 of the last day.
        calendar.clear();
        // Calendar months are zero-based, hence month - 1. Day 1 is valid in every month, so it is
        // set before the month's length is asked for.
        calendar.set(year, month - 1, 1);
        // getActualMaximum gives the real length of that month, e.g. month 2 gives 29 in a leap
        // year and 28 otherwise, and month 4 gives 30.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    private static Date offset(int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        // add() carries into larger fields, e.g. one month back from January lands in December of
        // the previous year. It also clamps the day when the target month is shorter.
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
