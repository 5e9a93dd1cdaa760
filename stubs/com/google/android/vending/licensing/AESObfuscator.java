// Stand-in for Google's licensing library's AESObfuscator: the library isn't served. It only keeps
// its arguments, as nothing is stored for a licence that is never granted.
package com.google.android.vending.licensing;

public class AESObfuscator {
    private final byte[] salt;
    private final String applicationId;
    private final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
