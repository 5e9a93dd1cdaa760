/*
 * A settings screen that shows nearby Bluetooth devices so the user can choose the car kit.
 * onCreate makes the scan receiver and the listener. onCreateView builds the list and its adapter.
 * onResume registers the receiver and starts a discovery, and onPause unregisters it.
 * BluetoothScanReceiver turns discovery broadcasts into ScanListener calls, which
 * DeviceScanListener applies to the adapter.
 */
package com.talrodex.wsmc.settings;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.adapter.DeviceAdapter;
import com.talrodex.wsmc.utility.DividerPreferenceFragment;

/**
 * Lists the Bluetooth devices found by a discovery so the user can pick the car kit. Its content
 * comes from its own layout in onCreateView, not from a preference resource.
 */
public class BluetoothFragment extends DividerPreferenceFragment {

    /**
     * Package-visible and static, so every instance and every class in the package shares it.
     */
    static boolean debug = true;

    /**
     * Fed by BluetoothScanReceiver with the discovery events.
     */
    interface ScanListener {
        void onDiscoveryStarted();
        void onDeviceFound(String name, String address);
    }

    /**
     * Set in onCreate from getActivity(), and later cast to AppCompatActivity for the title.
     */
    Context context;
    ScanListener scanListener;
    View progressView;
    DeviceAdapter adapter;
    private BluetoothScanReceiver scanReceiver;

    public BluetoothFragment() {}

    /**
     * Left empty because the screen comes from its own layout.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // Both are made once per fragment, before onResume can register the receiver.
        scanReceiver = new BluetoothScanReceiver(this);
        scanListener = new DeviceScanListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast assumes the host is an AppCompatActivity that has a support action bar.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)context).getSupportActionBar().setTitle(R.string.bluetooth_category);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_bluetooth, container, false);
        progressView = rootView.findViewById(R.id.bluetooth_progress);

        // The selection listener gets the fragment, so a tapped device can be saved from there.
        adapter = new DeviceAdapter(context);
        adapter.setListener(new DeviceSelectListener(this));

        RecyclerView deviceList = rootView.findViewById(R.id.device_list);
        deviceList.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Vertical is already LinearLayoutManager's default; the call states it explicitly.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        deviceList.setLayoutManager(linearLayoutManager);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered on every resume and removed on every pause, so broadcasts arrive only while
        // the screen is visible.
        context.registerReceiver(scanReceiver, filter);

        // Without an adapter, or with Bluetooth off, the list stays empty.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Each resume starts a new discovery, which the receiver reports as started and
        // DeviceScanListener uses to empty the list.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startDiscovery();
        }
    }

    @Override
    public void onPause() {
        // Must unregister the same receiver instance registered in onResume.
        context.unregisterReceiver(scanReceiver);
        super.onPause();
    }
}
