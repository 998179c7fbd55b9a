/*
 * Loads, caches and shows ads from several ad networks through one lazily created shared instance,
 * falling back from one network to the next whenever nothing is ready. Fullscreen requests enter
 * through maybeShowAd, showAnyAd or showFullscreenAd, which try cached interstitials first and
 * otherwise pick Unity Ads or StartApp at random; each fullscreen show calls startCooldown, which
 * clears canShowAds. Native slots chain AdMob, then Facebook, then StartApp into a caller-supplied
 * FrameLayout, and each show starts a new load so the cached ad fields can hold the next ad. Every
 * load, show and cooldown method returns at once when EffectApplication.isAdFree() is true. Native
 * views are sized in pixels scaled from a 720x1280 design by designWidth and designHeight.
 */
package org.java.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.Toolbar;

import com.garnobex.photo.effect.editor.R;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.tabs.TabLayout;
import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.unity3d.ads.UnityAds;

import com.bumptech.glide.Glide;

import app.ads.listener.AdEventListener;
import app.ads.model.AdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdManager2 {
    /**
     * Reference width for pixel scaling: values are computed as designWidth * base / 720, so the
     * default of 720 leaves each base size unchanged.
     */
    public int designWidth = 720;
    /**
     * Reference height for pixel scaling: heights are computed as designHeight * base / 1280, so
     * at 1920 a base of 80 becomes 120.
     */
    public int designHeight = 1280;
    public boolean videoSelected = false;
    /**
     * Applied to ad texts, toolbar titles and tab labels; while it is null, setTypeface falls back
     * to the default typeface.
     */
    public Typeface typeface;
    public String appName = "Photo Effect";
    public String storeUrl = "";
    public int maxRetries = 10;
    public int reloadIntervalSeconds = 6;
    public String adTag = "ads";
    public String effectsUrl = "";
    public String[] fontFiles;
    public String lastAdType = "";
    public ArrayList<AdConfig> adListeners = new ArrayList<>();
    public ArrayList<String> adUnitIds = new ArrayList<>();
    public ArrayList<String> shownAdIds = new ArrayList<>();
    public ArrayList<String> clickedAdIds = new ArrayList<>();
    public String bannerAdUnitId = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public String interstitialAdUnitId = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public String nativeAdUnitId = "YOUR_ADMOB_NATIVE_AD_UNIT_ID";
    public String rewardedAdUnitId = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";
    public String facebookInterstitialId = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public String facebookNativeId = "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID";
    /**
     * Only read here: if it is null or empty, showStartAppNativeAd requests a load instead of
     * showing anything.
     */
    public ArrayList<NativeAdDetails> startAppAds;
    /**
     * Written by extractPrefix as a side effect of each call.
     */
    public String fileNamePrefix;
    public static AdManager2 instance;
    /**
     * Replaced by loadFacebookInterstitial on each call; showFacebookInterstitial shows it only
     * once isAdLoaded() reports true.
     */
    InterstitialAd facebookInterstitial;
    /**
     * Checked by showAdmobNativeAd: while it is null, the Facebook native path is used instead.
     */
    UnifiedNativeAd admobNativeAd;
    /**
     * Replaced by loadFacebookNativeAd with a new, not yet loaded ad, so until that load
     * completes, showFacebookNativeAd falls back to StartApp.
     */
    NativeAd facebookNativeAd;
    /**
     * maybeShowAd does nothing while this is false; within this file only startCooldown writes it,
     * setting it to false.
     */
    boolean canShowAds = true;
    /**
     * Holds the one running cooldown so startCooldown can cancel it before starting another.
     */
    CountDownTimer cooldownTimer = null;
    /**
     * Replaced by loadAdmobInterstitial on each call; showInterstitialAd shows it only when
     * isLoaded() is true.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial = null;

    /**
     * Creates the shared manager on the first call and returns that same object afterwards;
     * because instance is public, anything that assigns it changes what later calls return.
     */
    public static AdManager2 getInstance() {
        if (instance == null) {
            instance = new AdManager2();
        }
        return instance;
    }

    /**
     * Keeps the text before the first "_" and also stores it in fileNamePrefix; input without "_"
     * is returned whole.
     */
    public String extractPrefix(String input) {
        // split removes trailing empty strings, but parts[0] always exists for a non-empty input;
        // a null input throws.
        String[] parts = input.split("_");
        fileNamePrefix = parts[0];
        return fileNamePrefix;
    }

    /**
     * Returns true only when a loaded AdMob interstitial was shown, so callers such as
     * showFullscreenAd know to try another network. Otherwise, and also after any exception, it
     * starts a fresh AdMob load so a later call may find one ready.
     */
    public boolean showInterstitialAd(Context context) {
        if (EffectApplication.isAdFree()) {
            return false;
        }

        boolean shown = false;
        try {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
                shown = true;
                startCooldown();
            } else {
                loadAdmobInterstitial(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadAdmobInterstitial(context);
        }

        return shown;
    }

    public void scheduleInterstitialReload(Context context) {
        // Gives the retry timer this manager and the context, with 6000 and 1000 as its time
        // arguments; a new timer is created on every call.
        InterstitialRetryTimer timer = new InterstitialRetryTimer(this, 6000L, 1000L, context);
        timer.start();
    }

    /**
     * Reports true only for a connected mobile or Wi-Fi network, checked in that order; a null
     * context gives false, and any other kind of connection also gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
    }

    /**
     * Each call discards the previous Facebook interstitial and starts loading a new one; failures
     * while building or loading are swallowed, which leaves the new, unloaded ad in the field.
     */
    public void loadFacebookInterstitial(Context context) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        try {
            facebookInterstitial = new InterstitialAd(context, facebookInterstitialId);
            facebookInterstitial.loadAd();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Each call replaces the cached AdMob interstitial, so an ad that was already loaded but not
     * yet shown is dropped.
     */
    public void loadAdmobInterstitial(Context context) {
        try {
            if (EffectApplication.isAdFree()) {
                return;
            }

            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(interstitialAdUnitId);
            AdRequest request = new AdRequest.Builder().build();
            admobInterstitial.loadAd(request);
            // Gives the listener this manager and the context so it can act on load and close
            // events of this particular ad.
            admobInterstitial.setAdListener(new AdmobInterstitialListener(this, context));
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Requests a single unified native ad whose video starts muted; AdmobNativeListener receives
     * the loaded ad. This code is not wrapped in a try, so any exception reaches the caller.
     */
    public void loadAdmobNativeAd(Context context) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, nativeAdUnitId);
        builder.forUnifiedNativeAd(new AdmobNativeListener(this));

        NativeAdOptions options = new NativeAdOptions.Builder()
                .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                .build();
        builder.withNativeAdOptions(options);

        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one, such as the main thread.
        AdLoader loader = builder.withAdListener(new AdEventListener(context, new Handler())).build();
        AdRequest request = new AdRequest.Builder().build();
        loader.loadAd(request);
    }

    public void loadStartAppNativeAd(Context context) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        // Asks StartApp for 4 native ads in one request; StartAppNativeListener gets both this
        // manager and the request object so it can read the results.
        StartAppNativeAd nativeAd = new StartAppNativeAd(context);
        NativeAdPreferences preferences = new NativeAdPreferences()
                .setAdsNumber(4)
                .setPrimaryImageSize(4);

        nativeAd.loadAd(preferences, new StartAppNativeListener(this, nativeAd));
    }

    /**
     * Finds the child TextView whose text equals the toolbar title and applies the shared typeface
     * to it; only the first match is changed, and nothing happens if no child matches.
     */
    public void applyToolbarTypeface(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(typeface);
                    break;
                }
            }
        }
    }

    /**
     * Tries the AdMob interstitial first. If that shows nothing, nextInt(2) splits the remaining
     * cases about evenly: a value of 1 tries the Unity "video" placement and falls back to
     * StartApp if it is not ready or throws, and a value of 0 goes straight to StartApp. Each
     * fallback show calls startCooldown.
     */
    public void showFullscreenAd(Activity activity) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        try {
            boolean shownInterstitial = showInterstitialAd(activity);
            if (!shownInterstitial) {
                int choice = new Random().nextInt(2);
                if (choice == 1) {
                    try {
                        if (UnityAds.isReady("video")) {
                            UnityAds.show(activity, "video");
                            startCooldown();
                        } else {
                            StartAppAd.showAd(activity);
                            startCooldown();
                        }
                    } catch (Exception e) {
                        StartAppAd.showAd(activity);
                        startCooldown();
                    }
                } else {
                    StartAppAd.showAd(activity);
                    startCooldown();
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Fills the container with one StartApp native ad chosen at random from startAppAds, scaling
     * its views to the design size. With no ads cached it only requests a load; any exception
     * while building the view also triggers a load.
     */
    private void showStartAppNativeAd(Context context, FrameLayout container, int layout) {
        try {
            if (EffectApplication.isAdFree()) {
                return;
            }

            if (startAppAds == null || startAppAds.size() <= 0) {
                loadStartAppNativeAd(context);
                return;
            }

            // Works on a copy so that the size used for the random index and the later
            // ads.get(adIndex) calls see the same list even if startAppAds is replaced meanwhile.
            ArrayList<NativeAdDetails> ads = new ArrayList<>(startAppAds);
            container.removeAllViews();
            // Inflating with a null parent drops the layout parameters of the XML root, which is
            // why the icon and button parameters are set by hand below.
            View adView = LayoutInflater.from(context).inflate(layout, null);
            container.addView(adView);

            // Uniform index in 0..size-1; with 4 cached ads, each ad has a one-in-four chance of
            // being picked.
            int adIndex = new Random().nextInt(ads.size());

            ImageView adIcon = adView.findViewById(R.id.ad_app_icon);
            Button callToAction = adView.findViewById(R.id.ad_call_to_action);
            try {
                Glide.with(context).load(ads.get(adIndex).getSecondaryImageUrl()).into(adIcon);
            } catch (Exception e) {
                // ignore
            }

            ImageView adBanner = adView.findViewById(R.id.ad_app_banner);
            try {
                Glide.with(context).load(ads.get(adIndex).getImageUrl()).into(adBanner);
            } catch (Exception e) {
                // ignore
            }

            ArrayList<View> clickable = new ArrayList<>();
            RatingBar adStars = (AppCompatRatingBar) adView.findViewById(R.id.ad_stars);
            TextView adHeadline = adView.findViewById(R.id.ad_headline);
            TextView adBody = adView.findViewById(R.id.ad_body);
            TextView adPrice = adView.findViewById(R.id.ad_price);

            if (layout == R.layout.ads_startapp_native) {
                // Sizes are in px and scale from a 720-wide design. At the default width
                // of 720 this is 32 px; at 1080 it is 48; at 1000 integer division gives 44.
                adHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 32 / 720);
                adBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 21 / 720);
                adPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 33 / 720);
            }

            try {
                adHeadline.setTypeface(typeface);
                adBody.setTypeface(typeface);
                adPrice.setTypeface(typeface);
                callToAction.setTypeface(typeface);
            } catch (Exception e) {
                // ignore
            }

            // Square icon side scaled from 80 at a height of 1280, so a 1920-high design gives 120
            // px; the 3 px side margins become 4 px at a width of 1080, since 3240 / 720 rounds
            // down.
            int iconSize = designHeight * 80 / 1280;
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.rightMargin = (designWidth * 3 / 720);
            iconParams.leftMargin = (designWidth * 3 / 720);
            adIcon.setLayoutParams(iconParams);

            // Button spans the full width and is 80 px tall at the default height of 1280.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    designHeight * 80 / 1280);
            callToAction.setLayoutParams(buttonParams);
            callToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 25 / 720);

            try {
                // The SDK can hand back the literal text "null", so both that string and a real
                // null are shown as empty.
                if (ads.get(adIndex).getTitle() == null || ads.get(adIndex).getTitle().equals("null")) {
                    adHeadline.setText("");
                } else {
                    adHeadline.setText(ads.get(adIndex).getTitle());
                }
            } catch (Exception e) {
                // ignore
            }

            try {
                adStars.setRating(ads.get(adIndex).getRating());
            } catch (Exception e) {
                // ignore
            }

            try {
                if (ads.get(adIndex).getDescription() == null || ads.get(adIndex).getDescription().equals("null")) {
                    adBody.setText("");
                } else {
                    adBody.setText(ads.get(adIndex).getDescription());
                }
            } catch (Exception e) {
                // ignore
            }

            try {
                // A null value throws here, and the surrounding catch then leaves the price text
                // as inflated.
                if (ads.get(adIndex).getInstalls().equals("null")) {
                    adPrice.setText("");
                } else {
                    adPrice.setText(ads.get(adIndex).getInstalls());
                }
            } catch (Exception e) {
                // ignore
            }

            // Only the container is registered as clickable, so a tap anywhere on the slot counts
            // as a click on the chosen ad.
            clickable.add(container);
            ads.get(adIndex).registerViewForInteraction(adView, clickable);

        } catch (Exception e) {
            e.printStackTrace();
            loadStartAppNativeAd(context);
        }
    }

    /**
     * Relies on the TabLayout's first child being a ViewGroup whose children are the tab views,
     * each itself a ViewGroup; any other structure throws ClassCastException. Every TextView
     * directly inside a tab gets the shared typeface.
     */
    public void applyTabTypeface(TabLayout tabLayout) {
        ViewGroup root = (ViewGroup) tabLayout.getChildAt(0);
        int tabCount = root.getChildCount();

        for (int i = 0; i < tabCount; i++) {
            ViewGroup tab = (ViewGroup) root.getChildAt(i);
            int childCount = tab.getChildCount();

            for (int j = 0; j < childCount; j++) {
                View child = tab.getChildAt(j);
                if (child instanceof TextView) {
                    ((TextView) child).setTypeface(typeface);
                }
            }
        }
    }

    /**
     * Shows the cached Facebook interstitial if it has loaded and starts the cooldown. Whether or
     * not anything was shown, it then schedules the retry timer, and it returns true only when the
     * ad was shown.
     */
    public boolean showFacebookInterstitial(Context context) {
        if (EffectApplication.isAdFree()) {
            return false;
        }

        boolean shown = false;

        try {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                shown = true;
                startCooldown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        scheduleInterstitialReload(context);
        return shown;
    }

    // The third "_"-separated part of the file name holds a 3-digit base followed by the target size.
    public int scaleByFileName(int value, String path) {
        int slashIndex = path.lastIndexOf("/");
        String[] parts = path.substring(slashIndex + 1).split("_");
        String size = parts[2];

        int dotIndex = size.lastIndexOf(".");
        String digits = size.substring(0, dotIndex);

        int designSize = Integer.parseInt(digits.substring(0, 3));
        int scale = Integer.parseInt(digits.substring(3, digits.length()));
        // Multiplies before dividing so integer division loses as little as possible; the result
        // is rounded down.
        return value * scale / designSize;
    }

    /**
     * Shows the cached Facebook native ad in the container, or StartApp's native ad when none has
     * loaded yet. Whichever path runs, a new Facebook load starts so the next call can use a fresh
     * ad.
     */
    private void showFacebookNativeAd(Context context, FrameLayout container, int layout) {
        try {
            if (EffectApplication.isAdFree()) {
                return;
            }

            if (facebookNativeAd == null || !facebookNativeAd.isAdLoaded()) {
                showStartAppNativeAd(context, container, R.layout.ads_startapp_native);
                loadFacebookNativeAd(context);
                return;
            }

            // Detaches the ad from the views it was last bound to before it is bound to the new
            // layout.
            facebookNativeAd.unregisterView();

            // The inflated layout is wrapped in a NativeAdLayout, which the AdOptionsView below is
            // also given as its container.
            NativeAdLayout adContainer = new NativeAdLayout(context);
            LinearLayout adLayout = (LinearLayout) LayoutInflater.from(context).inflate(layout, adContainer, false);
            adContainer.addView(adLayout);
            container.removeAllViews();
            container.addView(adContainer);

            LinearLayout adChoices = adLayout.findViewById(R.id.ad_choices_container);
            AdOptionsView optionsView = new AdOptionsView(context, facebookNativeAd, adContainer);
            adChoices.removeAllViews();
            // Index 0 places the options view first in the choices container, after its old
            // children are cleared.
            adChoices.addView(optionsView, 0);

            AdIconView adIcon = adLayout.findViewById(R.id.native_ad_icon);
            TextView adTitle = adLayout.findViewById(R.id.native_ad_title);
            MediaView adMedia = adLayout.findViewById(R.id.native_ad_media);
            TextView adSocial = adLayout.findViewById(R.id.native_ad_social_context);
            TextView adBody = adLayout.findViewById(R.id.native_ad_body);
            TextView adSponsored = adLayout.findViewById(R.id.native_ad_sponsored_label);
            Button callToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

            adTitle.setTypeface(typeface);
            adSocial.setTypeface(typeface);
            adBody.setTypeface(typeface);
            adSponsored.setTypeface(typeface);
            callToAction.setTypeface(typeface);

            adTitle.setText(facebookNativeAd.getAdvertiserName());
            adBody.setText(facebookNativeAd.getAdBodyText());
            adSocial.setText(facebookNativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE, so the layout keeps the button's space even when the ad
            // has no call to action.
            callToAction.setVisibility(facebookNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            callToAction.setText(facebookNativeAd.getAdCallToAction());
            adSponsored.setText(facebookNativeAd.getSponsoredTranslation());

            // Only the title and the button react to clicks; media and icon are passed separately
            // to registerViewForInteraction.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(adTitle);
            clickableViews.add(callToAction);

            facebookNativeAd.registerViewForInteraction(adLayout, adMedia, adIcon, clickableViews);

        } catch (Exception e) {
            // Any failure while binding replaces the slot with a StartApp native ad.
            showStartAppNativeAd(context, container, R.layout.ads_startapp_native);
        }

        // Runs after both a successful show and a caught failure, so the field is replaced by a
        // new, not yet loaded ad.
        loadFacebookNativeAd(context);
    }

    /**
     * Creates a new smart banner for each call and adds it, anchored at the bottom centre, on top
     * of whatever the container already holds; the caller's handler goes to AdEventListener.
     */
    public void showAdmobBanner(Context context, FrameLayout container, Handler handler) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerAdUnitId);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdEventListener(context, handler));

        container.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
    }

    /**
     * Cancels any running cooldown before starting a new one, so only one timer runs and each show
     * restarts the window. It clears canShowAds and starts a CooldownTimer built with this
     * manager, 18000 and 1000.
     */
    public void startCooldown() {
        if (EffectApplication.isAdFree()) {
            return;
        }

        try {
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        canShowAds = false;
        cooldownTimer = new CooldownTimer(this, 18000L, 1000L);
        cooldownTimer.start();
    }

    /**
     * Acts only while canShowAds is true, and then only when nextInt(2) returns 1, about half the
     * time. With forceAdmob it goes to showFullscreenAd; otherwise nextInt(3) returns 1 or 2 two
     * times in three, giving showAnyAd, and 0 gives showFullscreenAd. Without forceAdmob, a call
     * therefore shows nothing about 1/2 of the time, uses showAnyAd about 1/3 of the time and
     * showFullscreenAd about 1/6 of the time.
     */
    public void maybeShowAd(Activity activity, boolean forceAdmob) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        if (canShowAds) {
            int choice = new Random().nextInt(2);
            if (choice == 1) {
                if (forceAdmob) {
                    showFullscreenAd(activity);
                } else {
                    int roll = new Random().nextInt(3);
                    if (roll >= 1) {
                        showAnyAd(activity);
                    } else {
                        showFullscreenAd(activity);
                    }
                }
            }
        }
    }

    /**
     * Tries networks in order: Facebook interstitial, then AdMob interstitial, then a coin flip
     * between Unity's "video" placement and StartApp. Each earlier step also starts a reload of
     * its own network, and every show calls startCooldown.
     */
    public void showAnyAd(Activity activity) {
        if (EffectApplication.isAdFree()) {
            return;
        }

        try {
            boolean shownFacebook = showFacebookInterstitial(activity);
            if (!shownFacebook) {
                boolean shownAdmob = showInterstitialAd(activity);
                if (!shownAdmob) {
                    int choice = new Random().nextInt(2);
                    if (choice == 1) {
                        try {
                            if (UnityAds.isReady("video")) {
                                UnityAds.show(activity, "video");
                                startCooldown();
                            } else {
                                StartAppAd.showAd(activity);
                                startCooldown();
                            }
                        } catch (Exception e) {
                            StartAppAd.showAd(activity);
                            startCooldown();
                        }
                    } else {
                        StartAppAd.showAd(activity);
                        startCooldown();
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Binds the cached AdMob native ad into the given layout. When there is none, it delegates to
     * the Facebook path, which can fall back in turn to StartApp. Either way a new AdMob load
     * follows, and on any exception the slot is filled through the Facebook path.
     */
    public void showAdmobNativeAd(Context context, FrameLayout container, int layout) {
        try {
            if (EffectApplication.isAdFree()) {
                return;
            }

            if (admobNativeAd == null) {
                showFacebookNativeAd(context, container, R.layout.ads_fb_native);
            } else {
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(layout, null);

                ImageView adIcon = adView.findViewById(R.id.ad_app_icon);
                TextView adHeadline = adView.findViewById(R.id.ad_headline);
                TextView adBody = adView.findViewById(R.id.ad_body);
                AppCompatRatingBar adStars = adView.findViewById(R.id.ad_stars);
                TextView adPrice = adView.findViewById(R.id.ad_price);
                Button callToAction = adView.findViewById(R.id.ad_call_to_action);

                adHeadline.setTypeface(typeface);
                adBody.setTypeface(typeface);
                adPrice.setTypeface(typeface);
                callToAction.setTypeface(typeface);

                // Text sizes scale from the 720-wide design; at a width of 1080 the headline is 48
                // px and the body 31 px, since 1080 * 21 / 720 = 31.5 rounds down.
                adHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 32 / 720);
                adBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 21 / 720);
                adPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 25 / 720);
                callToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 25 / 720);

                // Button height scales from 100 at 1280, giving 150 px at a height of 1920. The
                // 30-unit text size set next is the one the button keeps, because it comes after
                // the 25-unit setting above.
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        designHeight * 100 / 1280);
                callToAction.setLayoutParams(buttonParams);
                callToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, designWidth * 30 / 720);

                int iconSize = designHeight * 80 / 1280;
                LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
                iconParams.rightMargin = (designWidth * 5 / 720);
                iconParams.leftMargin = (designWidth * 5 / 720);
                adIcon.setLayoutParams(iconParams);

                // Video callbacks and media binding sit in their own try, so a media failure is
                // only logged and the text assets are still bound.
                try {
                    admobNativeAd.getVideoController().setVideoLifecycleCallbacks(new AdmobVideoCallbacks(this));
                    adView.setMediaView(adView.findViewById(R.id.ad_media));
                    adView.getMediaView().setMediaContent(admobNativeAd.getMediaContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                container.removeAllViews();
                container.addView(adView);

                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));

                ((TextView) adView.getHeadlineView()).setText(admobNativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(admobNativeAd.getBody());
                ((Button) adView.getCallToActionView()).setText(admobNativeAd.getCallToAction());

                // Missing icon, price or rating are hidden with INVISIBLE, which keeps their space
                // in the layout.
                if (admobNativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.INVISIBLE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(admobNativeAd.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                if (admobNativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(admobNativeAd.getPrice());
                }

                if (admobNativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(admobNativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }

                adView.setNativeAd(admobNativeAd);
            }

            // Requests the next AdMob native ad once this one has been shown or passed to the
            // Facebook path.
            loadAdmobNativeAd(context);
        } catch (Exception e) {
            e.printStackTrace();
            loadAdmobNativeAd(context);
            showFacebookNativeAd(context, container, R.layout.ads_fb_native);
        }
    }

    /**
     * Replaces the cached Facebook native ad with a new one and starts its load;
     * FacebookNativeListener receives this manager and the context. Errors are swallowed, which
     * may leave an unloaded ad in the field.
     */
    public void loadFacebookNativeAd(Context context) {
        try {
            if (EffectApplication.isAdFree()) {
                return;
            }

            facebookNativeAd = new NativeAd(context, facebookNativeId);
            facebookNativeAd.setAdListener(new FacebookNativeListener(this, context));
            facebookNativeAd.loadAd();
        } catch (Exception e) {
            // ignore
        }
    }
}
