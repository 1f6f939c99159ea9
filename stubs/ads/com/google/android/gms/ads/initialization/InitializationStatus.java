package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the ad service (not rebuilt here): the status that initialisation reports.
 */
public interface InitializationStatus {
}
