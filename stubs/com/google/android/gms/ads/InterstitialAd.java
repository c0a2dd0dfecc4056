// Stand-in for Google Play services ads, which no reachable registry serves: a full-screen ad that is
// served empty, reported loaded later on the main thread, and closed as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;

public class InterstitialAd {
    private final Handler mHandler;
    private AdListener mAdListener = new AdListener() {
    };
    private boolean mIsLoaded;

    public InterstitialAd(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public void setAdUnitId(String adUnitId) {
        // every unit is served the same empty ad
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mIsLoaded = true;
                mAdListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * Closes at once. A real interstitial closes on user dismissal.
     */
    public void show() {
        mIsLoaded = false;
        mAdListener.onAdOpened();
        mAdListener.onAdClosed();
    }
}
