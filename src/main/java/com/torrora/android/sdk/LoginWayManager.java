/*
 * Lets calling code choose which login options are offered through six hide and show pairs, each
 * writing one flag of the shared FeatureSwitches.instance, so the most recent call for a given
 * flag decides its value.
 */
package com.torrora.android.sdk;

import com.torrora.android.sdk.account.FeatureSwitches;

/**
 * Each method sets one visibility flag on FeatureSwitches.instance to a fixed true or false.
 */
public class LoginWayManager {

    /**
     * Calls take no arguments, and repeating the same hide or show call leaves the flag unchanged.
     */
    public static void hideGuestLogin(){
        FeatureSwitches.instance.setShowGuestLogin(false);
    }

    public static void hideGoogleLogin(){
        FeatureSwitches.instance.setShowGoogleLogin(false);
    }

    public static void hideFacebookLogin(){
        FeatureSwitches.instance.setShowFacebookLogin(false);
    }

    public static void hideLineLogin(){
        FeatureSwitches.instance.setShowLineLogin(false);
    }

    /**
     * This is named hideLTwitterLogin while its counterpart is showTwitterLogin. Both act on the
     * Twitter flag.
     */
    public static void hideLTwitterLogin(){
        FeatureSwitches.instance.setShowTwitterLogin(false);
    }

    public static void hideEmailLogin(){
        FeatureSwitches.instance.setShowEmailLogin(false);
    }

    /**
     * The show methods mirror the hide methods above in the same order, writing true instead of
     * false.
     */
    public static void showGuestLogin(){
        FeatureSwitches.instance.setShowGuestLogin(true);
    }

    public static void showGoogleLogin(){
        FeatureSwitches.instance.setShowGoogleLogin(true);
    }

    public static void showFacebookLogin(){
        FeatureSwitches.instance.setShowFacebookLogin(true);
    }

    public static void showLineLogin(){
        FeatureSwitches.instance.setShowLineLogin(true);
    }

    /**
     * This writes the same Twitter flag that hideLTwitterLogin sets to false.
     */
    public static void showTwitterLogin(){
        FeatureSwitches.instance.setShowTwitterLogin(true);
    }

    public static void showEmailLogin(){
        FeatureSwitches.instance.setShowEmailLogin(true);
    }
}
