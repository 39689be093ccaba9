package com.torrora.android.sdk.account;

/**
 * A presenter holds its view until the screen is destroyed; after {@link #onDestroy()} getView()
 * is null, so late server answers reach no dead screen.
 */
public class BasePresenter<V> {
    private V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        view = null;
    }
}
