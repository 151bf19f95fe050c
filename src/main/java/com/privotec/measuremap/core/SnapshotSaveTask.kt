/*
 * Background task that writes a map snapshot to a PNG file in the snapshot directory, first
 * drawing a compass rotated to the map bearing when the pro version and the matching setting are
 * on. The outcome and file path go into Ref holders, which are handed to SnapshotSavedHandler on
 * the UI thread whether saving worked or not.
 */
package com.privotec.measuremap.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.framework.project.storage.Directories
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SnapshotSaveTask(private val snapshot: Bitmap,
                                private val core: MeasureMapCore,
                                private val bearing: Float,
                                private val callback: (Boolean) -> Unit
): ((AnkoAsyncContext<MeasureMapCore>) -> Unit) {

    override fun invoke(asyncContext: AnkoAsyncContext<MeasureMapCore>) {
        // Mutable holders let the outcome set inside the try block reach the UI handler; saved
        // stays false unless every write step finishes.
        val saved = Ref.BooleanRef()
        val filePath = Ref.ObjectRef<String>()

        try {
            var bmOverlay: Bitmap?
            var cacheName: File

            if (hasProVersion() && SettingsPrefs.instance.showCompassInPictures) {
                // Same size and config as the snapshot, so the snapshot is drawn in unchanged
                // before the compass goes on top.
                bmOverlay = Bitmap.createBitmap(snapshot.width, snapshot.height, snapshot.config)
                val arrowBm = BitmapFactory.decodeResource(core.app.resources, R.drawable.ic_compass)

                // Rotate the compass around its centre and place it in the top-right corner
                val matrix = Matrix()
                matrix.setRotate(bearing, (arrowBm.width / 2).toFloat(), (arrowBm.height / 2).toFloat())
                // Rotation is set first and the translation applied after it, so the compass turns
                // about its own centre before moving; a 1080-pixel-wide snapshot and 96-pixel
                // compass put it at x 984, flush right at the top.
                matrix.postTranslate((snapshot.width - arrowBm.width).toFloat(), 0f)

                val canvas = Canvas(bmOverlay)
                canvas.drawBitmap(snapshot, Matrix(), null)
                canvas.drawBitmap(arrowBm, matrix, null)
            } else {
                bmOverlay = snapshot
            }

            val bytes = ByteArrayOutputStream()

            bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, bytes)

            // The name uses the current time in milliseconds since the epoch, so each save gets a
            // new file.
            cacheName = File(Directories.snapshotDir, "snapshot" + Calendar.getInstance().time.time + ".png")
            filePath.element = cacheName.absolutePath

            val fo = FileOutputStream(cacheName)

            fo.write(bytes.toByteArray())
            fo.close()
            saved.element = true
        } catch (e: Exception) {
            // Failures only print a stack trace; control still reaches the UI handler below with
            // saved false.
            e.printStackTrace()
        }
        asyncContext.uiThread(SnapshotSavedHandler(saved, core, filePath, callback))
    }

}
