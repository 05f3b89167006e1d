/*
 * Holds process-wide static state in ActivityCollector: one lazily built Volley queue that every
 * caller shares, and a list of registered activities that only register and unregister change.
 * parseJson is a stateless helper that turns a failed parse into null. All methods that touch the
 * shared fields are synchronized on the class, so concurrent first calls cannot build two queues.
 */
package com.zalmetia.stadium.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求队列与界面登记的公共入口
 */
public class EventBus {

    /**
     * One Volley request queue for the whole app, the JSON reading of the decrypted answers, and
     * the list of screens that are still open (each one leaves it through unregister in its
     * onDestroy).
     */
    public static class ActivityCollector {

        /** 全局唯一的请求队列 */
        private static RequestQueue requestQueue;

        /** 已登记的界面 */
        private static final List<Activity> activities = new ArrayList<Activity>();

        /**
         * The queue is made once, from the application context of the first caller, so it
         * does not keep a screen alive.
         */
        public static synchronized RequestQueue getRequestQueue(Context context) {
            if (requestQueue == null) {
                Context appContext = context.getApplicationContext();
                // If getApplicationContext returns null, the caller's own context is used instead.
                requestQueue = Volley.newRequestQueue(appContext != null ? appContext : context);
            }
            return requestQueue;
        }

        /**
         * 将请求加入队列
         */
        public static <T> void addToRequestQueue(Request<T> request, Context context) {
            // Any context may be passed; it only matters on the first call, when the queue is
            // built.
            getRequestQueue(context).add(request);
        }

        /**
         * Null for null, empty or malformed text; it never throws.
         */
        public static JSONObject parseJson(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            try {
                // Text that is valid JSON but not an object, such as "[1,2]", also throws and
                // yields null.
                return new JSONObject(text);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * 登记界面
         */
        public static synchronized void register(Object object) {
            // Objects that are not activities are ignored, and the contains check keeps a screen
            // listed once even if register is called twice.
            if (object instanceof Activity && !activities.contains(object)) {
                activities.add((Activity) object);
            }
        }

        /**
         * 移除界面; an object that was never registered is ignored.
         */
        public static synchronized void unregister(Object object) {
            // Removal goes by equals and shares the class lock with register.
            activities.remove(object);
        }
    }
}
