// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

/** The app's user id; the stand-in store does not read it. */
public final class AppUserId {
    public AppUserId(String value) {
    }
}
