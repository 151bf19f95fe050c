/*
 * Writes polygon and spot geometries to an .mmp XML file, then saves it, uploads it or hands it to
 * another app. Writing runs on an IO scope, while toasts, intents and callbacks are posted to a
 * main-thread scope. Both scopes use a SupervisorJob, so one failing launch does not cancel the
 * others. The geometry-list saveMmp splits its input and delegates to the polygon/spot overload,
 * which picks the destination by an action code. exportMmp writes a temporary copy, asks the user
 * for a document location, then copies the bytes there.
 */
package com.privotec.measuremap.utils

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.getPolygons
import com.privotec.measuremap.extensions.project.getSpots
import com.privotec.measuremap.files.AwesomeFileProvider
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.ui.activity.BaseResultActivity
import com.privotec.measuremap.ui.activity.startForResultIntent
import com.privotec.measuremap.xml.AwesomeXmlManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object FileTask {

    /**
     * Toast, Intent and activity calls must run here on the main thread, never on the IO scope.
     */
    private val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun saveMmp(
        activity: Activity,
        path: String,
        action: Int,
        geometries: List<BaseGeometry>,
        callback: () -> Unit
    ) {
        // Splits the mixed list into polygons and spots with the project extensions.
        saveMmp(activity, path, action, geometries.getPolygons(), geometries.getSpots(), callback)
    }

    /**
     * Action 0 writes to a local path, 1 writes to Dropbox and 3 shares a temp file; any other
     * value writes nothing.
     */
    fun saveMmp(
        activity: Activity,
        path: String,
        action: Int,
        polygons: List<AwesomePolygon>,
        spots: List<Spot>,
        callback: () -> Unit
    ) = ioScope.launch {
        when (action) {
            0 -> { //Save mmpProject
                try {
                    // A blank path skips both the write and the toast, but the callback below
                    // still runs.
                    if (path.isNotBlank()) {
                        val file = File(path)
                        val fl = AwesomeLocalFile(file)
                        // Any existing file is removed before a fresh stream is opened on the same
                        // path.
                        if (fl.exists())
                            fl.remove()
                        AwesomeXmlManager.saveXml(FileOutputStream(file), polygons, spots)
                        mainScope.launch {
                            Toast.makeText(activity, R.string.geometries_saved, Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
            1 -> { //Save mmpProject to DropBox
                AwesomeXmlManager.saveXmlToDropbox(path, polygons, spots)
                mainScope.launch {
                    Toast.makeText(activity, R.string.geometries_saved, Toast.LENGTH_LONG).show()
                }
            }
            3 -> { //Share mmpProject through a chooser
                // The chooser only opens if saveXml reports success for this temp file.
                val mapProjectFile = Directories.getTempFile("project.mmp")
                if (AwesomeXmlManager.saveXml(FileOutputStream(mapProjectFile), polygons, spots)) {
                    mainScope.launch {
                        val emailIntent = Intent()
                        emailIntent.action = Intent.ACTION_SEND
                        emailIntent.putExtra(
                            Intent.EXTRA_STREAM,
                            AwesomeFileProvider.getUriForFile(activity, mapProjectFile)
                        )
                        emailIntent.type = "*/*"
                        // The chosen app's result returns to the activity under request code 8007.
                        activity.startActivityForResult(
                            Intent.createChooser(emailIntent, activity.resources.getText(R.string.save_to)),
                            8007
                        )
                    }
                }
            }
        }
        // Queued after the when block for every action. An exception thrown in action 1 or 3
        // leaves the coroutine before this line runs.
        mainScope.launch {
            callback()
        }
    }

    fun exportMmp(
        activity: BaseResultActivity,
        filename: String,
        polygons: List<AwesomePolygon>,
        spots: List<Spot>,
        callback: () -> Unit
    ) = ioScope.launch {

        // The temp copy is the source for the later byte copy into the user-chosen document.
        val mapProjectFile: File = Directories.getTempFile("$filename.mmp")
        if (AwesomeXmlManager.saveXml(FileOutputStream(mapProjectFile), polygons, spots)) {
            mainScope.launch {
                // Lets the user pick the destination, with the title pre-filled as
                // "<filename>.mmp".
                val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "application/mmp"
                intent.putExtra(Intent.EXTRA_TITLE, "$filename.mmp")
                activity.startForResultIntent(intent) {
                    SLog.d("RESULT HERE ${it.data}")
                    // If no uri comes back, for example when the picker is dismissed, nothing is
                    // copied.
                    it.data?.let { uri ->
                        var inputStream: FileInputStream? = null
                        var outputStream: OutputStream? = null
                        try {
                            outputStream = activity.contentResolver.openOutputStream(uri)
                            inputStream = FileInputStream(mapProjectFile)
                            val buf = ByteArray(1024)
                            var len: Int
                            // Copies in 1024-byte chunks until read returns -1. A 2500-byte file
                            // is copied as 1024, 1024 and 452 bytes.
                            while (inputStream.read(buf).also { len = it } > 0) {
                                outputStream?.write(buf, 0, len)
                            }
                            inputStream.close()
                            outputStream?.close()
                        } catch (e: Exception) {
                            inputStream?.close()
                            outputStream?.close()
                        }
                    }
                }
            }
        } else {
            // The callback is invoked only when writing the temp file fails.
            mainScope.launch { callback() }
        }
    }

}
