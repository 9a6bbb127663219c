/*
 * Wraps Unity Mediation interstitial ads behind three small listener interfaces. Showing is gated
 * by a flag kept in the private "ads" SharedPreferences file. Callers construct it with an
 * activity, call initialize, load from inside the init callback, and later call
 * showInterstitialAd. Show reports failedToShow when ads are off, nothing is loaded or the last
 * load failed, which lets callers treat that as "carry on". Load requests are counted in
 * preferences across instances, and only every other request builds a real ad.
 */
package com.aldevik.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.mediation.IInitializationListener;
import com.unity3d.mediation.IInterstitialAdLoadListener;
import com.unity3d.mediation.IInterstitialAdShowListener;
import com.unity3d.mediation.InitializationConfiguration;
import com.unity3d.mediation.InterstitialAd;
import com.unity3d.mediation.UnityMediation;
import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.SdkInitializationError;
import com.unity3d.mediation.errors.ShowError;

public class UnityMediationUtils  {
    public String UNITY_GAME_ID = "YOUR_UNITY_GAME_ID";
    public String UNITY_INTERSTITIAL_PLACEMENT_ID = "Interstitial_Android";

    /**
     * An Activity is required because the InterstitialAd constructor receives it; it is held for
     * this object's lifetime.
     */
    Activity context;
    /**
     * Only the latest listener is kept, so a second initialize call replaces the first.
     */
    OnInitializeListener listener = null;
    /**
     * Set by the load callbacks and read by showInterstitialAd. A request skipped by the counter
     * sets it back to false.
     */
    boolean isLoadedInterstitialAd = false;
    InterstitialAd interstitialAd = null;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;



    boolean isShowAds = true;


    public UnityMediationUtils(Activity context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("ads",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Read once here, with true when the key is absent. Later pauseAds or resumeAds calls do
        // not change this instance.
        isShowAds = sharedPreferences.getBoolean("show_ads", true);

    }

    public void initialize(OnInitializeListener initializeListener) {

        listener = initializeListener;
        Log.d("MyTest","Status - " + isShowAds);

        if (isShowAds) {
            // When ads are off, the listener is never called. Callers that load inside
            // onCompleteInitialized then never load. The failure callback is empty too, so a
            // failed setup also leads to no load.
            UnityMediation.initialize(
                    InitializationConfiguration.builder()
                            .setGameId(UNITY_GAME_ID)
                            .setInitializationListener(
                                    new IInitializationListener() {
                                        @Override
                                        public void onInitializationComplete() {
                                            if (listener != null) {
                                                listener.onCompleteInitialized();
                                            }
                                        }

                                        @Override
                                        public void onInitializationFailed(SdkInitializationError initializationError, String errorMessage) {
                                        }
                                    })
                            .build());
        }
    }

    /*
     Load Interstitial Ad for show; only every second request actually loads an ad
     @param onInterstitialAdLoadListener  Listener
     */
    public void loadInterstitialAd(OnInterstitialAdLoadListener onInterstitialAdLoadListener) {
        if (isShowAds) {
            // The counter lives in preferences, so it carries across activities and app restarts.
            int adRequestCount = sharedPreferences.getInt("interstitial_ad_load_request", 0);

            Log.d("MyTest", "Re Count - " + adRequestCount);

            // Keeps the counter cycling through 0 and 1. Stored 0 loads and stores 1. Stored 1
            // skips and stores 2. Stored 2 is reset to 0, loads, and stores 1 again.
            if (adRequestCount >= 2) {
                adRequestCount = 0;
            }

            if (adRequestCount == 0) {

                interstitialAd = new InterstitialAd(context, UNITY_INTERSTITIAL_PLACEMENT_ID);

                IInterstitialAdLoadListener interstitialAdLoadListener = new IInterstitialAdLoadListener() {
                    @Override
                    public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                        isLoadedInterstitialAd = true;
                        onInterstitialAdLoadListener.onReadyAd();
                        Log.d("MyTest", "Inter Ads Loaded");

                    }

                    @Override
                    public void onInterstitialFailedLoad(InterstitialAd interstitialAd, LoadError error, String errorMessage) {
                        isLoadedInterstitialAd = false;
                        onInterstitialAdLoadListener.onAdLoadedFailed();
                        Log.d("MyTest", "Failed Loaded - " + errorMessage);
                    }
                };
                interstitialAd.load(interstitialAdLoadListener);
            } else {
                // An ad object from an earlier load may still be set, but with this flag false
                // showInterstitialAd reports failedToShow.
                isLoadedInterstitialAd = false;
                Log.d("MyTest", "Interstitial Ad Limited");

            }

            // Prefix increment stores the value after this request, as in the cycle traced above.
            editor.putInt("interstitial_ad_load_request", ++adRequestCount);
            editor.apply();
        }
    }

    /*
     Show Interstitial Ad
     @param onInterstitialAdShowListener  Listener
     */
    public void showInterstitialAd(OnInterstitialAdShowListener onInterstitialAdShowListener) {
        // The three fallback branches call failedToShow synchronously, so a caller's finish runs
        // before this method returns.
        if (isShowAds) {
            if (interstitialAd != null) {
                if (isLoadedInterstitialAd) {
                    IInterstitialAdShowListener unityInterstitialAdShowListener = new IInterstitialAdShowListener() {
                        @Override
                        public void onInterstitialShowed(InterstitialAd interstitialAd) {
                            onInterstitialAdShowListener.onShowed();
                        }

                        @Override
                        public void onInterstitialClicked(InterstitialAd interstitialAd) {
                            onInterstitialAdShowListener.onClicked();
                        }

                        @Override
                        public void onInterstitialClosed(InterstitialAd interstitialAd) {
                            onInterstitialAdShowListener.onClosed();
                        }

                        @Override
                        public void onInterstitialFailedShow(InterstitialAd interstitialAd, ShowError showError, String errorMessage) {
                            onInterstitialAdShowListener.failedToShow();
                        }
                    };
                    interstitialAd.show(unityInterstitialAdShowListener);
                } else {
                    onInterstitialAdShowListener.failedToShow();
                }
            } else {
                onInterstitialAdShowListener.failedToShow();
            }
        } else {
            onInterstitialAdShowListener.failedToShow();
        }
    }

    /*
      pause Ads
     */
    public void pauseAds() {
        // Only writes the stored flag. This instance's isShowAds and isAdShowing keep their old
        // value until a new instance is built.
        editor.putBoolean("show_ads", false);
        editor.apply();
    }

    /*
      resume Ads if ad is previously paused
     */
    public void resumeAds() {
        editor.putBoolean("show_ads", true);
        editor.apply();
    }

    /*
     * return whether ad showing status
     * */
    public boolean isAdShowing() {
        // Reflects the flag as read in the constructor, not later writes by pauseAds or resumeAds.
        return isShowAds;
    }

    public interface OnInitializeListener {
        void onCompleteInitialized();
    }
    public interface OnInterstitialAdLoadListener {
        void onReadyAd();
        void onAdLoadedFailed();
    }
    /**
     * onClosed and failedToShow are the callbacks the activities here use to finish; onShowed and
     * onClicked are left empty by them.
     */
    public interface OnInterstitialAdShowListener {
        void onShowed();
        void failedToShow();

        void onClicked();
        void onClosed();
    }

}
