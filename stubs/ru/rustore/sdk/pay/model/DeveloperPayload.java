// Stand-in for the RuStore pay SDK (ru.rustore.sdk.pay): only the members this SDK calls; not the vendor's code.
package ru.rustore.sdk.pay.model;

/** The developer payload; the stand-in store does not read it. */
public final class DeveloperPayload {
    public DeveloperPayload(String value) {
    }
}
