package com.torrora.android.sdk.account;

/**
 * Marker interface.
 */
public interface SdkMarker {
}
