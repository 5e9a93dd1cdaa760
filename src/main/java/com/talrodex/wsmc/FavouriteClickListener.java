/*
 * Toggles the favourite state of the fragment's current parking. A parking at level 0 gets a
 * dialog asking for a name, and FavouriteSaveListener stores it. Any other level is reset at once
 * to 0 with no name, in both the database and memory. In both cases the star icon is updated and a
 * toast is shown.
 */
package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talrodex.wsmc.utility.CarParkingDatabase;

class FavouriteClickListener implements View.OnClickListener {

    final MainFragment fragment;

    FavouriteClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    // Adds or removes parking from favourites
    @Override
    public void onClick(View view) {
        // Created before the branch so the same instance can be handed to FavouriteSaveListener,
        // which writes only when Save is pressed.
        CarParkingDatabase database = new CarParkingDatabase(fragment.context);
        if (fragment.parking.getFavourite() == 0) {
            // A one-element array lets FavouriteTextClickListener flip a flag this method also
            // sees. It starts true, so the first tap on the field clears the prefilled address.
            final boolean[] clear = {true};
            final LinearLayout linearLayout = new LinearLayout(fragment.context);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(params);
            // Horizontal padding of 40 pixels on each side.
            linearLayout.setPadding(40, 0, 40, 0);
            final AppCompatEditText editText = new AppCompatEditText(fragment.context);
            // The name field starts with the parking's address as a suggestion.
            editText.setText(fragment.parking.getAddress());
            editText.setHint(R.string.alert_favourite_hint);
            editText.setOnClickListener(new FavouriteTextClickListener(this, clear, editText));
            linearLayout.addView(editText);
            AlertDialog.Builder favAlert = new AlertDialog.Builder(fragment.context,
                    R.style.MaterialAlertDialog);
            favAlert.setTitle(R.string.alert_favourite_title);
            favAlert.setCancelable(true);
            favAlert.setView(linearLayout);
            favAlert.setNegativeButton(R.string.alert_cancel, new CancelDialogListener(this));
            favAlert.setPositiveButton(R.string.alert_save,
                    new FavouriteSaveListener(this, editText, database));
            favAlert.show();
        } else {
            // The star is switched off before the database write.
            fragment.starButton.setImageResource(R.drawable.ic_star_off);
            // The database row and the in-memory parking are both reset to level 0 with no name,
            // so they stay in step.
            database.setParkingFavorite(fragment.parking.getId(), 0, null);
            fragment.parking.setFavourite(0);
            fragment.parking.setFavouriteName(null);
            Toast.makeText(fragment.context, fragment.getString(R.string.toast_favorite_del),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
