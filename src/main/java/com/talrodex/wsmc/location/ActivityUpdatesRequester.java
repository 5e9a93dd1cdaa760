/*
 * Starts or stops activity-recognition updates that are delivered to
 * ActivityRecognitionIntentService through a PendingIntent. Callers pick an action with
 * startSilentUpdates or setUpdatesEnabled, which store the action and interval in fields and then
 * connect the client. The request or removal itself happens in onConnected, which then
 * disconnects. isUpdatesActive reports whether that same PendingIntent currently exists.
 */
package com.talrodex.wsmc.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.talrodex.wsmc.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;

public class ActivityUpdatesRequester implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static boolean logEnabled = true;
    private GoogleApiClient apiClient;
    private Context context;
    // 0: stop updates, 1: start updates, 2: start updates silently
    private int action;
    private int detectionInterval;
    private boolean showToast;

    public ActivityUpdatesRequester(Context context){
        this.context = context;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    /**
     * Looks up a matching PendingIntent without creating one, so the result is non-null only while
     * a registration made here has not been cancelled by the stop action.
     */
    public static boolean isUpdatesActive(Context context){
        return PendingIntent.getService(context, 0, new Intent(context,
                    ActivityRecognitionIntentService.class), PendingIntent.FLAG_NO_CREATE) != null;
    }

    public void startSilentUpdates(int detectionInterval){
        action = 2;
        this.detectionInterval = detectionInterval;
        apiClient.connect();
    }

    public void setUpdatesEnabled(int action, boolean showToast){
        this.action = action;
        // This path always uses 90000 ms; only startSilentUpdates can choose another interval.
        this.detectionInterval = 90 * 1000;
        this.showToast = showToast;
        apiClient.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Intent intent = new Intent(context, ActivityRecognitionIntentService.class);
        // Request code 0 and the same target class make this the PendingIntent that
        // isUpdatesActive looks up, and FLAG_UPDATE_CURRENT reuses an existing one rather than
        // creating a second.
        PendingIntent pendingIntent = PendingIntent.getService(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        switch(action) {
            case 1:
                ActivityRecognition.ActivityRecognitionApi
                        .requestActivityUpdates(apiClient, detectionInterval, pendingIntent);
                if (showToast) Toast.makeText(context, R.string.toast_start_scanning, Toast.LENGTH_SHORT).show();
                break;

            case 0:
                ActivityRecognition.ActivityRecognitionApi
                        .removeActivityUpdates(apiClient, pendingIntent);
                // Cancelling the PendingIntent here is what makes isUpdatesActive return false
                // afterwards.
                pendingIntent.cancel();
                if (showToast) Toast.makeText(context, R.string.toast_stop_scanning, Toast.LENGTH_SHORT).show();
                break;

            case 2:
                ActivityRecognition.ActivityRecognitionApi
                        .requestActivityUpdates(apiClient, detectionInterval, pendingIntent);
                break;
        }
        apiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * When the connection fails, onConnected never runs, so no request, removal or toast happens.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
