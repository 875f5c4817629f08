/*
 * Static helpers for JSON encoding, money and number text, durations, server timestamps and the
 * clipboard. Each time helper creates its own SimpleDateFormat, so no formatter is shared between
 * threads. On a timestamp that does not match SERVER_PATTERN, parseDate returns the input as is,
 * while getNextDate, getCurrentYear and getCurrentTime fall back to the device's current time
 * through parseServerTime.
 */
package com.ct.yogo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 常用工具：JSON、金额、版本号、时间格式、剪贴板
 */
public class ToolsUtils {
    /**
     * 服务器时间格式
     */
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * 参数 Map 转 JSON 对象字符串
     */
    public static String bean2Json(Map<String, String> map) {
        // Gson leaves out null values by default: a map with a -> "1" and b -> null becomes
        // {"a":"1"}.
        return new Gson().toJson(map);
    }

    /**
     * 参数 Map(值可以是列表等) 转 JSON 对象字符串
     */
    public static String bean2JsonObject(HashMap<String, Object> map) {
        return new Gson().toJson(map);
    }

    /**
     * 金额保留两位小数，如 12.5 -> "12.50"
     */
    public static String formatMoney(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 2.675 stays 2.675 and rounds half up
        // to "2.68"; new BigDecimal(2.675) would give "2.67".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 去掉小数末尾的 0 和小数点，如 5.0 -> "5"，9.50 -> "9.5"
     */
    public static String subZeroAndDot(double number) {
        // toPlainString avoids exponent form: 100.0 strips to 1E+2 but prints as "100".
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }

    /**
     * 应用版本名
     */
    public static String getVerName(Context context) {
        try {
            // Returns an empty string when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 剩余秒数转成 "x小时xx分xx秒" / "xx分xx秒"
     */
    public static String getTime(int seconds) {
        // Worked example: 3725 gives 1 hour, 2 minutes, 5 seconds, so "1小时02分05秒"; 125 gives
        // "02分05秒".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.CHINA, "%d小时%02d分%02d秒", hour, minute, second);
        }
        return String.format(Locale.CHINA, "%02d分%02d秒", minute, second);
    }

    /**
     * 秒数转成 "HH:mm:ss"
     */
    public static String formatTime(int seconds) {
        // Hours do not wrap at 24: 90000 seconds gives "25:00:00".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * 服务器时间 "yyyy-MM-dd HH:mm:ss" 拆成日期或时间：mode 0 -> "yyyy-MM-dd"，mode 1 -> "HH:mm"
     */
    public static String parseDate(String time, int mode) {
        Date date;
        try {
            // Text that does not match the server pattern throws, and the input comes back
            // unchanged.
            date = new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Any mode other than 0 gives the time of day.
        String pattern = mode == 0 ? "yyyy-MM-dd" : "HH:mm";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 当前时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getNetTime() {
        // Uses the device clock, not server time.
        return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).format(new Date());
    }

    /**
     * 服务器时间往后 dayOffset 天的日期 "MM-dd"
     */
    public static String getNextDate(String serverTime, int dayOffset) {
        return getNextDate(serverTime, dayOffset, "MM-dd");
    }

    /**
     * 服务器时间往后 dayOffset 天的日期, 按 pattern 格式化 (如 "yyyy": 那天的年份)
     */
    public static String getNextDate(String serverTime, int dayOffset, String pattern) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parseServerTime(serverTime));
        // Adding to DAY_OF_MONTH carries into the month and year, so one day past the end of a
        // month gives the first of the next month; a negative offset counts back.
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 服务器时间的年份 "yyyy"
     */
    public static String getCurrentYear(String serverTime) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(parseServerTime(serverTime));
    }

    /**
     * 服务器时间的时分 "HH:mm"
     */
    public static String getCurrentTime(String serverTime) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(parseServerTime(serverTime));
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String content, Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clip; "text" is only the clip's label.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * 解析服务器时间，格式不对时用本机当前时间
     */
    private static Date parseServerTime(String serverTime) {
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.CHINA).parse(serverTime);
        } catch (ParseException e) {
            // A bad timestamp falls back to the device's current time instead of failing.
            return new Date();
        }
    }
}
