/*
 * Moves a floating action button up out of the way of a snackbar shown in the same
 * CoordinatorLayout. layoutDependsOn registers every snackbar as a dependency, and each change to
 * one calls onDependentViewChanged, which passes through updateTranslation to
 * calculateTranslationY. The offset is recomputed from all overlapping snackbars each time and
 * compared against lastTranslationY, the offset last applied. A jump of a full snackbar height is
 * animated, while smaller steps during the snackbar's own slide are applied directly. Vertical
 * nested scrolls are accepted so that scroll callbacks reach this behavior.
 */
package com.talrodex.wsmc.utility;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;

@SuppressWarnings("unused")
public class FloatingActionButtonBehavior extends CoordinatorLayout.Behavior {
    /**
     * Offset last applied to the button, kept so that updates which don't change it are skipped.
     */
    private float lastTranslationY;


    /**
     * This two-argument signature lets the behavior be created when it is named in layout XML.
     */
    public FloatingActionButtonBehavior(Context context, AttributeSet attrs) {
    }

    private float calculateTranslationY(CoordinatorLayout layout, View fab) {

        // Starts at 0 and only ever decreases, so with no overlapping snackbar the button returns
        // to its resting place.
        float snackBarMinimalDistance = 0;
        for (View dependency : layout.getDependencies(fab)) {
            if (dependency instanceof Snackbar.SnackbarLayout && layout.doViewsOverlap(fab, dependency)) {
                // A resting snackbar of height 48 with translation 0 gives -48, lifting the button
                // 48 pixels; halfway in (translation 24) it gives -24.
                snackBarMinimalDistance = Math.min(
                        snackBarMinimalDistance,
                        ViewCompat.getTranslationY(dependency) - dependency.getHeight()
                );
            }
        }
        return snackBarMinimalDistance;
    }

    private void updateTranslation(CoordinatorLayout layout, View fab, View dependency) {
        float newTranslation = calculateTranslationY(layout, fab);
        if (newTranslation != lastTranslationY) {
            // A running animation is cancelled first, so it cannot overwrite the new offset.
            ViewCompat.animate(fab).cancel();
            if (Math.abs(newTranslation - lastTranslationY) == dependency.getHeight()) {
                // animate when the snackbar moves by its full height, otherwise follow it directly
                ViewCompat.animate(fab)
                        .translationY(newTranslation)
                        .setListener(null);
            } else {
                ViewCompat.setTranslationY(fab, newTranslation);
            }
            lastTranslationY = newTranslation;
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (child instanceof FloatingActionButton && dependency instanceof Snackbar.SnackbarLayout) {
            updateTranslation(parent, child, dependency);
        }
        // The button's own size and position are not changed here, only its translation.
        return false;
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL ||
                super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

    }
}
