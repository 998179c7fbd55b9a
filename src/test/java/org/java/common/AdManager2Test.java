/*
 * Tests of AdManager2 against the SDK stubs, which load ads at once and without a network: the
 * banner, interstitials held back by an 18 s cooldown, the native ad fallback from AdMob to
 * Facebook to StartApp, and the adFree switch. Each test clears the static instance and
 * EffectApplication.adFree before and after running, so getInstance builds a fresh manager and no
 * state carries into the next test.
 */
package org.java.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdLayout;
import com.garnobex.photo.effect.editor.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    Activity activity;
    AdManager2 config;
    FrameLayout container;

    @Before
    public void setUp() {
        AdManager2.instance = null;
        EffectApplication.adFree = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        config = AdManager2.getInstance();
        container = new FrameLayout(activity);
    }

    @After
    public void tearDown() {
        AdManager2.instance = null;
        EffectApplication.adFree = false;
    }

    @Test
    public void bannerShowsAndInterstitialsWaitForTheCooldown() {
        // The stub AdView loads at once, so the banner is in place as the container's first child
        // right after the call.
        config.showAdmobBanner(activity, container, new Handler());
        assertTrue(container.getChildAt(0) instanceof AdView);

        config.loadAdmobInterstitial(activity);
        InterstitialAd first = config.admobInterstitial;
        // The stub interstitial loaded at once, so it can be shown now; showing clears its loaded
        // flag.
        assertTrue(config.showInterstitialAd(activity));
        assertFalse(first.isLoaded());

        // Closing the shown ad loaded the next one; it must wait out the 18 s cooldown.
        InterstitialAd next = config.admobInterstitial;
        // 17 s of fake time; twenty calls must all leave the ad loaded, so the hold is timed and
        // not a call count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(17));
        for (int i = 0; i < 20; i++) {
            config.maybeShowAd(activity, true);
        }
        assertTrue(next.isLoaded());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 18 s the ad may be shown; up to 50 calls allow for maybeShowAd skipping some calls.
        for (int i = 0; i < 50 && next.isLoaded(); i++) {
            config.maybeShowAd(activity, true);
        }
        assertFalse(next.isLoaded());
    }

    @Test
    public void nativeAdComesFromAdmobElseFacebookElseStartApp() {
        // No AdMob or Facebook native ad is loaded yet, so the first native call can only fall
        // back to the StartApp ad loaded here.
        config.loadStartAppNativeAd(activity);
        config.showAdmobNativeAd(activity, container, R.layout.ads_admob_native);
        assertNotNull(container.findViewById(R.id.ad_app_banner));

        // That call loaded the AdMob and Facebook native ads for the next one.
        container.removeAllViews();
        config.showAdmobNativeAd(activity, container, R.layout.ads_admob_native);
        assertTrue(container.getChildAt(0) instanceof UnifiedNativeAdView);
        // The stub headline echoes the ad unit id, which ties the shown ad to nativeAdUnitId.
        assertEquals(config.nativeAdUnitId, ((TextView) container.findViewById(R.id.ad_headline)).getText().toString());

        // Dropping the AdMob ad forces the Facebook fallback; its stub title echoes
        // facebookNativeId.
        config.admobNativeAd = null;
        container.removeAllViews();
        config.showAdmobNativeAd(activity, container, R.layout.ads_admob_native);
        assertTrue(container.getChildAt(0) instanceof NativeAdLayout);
        assertEquals(config.facebookNativeId, ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
    }

    @Test
    public void adFreeLoadsAndShowsNothing() {
        // Set before any call, so every load below must leave its field null and nothing may be
        // added to the container.
        EffectApplication.adFree = true;
        config.showAdmobBanner(activity, container, new Handler());
        config.loadAdmobInterstitial(activity);
        config.loadFacebookInterstitial(activity);
        config.loadAdmobNativeAd(activity);
        config.loadStartAppNativeAd(activity);
        config.showAdmobNativeAd(activity, container, R.layout.ads_admob_native);
        config.showAnyAd(activity);
        assertFalse(config.showInterstitialAd(activity));
        assertEquals(0, container.getChildCount());
        assertNull(config.admobInterstitial);
        assertNull(config.facebookInterstitial);
        assertNull(config.admobNativeAd);
        assertNull(config.facebookNativeAd);
        assertNull(config.startAppAds);
        // canShowAds stays true: adFree alone blocks ads without changing it.
        assertTrue(config.canShowAds);
    }
}
