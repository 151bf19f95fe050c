/*
 * Defines the common interface over local storage and Dropbox, so browsing code can walk folders
 * and read or delete entries without knowing the backing store. The type property returns one of
 * the companion's TYPE_ constants to tell the implementations apart.
 */
package com.privotec.measuremap.model.files

import com.dropbox.core.DbxException
import com.privotec.measuremap.utils.Utils
import java.io.FileFilter
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Each subclass supplies root: "/" for Dropbox and the external storage directory for local files.
 */
abstract class AwesomeFile(protected var root: String) {

    abstract val path: String
    abstract val name: String
    abstract val parentPath: String?
    abstract val parentFile: AwesomeFile?
    abstract val isFolder: Boolean
    abstract val isNotNull: Boolean
    abstract val isRootFile: Boolean
    abstract val type: Int

    abstract fun listFiles(): ArrayList<AwesomeFile>?
    abstract fun listFiles(filter: FileFilter?): ArrayList<AwesomeFile>?
    abstract fun exists(): Boolean
    @Throws(FileNotFoundException::class, DbxException::class) abstract fun getInputStream(): InputStream?
    @Throws(DbxException::class) abstract fun remove()
    abstract fun close()

    fun isMBTiles(): Boolean{
        // Any exception from the name check is swallowed and reported as false.
        try {
            return Utils.isMBTiles(name)
        }catch (e: Exception) {}

        return false
    }

    companion object {
        const val TYPE_LOCAL    = 0
        const val TYPE_DROPBOX  = 1
        const val TYPE_GDRIVE   = 2
    }

}
