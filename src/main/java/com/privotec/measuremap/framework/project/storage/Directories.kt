package com.privotec.measuremap.framework.project.storage

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.privotec.measuremap.extensions.generic.isStoragePermissionGranted
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.Utils
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Internal and external folders to use with measure map pro
 */
object Directories {

    val snapshotDir: File by lazy {
        getExternalDir("Snapshots")
    }

    val tilesDir: File by lazy {
        // automatic tiles disk caching
        val file = getDiskCacheDir(App.getInstance(), "tiles")
        // Created once on first access; later deletion of the folder is not re-checked.
        file.mkdirs()
        file
    }

    fun fileApiDir(): File = App.getInstance().filesDir

    val EXTERNAL_ROOT_DIR: File = Environment.getExternalStorageDirectory()
    /**
     * Evaluated when the object first loads, so the path is fixed for the process lifetime.
     */
    val EXTERNAL_APP_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).absolutePath + "/Measure Map Pro"

    fun fileApiDirPath(): String = fileApiDir().toString()

    fun getFilePath(dirName: String): String {
        return fileApiDirPath() + "/" + dirName
    }

    fun getTempFile(fileName: String): File {
        return File(getCacheDirectory("temp"), fileName)
    }

    @Suppress("NewApi")
    fun hashKeyForDisk(key: String): String {
        var cacheKey: String
        try {
            val mDigest = MessageDigest.getInstance("MD5")
            mDigest.update(key.toByteArray())
            cacheKey = bytesToHexString(mDigest.digest())
        } catch (e: NoSuchAlgorithmException) {
            // Fallback key is the decimal String.hashCode, so distinct keys may collide, unlike
            // the 32-char MD5 hex.
            cacheKey = key.hashCode().toString()
        }

        return cacheKey
    }

    private fun bytesToHexString(bytes: ByteArray): String {
        val sb = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF keeps negative bytes positive, e.g. -1 gives "ff" rather than
            // "ffffffff".
            val hex = Integer.toHexString(0xFF and b.toInt())
            // Single-digit values get a leading zero so each byte is exactly two chars, e.g. 0x0A
            // gives "0a".
            if (hex.length == 1) {
                sb.append('0')
            }
            sb.append(hex)
        }
        return sb.toString()
    }

    /**
     * Get a usable cache directory (external if available, internal otherwise).
     *
     * @param context The context to use
     * * @param uniqueName A unique directory name to append to the cache dir
     * *
     * @return The cache dir
     */
    fun getDiskCacheDir(context: Context, uniqueName: String): File {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise use internal cache dir
        val cachePath: String = when {
            isStoragePermissionGranted(context) &&
                    (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                            !isExternalStorageRemovable()) -> {
                // externalCacheDir can be null even when mounted, so the internal cache path backs
                // it up.
                getExternalCacheDir(context)?.path ?: context.cacheDir.path
            }
            else -> context.cacheDir.path
        }
        return File(cachePath + File.separator + uniqueName)
    }

    private fun getExternalCacheDir(context: Context): File? {
        return if (Utils.hasFroyo()) context.externalCacheDir else {
            // Before Froyo we need to construct the external cache dir ourselves
            val cacheDir = "/Android/data/${context.packageName}/cache/"
            File(Environment.getExternalStorageDirectory().path + cacheDir)
        }
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * * otherwise.
     */
    fun isExternalStorageRemovable(): Boolean {
        return if (Utils.hasGingerbread()) Environment.isExternalStorageRemovable() else true
    }

    fun getMBTilesCacheDir(ctx: Context): File {
        // automatic tiles disk caching
        return getDiskCacheDir(ctx, "mbtiles")
    }

    fun getTileDir(filename: String): File {
        return File(tilesDir, filename)
    }

    fun getTilesFreeSpace(): Long = getUsableSpace(tilesDir)

    fun getExportFile(dirName: String, fileName: String): File = File(getExternalDir("export/$dirName"), fileName)

    fun getExternalAppDir(): File = File(EXTERNAL_APP_DIR).apply { if(!exists()) mkdirs() }

    /**
     * externalCacheDir may be null, in which case the folder resolves relative to the working
     * directory.
     */
    private fun getCacheDirectory(dirName: String): File = File(App.getInstance().externalCacheDir, dirName).apply { if(!exists()) mkdirs() }

    /**
     * Creates the folder on every call if absent; mkdirs failure is ignored and the File is
     * returned anyway.
     */
    internal fun getExternalDir(dirName: String): File = File("$EXTERNAL_APP_DIR/$dirName").apply { if (!exists()) mkdirs()  }

    fun getUsableSpace(path: File): Long {
        if (Utils.hasGingerbread()) {
            return path.usableSpace
        }
        val stats = StatFs(path.path)
        // Pre-Gingerbread fallback: free bytes equal block size times available blocks, e.g. 4096
        // * 1000 = 4096000.
        return stats.blockSize.toLong() * stats.availableBlocks.toLong()
    }

}
