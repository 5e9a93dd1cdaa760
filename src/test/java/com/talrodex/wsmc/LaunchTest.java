/*
 * Covers the launch path: the splash screen routes to the intro on first launch, and to the main
 * screen after that. It also walks the intro's four slides through the location permission
 * request, and checks that the first-launch check turns true again after an app update. launch()
 * drives SplashActivity until it finishes and returns the activity it started. The intro tests
 * then build IntroActivity from that intent.
 */
package com.talrodex.wsmc;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.talrodex.wsmc.utility.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Intent launch() throws InterruptedException {
        // Uses the launcher intent the manifest declares, so the test also proves that the splash
        // activity is the launcher entry.
        Intent intent = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash hands over after a delay, so the loop waits in real time, up to 40 × 100 ms =
        // 4 s, idling the looper each time, until the splash is finishing.
        for (int i = 0; i < 40 && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            Host.idle();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    private static String title(IntroActivity intro, int slide) {
        return ((TextView) intro.getSlides().get(slide).getView().findViewById(R.id.title_text)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    @Test
    public void firstLaunchOpensIntroThenMainScreen() throws Exception {
        Intent first = launch();
        assertEquals(IntroActivity.class.getName(), first.getComponent().getClassName());
        // Mode 0 is the first-launch intro; the drawer's guide opens mode 1.
        assertEquals(0, first.getIntExtra("com.talrodex.wsmc.INTRO_MODE_KEY", -1));
        // A second launch in the same test goes straight to MainActivity, because the first launch
        // has already been recorded.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, first).setup().get();
        Host.idle();
        assertEquals(4, intro.getSlides().size());
        click(intro, R.id.next);
        // Two Next taps move from slide 0 to slide 2, the permission slide.
        click(intro, R.id.next);
        assertEquals(Host.app().getString(R.string.intro_permission_title), title(intro, 2));
        // Next on the permission slide asks for the fine location permission instead of moving on.
        click(intro, R.id.next);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted in the shadow before the callback runs, so any check the
        // activity makes then sees it granted.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle();
        // A granted result moves the pager on to the last slide, index 3.
        assertEquals(3, intro.getPager().getCurrentItem());
        assertEquals(Host.app().getString(R.string.intro_done_title), title(intro, 3));
        click(intro, R.id.done);
        assertEquals(MainActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A fresh intro from the same intent checks that Skip also leads to the main screen.
        IntroActivity skipped = Robolectric.buildActivity(IntroActivity.class, first).setup().get();
        click(skipped, R.id.skip);
        assertEquals(MainActivity.class.getName(),
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introComesBackAfterAnUpdateOnly() throws Exception {
        // The first call records the launch and is true; a second call with no change is false.
        assertTrue(AppUtils.isFirstLaunch(Host.app()));
        assertFalse(AppUtils.isFirstLaunch(Host.app()));
        shadowOf(Host.app().getPackageManager())
                .getInternalMutablePackageInfo(Host.app().getPackageName()).versionCode++;
        assertTrue(AppUtils.isFirstLaunch(Host.app()));
        assertFalse(AppUtils.isFirstLaunch(Host.app()));
    }
}
