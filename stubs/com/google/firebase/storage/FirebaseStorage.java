// Stand-in for Firebase Storage (com.google.firebase.storage): a small working replacement of the file server that
// keeps each file under the app's own storage, at getFilesDir()/firebase-storage/<path>.
package com.google.firebase.storage;

import android.app.Application;
import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    private static File root() {
        return new File(currentApplication().getFilesDir(), "firebase-storage");
    }

    /** Firebase finds the app through its own start-up provider; here the app is asked of the running process. */
    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application to keep the files in", e);
        }
    }

    public StorageReference getReference() {
        return new StorageReference(root(), "");
    }

    /** Takes the file:// address that getDownloadUrl hands out. */
    public StorageReference getReferenceFromUrl(String url) {
        String path = Uri.parse(url).getPath();
        String rootPath = root().getAbsolutePath();
        if (!url.startsWith("file:") || path == null || !(path + "/").startsWith(rootPath + "/")) {
            throw new IllegalArgumentException("Not a storage address: " + url);
        }
        return getReference().child(path.substring(rootPath.length()));
    }
}
