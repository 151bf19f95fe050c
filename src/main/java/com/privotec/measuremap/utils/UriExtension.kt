/*
 * Gives a path that java.io.File can open for a file or content URI. Any other scheme, and any
 * exception while querying or copying, gives null.
 */
package com.privotec.measuremap.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/**
 * The filesystem path of a picked file: a file:// URI gives its own path; a content:// URI gives
 * the provider's _data path when that file can be read, else a copy of the content in the app's
 * cache under its display name, so the name keeps its extension. Null when nothing can be read.
 */
fun Uri.getPath(context: Context): String? {
    if (scheme == ContentResolver.SCHEME_FILE) return path
    if (scheme != ContentResolver.SCHEME_CONTENT) return null
    val resolver = context.contentResolver
    return try {
        // A null cursor makes the whole result null; use closes the cursor on every return.
        resolver.query(this, null, null, null, null)?.use { cursor ->
            if (!cursor.moveToFirst()) return null
            val dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            val dataPath = if (dataIndex >= 0) cursor.getString(dataIndex) else null
            if (dataPath != null && File(dataPath).canRead()) return dataPath
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // Without a display name the last path segment is used; with neither the result is
            // null.
            val name = (if (nameIndex >= 0) cursor.getString(nameIndex) else null) ?: lastPathSegment ?: return null
            // File(name).name keeps only the final component, so the copy always lands directly in
            // cacheDir. It overwrites an earlier copy of the same name.
            val copy = File(context.cacheDir, File(name).name)
            // A null input stream gives null and no path.
            resolver.openInputStream(this)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return null
            copy.path
        }
    } catch (e: Exception) {
        null
    }
}
