/*
 * Sends add-favorite, cancel-favorite and favorite-status requests for one object on behalf of an
 * activity, and hands each reply to a listener that receives this toggler. toggleFavorite first
 * checks the network, then picks cancel or add from the favorited flag and records a tracking
 * event before sending. loadFavoriteState queries the current state. Every request rebuilds
 * requestParams from the common parameters plus object_id, uid and object, so the field holds only
 * the latest request's map.
 */
package com.zalmetia.stadium.control.activity;

import android.app.Activity;
import android.os.Handler;
import android.widget.ImageView;

import com.zalmetia.stadium.R;
import com.zalmetia.stadium.api.AddFavorite;
import com.zalmetia.stadium.api.CancelFavorite;
import com.zalmetia.stadium.api.FavoriteRow;
import com.zalmetia.stadium.utils.AppHelper;
import com.zalmetia.stadium.utils.NetworkUtils;

import java.util.HashMap;

public class FavoriteToggler {

    public Activity activity;
    public Handler callbackHandler;
    public int callbackWhat;
    /**
     * Message what 1 on this handler calls toggleFavorite. A Handler built without a Looper binds
     * to the constructing thread's Looper, so the toggler must be created on a thread that has
     * one.
     */
    Handler innerHandler = new FavoriteHandler(this);
    HashMap<String, String> requestParams;
    ImageView statusImage;
    public String objectId;
    public String userId;
    public String requestState = "requestover";
    /**
     * Decides between cancel and add in toggleFavorite; no method of this class sets it after the
     * field initializer.
     */
    public boolean favorited = false;
    public String tipText;
    String objectType = "1";

    private final int typeCode = 1;

    public FavoriteToggler(Activity activity, ImageView statusIcon, String objectId, Handler callbackHandler, int callbackKey) {
        this.callbackHandler = callbackHandler;
        this.callbackWhat = callbackKey;
        this.activity = activity;
        this.objectId = objectId;
        statusImage = statusIcon;
    }

    public boolean loadFavoriteState() {
        requestParams = new HashMap<String, String>();
        AppHelper.getInstance().addCommonParams(requestParams);
        requestParams.put("object_id", objectId);
        // String concatenation turns a null userId into the text "null" rather than throwing.
        requestParams.put("uid", "" + userId);
        requestParams.put("object", objectType);
        new FavoriteRow(activity, requestParams, new FavoriteStatusListener(this));
        return favorited;
    }

    public void toggleFavorite() {
        if (!NetworkUtils.getInstance().isNetworkAvailable(activity)) {
            AppHelper.getInstance().showToast(activity, activity.getString(R.string.net_tishi));
        } else if (favorited) {
            // 统计此事件
            AppHelper.getInstance().trackEvent(activity, "1005002", null);
            cancelFavorite();
        } else {
            // 统计此事件
            AppHelper.getInstance().trackEvent(activity, "1005001", null);
            addFavorite();
        }
    }

    private void cancelFavorite() {
        requestParams = new HashMap<String, String>();
        AppHelper.getInstance().addCommonParams(requestParams);
        requestParams.put("uid", "" + userId);
        requestParams.put("object_id", objectId);
        requestParams.put("object", objectType);
        new CancelFavorite(activity, requestParams, new RemoveFavoriteListener(this));
    }

    private void addFavorite() {
        requestParams = new HashMap<String, String>();
        AppHelper.getInstance().addCommonParams(requestParams);
        requestParams.put("object_id", objectId);
        requestParams.put("uid", "" + userId);
        requestParams.put("object", objectType);
        new AddFavorite(activity, requestParams, new AddFavoriteListener(this));
    }
}
