/*
 * Adapts a java.io.File to AwesomeFile, taking the external storage root from Directories as its
 * root. Every member tolerates a null file by returning an empty string, null or false, or by
 * doing nothing. Listings wrap each child in a new instance, so browsing can descend one folder at
 * a time.
 */
package com.privotec.measuremap.model.files

import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.utils.SLog
import java.io.File
import java.io.FileFilter
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class AwesomeLocalFile : AwesomeFile {
    private val localFile: File?

    constructor(localFile: File?) : super(Directories.EXTERNAL_ROOT_DIR.absolutePath) {
        this.localFile = localFile
    }

    constructor(localPath: String) : this(File(localPath))

    override val name: String
        get() = if (localFile != null) localFile.name else ""
    override val path: String
        get() = if (localFile != null) localFile.absolutePath else ""
    /**
     * For a null file this gives "" while parentFile gives null. For a file with no parent,
     * File.parent yields null.
     */
    override val parentPath: String?
        get() = if (localFile != null) localFile.parent else ""
    override val parentFile: AwesomeFile?
        get() = if (localFile != null) AwesomeLocalFile(localFile.parentFile) else null
    override fun listFiles(): ArrayList<AwesomeFile>? {
        return listFiles(null)
    }

    override fun listFiles(filter: FileFilter?): ArrayList<AwesomeFile>? {
        if(localFile == null) return null
        val list = ArrayList<AwesomeFile>()
        // File.listFiles returns null for a non-directory or on an I/O error, which ends up as an
        // empty list here rather than null.
        val files = if(filter == null) localFile.listFiles() else localFile.listFiles(filter)
        SLog.d("Listing files here: " + files?.size)
        if (files != null) {
            // Sorts by File's natural order, which compares path names. On a case-sensitive system
            // "/x/B" therefore sorts before "/x/a".
            files.sort()
            for (file in files){
                list.add(AwesomeLocalFile(file))
            }
        }
        return  list
    }
    override val isNotNull: Boolean
        get() = localFile != null
    override val isRootFile: Boolean
        get() = localFile != null && localFile == File(root)

    override val isFolder: Boolean
        get() = localFile != null && localFile.isDirectory

    override fun exists(): Boolean {
        return localFile != null && localFile.exists()
    }

    @Throws(IOException::class)
    fun getOutputStream(): FileOutputStream?{
        // FileOutputStream creates the file, or truncates an existing one to zero length.
        return if(localFile != null) FileOutputStream(localFile) else null
    }

    @Throws(FileNotFoundException::class)
    override fun getInputStream(): FileInputStream? {
        return if(localFile != null) FileInputStream(localFile) else null
    }

    override fun remove(){
        if(localFile != null && localFile.exists()) {
            // The boolean result of delete is discarded, so a failed delete goes unreported.
            localFile.delete()
        }
    }

    override fun close() {}
    override val type: Int
        get() = TYPE_LOCAL
}
