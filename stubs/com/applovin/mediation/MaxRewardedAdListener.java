// Stand-in for the AppLovin MAX SDK (com.applovin): only the members this SDK calls; not the vendor's code.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
