/*
 * Plain holder for a device serial and model, set only through the two-argument constructor and
 * read through getters; the no-arg constructor leaves both null.
 */
package com.talrodex.wsmc.data;

public class DataDevice {
    private String serial;
    private String model;
    public static String NAME = "DataDevice";
    private static boolean enabled = true;

    public DataDevice() {
    }

    public DataDevice(String serial, String model) {
        this.serial = serial;
        this.model = model;
    }

    public String getSerial() {
        return this.serial;
    }

    public String getModel() {
        return this.model;
    }
}
