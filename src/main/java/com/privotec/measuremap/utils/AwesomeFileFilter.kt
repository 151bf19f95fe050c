/*
 * Decides which entries a file listing shows. A readable, non-hidden file passes only when its
 * extension names a SupportedFileFormat, and mbtiles also needs hasProVersion(). A directory
 * passes outright when filterSubDirectories is false. Otherwise it is listed again with a new
 * filter and passes only if something inside passes, so the check walks down the whole subtree.
 * The companion checks can be called on bare names without an instance.
 */
package com.privotec.measuremap.utils

import com.privotec.measuremap.extensions.generic.getFileExtension
import com.privotec.measuremap.extensions.project.hasProVersion
import java.io.File
import java.io.FileFilter
import java.util.Locale

/**
 * When filterSubDirectories is true, a directory is shown only if some file deeper in it is
 * accepted.
 */
class AwesomeFileFilter(private val filterSubDirectories: Boolean) : FileFilter {

    override fun accept(f: File): Boolean {

        SLog.d("Accepting file: " + f.name + "   CAN READ: " + f.canRead() + "  HIDDEN: " + f.isHidden + "    DIR: " + f.isDirectory)

        if (!f.isHidden && f.canRead()) {

            SLog.d("Accepting file 2222: " + f.name + "   CAN READ: " + f.canRead() + "  HIDDEN: " + f.isHidden + "    DIR: " + f.isDirectory)

            return if (f.isDirectory) {
                 checkDirectory(f)
            } else {
                checkFileExtension(f)
            }
        }
        return false
    }

    private fun checkDirectory(dir: File): Boolean {

        SLog.d("Checking directory:  " + filterSubDirectories + "    " + dir.absolutePath)
        if (!filterSubDirectories) {
            return true
        }
        SLog.d("Listing folder here: " + dir.absolutePath)

        // A directory is accepted only if it contains at least one accepted entry.
        val files = dir.listFiles(AwesomeFileFilter(true))
        // listFiles gives null for an I/O error or a non-directory, and this counts the same as an
        // empty listing. Because the nested filter also recurses, a folder holding only empty
        // subfolders is rejected.
        val res = files == null || files.isEmpty()

        return !res
    }

    enum class SupportedFileFormat(val filesuffix: String) {
        MMP("mmp"),
        KML ("kml"),
        KMZ("kmz"),
        GPX("gpx"),
        MBTILES("mbtiles"),
        SHP("shp")
    }

    companion object {

        fun checkFileExtension(fileName: String): Boolean {
            return checkFileExtension(File(fileName))
        }

        fun checkFileExtension(f: File): Boolean {

            var valid: Boolean = false

            SLog.d("Checking File Extension " + f.name)
            val fileExtension = f.name.getFileExtension()

            try {
                // Upper-casing with Locale.ROOT matches the enum constant names for a suffix in
                // any case. An extension that names no constant makes valueOf throw, and the catch
                // leaves valid false.
                val format = SupportedFileFormat.valueOf(fileExtension.uppercase(Locale.ROOT))

                if (SupportedFileFormat.MBTILES == format && !hasProVersion()) {
                    return false
                }

                valid = true
            } catch (ex: Exception) {
                // It failed, we will not support this file type.
            }

            return valid
        }

        /**
         * This checks against the same six suffixes as the enum but has no pro check, so an
         * mbtiles name passes here even where checkFileExtension rejects it.
         */
        fun isFileFormatSupported(filename: String): Boolean {
            var extension = filename.getFileExtension()
            var isSupported = false

            if (extension != null) {

                extension = extension.lowercase(Locale.getDefault())
                isSupported = extension != null && (extension == "mmp" || extension == "kml" || extension == "kmz" || extension == "gpx" || extension == "mbtiles" || extension == "shp")
            }
            return isSupported
        }
    }
}
