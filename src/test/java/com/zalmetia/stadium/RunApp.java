/*
 * Walks the app from its launcher activity through each screen it opens by itself, printing every
 * screen's class name and texts. The API server is started first and is always stopped in the
 * finally block.
 */
package com.zalmetia.stadium;

import android.app.Activity;
import android.content.Intent;

import com.zalmetia.stadium.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The run example (README: mvn -q test -Dtest=RunApp): starts the API stand-in, launches the manifest's
 * launcher activity, follows each activity that the app starts until a screen waits for the user, and
 * prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer().start();
        try {
            Intent intent = Screens.launcherIntent();
            // Stops when a screen starts nothing more, or after ten screens, so a cycle of screens
            // cannot loop forever.
            for (int screens = 0; intent != null && screens < 10; screens++) {
                Activity activity = Screens.start(intent);
                // Each screen gets 1.5 s of simulated time and a settle(), so delayed work and
                // server answers land before its texts are read and its next intent is taken.
                Screens.idle(1500);
                Screens.settle();
                System.out.println("== " + activity.getClass().getSimpleName());
                for (String text : Screens.texts(activity)) {
                    System.out.println("   " + text);
                }
                intent = Screens.next(activity);
            }
        } finally {
            server.stop();
        }
    }
}
