/*
 * Plain record of a third-party account used to sign in before; toString gives its fields as JSON.
 */
package com.torrora.android.sdk.bean;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/**
 * 历史登录第三方账号信息
 */
public class HistoryThirdInfo {

    /**
     * 三方用户id
     */
    public String uid;
    /**
     * 三方id别称
     */
    public String thirdUserName;
    /**
     * 第三方登录类型
     */
    public String openType;
    /**
     * 是否当前用户
     */
    public boolean currentUser;

    @NonNull
    @Override
    public String toString() {
        // A new Gson is built on each call. By Gson's default, null strings are left out of the
        // output.
        return new Gson().toJson(this);
    }
}
