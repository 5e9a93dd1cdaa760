/*
 * Preference fragment base that adds or removes a ListDividerDecoration on its list and remembers
 * the choice, so it is applied again each time onCreateView builds a new list view.
 */
package com.talrodex.wsmc.utility;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class DividerPreferenceFragment extends PreferenceFragmentCompat {
    private RecyclerView.ItemDecoration itemDecoration;
    /**
     * Dividers are shown by default; the flag is kept even while no view exists.
     */
    private boolean dividersEnabled = true;

    /**
     * Creates the decoration lazily; its constructor reads the fragment's context, so this must
     * run while the fragment is attached.
     */
    private void ensureItemDecoration() {
        if (itemDecoration == null) {
            itemDecoration = new ListDividerDecoration(this);
        }
    }

    /**
     * Always records the flag but touches the list only when getListView returns one; adding only
     * when no decoration is held stops a repeated call with true from attaching a second one.
     */
    public void setDividersEnabled(boolean enabled) {
        RecyclerView listView = getListView();
        dividersEnabled = enabled;
        if (listView != null) {
            if (!enabled) {
                if (itemDecoration != null) {
                    listView.removeItemDecoration(itemDecoration);
                    itemDecoration = null;
                }
            } else if (itemDecoration == null) {
                ensureItemDecoration();
                listView.addItemDecoration(itemDecoration);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            return super.onCreateView(inflater, container, savedInstanceState);
        } finally {
            // Placed in finally so the stored setting is applied once super has built the list
            // view that getListView returns. A decoration kept from an earlier view is not on it.
            itemDecoration = null;
            setDividersEnabled(dividersEnabled);
        }
    }
}
