package com.torrora.android.sdk.listener;

/** Kept by the pay manager for the pay screen's close. */
public interface PayCloseCallback {
}
