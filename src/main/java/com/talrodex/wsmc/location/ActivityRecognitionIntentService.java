package com.talrodex.wsmc.location;

import android.app.IntentService;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talrodex.wsmc.BluetoothService;
import com.talrodex.wsmc.settings.SettingsActivity;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Reacts to each activity recognition result. The in-car state lives in the internal preferences
 * under keys -1 (in car), -2 (read in onCreate) and -3 (detection count), so it survives between
 * service instances.
 */
public class ActivityRecognitionIntentService extends IntentService {

    private static boolean logEnabled = true;
    private BluetoothAdapter bluetoothAdapter;
    private ActivityUpdatesRequester activityUpdatesRequester;

    // 1 when the user is in car, 0 otherwise
    private int inCarState;
    /**
     * Counts consecutive results that are neither ON_FOOT nor IN_VEHICLE while in car. It is
     * reloaded from key -3 on every intent.
     */
    private int detectionCount;

    private SharedPreferences preferences;

    private boolean bluetoothFineRecognition;

    public ActivityRecognitionIntentService() {
        super("ActivityRecognitionService");
    }

    //Check the Bluetooth state and return an integer constant.
    private int getBluetoothState(BluetoothAdapter adapter){
        //There is no Bluetooth support on the device
        if (adapter == null) return 0;
            //Bluetooth is disabled or it is in the process to turn off
        else if (!adapter.isEnabled()) return 1;
            //Bluetooth is enabled or it is in the process to turn on
        else return 2;
    }

