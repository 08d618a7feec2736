/* Stand-in for Google Mobile Ads (not served by the registries here): every load succeeds at once. */
package com.google.android.gms.ads;

public class AdError {
    public String getMessage() {
        return "";
    }
}
