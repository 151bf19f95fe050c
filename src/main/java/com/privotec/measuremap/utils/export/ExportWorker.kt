/*
 * Turns the map's polygons and spots into files in several export formats, then opens a share
 * chooser for them. A call to export first refreshes elevations, stamps the run with a time and,
 * when PNG or PDF is wanted, takes a map snapshot. doExport then writes each selected format on an
 * IO coroutine, one after another in a fixed order, and collects the Uris that are produced.
 * Listener callbacks, analytics logging and the share intent are posted to the main thread, so
 * they run apart from the IO work. The options, time stamps and total strings are shared fields,
 * and export must set them before doExport reads them.
 */
package com.privotec.measuremap.utils.export

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity

import au.com.bytecode.opencsv.CSVWriter

import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.toDateString
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.extensions.generic.toUri
import com.privotec.measuremap.extensions.generic.colorToHex
import com.privotec.measuremap.extensions.generic.toOpacity
import com.privotec.measuremap.extensions.map.minLatitude
import com.privotec.measuremap.extensions.map.minLongitude
import com.privotec.measuremap.extensions.map.maxLatitude
import com.privotec.measuremap.extensions.map.maxLongitude
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.files.AwesomeFileProvider
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.gpx.AwesomeGpx
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.ui.activity.PdfActivity
import com.privotec.measuremap.utils.decimalToDM
import com.privotec.measuremap.utils.decimalToDMSSigned
import com.privotec.measuremap.utils.ElevationApi
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.constants.Ellipsoide
import com.privotec.measuremap.xml.AwesomeXmlManager
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.google.maps.model.ElevationResult
import com.dorsadex.android.custom.kml.Kml
import com.tejpratapsingh.pdfcreator.utils.PDFUtil

import java.io.BufferedWriter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * Exports created polygons to different formats.
 */
