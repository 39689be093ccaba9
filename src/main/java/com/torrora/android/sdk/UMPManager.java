/*
 * Static wrappers over the ConsentManager singleton for User Messaging Platform consent. They show
 * the privacy options form, report whether that form must be offered, and report whether ads may
 * be requested.
 */
package com.torrora.android.sdk;

import android.app.Activity;

import com.torrelia.login.ConsentManager;

/**
 * UMP 同意管理
 */
public class UMPManager {
    public static void showPrivacyOptionsForm(Activity activity) {
        ConsentManager.INSTANCE.showPrivacyOptions(activity);
    }

    public static boolean isPrivacyOptionsRequired(){
        return ConsentManager.INSTANCE.isPrivacyOptionsRequired();
    }

    /**
     * 获取用户是否同意，开关广告
     */
    public static boolean canRequestAds() {
        return ConsentManager.INSTANCE.canRequestAds();
    }

}
