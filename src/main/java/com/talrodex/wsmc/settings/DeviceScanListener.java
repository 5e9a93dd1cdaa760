/*
 * Applies discovery events to BluetoothFragment's device adapter.
 */
package com.talrodex.wsmc.settings;

/**
 * Fills the fragment's device list: a new discovery empties it, each device found is appended.
 */
class DeviceScanListener implements BluetoothFragment.ScanListener {

    final BluetoothFragment fragment;

    DeviceScanListener(BluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDiscoveryStarted() {
        // clearDevices sends no change notification.
        fragment.adapter.clearDevices();
        // An explicit refresh is needed, otherwise the old devices would stay on screen.
        fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeviceFound(String name, String address) {
        // Devices are appended in the order the discovery reports them.
        fragment.adapter.addDevice(name, address);
    }
}
