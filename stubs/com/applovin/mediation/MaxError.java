// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

/** A failed load or show; the calling code only hands it on, so it carries nothing more. */
public final class MaxError {
}
