// Stand-in for Google's licensing library's ServerManagedPolicy: the library isn't served. It holds
// nothing: the server's answer is always a refusal (see LicenseChecker).
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
    }
}
