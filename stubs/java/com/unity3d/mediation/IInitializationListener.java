// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation): initialization callbacks.
package com.unity3d.mediation;

import com.unity3d.mediation.errors.SdkInitializationError;

public interface IInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(SdkInitializationError error, String message);
}
