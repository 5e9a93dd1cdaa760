/*
 * Shows or hides the fragment's parking button as the sliding panel changes state: hidden when the
 * panel collapses, shown when it is hidden. Slide, expand and anchor events are ignored.
 */
package com.talrodex.wsmc;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class SlidePanelListener implements SlidingUpPanelLayout.PanelSlideListener {

    final MainFragment fragment;

    SlidePanelListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelExpanded(View panel) {
    }

    @Override
    public void onPanelCollapsed(View panel) {
        fragment.parkingFab.hide(true);
    }

    @Override
    public void onPanelAnchored(View panel) {
    }

    @Override
    public void onPanelHidden(View panel) {
        fragment.parkingFab.show(true);
    }
}
