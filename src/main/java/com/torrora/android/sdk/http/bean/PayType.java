package com.torrora.android.sdk.http.bean;

/** A web pay method the pay-method screen lists: its label and the params the web pay page gets. */
public class PayType {
    public String showName = "";
    public String params = "";
}
