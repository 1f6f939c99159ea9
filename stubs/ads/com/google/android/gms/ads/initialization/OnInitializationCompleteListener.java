package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad service (not rebuilt here): told when initialisation is complete.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
