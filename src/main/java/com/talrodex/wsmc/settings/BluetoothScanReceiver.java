/*
 * Turns Bluetooth discovery broadcasts into updates on the Bluetooth fragment. When discovery
 * starts, it notifies the fragment's scan listener and shows the progress view. Each found device
 * is passed on by name and address, and when discovery ends the progress view is hidden. The
 * receiver only reacts to intents delivered to it, so which actions arrive depends on how it is
 * registered.
 */
package com.talrodex.wsmc.settings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * BroadcastReceiver to register discovered devices
 */

class BluetoothScanReceiver extends BroadcastReceiver {

    final BluetoothFragment fragment;

    BluetoothScanReceiver(BluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            if (BluetoothFragment.debug) {
                Log.d("SettingsBtFragment", "onReceive called!!! ACTION_DISCOVERY_STARTED");
            }
            fragment.scanListener.onDiscoveryStarted();
            fragment.progressView.setVisibility(View.VISIBLE);
        }


        // Each block compares the action with a different constant, so one intent runs at most one
        // block.
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            fragment.scanListener.onDeviceFound(device.getName(), device.getAddress());
            if (BluetoothFragment.debug) {
                Log.d("SettingsBtFragment", "onReceive called!!! ACTION_FOUND address: " + device.getAddress());
            }
        }


        if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            if (BluetoothFragment.debug) {
                Log.d("SettingsBtFragment", "onReceive called!!! ACTION_DISCOVERY_FINISHED");
            }
            // INVISIBLE hides the progress view but keeps its layout space.
            fragment.progressView.setVisibility(View.INVISIBLE);
        }
    }
}
