// Stand-in for the discontinued Unity Mediation SDK (com.unity3d.mediation.errors): initialization error kinds.
package com.unity3d.mediation.errors;

public enum SdkInitializationError {
}
