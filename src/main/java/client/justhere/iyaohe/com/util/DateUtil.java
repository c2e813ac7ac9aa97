/*
 * Converts between Date and the server's text format and shortens server times for display;
 * unparsable text is returned unchanged.
 */
package client.justhere.iyaohe.com.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务器时间格式为 yyyy-MM-dd HH:mm:ss
 */
public class DateUtil {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Durations in milliseconds.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(Date date) {
        // A new SimpleDateFormat per call, as the class is not thread-safe.
        return new SimpleDateFormat(SERVER_FORMAT).format(date);
    }

    /**
     * 详情页显示的时间：yyyy-MM-dd HH:mm
     */
    public static String formatTime(String time) {
        try {
            Date date = new SimpleDateFormat(SERVER_FORMAT).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 列表显示的相对时间：刚刚、N分钟前、N小时前、N天前，更早的显示日期
     */
    public static String formatDisplayTime(String time) {
        Date date;
        try {
            date = new SimpleDateFormat(SERVER_FORMAT).parse(time);
        } catch (ParseException e) {
            return time;
        }
        // A time 90 minutes ago gives diff 5,400,000: not under HOUR but under DAY, so 5,400,000 /
        // HOUR = 1 and the result is 1小时前; 7 days or more falls through to the plain date.
        long diff = System.currentTimeMillis() - date.getTime();
        // A time in the future gives a negative diff and also shows 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
