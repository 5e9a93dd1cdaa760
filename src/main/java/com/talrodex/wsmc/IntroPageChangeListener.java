/*
 * Records the intro pager's current page in the activity and, when page index 3 is reached in
 * intro mode 0, shows the location-permission outcome on that page.
 */
package com.talrodex.wsmc;

import android.support.v4.view.ViewPager;

import com.talrodex.wsmc.utility.AppUtils;

class IntroPageChangeListener implements ViewPager.OnPageChangeListener {
    final IntroActivity activity;

    IntroPageChangeListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.selectedSlide = position;
        if (activity.selectedSlide == 3 && activity.introMode == 0) {
            // The tag follows the name FragmentPagerAdapter gives its pages, "android:switcher:"
            // plus the pager id and position, so it finds the fragment already created for slide
            // 3; showResult receives whether fine location permission is granted.
            String tag = "android:switcher:" + R.id.view_pager + ":" + activity.selectedSlide;
            IntroPageFragment fragment = (IntroPageFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            fragment.showResult(AppUtils.hasFineLocationPermission(activity));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
