/*
 * Runs each ad manager (AdMob, AppLovin MAX, IronSource LevelPlay, Meta, Tapjoy) against the ad
 * SDKs in the test run. Every recording listener appends a short tag to the shared ad list. expect
 * waits for the tags, checks them in order and clears the list. initWithAdKeys writes the
 * networks' keys into the app's meta-data before initSdk, so the SDKs start with keys. A load
 * callback stores its ad in loaded for the show call that follows. tapAd closes a shown
 * full-screen ad by clicking the topmost view in the content frame.
 */
package com.torrora.android.sdk;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.tapjoy.TJConnectListener;
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener;
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener;
import com.torrora.android.sdk.listener.FbInterstitialAdListener;
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's ad calls through each network's manager, against the stand-in ad SDKs started by
 * QuickGameManager.init from the manifest's keys. The SDKs keep their started state for the whole
 * run, so the test without keys runs first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest extends SdkTestBase {
    /**
     * Tags arrive here in callback order. Tags left over from one step would make the next expect
     * fail, which is why expect clears the list.
     */
    private final List<String> ad = new ArrayList<>();
    /**
     * The ad object from the most recent load callback. Each show step casts it to the type just
     * loaded, so a load has to come before every show.
     */
    private Object loaded;

    /**
     * Writes five meta-data entries, then initializes the SDK and resumes the manager with the
     * game activity.
     */
    private void initWithAdKeys() {
        for (String[] kv : new String[][]{{"com.google.android.gms.ads.APPLICATION_ID", "app-1"},
                {"Applovin_Enable", "true"}, {"applovin.sdk.key", "max-key"},
                {"IronSource_AppKey", "is-key"}, {"Tapjoy_SDK_KEY", "tj-key"}}) {
            // Edits the package info that the shadow package manager keeps for the app, so init
            // reads these values as manifest meta-data.
            shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                    .applicationInfo.metaData.putString(kv[0], kv[1]);
        }
        initSdk();
        QuickGameManager.getInstance().onResume(game);
    }

    /**
     * Waits until at least as many tags as expected are present, then asserts the exact list. An
     * extra tag that is already there fails the equality. Clearing the list lets the next call
     * start from empty.
     */
    private void expect(String... events) {
        waitFor(() -> ad.size() >= events.length);
        assertEquals(Arrays.asList(events), ad);
        ad.clear();
    }

    /** Taps the stand-in's full-screen ad, the top view over the game's screen. */
    private void tapAd() {
        // Runs pending main-thread work first, so the ad's view is added before it is looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup content = game.findViewById(android.R.id.content);
        // The last child of the content frame is the view drawn on top. The text check confirms it
        // is the ad and not the game's own view.
        TextView top = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad (tap to close)", top.getText().toString());
        top.performClick();
    }

    @Test
    public void a_withoutKeysTheAdSdksStayOff() {
        QuickGameManager.getInstance().setTapjoyConnectListener(tapjoy);
        initSdk();
        ApplovinManager.loadRewardedAd(game, "max-unit", max);
        IronSourceManager.setLevelPlayRewardedVideoManualListener(levelPlay);
        IronSourceManager.loadRewardedVideo();
        // expect sees exactly one tag. So when the IronSource load failure arrived, neither the
        // AppLovin load nor the Tapjoy listener had reported anything.
        expect("is:loadFailed");
    }

    @Test
    public void tapjoyConnectsWithItsKey() {
        // The listener is set before init, so the connect started by the Tapjoy key reaches it.
        QuickGameManager.getInstance().setTapjoyConnectListener(tapjoy);
        initWithAdKeys();
        expect("tapjoy:connected");
    }

    @Test
    public void admobRewardedInterstitialAndBanner() {
        initWithAdKeys();
        // The rewarded ad from this callback is stored in loaded and shown next. After the tap,
        // the reward listener reports before admobShow reports the dismissal.
        AdmobManager.loadRewardedAd(game, "admob-unit", new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                loaded = rewardedAd;
                ad.add("loaded");
            }
        });
        expect("loaded");
        AdmobManager.showRewardedAd(game, (RewardedAd) loaded, admobShow, item -> ad.add("reward"));
        expect("shown");
        tapAd();
        expect("reward", "closed");

        AdmobManager.loadInterstitialAd(game, "admob-unit", new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                loaded = interstitialAd;
                ad.add("loaded");
            }
        });
        expect("loaded");
        AdmobManager.showInterstitialAd(game, (com.google.android.gms.ads.interstitial.InterstitialAd) loaded, admobShow);
        expect("shown");
        tapAd();
        expect("closed");

        // The banner gets its unit id before loadBannerAd. Only onAdLoaded adds a tag.
        AdView banner = new AdView(game);
        banner.setAdUnitId("admob-banner");
        AdmobManager.loadBannerAd(banner, new AdListener() {
            @Override
            public void onAdLoaded() {
                ad.add("banner");
            }
        });
        expect("banner");
    }

    @Test
    public void admobLoadWithoutUnitFails() {
        // An empty unit id fails the load without any keys set, and the error carries the message
        // checked below.
        AdmobManager.loadRewardedAd(game, "", new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                ad.add("failed:" + error.getMessage());
            }
        });
        expect("failed:Empty ad unit id");
    }

    @Test
    public void applovinRewardedInterstitialAndBanner() {
        initWithAdKeys();
        ApplovinManager.loadRewardedAd(game, "max-unit", max);
        // The MAX listener gets the generic onAdLoaded first and then the type-specific loaded
        // call, which stores the ad in loaded.
        expect("max:loaded", "max:rewardedLoaded");
        ApplovinManager.showRewardedAd((MaxRewardedAd) loaded);
        expect("max:displayed");
        tapAd();
        expect("max:rewarded", "max:hidden");

        ApplovinManager.loadInterstitialAd(game, "max-unit", max);
        expect("max:loaded", "max:interstitialLoaded");
        ApplovinManager.showInterstitialAd((MaxInterstitialAd) loaded);
        expect("max:displayed");
        tapAd();
        expect("max:hidden");

        FrameLayout container = new FrameLayout(game);
        // The banner is requested 150 high. The assertion reads that value back from the layout
        // params of the view added to the container.
        ApplovinManager.loadBannerAd(game, "max-banner", 150, container, max);
        expect("max:loaded");
        assertEquals(150, container.getChildAt(0).getLayoutParams().height);
    }

    @Test
    public void applovinRetriesAFailedLoadTwiceBeforeReportingIt() {
        initWithAdKeys();
        // An empty unit id makes each load fail. In each pass nothing is reported right after
        // idling, and advancing two seconds lets the delayed retry run. After two retries the
        // failure is reported once. A retry delayed past two seconds would leave the list empty,
        // and the final expect would fail.
        ApplovinManager.loadRewardedAd(game, "", max);
        for (int retry = 0; retry < 2; retry++) {
            ShadowLooper.idleMainLooper();
            assertTrue(ad.isEmpty());
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        expect("max:loadFailed");
    }

    @Test
    public void ironSourceRewardedInterstitialAndBanner() {
        initWithAdKeys();
        // Setting the rewarded-video listener is enough to get is:available; no load call is made.
        IronSourceManager.setLevelPlayRewardedVideoListener(levelPlay);
        expect("is:available");
        IronSourceManager.showRewardedVideo();
        expect("is:opened");
        tapAd();
        // After the close, the rewarded video reports available again, which is why a third tag is
        // expected.
        expect("is:rewarded", "is:closed", "is:available");

        // The creation callback gets the interstitial object before its load completes, so loaded
        // is set before is:loaded arrives.
        IronSourceManager.loadInterstitialAd("is-unit", created -> {
            loaded = created;
            ad.add("is:created");
        }, levelPlay);
        expect("is:created", "is:loaded");
        // Level_Up is the placement name passed with the show.
        IronSourceManager.showInterstitialAd(game, (LevelPlayInterstitialAd) loaded, "Level_Up");
        expect("is:displayed");
        tapAd();
        expect("is:closed");

        FrameLayout container = new FrameLayout(game);
        // With an empty placement the banner's load and display both report to levelPlay, and one
        // view goes into the container.
        IronSourceManager.loadBannerAd(game, "is-banner", container, LevelPlayAdSize.BANNER, levelPlay, "");
        expect("is:loaded", "is:displayed");
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void metaRewardedInterstitialAndBannerAndAFailedLoad() {
        initWithAdKeys();
        MetaAdManager.loadRewardedVideoAd(game, "fb-placement", fb);
        expect("fb:loaded", "fb:rewardedLoaded");
        // Meta ads are shown straight from the object in loaded; the assertion requires show to
        // return true.
        assertTrue(((RewardedVideoAd) loaded).show());
        tapAd();
        expect("fb:completed", "fb:closed");

        MetaAdManager.loadInterstitialAd(game, "fb-placement", fb);
        expect("fb:loaded", "fb:interstitialLoaded");
        assertTrue(((InterstitialAd) loaded).show());
        expect("fb:displayed");
        tapAd();
        expect("fb:dismissed");

        FrameLayout container = new FrameLayout(game);
        MetaAdManager.loadBannerAd(game, "fb-banner", AdSize.BANNER_HEIGHT_50, container);
        // The Meta banner is loaded without a listener, so only the added child view is checked.
        assertEquals(1, container.getChildCount());

        MetaAdManager.loadRewardedVideoAd(game, "", fb);
        // An empty placement id reaches onError with this message.
        expect("fb:error:Empty placement id");
    }

    private final TJConnectListener tapjoy = new TJConnectListener() {
        @Override
        public void onConnectSuccess() {
            ad.add("tapjoy:connected");
        }

        @Override
        public void onConnectFailure(int code, String message) {
            ad.add("tapjoy:failed");
        }
    };

    private final FullScreenContentCallback admobShow = new FullScreenContentCallback() {
        @Override
        public void onAdShowedFullScreenContent() {
            ad.add("shown");
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            ad.add("closed");
        }
    };

    /**
     * One MAX listener serves rewarded, interstitial and banner loads. Its click callback is
     * empty, so clicks add no tag.
     */
    private final MaxListener max = new MaxListener();

    private class MaxListener implements ApplovinRewardedAdListener, ApplovinInterstitialAdListener, MaxAdViewAdListener {
        @Override
        public void onRewardedAdLoaded(MaxRewardedAd rewardedAd) {
            loaded = rewardedAd;
            ad.add("max:rewardedLoaded");
        }

        @Override
        public void onInterstitialAdLoaded(MaxInterstitialAd interstitialAd) {
            loaded = interstitialAd;
            ad.add("max:interstitialLoaded");
        }

        @Override
        public void onUserRewarded(MaxAd maxAd, MaxReward reward) {
            ad.add("max:rewarded");
        }

        @Override
        public void onAdLoaded(MaxAd maxAd) {
            ad.add("max:loaded");
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            ad.add("max:displayed");
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            ad.add("max:hidden");
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            ad.add("max:loadFailed");
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
            ad.add("max:displayFailed");
        }
    }

    /**
     * One listener implements all four LevelPlay interfaces. The rewarded-video callbacks and the
     * interstitial and banner callbacks both map to is: tags.
     */
    private final LevelPlayListener levelPlay = new LevelPlayListener();

    private class LevelPlayListener implements LevelPlayRewardedVideoListener, LevelPlayRewardedVideoManualListener,
            LevelPlayInterstitialAdListener, LevelPlayBannerAdViewListener {
        @Override
        public void onAdAvailable(AdInfo adInfo) {
            ad.add("is:available");
        }

        @Override
        public void onAdUnavailable() {
        }

        @Override
        public void onAdReady(AdInfo adInfo) {
            ad.add("is:ready");
        }

        /**
         * This failure overload and the LevelPlayAdError one give the same tag, so a test cannot
         * tell which path failed.
         */
        @Override
        public void onAdLoadFailed(IronSourceError error) {
            ad.add("is:loadFailed");
        }

        @Override
        public void onAdOpened(AdInfo adInfo) {
            ad.add("is:opened");
        }

        @Override
        public void onAdShowFailed(IronSourceError error, AdInfo adInfo) {
            ad.add("is:showFailed");
        }

        @Override
        public void onAdClicked(Placement placement, AdInfo adInfo) {
        }

        @Override
        public void onAdRewarded(Placement placement, AdInfo adInfo) {
            ad.add("is:rewarded");
        }

        @Override
        public void onAdClosed(AdInfo adInfo) {
            ad.add("is:closed");
        }

        @Override
        public void onAdLoaded(LevelPlayAdInfo adInfo) {
            ad.add("is:loaded");
        }

        @Override
        public void onAdLoadFailed(LevelPlayAdError error) {
            ad.add("is:loadFailed");
        }

        @Override
        public void onAdDisplayed(LevelPlayAdInfo adInfo) {
            ad.add("is:displayed");
        }

        @Override
        public void onAdClosed(LevelPlayAdInfo adInfo) {
            ad.add("is:closed");
        }

        @Override
        public void onAdClicked(LevelPlayAdInfo adInfo) {
        }
    }

    /**
     * The Meta listener handles both rewarded and interstitial ads. Its load callbacks store the
     * ad in loaded, and its click and impression callbacks add nothing.
     */
    private final FbListener fb = new FbListener();

    private class FbListener implements FbRewardedVideoAdListener, FbInterstitialAdListener {
        @Override
        public void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd) {
            loaded = rewardedVideoAd;
            ad.add("fb:rewardedLoaded");
        }

        @Override
        public void onInterstitialAdLoaded(InterstitialAd interstitialAd) {
            loaded = interstitialAd;
            ad.add("fb:interstitialLoaded");
        }

        @Override
        public void onRewardedVideoCompleted() {
            ad.add("fb:completed");
        }

        @Override
        public void onRewardedVideoClosed() {
            ad.add("fb:closed");
        }

        @Override
        public void onInterstitialDisplayed(Ad a) {
            ad.add("fb:displayed");
        }

        @Override
        public void onInterstitialDismissed(Ad a) {
            ad.add("fb:dismissed");
        }

        @Override
        public void onError(Ad a, AdError error) {
            ad.add("fb:error:" + error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad a) {
            ad.add("fb:loaded");
        }

        @Override
        public void onAdClicked(Ad a) {
        }

        @Override
        public void onLoggingImpression(Ad a) {
        }
    }
}
