/*
 * Save button of the favourite name dialog. It stores a non-blank name, marks the parking as a
 * favourite in the database and in memory, turns the star on and shows a toast.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatEditText;
import android.widget.Toast;

import com.talrodex.wsmc.utility.CarParkingDatabase;

class FavouriteSaveListener implements DialogInterface.OnClickListener {

    final FavouriteClickListener owner;
    final AppCompatEditText editText;
    final CarParkingDatabase database;

    FavouriteSaveListener(FavouriteClickListener owner,
                          AppCompatEditText editText,
                          CarParkingDatabase database) {
        this.owner = owner;
        this.editText = editText;
        this.database = database;
    }

    // Adds parking to favourites
    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // A blank or whitespace-only name saves nothing and changes neither the star nor the
        // parking. Otherwise the trimmed text is used, so "  Home  " is stored as "Home".
        if (!editText.getText().toString().trim().isEmpty()) {
            owner.fragment.starButton.setImageResource(R.drawable.ic_star_on);
            // Level 1 marks a favourite, and the row and the parking both get the trimmed name.
            database.setParkingFavorite(owner.fragment.parking.getId(), 1,
                    editText.getText().toString().trim());
            owner.fragment.parking.setFavourite(1);
            owner.fragment.parking.setFavouriteName(editText.getText().toString().trim());
            // The toast appears only after a successful save.
            Toast.makeText(owner.fragment.context,
                    owner.fragment.getString(R.string.toast_favorite_add),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
