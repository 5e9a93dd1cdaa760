// Stand-in for Google's licensing library's Policy: the library isn't served and the licence
// server isn't reachable. Here only the reasons a licence check hands back.
package com.google.android.vending.licensing;

public interface Policy {
    /**
     * Not the library's values; its methods are absent.
     */
    int LICENSED = 0;
    int NOT_LICENSED = 1;
    int RETRY = 2;
}
