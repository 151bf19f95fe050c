// Stand-in for Firebase Storage's StorageReference (com.google.firebase.storage): a path of a file that
// FirebaseStorage keeps under the app's own storage.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (name.isEmpty()) continue;
            if (joined.length() > 0) joined.append('/');
            joined.append(name);
        }
        return new StorageReference(root, joined.toString());
    }

    File file() {
        return new File(root, path);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(file(), bytes);
    }

    public StreamDownloadTask getStream() {
        return new StreamDownloadTask(file());
    }

    /** A file:// address of the stored file; fails when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("No file stored at " + path));
        return Tasks.forResult(Uri.fromFile(file));
    }
}
