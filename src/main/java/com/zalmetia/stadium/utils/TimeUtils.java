/*
 * Formats, parses, compares and shifts date and time texts given with pattern strings, and keeps a
 * server-minus-device clock offset that a background HEAD request fills in. Every public method
 * that reads a text goes through parse, which turns empty or unparseable input into null, and each
 * method then picks its own fallback for that null. Formatters are made per call, so the only
 * shared state is the lazily created instance and the volatile offset that refreshTime's thread
 * writes and getServerTime reads.
 */
package com.zalmetia.stadium.utils;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类: every pattern is a SimpleDateFormat pattern (Chinese locale, so "E" gives 周一…周日),
 * and a text that does not parse never throws.
 */
public class TimeUtils {
    private static TimeUtils instance;

    /** 取服务器时间的地址(只读应答头中的Date) */
    private static final String SERVER_TIME_URL = "https://api.venues.example/";

    /** 服务器时间减本机时间(毫秒); null until a server answer has been read */
    private static volatile Long serverOffset = null;

    private static final String[] WEEK_DAYS = {"一", "二", "三", "四", "五", "六", "日"};

    /**
     * Synchronized so two threads calling it first cannot each create an instance.
     */
    public static synchronized TimeUtils getInstance() {
        if (instance == null) {
            instance = new TimeUtils();
        }
        return instance;
    }

    /**
     * A new SimpleDateFormat per call, because that class holds mutable parsing state; no
     * formatter is ever shared between threads.
     */
    private SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Null when the text is empty or does not parse. */
    private Date parse(String text, String pattern) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        // DateFormat.parse reads from the start of the text and may stop before its end, so
        // "09:00" with pattern "HH" parses as hour 9 and ":00" is ignored; a text that does not
        // match throws ParseException, which becomes null here. The format is lenient, so "25:00"
        // with "HH:mm" rolls over to 01:00 of the next day.
        try {
            return format(pattern).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 刷新服务器时间: reads the Date header of the server's answer on a background thread and keeps
     * its difference from the device clock. Until that answer arrives (or when there is none)
     * getServerTime gives its default.
     */
    public void refreshTime() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(SERVER_TIME_URL).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    connection.setRequestMethod("HEAD");
                    // getResponseCode sends the request and waits for the answer, so the headers
                    // are there for getDate.
                    connection.getResponseCode();
                    long serverDate = connection.getDate();
                    // getDate gives 0 when the answer has no Date header, which leaves the offset
                    // as it was.
                    if (serverDate > 0) {
                        // For example, a server time of 1,000,500 ms against a device time of
                        // 1,000,000 ms stores +500, which getServerTime adds to the device clock.
                        serverOffset = serverDate - System.currentTimeMillis();
                    }
                } catch (Exception e) {
                    // no server time: the callers fall back to the device clock
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 服务器当前时间, formatted; defaultValue while the server time is unknown.
     */
    public String getServerTime(String defaultValue, String pattern) {
        // Copied once, so the null check and the formatting use the same value even if
        // refreshTime's thread writes in between.
        Long offset = serverOffset;
        if (offset == null) {
            return defaultValue;
        }
        return format(pattern).format(new Date(System.currentTimeMillis() + offset));
    }

    /**
     * 本机当前时间
     */
    public String getCurrentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * n天后的日期 (0 = today)
     */
    public String getDateAfterDays(int days, String pattern) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends, and a negative count goes back.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format(pattern).format(calendar.getTime());
    }

