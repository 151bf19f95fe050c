// Stand-in for Firebase Storage's UploadTask (com.google.firebase.storage): writes the bytes to the stored file
// (its folders made as needed), tells the progress listeners, then completes with the file's snapshot.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    private final File file;
    private final byte[] bytes;
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    UploadTask(File file, byte[] bytes) {
        this.file = file;
        this.bytes = bytes;
    }

    @Override
    TaskSnapshot run() throws IOException {
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        TaskSnapshot snapshot = new TaskSnapshot(bytes.length, bytes.length);
        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) listener.onProgress(snapshot);
        return snapshot;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    /**
     * Has only the byte counts; Firebase's snapshot also gives the stored file's metadata and
     * reference.
     */
    public static class TaskSnapshot {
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
}
