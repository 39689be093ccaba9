/*
 * Static toggles that show or hide each login method by writing a boolean flag on the shared
 * FeatureSwitches object; each hide method sets its flag false and each matching show method sets
 * it true.
 */
package com.torrora.android.sdk;

import com.torrora.android.sdk.account.FeatureSwitches;

public class LoginWayManager {


    /**
     * A hide stays in effect on the FeatureSwitches singleton until the matching show method, or
     * other code, sets the flag back to true.
     */
    public static void hideGuestLogin(){
        FeatureSwitches.INSTANCE.setGuestLoginEnabled(false);
    }

    public static void hideGoogleLogin(){
        FeatureSwitches.INSTANCE.setGoogleLoginEnabled(false);
    }

    public static void hideFacebookLogin(){
        FeatureSwitches.INSTANCE.setFacebookLoginEnabled(false);
    }

    public static void hideLineLogin(){
        FeatureSwitches.INSTANCE.setLineLoginEnabled(false);
    }

    /**
     * Pairs with showTwitterLogin; both act on the Twitter login flag.
     */
    public static void hideLTwitterLogin(){
        FeatureSwitches.INSTANCE.setTwitterLoginEnabled(false);
    }

    public static void hideEmailLogin(){
        FeatureSwitches.INSTANCE.setEmailLoginEnabled(false);
    }


    public static void showGuestLogin(){
        FeatureSwitches.INSTANCE.setGuestLoginEnabled(true);
    }

    public static void showGoogleLogin(){
        FeatureSwitches.INSTANCE.setGoogleLoginEnabled(true);
    }

    public static void showFacebookLogin(){
        FeatureSwitches.INSTANCE.setFacebookLoginEnabled(true);
    }

    public static void showLineLogin(){
        FeatureSwitches.INSTANCE.setLineLoginEnabled(true);
    }

    public static void showTwitterLogin(){
        FeatureSwitches.INSTANCE.setTwitterLoginEnabled(true);
    }

    public static void showEmailLogin(){
        FeatureSwitches.INSTANCE.setEmailLoginEnabled(true);
    }
}