class ExportWorker(
        private val activity: FragmentActivity,
        private val pdfTempLayout: LinearLayout,
        private val onExportListener: OnExportListener? = null) {

    /**
     * Every method here is called on the main thread through mainScope, in the order the export
     * posts them.
     */
    interface OnExportListener {
        fun onExportStarted()
        /**
         * fileType is the short lowercase tag used in doExport, such as "kml" or "pdf", not a MIME
         * type.
         */
        fun onCreateFileStart(fileType: String)
        fun onCreateFileFinish(fileType: String)
        /**
         * progress is a running percentage that climbs by a fixed step per format and ends at 100.
         */
        fun onExportProgressChanged(progress: Int)
        /**
         * uris holds only the files that were produced, so it can be empty.
         */
        fun onExportFinished(uris: List<Uri>)
    }

    /**
     * Runs the file writing. SupervisorJob keeps a failed launch from cancelling later launches in
     * this scope.
     */
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Used only for listener calls, analytics and the share intent, which belong on the UI thread.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Supplies resources, strings, the FileProvider context and the tempBitmap slot used by the
     * PDF step.
     */
    val app = App.getInstance()
    /**
     * Source of the geometries, polygons, spots, camera position, snapshot and totals read during
     * export.
     */
    val mmCore = app.mmCore

    /*
    Export fields
     */
    private lateinit var options: ExportOptions
    /**
     * Minute-level stamp set in export. Every output path includes it, so two exports with the
     * same filename in the same minute get the same path arguments.
     */
    private var longTime: String? = null
    /**
     * Full Date.toString of the export moment; only the KML description uses it.
     */
    private var mTime: String? = null
    /**
     * This and the perimeter string are captured at the start of doExport and are written only
     * into the KML description.
     */
    private var totalAreaString: String? = null
    private var totalPerimeterString: String? = null

    /**
     * The export continues inside the elevation callback whether success is true or false; the
     * results are not read here.
     */
    fun export(exportOptions: ExportOptions) {
        mmCore.geometries.updateElevationAsync(object : ElevationApi.ElevationResultCallback {

            override fun onElevationResult(success: Boolean, results: Collection<ElevationResult>) {
                // options is assigned only here, so doExport and onExportStarted depend on this
                // callback having run first; otherwise the lateinit is read uninitialized.
                options = exportOptions
                // A blank name is replaced with the localized no_name string, so file names never
                // start with a blank part.
                if (options.filename.isBlank()) {
                    options.filename = getString(R.string.no_name)
                }

                val cal = Calendar.getInstance(Locale.getDefault())
                val timestamp = cal.time
                // The pattern gives twelve digits with no separators, from the year down to the
                // minute, so the stamp can sit inside a file name.
                val longTimeFormat = SimpleDateFormat("yyyyMMddhhmm")
                longTime = longTimeFormat.format(timestamp)
                mTime = timestamp.toString()

                // Only PNG and PDF use a snapshot. Without them the map capture is skipped and
                // doExport gets null.
                if (!options.createPng && !options.createPdf) {
                    doExport()
                } else {
                    // takeSnapshot hands the bitmap to doExport through a callback, so the export
                    // starts later.
                    mmCore.takeSnapshot { doExport(it) }
                }
            }
        })
    }

    /**
     * Writes each selected format on ioScope in the fixed order mmp, kml, geojson, csv, png, pdf,
     * gpx, dxf, txt. A null snapshot is allowed: the PNG step then yields nothing and the PDF step
     * receives null.
     */
    fun doExport(snapshot: Bitmap? = null) {
        // Read on the calling thread before the launch. With no camera position it falls back to
        // 0, which leaves the compass unrotated.
        val bearing = mmCore.lastCameraPosition?.bearing ?: 0f
        // Posts to the main thread and reads options.formats there, so options must already be
        // set.
        onExportStarted()
        ioScope.launch {

            // screenshot map
            val b: Bitmap? = snapshot?.let {
                // The compass is drawn only with the pro version and the showCompassInPictures
                // setting; otherwise the snapshot is used unchanged.
                if (hasProVersion() && SettingsPrefs.getInstance().showCompassInPictures) {
                    val width = snapshot.width
                    val height = snapshot.height

                    // A new bitmap of the same size and config receives the drawing, so the
                    // snapshot itself is not modified.
                    val resultBitmap = Bitmap.createBitmap(width, height, snapshot.config)

                    val ivCompass = BitmapFactory.decodeResource(app.resources, R.drawable.ic_compass)
                    val compassM = Matrix()
                    // Rotates the compass around its own centre by the camera bearing; a 64 px
                    // icon turns around (32, 32).
                    compassM.setRotate(bearing, (ivCompass.width / 2).toFloat(), (ivCompass.height / 2).toFloat())
                    // Then shifts it to the top-right corner: with a snapshot 1080 px wide and a
                    // 64 px compass, the left edge lands at x = 1016.
                    compassM.postTranslate(width - ivCompass.width.toFloat(), 0f)

                    val canvas = Canvas(resultBitmap)
                    // The snapshot is drawn first with an identity matrix so the compass lies on
                    // top of it.
                    canvas.drawBitmap(snapshot, Matrix(), null)
                    canvas.drawBitmap(ivCompass, compassM, null)

                    return@let resultBitmap
                } else {
                    return@let snapshot
                }
            }

            // The totals are read when the coroutine runs, not when export was called.
            totalAreaString = mmCore.totalAreaString
            totalPerimeterString = mmCore.totalPerimterString

            val filename = options.filename
            // toMutableList builds new lists, so later changes to the map's lists do not change
            // which items this export sees. The polygon and spot objects themselves are shared.
            val ps: MutableList<AwesomePolygon> = mmCore.polygons.toMutableList()
            val spots = mmCore.spots.toMutableList()

            //List of created files
            val files = mutableListOf<Uri>()

            var progress = 0
            // The step is 100 divided by exportCount, truncated: a count of 3 gives 33, so
            // progress reads 33, 66 and 99 before the final 100. Each step is added before its
            // file is written, so the value reports the format being started.
            val progressStep = (100 / options.exportCount.toFloat()).toInt()

            if (options.createMmp) {
                dispatchCreateFileStart("mmp")
                progress += progressStep
                dispatchProgressChanged(progress)
                createMmp(filename, ps, spots)?.let { files.add(it) }
                dispatchCreateFileFinish("mmp")
            }

            if (options.createKml) {
                dispatchCreateFileStart("kml")
                progress += progressStep
                dispatchProgressChanged(progress)
                createKml(filename, ps, spots)?.let { files.add(it) }
                dispatchCreateFileFinish("kml")
            }

            if (options.createGeoJson) {
                dispatchCreateFileStart("geojson")
                progress += progressStep
                dispatchProgressChanged(progress)
                createGeoJson(filename, ps, spots)?.let { files.add(it) }
                dispatchCreateFileFinish("geojson")
            }

            if (options.createCsv) {
                dispatchCreateFileStart("csv")
                progress += progressStep
                dispatchProgressChanged(progress)
                createCsv(filename, ps, spots)?.let { files.add(it) }
                dispatchCreateFileFinish("csv")
            }

            if (options.createPng) {
                dispatchCreateFileStart("png")
                progress += progressStep
                dispatchProgressChanged(progress)
                createPng(filename, b)?.let { files.add(it) }
                dispatchCreateFileFinish("png")
            }

            if (options.createPdf) {
                dispatchCreateFileStart("pdf")
                progress += progressStep
                dispatchProgressChanged(progress)
                // createPdf throws when generation fails. runCatching turns that into a missing
                // PDF instead of aborting the rest of the export.
                runCatching { createPdf(filename, b, ps, spots) }.getOrNull()?.let { files.add(it) }
                dispatchCreateFileFinish("pdf")
            }

            if (options.createGpx) {
                dispatchCreateFileStart("gpx")
                progress += progressStep
                dispatchProgressChanged(progress)
                // GPX receives polygons only; spots are not passed.
                createGpx1dot1(filename, ps)?.let { files.add(it) }
                dispatchCreateFileFinish("gpx")
            }

            if (options.createDxf) {
                dispatchCreateFileStart("dxf")
                progress += progressStep
                dispatchProgressChanged(progress)
                createDxf(filename, ps, spots)?.let { files.add(it) }
                dispatchCreateFileFinish("dxf")
            }

            if (options.createTxt) {
                dispatchCreateFileStart("txt")
                progress += progressStep
                dispatchProgressChanged(progress)
                createTxt(filename, ps, spots)?.let { files.add(it) }
                dispatchCreateFileFinish("txt")
            }

            //Progress bar final step
            dispatchProgressChanged(100)

            //Start sharing intent
            onExportFinished(files)
        }
    }

    /**********************************************
     * Utils
     *********************************************/

    private fun onExportStarted() = mainScope.launch {
        //Notifying listeners about export start event
        onExportListener?.onExportStarted()
        //Logging event
        with(Bundle()) {
            // The polygon count is stored as a string alongside options.formats. export_finish
            // logs the same two fields, so start and finish events can be paired.
            putString("polygons", "" + mmCore.polygonsCount)
            putString("formats", options.formats)
            FirebaseApi.logEvent("export_start", this)
        }
    }

    /**
     * This and the two dispatchers below each launch on mainScope and return a Job that callers
     * ignore, so the IO work never waits for the listener.
     */
    private fun dispatchProgressChanged(progress: Int) = mainScope.launch {
        //Notifying listeners
        onExportListener?.onExportProgressChanged(progress)
    }

    private fun dispatchCreateFileStart(fileType: String) = mainScope.launch {
        //Notifying listeners
        onExportListener?.onCreateFileStart(fileType)
    }

    private fun dispatchCreateFileFinish(fileType: String) = mainScope.launch {
        //Notifying listeners
        onExportListener?.onCreateFileFinish(fileType)
    }

    /**
     * The listener is called before the share chooser is started.
     */
    private fun onExportFinished(uris: List<Uri>) = mainScope.launch {
        //Logging event
        with(Bundle()) {
            putString("polygons", "" + mmCore.polygonsCount)
            putString("formats", options.formats)
            FirebaseApi.logEvent("export_finish", this)
        }
        //Notifying listeners
        onExportListener?.onExportFinished(uris)
        //Sharing created files
        shareFiles(uris)
    }

    /**********************************************
     * Export logic
     *********************************************/

    private fun createPng(filename: String, b: Bitmap?): Uri? {
        return try {
            // A missing snapshot returns null early; it is not treated as an error.
            if (b == null) return null
            val stream = ByteArrayOutputStream()
            // PNG is lossless, and Android ignores the quality argument for this format. The image
            // is compressed into memory, then written to the file in one call.
            b.compress(Bitmap.CompressFormat.PNG, 100, stream)
            val file = Directories.getExportFile("$filename-$longTime", "$filename.png")
            val fos = FileOutputStream(file)
            fos.write(stream.toByteArray())
            fos.close()
            // Returns a FileProvider content Uri, so the receiving app can read the file through
            // the share intent.
            AwesomeFileProvider.getUriForFile(app, file)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private suspend fun createPdf(filename: String, snapshot: Bitmap?, ps: List<AwesomePolygon>, spots: List<Spot>): Uri? {
        // The snapshot is parked on the app object before the PDF is built, where other code can
        // pick it up.
        app.tempBitmap = snapshot

        // suspendCoroutine suspends this IO coroutine until PDFCreator calls one of the two
        // listener methods. Exactly one of them must resume it, or createPdf never returns.
        val file = suspendCoroutine<File> { continuation ->
            val path = Directories.getExportFile("$filename-$longTime", "$filename.pdf")
            PDFCreator(activity, ps, spots, pdfTempLayout, object : PDFUtil.PDFUtilListener {
                override fun pdfGenerationSuccess(savedPDFFile: File) {
                    continuation.resume(savedPDFFile)
                }

                override fun pdfGenerationFailure(exception: Exception) {
                    exception.printStackTrace()
                    // The exception resumes the coroutine by throwing. It propagates out of
                    // createPdf to the runCatching in doExport.
                    continuation.resumeWithException(exception)
                }
            }).createPDF(path)
        }

        //Show PDF
        PdfActivity.start(activity, "$filename-$longTime", filename)

        // Reached only after pdfGenerationSuccess, so the Uri points to the file the generator
        // reported.
        return AwesomeFileProvider.getUriForFile(app, file)
    }

    private fun createMmp(filename: String, ps: List<AwesomePolygon>, spots: List<Spot>): Uri? {
        val file = Directories.getExportFile("$filename-$longTime", "$filename.mmp")
        AwesomeXmlManager.saveXml(AwesomeLocalFile(file), ps, spots)
        // Success is judged only by whether saveXml left a file at the path.
        return if (file.exists()) AwesomeFileProvider.getUriForFile(app, file) else null
    }

    private fun createKml(filename: String?, ps: MutableList<AwesomePolygon>, spots: MutableList<Spot>): Uri? {
        try {

            // with(file) makes name and this refer to the export File, so the KML document is
            // named after the file.
            with(Directories.getExportFile("$filename-$longTime", "$filename.kml")) {

                val kml = Kml.createKml()
                // The description lists total area, total perimeter and the export time, each with
                // a localized label.
                kml.createAndSetDocument().withName(name).withDescription(
                        "${getString(R.string.area)}: $totalAreaString;\n" +
                                "${getString(R.string.perimeter)}: $totalPerimeterString;\n" +
                                "${getString(R.string.date)}: $mTime"
                ).also { kmlDocument ->

                    //Polygons export
                    if (ps.size > 0) {
                        for (p in ps) {
                            // Each polygon becomes one placemark, described by its area and
                            // perimeter strings.
                            val placemark = kmlDocument.createAndAddPlacemark()
                                    .withName(p.title)
                                    .withDescription(MeasureUtil.areaToString(p.area)
                                            + "; " + MeasureUtil.distanceToString(p.perimeter))
                                    .withShape(p.shape)

                            val kmlStyle = placemark.createAndAddStyle()
                            // Line width is half of strokeWidth after truncation: 5.0f becomes 5,
                            // then 2.
                            kmlStyle.createAndSetLineStyle()
                                    .withWidth(p.strokeWidth.toInt() / 2)
                                    .withColor(com.google.maps.android.kml.KmlStyle
                                            .convertColor(Utils.getHexFromColorWithAlpha(p.strokeColor)))

                            kmlStyle.createAndSetPolyStyle()
                                    .withColor(com.google.maps.android.kml.KmlStyle
                                            .convertColor(Utils.getHexFromColorWithAlpha(p.fillColor)))

                            // The polygon is clamped to the ground and gets a single outer ring;
                            // holes are not written to KML.
                            val coordinates = placemark.createAndSetPolygon()
                                    .withAltitudeMode("clampToGround")
                                    .createAndSetOuterBoundaryIs()
                                    .createAndSetLinearRing()
                                    .createAndSetCoordinates()

                            if (p.hasPoints()) {
                                // Shape 1 with at least two points is written as points generated
                                // from circleCenter and radius. If circleCenter is null, the ring
                                // stays empty.
                                if (p.shape == 1 && p.pointsCount >= 2) {
                                    p.circleCenter?.let { center ->
                                        val points = Utils.getCirclePoints(center, p.radius)
                                        for (latLng in points) {
                                            coordinates.addCoordinate(latLng.latitude, latLng.longitude)
                                        }
                                    }
                                } else {
                                    // All other shapes write their own points, with latitude and
                                    // longitude but no altitude.
                                    for (c in p.points) {
                                        coordinates.addCoordinate(c.latitude, c.longitude)
                                    }
                                }
                            }
                            //Add pins
                            if (p.showPins) {
                                // showPins flags the polygon and adds a separate point placemark
                                // per vertex; these do carry altitude.
                                placemark.withProperty("ShowPins", "1")
                                for (c in p.points) {
                                    val pinPlacemark = kmlDocument.createAndAddPlacemark()
                                    pinPlacemark.withProperty("IsPin", "1")
                                    pinPlacemark.createAndSetPoint()
                                            .createAndSetCoordinates()
                                            .addCoordinate(c.latitude, c.longitude, c.altitude)
                                }
                            }
                        }
                    }
                    //Spots
                    for (spot in spots) {
                        // Each spot becomes a point placemark carrying its altitude.
                        val spotPlacemark = kmlDocument.createAndAddPlacemark()
                                .withName(spot.name)
                                .withDescription("" + spot.descriptionText)

                        spotPlacemark.createAndSetPoint()
                                .createAndSetCoordinates()
                                .addCoordinate(spot.latitude, spot.longitude, spot.altitude)
                    }
                }

                //Building KML
                kml.build(this)
                // build writes the file; the result depends only on whether the file exists
                // afterwards.
                return if (this.exists()) AwesomeFileProvider.getUriForFile(app, this) else null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun createGeoJson(filename: String, polygons: List<AwesomePolygon>, spots: List<Spot>): Uri? {
        try {
            // Uses the .json extension, although the format tag is geojson.
            val file = Directories.getExportFile("$filename-$longTime", "$filename.json")

            val root = JSONObject()

            val pattern = "EEEE, MMM dd, yyyy h:mm a"
            root.put("creator", "Measure Map Pro")
            root.put("timestamp", Date().toDateString(pattern))
            root.put("type", "FeatureCollection")

            val features = JSONArray()

            //Polygons export
            for (polygon in polygons) {
                // Holes are not features of their own; they appear as inner rings of their parent
                // through polygon.holes.
                if (polygon.isHole) continue

                val feature = JSONObject()
                feature.put("id", polygon.id)
                feature.put("type", "Feature")

                val geometry = JSONObject()
                val properties = JSONObject()
                // noSurface shapes become LineStrings and get no fill properties.
                geometry.put("type", if (polygon.noSurface) "LineString" else "Polygon")
                properties.put("title", polygon.title)
                properties.put("description", polygon.description)
                properties.put("stroke", polygon.strokeColor.colorToHex())
                // The alpha byte is isolated with shr and a mask. 0x80FF0000 is a negative Int,
                // shr 24 gives 0xFFFFFF80, and and 0xff leaves 0x80 (128), which is passed to
                // toOpacity.
                properties.put("stroke-opacity", ((polygon.strokeColor shr 24) and 0xff).toOpacity())
                // Width is half of strokeWidth, truncated: 6.0f gives 3.
                properties.put("stroke-width", (polygon.strokeWidth / 2).toInt())
                if (!polygon.noSurface) {
                    properties.put("fill", polygon.fillColor.colorToHex())
                    properties.put("fill-opacity", ((polygon.fillColor shr 24) and 0xff).toOpacity())
                }

                // Positions are longitude, latitude, altitude, the GeoJSON axis order.
                val points = polygon.points.map { JSONArray(arrayOf(it.longitude, it.latitude, it.altitude)) }.toMutableList()
                // A polygon that is not closed gets its first point appended, so the ring ends
                // where it began.
                if (!polygon.isClosed) polygon.firstPoint?.let { firstPoint -> points.add(JSONArray(arrayOf(firstPoint.longitude, firstPoint.latitude, firstPoint.altitude))) }
                // Winding is tested on pointsLatLng, and the list is reversed when that winding is
                // clockwise.
                if (SphericalUtil.isClockwise(polygon.pointsLatLng)) points.reverse()
                // a polygon's coordinates are a list of rings, the outer ring first
                val coords = if (polygon.noSurface) JSONArray(points) else JSONArray().put(JSONArray(points))

                for (hole in polygon.holes) {
                    // Holes of shape 1 are skipped. Other holes are added as further rings with
                    // the same winding rule.
                    if (hole.shape != 1) {
                        val points = hole.points.map { JSONArray(arrayOf(it.longitude, it.latitude, it.altitude)) }.toMutableList()
                        if (SphericalUtil.isClockwise(hole.pointsLatLng)) points.reverse()
                        coords.put(JSONArray(points))
                    }
                }

                geometry.put("coordinates", coords)
                feature.put("geometry", geometry)
                feature.put("properties", properties)
                features.put(feature)
            }

            //Spots
            for (spot in spots) {
                val feature = JSONObject()
                feature.put("id", spot.id)
                feature.put("type", "Feature")

                val geometry = JSONObject()
                val properties = JSONObject()
                geometry.put("type", "Point")
                properties.put("title", spot.name)
                properties.put("description", spot.description)

                geometry.put("coordinates", JSONArray(arrayOf(spot.longitude, spot.latitude, spot.altitude)))
                feature.put("geometry", geometry)
                feature.put("properties", properties)
                features.put(feature)
            }

            //Base features
            root.put("features", features)

            //Created file
            val writer = BufferedWriter(FileWriter(file))
            writer.write("$root")
            writer.close()

            // Any exception in this function returns null without logging.
            return file.toUri(app)
        } catch (e: Exception) {
            return null
        }
    }

    private fun createGpx1dot1(filename: String, ps: MutableList<AwesomePolygon>): Uri? {
        try {
            val file = Directories.getExportFile("$filename-$longTime", "$filename.gpx")

            // The creator text is the localized app name plus a fixed suffix.
            val gpx = AwesomeGpx.createGpx("${getString(R.string.app_name)} - http://www.mapmaker.example/")
            // The GPX metadata carries the export file's name.
            gpx.setMetaData(file.name)

            if (ps.isNotEmpty()) {
                for (p in ps) {
                    // Each polygon becomes one track with one segment; a null description becomes
                    // an empty string.
                    val trkSeg = gpx.createAndSetTrk()
                            .setName(p.title)
                            .setDescription(p.description ?: "")
                            .setShape(p.shape)
                            .createAndSetTrkSeg()

                    if (p.hasPoints()) {
                        // Same circle rule as KML. Generated circle points carry no altitude,
                        // while ordinary points do.
                        if (p.shape == 1 && p.pointsCount >= 2) {
                            p.circleCenter?.let { center ->
                                val points = Utils.getCirclePoints(center, p.radius)
                                for (c in points) {
                                    trkSeg.addCoordinate(c.latitude, c.longitude)
                                }
                            }
                        } else {
                            for (c in p.points) {
                                trkSeg.addCoordinate(c.latitude, c.longitude, c.altitude)
                            }
                        }
                    }
                }
            }

            // build writes the file; its existence decides the result.
            gpx.build(file)

            return if (file.exists()) AwesomeFileProvider.getUriForFile(app, file) else null
        } catch (e: Exception) {
            return null
        }
    }

    private fun createCsv(filename: String, ps: List<AwesomePolygon>, spots: List<Spot>): Uri? {
        val file = Directories.getExportFile("$filename-$longTime", "$filename.csv")
        try {
            // '"' as the quote and as its escape means an embedded quote (the seconds of DMS) is
            // doubled, and is not escaped with a backslash.
            val csvWriter = CSVWriter(FileWriter(file), ',', '\"', '\"', "\n")
            // All rows are gathered in memory and written with a single writeAll.
            val list = mutableListOf<Array<String>>()

            //Polygons
            for (p in ps) {
                // Each polygon produces a header row, a value row and a blank row, then a point
                // table if it has points, then another blank row.
                list.add(arrayOf(
                        getString(R.string.polygon),
                        getString(R.string.area),
                        getString(R.string.perimeter)
                ))
                list.add(arrayOf(
                        p.title,
                        MeasureUtil.areaToString(p.area),
                        MeasureUtil.distanceToString(p.perimeter)
                ))
                list.add(arrayOf(""))

                if (p.hasPoints()) {
                    list.add(arrayOf(
                            getString(R.string.number),
                            getString(R.string.latitude),
                            getString(R.string.longitude),
                            getString(R.string.altitude),
                            getString(R.string.distance_to_next),
                            getString(R.string.units),
                            getString(R.string.angle),
                            getString(R.string.description)
                    ))
                    // i counts only the rows actually written, starting from 0.
                    var i = 0
                    for (c in p.points) {
                        val coords = getCoordinates(c)
                        // A point with no next, or whose next has no position, gets no row and
                        // uses no number.
                        val nextPoint = c.next ?: continue
                        val nextPosition = nextPoint.position ?: continue

                        // The coordinate columns follow the coordinate-unit setting through
                        // getCoordinates. The distance is SphericalUtil's value in meters, hence
                        // the fixed "m" unit column.
                        list.add(arrayOf(
                                "$i",
                                "${coords[0]}",
                                "${coords[1]}",
                                "${c.altitude}",
                                "${SphericalUtil.computeDistanceBetween(c.position, nextPosition)}",
                                "m",
                                "${c.getAngle()}",
                                c.descriptionText
                        ))
                        i++
                    }
                }

                list.add(arrayOf(""))
            }

            // Two extra blank rows separate the polygon block from the spots.
            list.add(arrayOf(""))
            list.add(arrayOf(""))

            //Spots
            for (spot in spots) {
                val coords = getCoordinates(spot)
                list.add(arrayOf(spot.name))
                list.add(arrayOf(getString(R.string.latitude), "${coords[0]}"))
                list.add(arrayOf(getString(R.string.longitude), "${coords[1]}"))
                // An address row is added only when an address exists; its label is not localized.
                spot.address?.let {
                    list.add(arrayOf("Address", "${spot.address}"))
                }
                // The description row appears only for spots with showInReport set.
                if (spot.showInReport) {
                    list.add(arrayOf(getString(R.string.description), "${spot.descriptionText}"))
                }
                list.add(arrayOf(""))
            }

            // close flushes the CSVWriter and closes the FileWriter underneath it.
            csvWriter.writeAll(list)
            csvWriter.close()
            return AwesomeFileProvider.getUriForFile(app, file)
        } catch (e: Exception) {
            return null
        }
    }

    private fun createDxf(filename: String, polygons: List<AwesomePolygon>, spots: List<Spot>): Uri? {
        val file = Directories.getExportFile("$filename-$longTime", "$filename.dxf")
        try {
            // Writes UTF-8 explicitly, and append = false replaces any existing file at the path.
            val writer = BufferedWriter(OutputStreamWriter(FileOutputStream(file, false), StandardCharsets.UTF_8))
            // DXF is written as alternating group-code and value lines. This opens the ENTITIES
            // section, and group 999 adds a comment line.
            writer.append("0\nSECTION\n2\nENTITIES\n999\nMeasure Map - Android\n")

            val showLabels = SettingsPrefs.getInstance().showLabels

            // The origin is the south-west corner of all polygons. Every vertex lies north and
            // east of it, so unsigned distances can serve as offsets.
            val countryLatLng = LatLng(polygons.minLatitude, polygons.minLongitude)
            val countrySize = polygons.getSizeInMeters()
            // Text height is the larger extent divided by 100 in the converted unit: a 500 m by
            // 200 m extent gives 5 when that unit is meters.
            val width = MeasureUtil.convertFromMeters(max(countrySize.x, countrySize.y).toDouble()) / 100

            for (polygon in polygons) {
                // Each polygon is a POLYLINE on layer 0, with group 62 set from the stroke colour;
                // group 66 with value 1 says vertices follow.
                writer.append("0\nPOLYLINE\n8\n0\n62\n${polygon.strokeColor.getDXFColor()}\n66\n1\n")

                for (point in polygon.points) {
                    writer.append("0\nVERTEX\n8\n0\n70\n32\n")
                    val coordinate = countryLatLng.convertCoordinateToXY(point.position)
                    // Locale.US keeps a decimal point. Group 10 receives the east offset and group
                    // 20 the north offset, each with 15 decimals.
                    val y = String.format(Locale.US, "%.15f\n", coordinate.x)
                    val x = String.format(Locale.US, "%.15f\n", coordinate.y)
                    writer.append("10\n$y" + "20\n$x")
                }
                // SEQEND closes the polygon's vertex list.
                writer.append("0\nSEQEND\n")

                if (showLabels) {
                    // The label goes at labelTitlePosition, else at the first point, and is
                    // skipped when neither exists.
                    val position = polygon.labelTitlePosition ?: polygon.firstPoint?.position
                    if (position != null) {
                        val point = countryLatLng.convertCoordinateToXY(position)
                        // The label's insertion and alignment points are the same. Its coordinates
                        // use Kotlin's default Float text rather than the fixed format used for
                        // vertices.
                        writer.append("0\nTEXT\n8\n0\n10\n${point.x}\n11\n${point.x}\n20\n${point.y}\n21\n${point.y}\n31\n$width\n40\n$width\n1\n${polygon.title}\n72\n1\n73\n2\n")
                    }
                }
            }

            // Closes the ENTITIES section and ends the file.
            writer.append("0\nENDSEC\n0\nEOF\n")

            writer.flush()
            writer.close()

            return file.toUri(app)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Only exact Int matches count, so a colour with a different alpha, such as 0x80FF0000, is not
     * Color.RED and falls back to 1.
     */
    private fun Int.getDXFColor(): Int = when (this) {
        Color.RED -> 1
        Color.YELLOW -> 2
        Color.GREEN -> 3
        Color.BLUE -> 5
        Color.WHITE -> 7
        Color.BLACK -> 8
        else -> 1
    }

    /**
     * Width is measured along the southern parallel and height along the western meridian, both in
     * meters.
     */
    private fun List<AwesomePolygon>.getSizeInMeters(): PointF {
        val minLat = minLatitude
        val minLng = minLongitude
        val maxLat = maxLatitude
        val maxLng = maxLongitude

        val width = SphericalUtil.computeDistanceBetween(LatLng(minLat, minLng), LatLng(minLat, maxLng))
        val height = SphericalUtil.computeDistanceBetween(LatLng(minLat, minLng), LatLng(maxLat, minLng))
        return PointF(width.toFloat(), height.toFloat())
    }

    /**
     * Returns the point's offset from the receiver: east distance along the receiver's parallel,
     * north distance along its meridian, converted by MeasureUtil. The distances are unsigned, so
     * the origin must lie south-west of every point.
     */
    private fun LatLng.convertCoordinateToXY(coordinate: LatLng): PointF {
        val lng = SphericalUtil.computeDistanceBetween(this, LatLng(this.latitude, coordinate.longitude))
        val lat = SphericalUtil.computeDistanceBetween(this, LatLng(coordinate.latitude, this.longitude))
        return PointF(MeasureUtil.convertFromMeters(lng).toFloat(), MeasureUtil.convertFromMeters(lat).toFloat())
    }

    private fun createTxt(filename: String, polygons: List<AwesomePolygon>, spots: List<Spot>): Uri? {
        val file = Directories.getExportFile("$filename-$longTime", "$filename.txt")
        try {
            //Creating file writer
            val writer = FileWriter(file)

            var output = StringBuilder()

            //Polygons
            for (p in polygons) {
                // Each polygon takes two lines: its title, then all points as "lng lat" pairs
                // separated by commas.
                output.append(p.title + "\n")
                for (point in p.points) {
                    // String.format uses a fixed locale with a decimal point, so the commas that
                    // separate points cannot be confused with the decimal
                    // marks.
                    val coordinate = String.format(Locale.US, "%.9f %.9f,", point.longitude, point.latitude)
                    output.append(coordinate)
                }
                // dropLast(1) removes the comma after the last point before the newline.
                output = StringBuilder(output.dropLast(1))
                output.append("\n")
            }
            //Writing
            writer.write(output.toString())

            //Closing file writer
            writer.close()
            // Any exception in this function returns null without logging.
            return file.toUri(app)
        } catch (e: Exception) {
            return null
        }
    }

    private fun shareFiles(uris: List<Uri>) {
        val files = ArrayList<Uri>()
        files.addAll(uris)

        with(Intent(Intent.ACTION_SEND_MULTIPLE)) {
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, files)
            type = "*/*"
            activity.startActivity(Intent.createChooser(this, "Share files to.."))
        }
    }

    /**
     * Returns two strings formatted for the coordinateUnit setting; any value other than 0 to 4
     * leaves both empty. For UTM and OS grid, the first slot holds the easting and the second the
     * northing.
     */
    private fun getCoordinates(ap: BasePoint): Array<String> {
        var lat = ""
        var lng = ""

        // Uses the default locale, so UTM and OS grid values follow that locale's grouping and
        // decimal marks.
        val nf = NumberFormat.getNumberInstance(Locale.getDefault())
        nf.maximumFractionDigits = 4

        when (SettingsPrefs.getInstance().coordinateUnit) {
            0 -> {
                nf.maximumFractionDigits = 8
                lat = ap.latitude.toNumberString(9)
                lng = ap.longitude.toNumberString(9)
            }

            1 -> {
                lat = decimalToDMSSigned(ap.latitude)
                lng = decimalToDMSSigned(ap.longitude)
            }

            2 -> {
                lat = decimalToDM(ap.latitude)
                lng = decimalToDM(ap.longitude)
            }

            3 -> {
                nf.maximumFractionDigits = 4
                val coordinates = ap.position
                val datum = SettingsPrefs.getInstance().utmDatum
                // The utmDatum setting indexes the ellipsoid radius and eccentricity arrays; the
                // zone letters are appended after the northing.
                val utm = Utils.toUTMRef(coordinates, Ellipsoide.EQUATORIAL_RADIUS[datum], Ellipsoide.ECCENTRICITY_SQUARED[datum])
                lat = "" + nf.format(utm.easting)
                lng = nf.format(utm.northing) + "  " + utm.lngZone + utm.latZone
            }

            4 -> {
                nf.maximumFractionDigits = 4
                // jcoord converts the point to an OS grid reference, whose easting and northing
                // fill the two slots.
                val llref = uk.me.jstott.jcoord.LatLng(ap.latitude, ap.longitude)
                val osref = llref.toOSRef()
                lat = "" + nf.format(osref.easting)
                lng = "" + nf.format(osref.northing)
            }
        } //close switch

        return arrayOf(lat, lng)
    }

    /**
     * Resolves strings through the app context, so export never holds a view or activity for them.
     */
    private fun getString(stringId: Int): String {
        return app.getString(stringId)
    }

}
