// Stand-in for the Singular SDK (com.singular.sdk): only the members this SDK calls; not the vendor's code.
package com.singular.sdk;

/** Told the deep link that the app was opened with. */
public interface SingularLinkHandler {
    void onResolved(SingularLinkParams params);
}
