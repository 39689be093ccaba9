/*
 * Static facade over SingularTracker for Singular attribution: user id and global properties,
 * events, revenue, short links, the push token and tracking controls. Overloads here map to
 * tracker methods with different names. For example, the three revenue overloads go to
 * trackRevenue, trackRevenueAmount and trackRevenueProduct. A new overload therefore needs its own
 * matching tracker method rather than calling another overload.
 */
package com.torrora.android.sdk;

import com.singular.sdk.ShortLinkHandler;
import com.torrelia.login.SingularTracker;

import org.json.JSONObject;

public class SingularManager {

    public static void setCustomUserId(String customUserID){
        SingularTracker.INSTANCE.setCustomUserId(customUserID);
    }

    public static void unsetCustomUserId() {
        SingularTracker.INSTANCE.unsetCustomUserId();
    }

    public static void setGlobalProperty(String key, String value, boolean overrideExisting) {
        SingularTracker.INSTANCE
                .setGlobalProperty(key, value, overrideExisting);
    }

    public static void unsetGlobalProperty(String key) {
        SingularTracker.INSTANCE
                .unsetGlobalProperty(key);
    }

    public static void clearGlobalProperties() {
        SingularTracker.INSTANCE
                .clearGlobalProperties();
    }

    /**
     * Sends the attributes as one JSONObject. The two event overloads below send varargs or no
     * attributes instead.
     */
    public static void eventJSON(String eventName, JSONObject eventAttributes) {
        SingularTracker.INSTANCE
                .trackEventJson(eventName, eventAttributes);
    }

    /**
     * The varargs arrive at the tracker as an Object array. A call with only a name resolves to
     * the single-argument overload below, because Java tries methods without varargs first.
     */
    public static void event(String eventName, Object... eventAttributes) {
        SingularTracker.INSTANCE
                .trackEvent(eventName, eventAttributes);
    }

    public static void event(String eventName) {
        SingularTracker.INSTANCE
                .trackEvent(eventName);
    }

    /**
     * eventAttributes is typed Object, so any value compiles here. Which values are accepted is
     * decided by the tracker.
     */
    public static void revenue(String currencyCode, double amount, Object eventAttributes) {
        SingularTracker.INSTANCE.trackRevenue(currencyCode, amount, eventAttributes);
    }

    public static void customRevenue(String eventName, String currencyCode, double amount, Object eventAttributes) {
        SingularTracker.INSTANCE.trackCustomRevenue(eventName, currencyCode, amount, eventAttributes);
    }

    public static void revenue(String currencyCode, double amount) {
        SingularTracker.INSTANCE.trackRevenueAmount(currencyCode, amount);
    }

    /**
     * In the product overloads, amount and revenueOnProduct are separate doubles and
     * productQuantity is an int, all forwarded unchanged.
     */
    public static void revenue(String currencyCode, double amount, String productSKU, String productName, String productCategory, int productQuantity, double revenueOnProduct) {
        SingularTracker.INSTANCE.trackRevenueProduct(currencyCode, amount, productSKU, productName, productCategory, productQuantity, revenueOnProduct);
    }

    public static void customRevenue(String eventName, String currencyCode, double amount) {
        SingularTracker.INSTANCE.trackCustomRevenueAmount(eventName, currencyCode, amount);
    }

    public static void customRevenue(String eventName, String currencyCode, double amount, String productSKU, String productName, String productCategory, int productQuantity, double revenueOnProduct) {
        SingularTracker.INSTANCE.trackCustomRevenueProduct(eventName, currencyCode, amount, productSKU, productName, productCategory, productQuantity, revenueOnProduct);
    }

    /**
     * The resulting link is delivered to shortLinkHandler, not returned from this call.
     */
    public static void createReferrerShortLink(JSONObject linkData, String alias, String passthrough, String urlSuffix, ShortLinkHandler shortLinkHandler) {
        SingularTracker.INSTANCE
                .createReferrerShortLink(linkData, alias, passthrough, urlSuffix, shortLinkHandler);
    }

    public static void setFCMDeviceToken(String fcmDeviceToken) {
        SingularTracker.INSTANCE
                .setFcmDeviceToken(fcmDeviceToken);
    }

    public static void limitDataSharing(boolean b) {
        SingularTracker.INSTANCE.limitDataSharing(b);
    }

    public static void trackingOptIn() {
        SingularTracker.INSTANCE.trackingOptIn();
    }

    /**
     * stopAllTracking pairs with resumeAllTracking. isAllTrackingStopped reports the tracker's
     * state through checkAllTrackingStopped.
     */
    public static void stopAllTracking() {
        SingularTracker.INSTANCE.stopAllTracking();
    }

    public static void resumeAllTracking() {
        SingularTracker.INSTANCE.resumeAllTracking();
    }

    public static boolean isAllTrackingStopped() {
        return SingularTracker.INSTANCE.checkAllTrackingStopped();
    }
}
