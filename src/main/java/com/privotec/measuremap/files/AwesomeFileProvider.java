/*
 * Exposes a FileProvider subclass with a fixed authority, so callers can turn a local File into a
 * shareable content Uri.
 */
package com.privotec.measuremap.files;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class AwesomeFileProvider extends FileProvider {

    public static final String AUTHORITY = "com.privotec.measuremaplite.fileprovider";

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

}
