// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation), which no registry serves:
// initialization always completes, on the main thread, and nothing else is done.
package com.unity3d.mediation;

import android.os.Handler;
import android.os.Looper;

public class UnityMediation {
    public static void initialize(final InitializationConfiguration configuration) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (configuration.initializationListener != null) {
                    configuration.initializationListener.onInitializationComplete();
                }
            }
        });
    }
}
