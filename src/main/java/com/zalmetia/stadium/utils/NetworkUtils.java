/*
 * A stateless singleton bundling helpers: a connectivity check, the located city id read through
 * AppHelper's preferences and cached data, display metrics, dp-to-px conversion, the app version
 * name, MD5 hashing and input-format checks. No method depends on another, and the only field is
 * the instance itself.
 */
package com.zalmetia.stadium.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * 网络、屏幕、版本与输入格式的工具类
 */
public class NetworkUtils {
    private static NetworkUtils instance;

    /** 定位城市不在城市列表中时使用的城市(北京) */
    private static final String DEFAULT_CITY_ID = "52";

    public static synchronized NetworkUtils getInstance() {
        // Creation is synchronized, so concurrent first calls still yield a single instance.
        if (instance == null) {
            instance = new NetworkUtils();
        }
        return instance;
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network, which gives false.
        return info != null && info.isConnected();
    }

    /**
     * The city id of the located city (pref "mycity", saved by the location fixes) looked up in
     * the cached city map (name → id); 北京 ("52") when there is no fix or the city is not listed.
     */
    @SuppressWarnings("unchecked")
    public String locateCityId(Context context) {
        String cityId = DEFAULT_CITY_ID;
        // An empty default means no location has been saved, and the default city is kept.
        String myCity = AppHelper.getInstance().getPreferences(context).getString("mycity", "");
        if (!TextUtils.isEmpty(myCity)) {
            HashMap<String, Object> cacheMap = AppHelper.getInstance().getCachedData(context);
            // The lookup uses the exact city name as the key in the cached "mAllMap".
            if (cacheMap != null && cacheMap.get("mAllMap") != null) {
                String id = ((HashMap<String, String>) cacheMap.get("mAllMap")).get(myCity);
                if (!TextUtils.isEmpty(id)) {
                    cityId = id;
                }
            }
        }
        return cityId;
    }

    /**
     * 屏幕尺寸
     */
    public DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // The WindowManager path reads the default display; without it the resources' metrics
            // are copied.
            wm.getDefaultDisplay().getMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    /**
     * dp转px, rounded to the nearest pixel (negative values too)
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Example: 10 dp at density 1.5 gives 15; -1 dp gives -1.5, which Math.round turns into
        // -1.
        return Math.round(dpValue * scale);
    }

    /**
     * 当前版本名(versionName); "" when it can't be read
     */
    public String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * MD5 of the UTF-8 text as 32 lower-case hex digits ("" for null)
     */
    public String md5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Encoding explicitly as UTF-8 makes the digest the same on every platform default
            // charset.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff removes the sign, so byte -1 becomes "ff"; %02x pads small
                // values, so 10 becomes "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机号格式: 11 digits starting with 1 and a second digit from 3 to 9
     */
    public boolean isMobileNumber(String mobile) {
        // Example: "13800000000" matches; "12800000000" fails on the second digit, and 10 or 12
        // digits fail on length.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 密码格式: letters and digits only; the callers check the length themselves
     */
    public boolean isValidPassword(String password) {
        // The + requires at least one character, so "" is rejected.
        return password != null && Pattern.matches("^[A-Za-z0-9]+$", password);
    }

    /**
     * 邮箱格式
     */
    public boolean isValidEmail(String email) {
        return email != null
                && Pattern.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$", email);
    }
}
