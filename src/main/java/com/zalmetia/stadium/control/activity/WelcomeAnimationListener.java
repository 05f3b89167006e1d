/*
 * When the welcome animation ends, reads a launch flag from private preferences: on first launch
 * it sets the flag, opens the guide screen and finishes, and otherwise it starts the main activity
 * through AppHelper.
 */
package com.zalmetia.stadium.control.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.animation.Animation;

import com.zalmetia.stadium.utils.AppConfig;
import com.zalmetia.stadium.utils.AppHelper;

class WelcomeAnimationListener implements Animation.AnimationListener {
    final WelcomeStartActiyity activity;

    WelcomeAnimationListener(WelcomeStartActiyity welcomeStartActiyity) {
        activity = welcomeStartActiyity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SharedPreferences sp = activity.getSharedPreferences(AppConfig.getInstance().firstLaunchKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();

        final String key = AppConfig.getInstance().launchStatusKey;
        // 0: first launch, show the guide; 1: guide already seen
        switch (sp.getInt(key, 0)) {
            case 0:
                // commit writes the flag synchronously before the guide opens, so the guide is
                // shown on only one launch.
                spe.putInt(key, 1);
                spe.commit();

                final Intent intent = new Intent(activity, WelcomeGuideActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
                activity.finish();
                break;
            // A stored value other than 0 or 1 matches no case and leaves the welcome screen open.
            case 1:
                AppHelper.getInstance().startMainActivity(activity);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * The start and repeat callbacks need no action; only the end of the animation drives
     * navigation.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }
}
