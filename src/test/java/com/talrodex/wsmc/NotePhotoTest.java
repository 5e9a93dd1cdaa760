/*
 * Tests the note dialog of the selected parking, together with its camera photo. The Media
 * provider stands in for the device's media store, handing the app a content uri for the file it
 * asks about. takePicture() then writes that file and delivers the camera result. setUp stores one
 * parking, opens the main screen and taps its marker, so the note view acts on that parking.
 * stored() reads the row back from the database after each step.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotePhotoTest {

    private CarParkingDatabase db;
    private MainActivity activity;

    /** The device's media store: the camera writes through the content uri it gives a scanned file. */
    public static class Media extends ContentProvider {
        static final Uri OUTPUT = Uri.parse("content://media/external/file/7");
        static File scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = new File(arg);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, OUTPUT);
            return out;
        }

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // Registered under the media store's authority, so the app's media store calls reach
        // Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Clears the photo path kept in ParkingPhoto so that an earlier test's photo does not
        // carry over.
        ParkingPhoto.setPhotoPath(null);
        Host.deviceReady();
        db = new CarParkingDatabase(Host.app());
        db.addParking(45.0, 9.0, 1, 10.0);
        activity = Host.startMain(0);
        GoogleMap map = MainScreenTest.map(activity);
        // Clicking the marker selects the parking, which the note view then shows.
        map.clickMarker(map.getMarkers().get(0));
    }

    private DataParking stored() {
        // Null selects the newest day, which holds the single stored parking.
        return db.getParkingsByDate(null).get(0);
    }

    private void openNote() {
        activity.findViewById(R.id.note_text).performClick();
        Host.idle();
    }

    @Test
    public void noteIsSavedThenDeletedWithPhoto() throws Exception {
        openNote();
        ((EditText) Host.dialog().findViewById(R.id.note_text)).setText("Level -2, row B");
        // The positive button saves the typed note to the database.
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Level -2, row B", stored().getNote());

        openNote();
        assertEquals("Level -2, row B",
                ((EditText) Host.dialog().findViewById(R.id.note_text)).getText().toString());
        // The neutral button starts the camera request that takePicture() answers.
        Host.tap(DialogInterface.BUTTON_NEUTRAL);
        File photo = takePicture();

        openNote();
        // The negative button deletes the note, clears the photo path and removes the photo file.
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        assertNull(stored().getNote());
        assertNull(stored().getPhotoPath());
        assertFalse(photo.exists());
    }

    private File takePicture() throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The camera is told to write to the uri that Media returned, not to a plain file path.
        assertEquals(Media.OUTPUT, request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        File file = Media.scanned;
        // Writing a few bytes to the scanned path stands in for the camera saving its picture.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The result goes back with the original request intent, as the camera would return it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        Host.idle();
        return file;
    }

    @Test
    public void cameraPictureIsStoredAndOpensOnTap() throws Exception {
        openNote();
        Host.tap(DialogInterface.BUTTON_NEUTRAL);
        File photo = takePicture();
        assertEquals(photo.getAbsolutePath(), stored().getPhotoPath());

        openNote();
        View image = Host.dialog().findViewById(R.id.photo_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        image.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The photo opens as a file uri with the image MIME type.
        assertEquals(Uri.fromFile(photo), view.getData());
        assertEquals("image/*", view.getType());
    }

    @Test
    public void cancelledCameraStoresNothing() {
        openNote();
        Host.tap(DialogInterface.BUTTON_NEUTRAL);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result leaves the photo path unset.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(stored().getPhotoPath());
    }
}
