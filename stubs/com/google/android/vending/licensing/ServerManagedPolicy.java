// Stand-in for Google's licensing library's ServerManagedPolicy: the library isn't served. It only
// keeps its arguments: the server's answer is always a refusal (see LicenseChecker).
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    private final Context context;
    private final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
