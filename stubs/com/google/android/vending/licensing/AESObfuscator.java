// Stand-in for Google's licensing library's AESObfuscator: the library isn't served. It holds
// nothing, as nothing is stored for a licence that is never granted.
package com.google.android.vending.licensing;

public class AESObfuscator {
    /**
     * Arguments are ignored; no key is built.
     */
    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
    }
}
