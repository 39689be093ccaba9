package com.torrora.android.sdk.account;

/**
 * Gives no-op bodies for every LoginListener callback, so subclasses override only the events they
 * handle.
 */
public abstract class EmptyEventListener implements LoginListener {

    @Override
    public void onMessage(final String msg) {
        // do nothing.
    }

    @Override
    public void onNoArgEvent() {
        // do nothing.
    }

    @Override
    public void onEmptyEvent() {
        // do nothing.
    }

    @Override
    public void onSingleEvent(final String value) {
        // do nothing.
    }

    @Override
    public void onPairEvent(final String key, final String value) {
        // do nothing.
    }

    @Override
    public void onDetailedEvent(final String category, final String action,
                                final String label, final String value, final String valueExt) {
        // do nothing.
    }

}
