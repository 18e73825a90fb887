package com.google.android.gms.ads;
/*
 * Stand-in for the Google Mobile Ads SDK (not served here, and no ad service can be reached):
 * only the members the app calls. Every load ends in its failure callback, on the main thread.
 */

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
