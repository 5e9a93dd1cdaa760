package com.talrodex.wsmc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.talrodex.wsmc.utility.CarParkingDatabase;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Class to use and handle car photos
 */
public class ParkingPhoto {

    private final static String TAG = "ParkingPhoto";
    private static boolean loggingEnabled = true;
    /**
     * One path shared by all callers: set when a camera photo file is created, cleared once it is
     * stored with a parking.
     */
    private static String photoPath;

    /**
     * Displays a photo at the imageView with the path provided and scales to the size
     * of the imageView Basically it decodes a file to a bitmap and casts it to the
     * specified imageView
     *
     * @param imageView     the target imageView
     * @param photoFilePath the path of the photo stored onto the storage
     */
    @SuppressWarnings("UnusedReturnValue")
    public static ImageView showScaledPhoto(ImageView imageView, String photoFilePath) {
        // Get the dimensions of the View
        int target_image_width = imageView.getWidth();
        int target_image_height = imageView.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first decode reads only the image size and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFilePath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        if (loggingEnabled) {
            Log.d(TAG, "photo: " + photoW + " - target: " + target_image_width);
        }

        // Determine how much to scale down the image
        int scaleFactor = 1;
        // A view that has not been laid out reports 0 width or height, so scaling is skipped
        // rather than dividing by zero.
        if ((target_image_width > 0) && (target_image_height > 0)) {
            // The smaller ratio keeps the bitmap at least as large as the view: 4000x3000 into
            // 1000x500 gives min(4, 6) = 4. A photo smaller than the view gives 0, which
            // BitmapFactory treats as 1.
            scaleFactor = Math.min(photoW / target_image_width, photoH / target_image_height);
        }

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;

        Bitmap bitmap = BitmapFactory.decodeFile(photoFilePath, bmOptions);

        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    /**
     * Returns right now the current photo path if exist
     */
    public static String getPhotoPath() {
        return photoPath;
    }

    /**
     * Stores the photo path (as a string) to the database and returns it
     */
    static String savePhotoToParking(Context context, long parkingId) {
        if (loggingEnabled) Log.d(TAG, "handleCameraPhoto - sPhotoPath: " + photoPath);

        // Copied before clearing, so the caller still gets the stored path, or null when no photo
        // was pending.
        String savedPath = photoPath;
        // if there is a stored picture
        if (photoPath != null) {

            CarParkingDatabase database = new CarParkingDatabase(context);
            database.setParkingPhoto(parkingId, photoPath);

            // one time info of storage
            Toast.makeText(context, context.getString(R.string.toast_photo_add),
                    Toast.LENGTH_SHORT).show();
            // Cleared so the same photo is not attached to a later parking.
            photoPath = null;
        }
        return savedPath;
    }

    /**
     * Starts the camera, which writes the photo to a temporary file in the
     * app's external files directory
     */
    public static void takePhoto(Fragment fragment) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Create the File where the photo should go
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = fragment.getContext().getExternalFilesDir(null);

        try {
            // createTempFile adds a unique part after the prefix, so two photos taken within the
            // same second get different files.
            File photoFile = File.createTempFile(imageFileName, ".jpg", storageDir);

            photoPath = photoFile.getAbsolutePath();
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            if (loggingEnabled) Log.d(TAG, "la foto è andata bene!  sPhotoPath: " + photoPath);
        } catch (IOException ioex) {
            ioex.printStackTrace();
            // With no path, the camera below starts without an output file, and savePhotoToParking
            // then stores nothing.
            photoPath = null;
            if (loggingEnabled) Log.d(TAG, "errore nel fare la foto: " + ioex.getMessage());
        }
        // Whatever handles the result has to check for request code 1000.
        fragment.startActivityForResult(takePictureIntent, 1000);
    }

    /**
     * Replaces the pending path that savePhotoToParking will store next.
     */
    public static void setPhotoPath(String thePhotoPath) {
        photoPath = thePhotoPath;
    }
}
