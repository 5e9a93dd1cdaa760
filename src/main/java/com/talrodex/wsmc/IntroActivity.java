/*
 * Runs a swipeable intro built on the AppIntro base class and picks its slides from an integer
 * mode. init reads the mode and slide index from the saved Bundle on recreation, or from the
 * launching Intent otherwise. It builds seven IntroPageFragment pages, adds the subset for that
 * mode, and in mode 0 also requests fine location access. onSaveInstanceState writes the same two
 * keys init reads, and both the skip and done buttons open MainActivity.
 */
package com.talrodex.wsmc;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;

public class IntroActivity extends AppIntro {

    /* Debug flag */
    private static boolean DEBUG = true;

    /**
     * Selects the slide set: 0 adds four pages and asks for location, 1 adds five feature pages,
     * and any other value adds none.
     */
    int introMode;
    /**
     * Set in init to 0 or to the restored value, and written back in onSaveInstanceState so it
     * survives recreation.
     */
    int selectedSlide;

    /**
     * Adds the slides for the intro mode passed through the intent (or restored from
     * the saved state) and asks for the location permission when needed.
     *
     * @param savedInstanceState The saved intro mode and selected slide, if any.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // With no extra in the launching Intent the mode defaults to 1, the five-slide tour
            // without the permission request.
            introMode = getIntent().getIntExtra("com.talrodex.wsmc.INTRO_MODE_KEY", 1);
            selectedSlide = 0;
        } else {
            // Uses the same defaults as a fresh start, so a Bundle lacking these keys behaves like
            // mode 1 on the first slide.
            introMode = savedInstanceState.getInt("com.talrodex.wsmc.INTRO_MODE_KEY", 1);
            selectedSlide = savedInstanceState.getInt("com.talrodex.wsmc.SELECTED_SLIDE_KEY", 0);
        }

        /* All slides are created here; the switch below picks which ones are added */
        // ----- BEGIN INITIALIZATION OF INTRO SLIDES -----
        IntroPageFragment autoConfig = IntroPageFragment.newInstance(
                R.string.intro_auto_parking_title,
                R.color.header_text,
                R.string.intro_auto_parking_content,
                R.color.header_text,
                R.color.primary_color,
                R.drawable.bg_intro_marker,
                false
        );

        IntroPageFragment manualConfig = IntroPageFragment.newInstance(
                R.string.intro_manual_parking_title,
                R.color.primary_text,
                R.string.intro_manual_parking_content,
                R.color.primary_text,
                R.color.light_primary_color,
                R.drawable.bg_intro_parking,
                false
        );

        IntroPageFragment addCarConfig = IntroPageFragment.newInstance(
                R.string.intro_cars_title,
                R.color.header_text,
                R.string.intro_cars_content,
                R.color.header_text,
                R.color.accent_color,
                R.drawable.bg_intro_cars,
                false
        );

        IntroPageFragment favouriteConfig = IntroPageFragment.newInstance(
                R.string.intro_starred_title,
                R.color.primary_text,
                R.string.intro_starred_content,
                R.color.primary_text,
                R.color.light_accent_color,
                R.drawable.bg_intro_starred,
                false
        );

        IntroPageFragment navigationConfig = IntroPageFragment.newInstance(
                R.string.intro_navigation_title,
                R.color.header_text,
                R.string.intro_navigation_content,
                R.color.header_text,
                R.color.dark_primary_color,
                R.drawable.bg_intro_navigation,
                false
        );

        IntroPageFragment permissionConfig = IntroPageFragment.newInstance(
                R.string.intro_permission_title,
                R.color.header_text,
                R.string.intro_permission_content,
                R.color.header_text,
                R.color.accent_color,
                R.drawable.bg_intro_permission,
                false
        );

        // The last argument is true only for this closing slide; every other page passes false.
        IntroPageFragment finalConfig = IntroPageFragment.newInstance(
                R.string.intro_done_title,
                R.color.header_text,
                R.string.intro_done_content,
                R.color.header_text,
                R.color.dark_primary_color,
                R.drawable.bg_intro_done,
                true
        );
        // ----- END INITIALIZATION OF INTRO SLIDES -----

        switch (introMode) {
            // Mode 0 order is automatic, manual, permission, done, which puts permissionConfig
            // third for the request below.
            case 0:
                addSlide(autoConfig);
                addSlide(manualConfig);
                addSlide(permissionConfig);
                addSlide(finalConfig);

                // The 3 is the slide number handed to AppIntro for this request; counting from 1
                // it matches permissionConfig, so keep the two in step if slides are reordered.
                askForPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                break;

            // Mode 1 has no closing slide and no permission request.
            case 1:
                addSlide(autoConfig);
                addSlide(manualConfig);
                addSlide(addCarConfig);
                addSlide(favouriteConfig);
                addSlide(navigationConfig);

                break;
        }

        setSeparatorColor(ContextCompat.getColor(this, R.color.header_text));

        // The listener is handed this activity and is attached only after the slides have been
        // added.
        getPager().addOnPageChangeListener(new IntroPageChangeListener(this));
    }

    @Override
    public void onSkipPressed() {
        // Starts MainActivity without calling finish(), so this activity stays below it in the
        // task.
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onDonePressed() {
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Written before super so both values are in the Bundle that AppIntro passes back to init
        // on recreation.
        out.putInt("com.talrodex.wsmc.INTRO_MODE_KEY", introMode);
        out.putInt("com.talrodex.wsmc.SELECTED_SLIDE_KEY", selectedSlide);
        super.onSaveInstanceState(out);
    }
}
