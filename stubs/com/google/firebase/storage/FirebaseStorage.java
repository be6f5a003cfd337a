// Stand-in for firebase-storage (not served here): serves the files that the app would fetch
// from its Cloud Storage bucket out of a local folder, named by the system property
// "firebase.storage.dir" (paths inside it as in the bucket). Without that setting, or for a file
// the folder lacks, downloads fail as they would offline.
package com.google.firebase.storage;

import java.io.File;

public final class FirebaseStorage {
    public static final String ROOT_PROPERTY = "firebase.storage.dir";
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The local folder standing for the bucket, or null when none is set. */
    static File getRoot() {
        String dir = System.getProperty(ROOT_PROPERTY);
        return dir == null || dir.isEmpty() ? null : new File(dir);
    }
}
