// Stand-in for firebase-appcheck (not served here): the kind of attestation App Check uses.
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
