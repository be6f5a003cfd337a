// Stand-in for firebase-appcheck (not served here): App Check attests the app to Firebase's
// servers, which are not reached here; it keeps the provider factory it is given.
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;

public final class FirebaseAppCheck {
    private static FirebaseAppCheck instance;
    private AppCheckProviderFactory factory;

    private FirebaseAppCheck() {
    }

    /** Throws IllegalStateException, like the real one, when no default FirebaseApp exists. */
    public static synchronized FirebaseAppCheck getInstance() {
        FirebaseApp.getInstance();
        if (instance == null) {
            instance = new FirebaseAppCheck();
        }
        return instance;
    }

    public void installAppCheckProviderFactory(AppCheckProviderFactory factory) {
        this.factory = factory;
    }
}
