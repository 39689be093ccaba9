package com.torrora.android.sdk.innerbean;

/** A result that arrives later: the data, or a failure message. */
public interface DataCallBack<T> {
    void onSuccess(T data);

    void onFailure(String msg);
}
