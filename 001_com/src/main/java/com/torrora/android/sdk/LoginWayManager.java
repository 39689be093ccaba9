package com.torrora.android.sdk;

import com.torrelia.login.LoginWayBridge;

/**
 * Each method sets one visibility flag on LoginWayBridge.INSTANCE to a fixed true or false.
 */
public class LoginWayManager {

    public static void hideGuestLogin(){
        LoginWayBridge.INSTANCE.setGuestLoginVisible(false);
    }

    public static void hideGoogleLogin(){
        LoginWayBridge.INSTANCE.setGoogleLoginVisible(false);
    }

    public static void hideFacebookLogin(){
        LoginWayBridge.INSTANCE.setFacebookLoginVisible(false);
    }

    public static void hideLineLogin(){
        LoginWayBridge.INSTANCE.setLineLoginVisible(false);
    }

    /**
     * This is named hideLTwitterLogin while its counterpart is showTwitterLogin. Both act on the
     * Twitter flag.
     */
    public static void hideLTwitterLogin(){
        LoginWayBridge.INSTANCE.setTwitterLoginVisible(false);
    }

    public static void hideEmailLogin(){
        LoginWayBridge.INSTANCE.setEmailLoginVisible(false);
    }

    public static void showGuestLogin(){
        LoginWayBridge.INSTANCE.setGuestLoginVisible(true);
    }

    public static void showGoogleLogin(){
        LoginWayBridge.INSTANCE.setGoogleLoginVisible(true);
    }

    public static void showFacebookLogin(){
        LoginWayBridge.INSTANCE.setFacebookLoginVisible(true);
    }

    public static void showLineLogin(){
        LoginWayBridge.INSTANCE.setLineLoginVisible(true);
    }

    public static void showTwitterLogin(){
        LoginWayBridge.INSTANCE.setTwitterLoginVisible(true);
    }

    public static void showEmailLogin(){
        LoginWayBridge.INSTANCE.setEmailLoginVisible(true);
    }
}
