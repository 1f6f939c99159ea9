package com.google.android.gms.ads;

/**
 * Stand-in for the ad service (not rebuilt here): a request that carries nothing.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
