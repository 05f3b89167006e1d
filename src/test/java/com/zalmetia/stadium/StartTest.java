/*
 * Runs the app's first screens from the manifest's launcher. launch starts the splash, lets its
 * timed step open the next screen, and starts that screen. home first marks the guide as seen, so
 * launch lands on the home grid, and then waits until the version check and other requests are
 * answered. The tests cover the guide shown only on a first start, its exit dialog and buttons,
 * how the home tiles route by login state, a city list fetched once and kept, and the update
 * dialog that the server's version level chooses.
 */
package com.zalmetia.stadium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmetia.stadium.control.activity.SearchActivity;
import com.zalmetia.stadium.control.activity.StadiumListMapActivity;
import com.zalmetia.stadium.control.activity.UserCenterActivity;
import com.zalmetia.stadium.control.activity.UserLoginActivity;
import com.zalmetia.stadium.control.activity.WelcomeGuideActivity;
import com.zalmetia.stadium.control.activity.ZalmeTiaActivity;
import com.zalmetia.stadium.stub.ApiServer;
import com.zalmetia.stadium.utils.AppHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J1 launch, J2 intro guide, J3 home, from the manifest's launcher against the API stand-in. */
public class StartTest extends AppTest {

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the launcher as the manifest declares it and returns the screen that its animation opens. */
    private Activity launch() {
        Activity splash = Screens.start(Screens.launcherIntent());
        // The splash is checked by its simple name as declared, spelling included.
        assertEquals("WelcomeStartActiyity", splash.getClass().getSimpleName());
        // One second of looper time lets the splash finish and start the next screen; without it,
        // next would be null.
        Screens.idle(1000);
        Intent next = Screens.next(splash);
        assertNotNull("the splash opens the next screen when its animation ends", next);
        return Screens.start(next);
    }

    private Activity home() {
        // launchStatus 1 marks the guide as seen, so launch goes straight home. commit writes the
        // value before launch reads it.
        app().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putInt("launchStatus", 1).commit();
        Activity home = launch();
        // The count is taken after the home screen has started, so the wait needs a version
        // request counted later. On a timeout, await returns false and home carries on, because
        // the result is not asserted.
        int checks = server.count("version/androidVersion");
        Screens.await(() -> server.count("version/androidVersion") > checks && server.idle());
        Screens.settle();
        return home;
    }

    @Test
    public void firstStartShowsTheGuideThenLaterStartsGoHome() {
        // Preferences start empty, so launchStatus reads 0 and the guide opens; afterwards it
        // holds 1, which sends the second launch home.
        Activity guide = launch();
        assertTrue(guide instanceof WelcomeGuideActivity);
        assertEquals(1, app().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).getInt("launchStatus", 0));

        Activity home = launch();
        assertTrue(home instanceof ZalmeTiaActivity);
    }

    @Test
    public void guideSkipAndTryOpenHomeAndBackAsksToExit() {
        Activity guide = launch();
        // Back on the guide opens an exit dialog. The off button only closes it; the sure button
        // finishes the guide.
        guide.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.myexit_text_off).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(guide.isFinishing());
        guide.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.myexit_text_sure).performClick();
        assertTrue(guide.isFinishing());

        // Resetting launchStatus to 0 brings the guide back for the button checks.
        app().getSharedPreferences("firstLaunch", Context.MODE_PRIVATE).edit().putInt("launchStatus", 0).commit();
        guide = launch();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.welcome_guide_viewpager);
        assertEquals(5, pager.getAdapter().getCount());
        // The skip button sits on a page the pager has already built, so findViewById on the pager
        // reaches it.
        pager.findViewById(R.id.welcome_guide_layout_skip).performClick();
        assertEquals(ZalmeTiaActivity.class.getName(), Screens.next(guide).getComponent().getClassName());
        // Jumps to the last of the five pages without scrolling. The short idle lets the pager
        // build that page, so its button can be found.
        pager.setCurrentItem(4, false);
        Screens.idle(100);
        pager.findViewById(R.id.welcome_guide_layout_tiyan).performClick();
        assertEquals(ZalmeTiaActivity.class.getName(), Screens.next(guide).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheSportsFetchesTheCitiesOnceAndRoutesTiles() {
        Activity home = home();
        GridView grid = (GridView) home.findViewById(R.id.main_gv_sport);
        assertEquals(9, grid.getAdapter().getCount());
        TextView first = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.stadiummaplist_sport_item_name);
        assertEquals("高尔夫练习场", first.getText().toString());
        // The cities arrive after the home screen opens; the wait ends once the saved city.json is
        // non-empty.
        assertTrue(Screens.await(() -> !AppHelper.getInstance().readString(app(), "city.json").isEmpty()));
        assertEquals(1, server.count("stadium/getCityData"));
        // A matching version shows no dialog at all, so no dialog has been recorded in this test.
        assertNull("same version: no update dialog", ShadowDialog.getLatestDialog());

        // Tile index 2 opens the venue list with cid "1" and tile 1 opens search. Tile 8 depends
        // on the stored login value.
        grid.performItemClick(null, 2, 0);
        Intent list = Screens.next(home);
        assertEquals(StadiumListMapActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("cid"));
        grid.performItemClick(null, 1, 0);
        assertEquals(SearchActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        grid.performItemClick(null, 8, 0);
        // Logged out, tile 8 opens login and also stores "usercenter" under logintostatus.
        assertEquals(UserLoginActivity.class.getName(), Screens.next(home).getComponent().getClassName());
        assertEquals("usercenter", AppHelper.getInstance().getPreferences(app()).getString("logintostatus", ""));
        // With login set to "loging", the same tile opens the user centre directly.
        AppHelper.getInstance().getPreferences(app()).edit().putString("login", "loging").commit();
        grid.performItemClick(null, 8, 0);
        assertEquals(UserCenterActivity.class.getName(), Screens.next(home).getComponent().getClassName());

        // A second home start finds city.json already saved, so getCityData is not asked for
        // again.
        home();
        assertEquals("a later start uses the saved city list", 1, server.count("stadium/getCityData"));
    }

    @Test
    public void updateLevelsShowNothingAnOptionalOrAForcedDialog() throws Exception {
        // The server's version object is changed in place, so the next home start's version check
        // answers 1.5.0 with the level set here.
        org.json.JSONObject version = server.data.getJSONObject("version");
        version.put("version", "1.5.0");
        version.put("level", "1");
        home();
        Dialog optional = ShadowDialog.getLatestDialog();
        assertTrue(optional.isShowing());
        // Level 1 gives an optional dialog: its later button is visible and closes it.
        assertEquals(View.VISIBLE, optional.findViewById(R.id.myupdate_tv_updateafter).getVisibility());
        optional.findViewById(R.id.myupdate_tv_updateafter).performClick();
        assertFalse(optional.isShowing());

        // Level 2 opens a new dialog without the later button, so the update cannot be put off;
        // its title carries the new version.
        version.put("level", "2");
        home();
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced != optional && forced.isShowing());
        assertEquals(View.GONE, forced.findViewById(R.id.myupdate_tv_updateafter).getVisibility());
        List<String> shown = java.util.Collections.singletonList(
                ((TextView) forced.findViewById(R.id.myupdate_tv_tishi)).getText().toString());
        assertEquals("更新提示 V1.5.0版", shown.get(0));
    }
}
