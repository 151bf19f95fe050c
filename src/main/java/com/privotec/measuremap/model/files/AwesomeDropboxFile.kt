/*
 * Wraps one Dropbox entry, or the account root, behind the AwesomeFile interface, using the client
 * held by App.instance. Building from a path fetches metadata from the service. Listing and
 * uploading build instances straight from returned Metadata, with no further request. The root is
 * a flag rather than metadata, so most getters check isRootFile first. A null dbxFile marks a
 * lookup that failed or was never made.
 */
package com.privotec.measuremap.model.files

import com.dropbox.core.DbxException
import com.dropbox.core.v2.DbxClientV2
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import com.dropbox.core.v2.files.WriteMode
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.AwesomeFileFilter
import com.privotec.measuremap.utils.Logger
import java.io.File
import java.io.FileFilter
import java.io.IOException
import java.io.InputStream

class AwesomeDropboxFile : AwesomeFile {

    /**
     * Taken from App at construction. When it is null, the safe calls skip every remote request:
     * listings come back empty and getInputStream returns null.
     */
    private var mDropboxApi: DbxClientV2? = null
    private var dbxFile: Metadata? = null
    override val isRootFile: Boolean

    /**
     * Path constructor; "/" gives the root file
     * @param dbxpath - e.g. "/"
     */
    constructor(dbxpath: String) : super("/") {
        // Only the exact string "/" counts as root, and no metadata is fetched for it.
        isRootFile = (dbxpath == "/")
        mDropboxApi = App.instance.dropboxClient
        if(mDropboxApi != null && !isRootFile){
            try {
                // This is a blocking network request. On failure dbxFile stays null, so exists()
                // and isNotNull report false for this instance.
                dbxFile = mDropboxApi?.files()?.getMetadata(dbxpath)
            } catch (e: Exception) {
                Logger.e(TAG, "dropbox path - path=$dbxpath")
                e.printStackTrace()
            }
        }
    }

    /**
     * Wraps metadata already in hand, such as entries from a listing or an upload result, without
     * a request. Passing null gives a file that does not exist.
     */
    constructor(dbxFile: Metadata?) : super("/") {
        isRootFile = false
        mDropboxApi = App.instance.dropboxClient
        this.dbxFile = dbxFile
    }

    override val name: String
        get() {
            return if(dbxFile == null) "" else dbxFile!!.name
        }

    override val path: String
        get() {
            if(isRootFile) return "/"
            // pathLower is lower-cased, so an entry at "/Maps/A.mbtiles" reports
            // "/maps/a.mbtiles".
            return if(dbxFile != null) dbxFile!!.pathLower else "/"
        }

    override val parentPath: String?
        get() {
            if(isRootFile) return "/"
            return if(dbxFile != null) File(dbxFile!!.pathLower).parent else null
        }

    override val parentFile: AwesomeDropboxFile?
        get() {
            if(isRootFile) return this
            // The parent is resolved through the path constructor, so this makes a network call.
            // For "/maps/a.mbtiles" it looks up "/maps", while a top-level entry gets "/" and so
            // becomes a root instance.
            return if(dbxFile == null) null else AwesomeDropboxFile(File(dbxFile!!.pathLower).parent)
        }

    override fun listFiles(): ArrayList<AwesomeFile>? {
        return listFiles(null)
    }

    override fun listFiles(filter: FileFilter?): ArrayList<AwesomeFile>? {
        if(dbxFile == null && !isRootFile) return null
        val list = ArrayList<AwesomeFile>()

        // Dropbox names its root with the empty string rather than "/". A non-root listing expects
        // a folder entry here, and the cast fails for a file entry.
        val path = if (isRootFile) "" else (dbxFile as FolderMetadata).pathLower

        try {
            val files = mDropboxApi?.files()?.listFolder(path)?.let { result ->
                result.entries
            }

            files?.let {

                // The filter's own accept method is never called. With a filter present, folders
                // are always kept and other entries pass only if
                // AwesomeFileFilter.checkFileExtension accepts their name.
                if(filter == null){
                    for(file in files) {
                        list.add(AwesomeDropboxFile(file))
                    }
                }else {
                    for (file in files) {
                        if (file is FolderMetadata) {
                            list.add(AwesomeDropboxFile(file))
                        } else {
                            val fileName = file.getName()
                            if (AwesomeFileFilter.checkFileExtension(fileName)) {
                                list.add(AwesomeDropboxFile(file))
                            }
                        }
                    }
                }
            }


        } catch (e: DbxException) {
            // A failed request is only printed, and the list is returned empty rather than null.
            e.printStackTrace()
        }

        return list
    }

    override val isNotNull: Boolean
        get() = isRootFile || dbxFile != null
    override val isFolder: Boolean
        get() = isRootFile || dbxFile is FolderMetadata
    override fun exists(): Boolean {
        return isRootFile || dbxFile != null
    }

    @Throws(DbxException::class)
    override fun getInputStream(): InputStream? {
        var input: InputStream? = null
        if(dbxFile != null) {
            // Downloads by the lower-cased path, and reading the returned stream pulls the
            // response body.
            val downloader = mDropboxApi?.files()?.download(path)
            input = downloader?.inputStream
        }
        return input
    }

    @Throws(DbxException::class)
    override fun remove(){
        mDropboxApi?.files()?.deleteV2(dbxFile?.pathLower)
    }

    override val type: Int
        get() = TYPE_DROPBOX

    override fun close() {}

    companion object {
        private const val TAG = "AwesomeDropboxFile"

        @Throws(IOException::class, DbxException::class)
        fun putFileOverwrite(api: DbxClientV2, path: String, stream: InputStream?, length: Long): AwesomeDropboxFile? {
            Logger.i(TAG, "UPLOADING: $path")
            // OVERWRITE replaces any file already at path. The returned metadata is wrapped
            // directly, without a second lookup.
            val metadata = api.files().uploadBuilder(path).withMode(WriteMode.OVERWRITE).uploadAndFinish(stream)
            return if(metadata == null) null else AwesomeDropboxFile(metadata)
        }
    }


}
