// Stand-in for Firebase Storage's StreamDownloadTask (com.google.firebase.storage): opens the stored file and
// completes with a snapshot holding its stream; fails when nothing is stored there.
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamDownloadTask extends StorageTask<StreamDownloadTask.TaskSnapshot> {
    private final File file;

    StreamDownloadTask(File file) {
        this.file = file;
    }

    @Override
    TaskSnapshot run() throws IOException {
        return new TaskSnapshot(new FileInputStream(file));
    }

    /**
     * Holds only the stream; Firebase's snapshot also reports the byte counts.
     */
    public static class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
