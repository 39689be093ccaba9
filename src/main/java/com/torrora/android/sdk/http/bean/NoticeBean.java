/*
 * Gson fills both fields from JSON keys of the same names. There are no setters, and a missing key
 * leaves null.
 */
package com.torrora.android.sdk.http.bean;

import com.google.gson.annotations.SerializedName;

/** One notice of the notices screen. */
public class NoticeBean {
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
