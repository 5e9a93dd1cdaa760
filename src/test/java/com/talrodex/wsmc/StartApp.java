/*
 * A Robolectric run that asserts nothing and fails only when a step throws. The loop builds each
 * activity from the intent the one before it started, gives it up to three seconds to finish, and
 * stops at an activity that starts nothing. printTexts then walks that activity's view tree depth
 * first and prints each visible, non-empty text.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does: the launcher activity from the manifest, then each activity
 * it starts, until one stays in front. Prints that activity and the texts shown on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // The component's class is loaded by name and must be an Activity, or asSubclass
            // throws ClassCastException.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            // The splash hands over from its timer thread; wait for it as the device would.
            for (int i = 0; i < 30 && !activity.isFinishing(); i++) {
                // Thirty rounds of 100 ms give at most three seconds of real time; each round runs
                // what was posted to the main looper, and an activity that is finishing ends the
                // wait early.
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
            // Null when the activity started nothing, which ends the loop with that activity in
            // front.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("In front: " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // getGlobalVisibleRect returns false for text clipped entirely out of the window, and such
        // text is not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0
                && view.getGlobalVisibleRect(new Rect())) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
