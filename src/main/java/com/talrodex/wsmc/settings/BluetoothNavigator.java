/*
 * Lets the settings screen ask its host to show Bluetooth devices.
 */
package com.talrodex.wsmc.settings;

public interface BluetoothNavigator{
    void openBluetooth();
}
