/*
 * Builds a FileBrowserAdapter for one folder on a background thread through the androidx Loader
 * lifecycle. loadInBackground opens the path as a local or Dropbox file by type, lists the parent
 * first when there is one and then the filtered children, and caches the new adapter.
 * onStartLoading hands back the cached adapter at once and reloads only if content changed or
 * nothing is cached. onReset clears the cache so the next start loads again.
 */
package com.privotec.measuremap.adapter

import android.content.Context
import androidx.loader.content.AsyncTaskLoader
import com.privotec.measuremap.adapter.base.BaseMultiSelectAdapter
import com.privotec.measuremap.model.files.AwesomeDropboxFile
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.utils.AwesomeFileFilter
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.SLog
import java.io.File

class FileBrowserAdapterLoader(
    context: Context,
    private val path: String,
    private val type: Int,
    private val isLoadFileMode: Boolean,
    private val listener: BaseMultiSelectAdapter.Listener<AwesomeFile>
) : AsyncTaskLoader<FileBrowserAdapter>(context) {

    /**
     * Last adapter built, kept across starts so that a restart can deliver it without reloading.
     */
    private var mAdapter: FileBrowserAdapter? = null

    companion object {
        val TAG = "Adapter Loader"
    }

    override fun loadInBackground(): FileBrowserAdapter? {
        Logger.d(TAG, "loadInBackground - reload data started")
        // Type 0 opens a local file and 1 a Dropbox path. Any other value gives null, and the call
        // then returns the previously cached adapter unchanged.
        val file: AwesomeFile? = when (type) {
            0 -> AwesomeLocalFile(File(path))
            1 -> AwesomeDropboxFile(path)
            else -> null
        }
        SLog.d("CHECK FILE HERE " + file?.path)
        if (file != null && file.isNotNull && file.isFolder) {
            val parent = file.parentFile

            val list = ArrayList<AwesomeFile>()
            var isRoot = true
            SLog.d("CHECK FILE HERE 222 " + file.path)
            // The parent goes first so that it sits at index 0, which is the row
            // FileBrowserAdapter shows as the return entry when isRoot is false.
            if (!file.isRootFile && parent != null) {
                try {
                    list.add(parent)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                isRoot = false
            }
            // A failed listing is only printed, leaving an adapter with just the parent row or an
            // empty list.
            try {
                val filesList = file.listFiles(AwesomeFileFilter(false))
                SLog.d("CHECK FILE HERE SIZE -> " + filesList?.size)
                if (filesList != null) {
                    list.addAll(filesList)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            mAdapter = FileBrowserAdapter(list, isRoot, isLoadFileMode, listener)
        }
        return mAdapter
    }

    fun getFileExtension(fileName: String): String? {
        val dotIndex: Int = fileName.lastIndexOf('.')
        // Returns the text after the last dot, e.g. "map.kml" gives "kml". No dot, or a dot only
        // at index 0 as in ".hidden", gives null.
        return if (dotIndex > 0) fileName.substring(dotIndex + 1) else null
    }

    override fun onStartLoading() {
        super.onStartLoading()
        val type = "Folders"
        Logger.d(TAG, "onStartLoading - loading playlist data (type=$type)")
        if (mAdapter != null) {
            Logger.d(TAG, "onStartLoading() - deliver exiting (type=$type)")
            deliverResult(mAdapter)
        }
        if (takeContentChanged() || mAdapter == null) {
            Logger.d(TAG, "onStartLoading() - force load (type=$type)")
            forceLoad()
        }
    }

    override fun deliverResult(data: FileBrowserAdapter?) {
        Logger.d(TAG, "deliverResult(type)")
        if (isReset && data != null) {
            onReleaseResources(data)
        }
        mAdapter = data
        // The result is cached even while the loader is stopped, but it is passed on only while
        // the loader is started.
        if (isStarted) {
            super.deliverResult(data)
        }
        if (data != null) {
            onReleaseResources(data)
        }
    }

    override fun onReset() {
        super.onReset()
        Logger.d(TAG, "onReset(type)")
        onStopLoading()
        if (mAdapter != null) {
            onReleaseResources(mAdapter)
            mAdapter = null
        }
    }

    override fun onCanceled(adapter: FileBrowserAdapter?) {
        super.onCanceled(adapter)
        onReleaseResources(adapter)
    }

    override fun onStopLoading() {
        cancelLoad()
    }

    private fun onReleaseResources(adapter: FileBrowserAdapter?) {

    }
}
