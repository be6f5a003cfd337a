// Stand-in for firebase-storage (see FirebaseStorage): a path in the bucket, read from the local
// folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileNotFoundException;

public final class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.startsWith("/") ? pathString.substring(1) : pathString;
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    /** The local file behind this path; throws as a missing object does. */
    File localFile() throws FileNotFoundException {
        File root = FirebaseStorage.getRoot();
        File file = root == null ? null : new File(root, path);
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: " + getPath());
        }
        return file;
    }

    /** A URL that Glide and the video player can open: the local file's. */
    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        try {
            source.setResult(Uri.fromFile(localFile()));
        } catch (FileNotFoundException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /** Copies the object into destination on a background thread. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        task.start(this, destination);
        return task;
    }
}
