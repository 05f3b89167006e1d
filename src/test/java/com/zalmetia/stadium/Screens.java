/*
 * Drives activities under Robolectric for the tests. start builds an activity from an intent, runs
 * the main looper, and rejects any shown clickable view that shows neither a word nor a picture.
 * idle, await and settle move the paused main looper on, so posted and delayed work and answers
 * from other threads get run. next and texts read what a screen started or shows. Every method is
 * static and touches only the main looper and the views it is given.
 */
package com.zalmetia.stadium;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests and the run example do as the host and the user: start screens, wait, read texts. */
public final class Screens {

    private Screens() {
    }

    /** The intent that the manifest's launcher entry starts. */
    public static Intent launcherIntent() {
        // The package manager resolves the launch intent from the manifest's launcher entry, so
        // the tests start whichever activity the manifest names.
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Builds, creates, starts and resumes the activity that an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            // The class is loaded from the intent's component, so the intent must name a
            // component. A ClassNotFoundException becomes an AssertionError below, so the test
            // fails instead of declaring a checked exception.
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, post-create, resume and visible,
            // so its views are laid out and sized before the check.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the tasks that the lifecycle posted to the main looper, so the tree checked
            // below is the one the user would see.
            shadowOf(Looper.getMainLooper()).idle();
            List<String> faults = new ArrayList<>();
            checkTappable(activity.getWindow().getDecorView(), faults);
            if (!faults.isEmpty()) {
                throw new AssertionError(type.getSimpleName() + ": controls that can't be seen or tapped: " + faults);
            }
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Each shown view with a click listener has a size and shows a word or a picture. */
    private static void checkTappable(View view, List<String> faults) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners() && !showsSomething(view)) { // showsSomething asks for a size too
            // A fault reads as the id's entry name, or the class name for a view without an id,
            // followed by the size, e.g. "btn_ok 0x0".
            faults.add((view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                    : view.getResources().getResourceEntryName(view.getId())) + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                checkTappable(group.getChildAt(i), faults);
            }
        }
    }

    private static boolean showsSomething(View view) {
        // A zero width or height counts as showing nothing, even when text or a drawable is set.
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        // Text made only of spaces does not count, but a non-empty hint does, so an empty input
        // field with a hint passes.
        if (view instanceof TextView && (((TextView) view).getText().toString().trim().length() > 0
                || (((TextView) view).getHint() != null && ((TextView) view).getHint().length() > 0))) {
            return true;
        }
        // A ColorDrawable background is only a coloured area and does not count; any other
        // background drawable does.
        if ((view instanceof ImageView && ((ImageView) view).getDrawable() != null)
                || (view.getBackground() != null && !(view.getBackground() instanceof ColorDrawable))) {
            return true;
        }
        // A clickable container passes when any shown and sized descendant shows text or a
        // picture, e.g. a row layout whose child TextView holds a label.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsSomething(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the main looper's tasks and delays for a while. */
    public static void idle(long millis) {
        // The paused looper's clock moves forward by millis and runs every task due in that
        // window, e.g. idle(1000) lets a delay of up to one second fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (bounded) until a condition holds, letting Volley's answers reach the main thread. */
    public static boolean await(BooleanSupplier condition) {
        // 200 rounds with a 25 ms sleep make about five seconds. The sleep lets background threads
        // post their answers, and the next idle runs them on the main thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and reports the condition as not met.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // One last check after the final sleep; callers either assert on the result or ignore it.
        return condition.getAsBoolean();
    }

    /** Lets the answers of requests in flight arrive (half a second of idling). */
    public static void settle() {
        // Twenty rounds of 25 ms, then one more idle, so answers posted during the last sleep are
        // run too.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that an activity started, or null. */
    public static Intent next(Activity activity) {
        // Robolectric takes the intent off the activity's list of started activities, so repeated
        // calls return later starts and then null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The texts that a screen shows: every shown TextView with text, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        // Walks the decor view depth first, parent before children, so texts come in layout order,
        // trimmed, with hidden subtrees skipped.
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
