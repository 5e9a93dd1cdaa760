/*
 * Checks that the drawer's guide entry opens the intro as a five-slide guide rather than as the
 * first-launch intro. The test starts the main screen on a ready device and fires the drawer item.
 * It reads the intent the activity started, then builds IntroActivity from that same intent.
 * Finally it walks the pager, collecting each slide's title in order.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void drawerGuideOpensIntroInModeOneWithFiveSlides() {
        Host.deviceReady();
        MainActivity main = Host.startMain(0);
        NavigationView drawer = main.findViewById(R.id.left_drawer);
        // Fires the menu item as the drawer's item listener would, with no drawer animation, so
        // the test only needs to idle the looper.
        drawer.getMenu().performIdentifierAction(R.id.drawer_guide, 0);
        Host.idle();

        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), guide.getComponent().getClassName());
        // Mode 1 is the guide; the first-launch path in LaunchTest sends mode 0 and gets four
        // slides instead of five.
        assertEquals(1, guide.getIntExtra("com.talrodex.wsmc.INTRO_MODE_KEY", -1));

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, guide).setup().get();
        ViewPager pager = intro.getPager();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A fragment's view exists only once the pager has created it, so each page is made
            // current, without smooth scrolling, and the looper is idled before its view is read.
            pager.setCurrentItem(i, false);
            Host.idle();
            TextView title = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView()
                    .findViewById(R.id.title_text);
            titles.add(title.getText().toString());
        }
        assertEquals(Arrays.asList("Automatic parking", "Manual parking", "Cars", "Starred", "Directions"),
                titles);
    }
}
