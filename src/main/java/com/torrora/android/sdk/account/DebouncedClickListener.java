/*
 * Wraps a click listener so that a click less than 1500 ms after the last forwarded one is
 * dropped. lastClickTime starts at 0, so the first click always passes.
 */
package com.torrora.android.sdk.account;

import android.view.View;

/**
 * Click listener wrapper that enforces a minimum delay between clicks.
 */
public class DebouncedClickListener implements View.OnClickListener {
    private final View.OnClickListener delegate;
    private long lastClickTime = 0;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= 1500) {
            delegate.onClick(v);
            // The time is taken after the delegate returns, so the window runs from the end of a
            // slow handler. A delegate that throws leaves the time unchanged.
            lastClickTime = System.currentTimeMillis();
        }
    }
}
