// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation): an interstitial that never fills, so
// a load always reports "no fill" (on the main thread) and a show always reports that no ad was loaded.
package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.mediation.errors.LoadError;
import com.unity3d.mediation.errors.ShowError;

public class InterstitialAd {
    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void load(final IInterstitialAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialFailedLoad(InterstitialAd.this, LoadError.NO_FILL, "No ad available");
            }
        });
    }

    public void show(IInterstitialAdShowListener listener) {
        listener.onInterstitialFailedShow(this, ShowError.AD_NOT_LOADED, "No ad loaded");
    }
}
