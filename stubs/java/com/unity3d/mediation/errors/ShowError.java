// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation.errors): show error kinds.
package com.unity3d.mediation.errors;

public enum ShowError {
    AD_NOT_LOADED
}