    /**
     * Runs only while in car. An ON_FOOT or IN_VEHICLE result resets the count, and any other
     * result adds one. At a 4 s interval, 300 results take about 300 × 4 s = 20 minutes before the
     * car state is dropped.
     */
    private void updateDetectionCount(boolean reset) {
        if (inCarState == 1) {
            if (detectionCount >= 300) {//Resets the parameters in order to stop BluetoothService
                // Clears all three keys, so the next IN_VEHICLE result is treated as a fresh entry
                // into the car.
                preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -1), 0).apply();
                preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -2), 0).apply();
                preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -3), 0).apply();
                if (bluetoothFineRecognition) {
                    stopService(new Intent(this, BluetoothService.class));
                }
                //Restart the ActivityRecognition service with a long detection interval
                activityUpdatesRequester = new ActivityUpdatesRequester(this);
                activityUpdatesRequester.startSilentUpdates(90 * 1000);
            } else if (reset) {
                preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -3), 0).apply();
            } else {
                preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -3), detectionCount + 1).apply();
            }
        }
    }

    /**
     * Fine recognition needs a stored device address, the scan preference turned on, and a saved
     * key -2 value other than 2. Otherwise the adapter stays null, and the TILTING branch never
     * touches it.
     */
    private boolean initBluetoothFineRecognition(String deviceAddress, boolean prefScanBt, int savedBluetoothState){
        if (deviceAddress != null && prefScanBt && savedBluetoothState != 2){
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            return true;
        } else{
            bluetoothAdapter = null;
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The same preferences file is written by ParkingLocationListener and ParkingTimeoutTask.
        preferences = getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        String deviceAddress = defaultSharedPreferences.
                    getString(SettingsActivity.getPreferenceKey(this, 1), null);
        boolean prefScanBt = defaultSharedPreferences.getBoolean(SettingsActivity.getPreferenceKey(this, 4), false);

        // Decided once per service instance. A preference change only takes effect when the
        // service is created again.
        bluetoothFineRecognition = initBluetoothFineRecognition(deviceAddress, prefScanBt,
                preferences.getInt(SettingsActivity.getPreferenceKey(this, -2), 0));

        if(logEnabled) Log.d("ActivityRecService","sono nell'OnCreate dell'Intent Service" +
                " - prefScanBt: " + prefScanBt + "- mBluetoothFineRecognition: " + bluetoothFineRecognition);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Intents that carry no recognition result are ignored.
        if(ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult receivedActivity = ActivityRecognitionResult.extractResult(intent);
            DetectedActivity probableActivity = receivedActivity.getMostProbableActivity();
            int confidence = probableActivity.getConfidence();
            int activityType = probableActivity.getType();

            // Check if the user is in car and update the detection count
            // At the end of the procedure the ActivityRecognitionService can be substantially stopped
            inCarState = preferences.
                    getInt(SettingsActivity.getPreferenceKey(this, -1), 0);
            detectionCount = preferences.getInt(SettingsActivity.getPreferenceKey(this, -3), 0);
            // This must run before the branches below. It may already have reset the keys and
            // switched to the 90 s interval, but inCarState still holds the value read above.
            updateDetectionCount(activityType == DetectedActivity.ON_FOOT || activityType == DetectedActivity.IN_VEHICLE);

            if(logEnabled) {
                Log.d("ActivityRecService","activityType (2-foot 0-car 5-tilt 3-still 4-unknown): " + activityType +
                        "- conf: " + confidence + "- mIsInCar: " + inCarState + "- mDetectionCount: " + detectionCount);
            }

            // Behaviour of the handler in different situations
            if (activityType == DetectedActivity.ON_FOOT && confidence >= 80) {
                if (inCarState == 1) {
                    if(logEnabled) Log.d("ActivityRecService", "Parcheggiato!!!");
                    // Resets the parameters in order to stop BluetoothService
                    preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -1), 0).apply();
                    preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -2), 0).apply();
                    if (bluetoothFineRecognition){
                        stopService(new Intent(this, BluetoothService.class));
                    }
                    // Save the parking position
                    ParkingPositionSaver parkingPositionSaver = new ParkingPositionSaver(this);
                    // Type 0 lets ParkingLocationListener accept fixes up to 50 m instead of 30 m.
                    parkingPositionSaver.startSavingPosition(0);
                    // Restart the ActivityRecognition service with a long detection interval
                    activityUpdatesRequester = new ActivityUpdatesRequester(this);
                    activityUpdatesRequester.startSilentUpdates(90 * 1000);
                } else {
                    if(logEnabled) Log.d("ActivityRecService", "Non sei ancora entrato in macchina!!!");
                }
            } else if(activityType == DetectedActivity.IN_VEHICLE && confidence >= 90){
                if(logEnabled) Log.d("ActivityRecService", "Sei in macchina!!!");
                // Acts only on the transition into the car. Repeated IN_VEHICLE results change
                // nothing.
                if(inCarState == 0){
                    preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -1), 1).apply();
                    if (bluetoothFineRecognition) {
                        //Starts the BluetoothService in order to interact with the bluetooth car kit
                        startService(new Intent(this, BluetoothService.class));
                    } else {
                        activityUpdatesRequester = new ActivityUpdatesRequester(this);
                        // Without fine recognition, polling is shortened to 4 s while in car.
                        activityUpdatesRequester.startSilentUpdates(4 * 1000);
                    }
                }
            } else if(activityType == DetectedActivity.TILTING && confidence >= 100){
                //If the user is in car then retrieve the bluetooth connection with the car kit
                if(logEnabled) Log.d("ActivityRecService", "mBluetoothFineRecognition: " + bluetoothFineRecognition);
                if(bluetoothFineRecognition) {
                    if (inCarState == 1) {
                        // A state of 2 means the adapter is non-null and enabled, so the calls
                        // below can use it.
                        if (getBluetoothState(bluetoothAdapter) == 2){
                            //It's possible to scan for other Bluetooth devices
                            if(!bluetoothAdapter.isDiscovering()) {
                                //The discovery process is actually isn't engaged
                                if(logEnabled) Log.d("ActivityRecService", "ok provo a cercare una periferica bluetooth!!!");
                                // Discovery is started only when none is already running.
                                bluetoothAdapter.startDiscovery();
                            } else {
                                //The discovery process is actually engaged
                                if(logEnabled) Log.d("ActivityRecService","La ricerca precedente \ufffd ancora in corso!!!");
                            }
                        } else {
                            if(logEnabled) Log.d("ActivityRecService","C'\ufffd qualche problema con il bluetooth!!");
                        }
                    } else {
                        if(logEnabled) Log.d("ActivityRecService", "Sei in tilting...ma mIsInCar=0 e confidence=100");
                    }
                }
            }
        }
    }
}
