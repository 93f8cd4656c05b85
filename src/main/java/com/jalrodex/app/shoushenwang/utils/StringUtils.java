/*
 * Converts between millisecond timestamps and text using a pattern, creating a new
 * SimpleDateFormat in the default time zone on each call.
 */
package com.jalrodex.app.shoushenwang.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

    /**
     * 毫秒时间戳按pattern格式化
     */
    public static String longToString(long time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * 按pattern解析日期，返回毫秒时间戳
     */
    public static long stringToLong(String str, String pattern) throws ParseException {
        // Text that does not match the pattern throws ParseException to the caller.
        return new SimpleDateFormat(pattern).parse(str).getTime();
    }
}
