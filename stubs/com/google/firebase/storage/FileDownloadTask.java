// Stand-in for firebase-storage (see FirebaseStorage): a download, done as a real copy of the
// local file on a background thread.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Copies the local file on a shared thread pool and posts a snapshot to the main thread after each
 * read of up to 64 KiB, then posts the result. In this stub a missing file or a read error fails
 * the task with the IOException itself, unlike Firebase, which fails it with a StorageException.
 */
public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    private static final Executor IO = Executors.newCachedThreadPool();

    /** Bytes copied so far out of the whole object. */
    public static final class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    FileDownloadTask() {
    }

    void start(StorageReference reference, File destination) {
        IO.execute(() -> {
            try {
                File source = reference.localFile();
                long total = source.length();
                long copied = 0;
                File parent = destination.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                byte[] buffer = new byte[64 * 1024];
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        copied += n;
                        TaskSnapshot snapshot = new TaskSnapshot(copied, total);
                        main.post(() -> progress(snapshot));
                    }
                }
                TaskSnapshot done = new TaskSnapshot(copied, total);
                main.post(() -> this.source.setResult(done));
            } catch (IOException e) {
                main.post(() -> this.source.setException(e));
            }
        });
    }
}
