// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation.errors): load error kinds.
package com.unity3d.mediation.errors;

public enum LoadError {
    NO_FILL
}
