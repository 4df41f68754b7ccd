/*
 * Plain stand-in for the ad, billing and analytics SDK (com.coolstudios), which is not rebuilt:
 * no ad is shown, rewarded ads count as watched, purchases are never made.
 */
package com.coolstudios.sdk;

import com.badlogic.gdx.Gdx;

import per.sunmes.lesrb.callback.Callback;
import per.sunmes.lesrb.callback.VoidCallback;

public final class AdService {
    private static final AdService instance = new AdService();
    private static final String[] productIds = { "banana_1100", "banana_3500", "banana_6500", "banana_15000" };

    public static AdService getInstance() {
        return instance;
    }

    private static void log(String message) {
        Gdx.app.log("AdService", message);
    }

    public static void initAds() {
        log("initAds");
    }

    public static void preloadAds() {
        log("preloadAds");
    }

    public static void refreshIconAds() {
        log("refreshIconAds");
    }

    public static boolean isIconAdEnabled() {
        return true;
    }

    public static boolean isRewardedVideoReady() {
        return true;
    }

    public static boolean isBonusReady() {
        return true;
    }

    /** The video counts as watched to the end: callback gets true on a later frame. */
    public static void showRewardedVideo(String placement, final Callback callback) {
        log("showRewardedVideo " + placement);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                callback.call(Boolean.TRUE);
            }
        });
    }

    /** The bonus ad counts as watched: onDone runs on a later frame. */
    public static void showAd(final VoidCallback onDone) {
        log("showAd");
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                onDone.call();
            }
        });
    }

    public static void onRewardedVideoRequest(String placement) {
        log("onRewardedVideoRequest " + placement);
    }

    public static void logVideoReward(String placement) {
        log("logVideoReward " + placement);
    }

    public static void showBanner() {
        log("showBanner");
    }

    public static void showInterstitial() {
        log("showInterstitial");
    }

    public static void hideDialogAd() {
        log("hideDialogAd");
    }

    public static void hideDialogBanner() {
        log("hideDialogBanner");
    }

    public static void hidePauseAd() {
        log("hidePauseAd");
    }

    public boolean isAdsRemoved() {
        return false;
    }

    public static String[] getProductIds() {
        return productIds;
    }

    /** Billing is not available: nothing is ever bought, so callback is never called. */
    public static void purchase(String productId, Callback<String> callback) {
        log("purchase " + productId + ": not bought");
    }

    public static boolean hasPurchased() {
        return false;
    }

    public static void openRatePage() {
        log("openRatePage");
    }

    public static void trackBegin(String name) {
        log("trackBegin " + name);
    }

    public static void trackBegin(String name, int index) {
        log("trackBegin " + name + " " + index);
    }

    public static void trackComplete(String name) {
        log("trackComplete " + name);
    }

    public static void trackComplete(String name, int index) {
        log("trackComplete " + name + " " + index);
    }

    public void startSession() {
        log("startSession");
    }

    public static void onLevelStart() {
        log("onLevelStart");
    }

    public static void onLevelRetry(int levelId) {
        log("onLevelRetry " + levelId);
    }

    public static void logLevelEnd(int levelId) {
        log("logLevelEnd " + levelId);
    }

    public static void logItemUse(int itemId) {
        log("logItemUse " + itemId);
    }
}
