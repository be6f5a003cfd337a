// Stand-in for firebase-storage (see FirebaseStorage): progress of a transfer.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