    /**
     * 日期格式转换, e.g. ("2016-06-02", "yyyy-MM-dd", "M月d日E") → "6月2日周四"; "" when it does not
     * parse.
     */
    public String convertDateFormat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        if (date == null) {
            return "";
        }
        return format(toPattern).format(date);
    }

    /**
     * Every occurrence of target replaced by replacement (plain text, not a regex); "" for null.
     */
    public String replaceSubstring(String text, String target, String replacement) {
        if (text == null) {
            return "";
        }
        if (TextUtils.isEmpty(target)) {
            return text;
        }
        return text.replace(target, replacement == null ? "" : replacement);
    }

    /**
     * Whether the two texts are the same at the precision of the pattern (with "HH", "09:00"
     * and "09" are the same). Texts that don't parse are compared as they are.
     */
    public boolean isSameTime(String first, String second, String pattern) {
        Date d1 = parse(first, pattern);
        Date d2 = parse(second, pattern);
        if (d1 == null || d2 == null) {
            // Two null texts are not the same, while two equal texts that fail to parse are.
            return first != null && first.equals(second);
        }
        return d1.getTime() == d2.getTime();
    }

    /**
     * Whether first is strictly later than second; false when either does not parse.
     */
    public boolean isTimeAfter(String first, String second, String pattern) {
        Date d1 = parse(first, pattern);
        Date d2 = parse(second, pattern);
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.after(d2);
    }

    /**
     * Whether date may be booked: it is not later than limitDate (the last date the server sells,
     * which stadium/row gives as its weather date). True when either does not parse.
     */
    public boolean isDateAllowed(String limitDate, String date, String pattern) {
        Date limit = parse(limitDate, pattern);
        Date d = parse(date, pattern);
        if (limit == null || d == null) {
            return true;
        }
        // An equal date counts as allowed; only a date strictly after the limit is refused.
        return !d.after(limit);
    }

    /**
     * Seconds from start to end (negative when end is earlier); 0 when either does not parse.
     */
    public int secondsBetween(String start, String end, String pattern) {
        Date d1 = parse(start, pattern);
        Date d2 = parse(end, pattern);
        if (d1 == null || d2 == null) {
            return 0;
        }
        // Integer division truncates toward zero, so 1,500 ms gives 1 and -1,500 ms gives -1.
        return (int) ((d2.getTime() - d1.getTime()) / 1000);
    }

    /**
     * 剩余时间 {minutes, seconds} from start to end, both negative or zero once end has passed;
     * {-1, -1} when either does not parse.
     */
    public long[] getTimeDifference(String start, String end, String pattern) {
        Date d1 = parse(start, pattern);
        Date d2 = parse(end, pattern);
        if (d1 == null || d2 == null) {
            return new long[]{-1, -1};
        }
        long seconds = (d2.getTime() - d1.getTime()) / 1000;
        // Both parts keep the sign: 125 s gives {2, 5} and -90 s gives {-1, -30}.
        return new long[]{seconds / 60, seconds % 60};
    }

    /**
     * time moved by the given seconds; time itself when it does not parse.
     */
    public String addSeconds(String time, int seconds, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            return time;
        }
        // The 1000L keeps the product in long, so a large number of seconds does not overflow int
        // before it is added.
        return format(pattern).format(new Date(date.getTime() + seconds * 1000L));
    }

    /**
     * 星期名: weekDay "1"…"7" (Monday…Sunday) → weekWord + day, with weekWord then replaced by
     * replacement, e.g. ("3", "周", "星期") → "星期三"; "" for any other value.
     */
    public String getWeekName(String weekDay, String weekWord, String replacement) {
        int index;
        try {
            // A null weekDay also throws inside the try, so it too gives an empty string.
            index = Integer.parseInt(weekDay.trim());
        } catch (Exception e) {
            return "";
        }
        if (index < 1 || index > WEEK_DAYS.length) {
            return "";
        }
        // An empty weekWord is left alone by replaceSubstring, so ("3", "", "星期") gives "三"; a
        // null replacement removes weekWord, so ("3", "周", null) also gives "三".
        return replaceSubstring(weekWord + WEEK_DAYS[index - 1], weekWord, replacement);
    }

    /**
     * 整点: "09" → "09:00" (also "24" → "24:00", a closing time)
     */
    public String formatHour(String hour) {
        if (TextUtils.isEmpty(hour)) {
            return "";
        }
        // The text is not checked, so "9" gives "9:00".
        return hour + ":00";
    }

    /**
     * 时间选择的小时列表: the hours "HH" from the start's hour to the end's hour, both included,
     * e.g. ("06:00", "20:00") → "06" … "20". Empty when either time does not parse as "HH:mm".
     */
    public String[] getTimeSlots(String start, String end) {
        int startHour = hourOf(start);
        int endHour = hourOf(end);
        // An unparseable end gives -1, which is below any valid start, so this one test covers
        // that case as well.
        if (startHour < 0 || endHour < startHour) {
            return new String[0];
        }
        String[] hours = new String[endHour - startHour + 1];
        for (int i = 0; i < hours.length; i++) {
            // For example, ("22:00", "24:00") gives "22", "23", "24", because hourOf reads "24:00"
            // as 24.
            hours[i] = twoDigits(startHour + i);
        }
        return hours;
    }

    /**
     * The minutes "mm" that go with each hour of getTimeSlots(start, end): every half hour, the
     * last hour only up to the end (so ("06:00", "20:00") ends with a row holding only "00").
     * The rule ("defaultPriceRule" or "havePriceRule") is the one the picker is given along.
     */
    public String[][] getTimeSlotMatrix(String start, String end, String priceRule) {
        String[] hours = getTimeSlots(start, end);
        String[][] matrix = new String[hours.length][];
        int endMinute = minuteOf(end);
        for (int i = 0; i < hours.length; i++) {
            ArrayList<String> minutes = new ArrayList<String>();
            for (int minute = 0; minute < 60; minute += 30) {
                // Earlier rows always hold "00" and "30"; the last row keeps a minute only up to
                // the end's minute, so an end of 20:30 gives "00", "30" and an end of 20:15 gives
                // only "00".
                if (i == hours.length - 1 && minute > endMinute) {
                    break;
                }
                minutes.add(twoDigits(minute));
            }
            matrix[i] = minutes.toArray(new String[minutes.size()]);
        }
        return matrix;
    }

    /** The hour of an "HH:mm" text, -1 when it does not parse. */
    private int hourOf(String time) {
        Date date = parse(time, "HH:mm");
        if (date == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // SimpleDateFormat and Calendar both use the default time zone here, so the hour read back
        // equals the hour in the text.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // "24:00" parses as 00:00 of the next day
        if (hour == 0 && time.trim().startsWith("24")) {
            hour = 24;
        }
        return hour;
    }

    /** The minutes of an "HH:mm" text, 0 when it does not parse. */
    private int minuteOf(String time) {
        Date date = parse(time, "HH:mm");
        if (date == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    private String twoDigits(int value) {
        // 5 gives "05"; values from 10 up are kept as they are.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
