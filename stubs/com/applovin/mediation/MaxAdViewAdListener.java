// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

/** Banner listener: the stand-in banner reports only the MaxAdListener events. */
public interface MaxAdViewAdListener extends MaxAdListener {
}
