package com.torrora.android.sdk;

import com.torrora.android.sdk.account.FeatureSwitches;

/**
 * Each method sets one visibility flag on FeatureSwitches.instance to a fixed true or false.
 */
public class LoginWayManager {

    public static void hideGuestLogin(){
        FeatureSwitches.instance.setFirstFlag(false);
    }

    public static void hideGoogleLogin(){
        FeatureSwitches.instance.setSecondFlag(false);
    }

    public static void hideFacebookLogin(){
        FeatureSwitches.instance.setFourthFlag(false);
    }

    public static void hideLineLogin(){
        FeatureSwitches.instance.setThirdFlag(false);
    }

    /**
     * This is named hideLTwitterLogin while its counterpart is showTwitterLogin. Both act on the
     * Twitter flag.
     */
    public static void hideLTwitterLogin(){
        FeatureSwitches.instance.setFifthFlag(false);
    }

    public static void hideEmailLogin(){
        FeatureSwitches.instance.setSixthFlag(false);
    }

    public static void showGuestLogin(){
        FeatureSwitches.instance.setFirstFlag(true);
    }

    public static void showGoogleLogin(){
        FeatureSwitches.instance.setSecondFlag(true);
    }

    public static void showFacebookLogin(){
        FeatureSwitches.instance.setFourthFlag(true);
    }

    public static void showLineLogin(){
        FeatureSwitches.instance.setThirdFlag(true);
    }

    public static void showTwitterLogin(){
        FeatureSwitches.instance.setFifthFlag(true);
    }

    public static void showEmailLogin(){
        FeatureSwitches.instance.setSixthFlag(true);
    }
}
