/*
 * Robolectric tests of the export dialog opened from the drawer. The first test ticks the formats
 * a lite user sees and confirms. It then waits for the share chooser, checks which files are
 * shared, and reads back the MMP, KML, GPX, GeoJSON and PNG from the newest export folder. The
 * second test exports with the default locale set to German and checks that the TXT and DXF
 * numbers still use decimal points. The locale is restored in a finally block, so it cannot leak
 * into other tests.
 */
package com.privotec.measuremap.utils.export

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.FilesSteps
import com.privotec.measuremap.FilesSteps.chooseInDrawer
import com.privotec.measuremap.FilesSteps.drawTriangle
import com.privotec.measuremap.R
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.waitFor
import com.privotec.measuremap.xml.AwesomeXmlManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.w3c.dom.Element
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.xml.parsers.DocumentBuilderFactory
import kotlin.math.abs

/** F4: the map exported from the drawer's "Export" in the formats a lite user can tick, then shared. */
@RunWith(RobolectricTestRunner::class)
class ExportWorkerTest {

    @Test
    fun exportWritesEachTickedFormatToTheExportFolderAndSharesThemAll() {
        FilesSteps.keepDeviceStorage()
        val main = AppStart.toMainScreen().get()
        drawTriangle(main)
        // Records the drawn polygons as latitude/longitude pairs before exporting, as the
        // reference for every file read back.
        val drawn = App.getInstance().mmCore.polygons.map { p -> p.points.map { it.latitude to it.longitude } }

        chooseInDrawer(main, R.id.menu_export)
        val dialog = ShadowDialog.getLatestDialog()
        // GeoJSON, CSV, DXF and TXT are offered to pro users only.
        for (id in listOf(R.id.swGeoJson, R.id.swCsv, R.id.swDxf, R.id.swTxt)) assertFalse(dialog.findViewById<View>(id).isShown)
        for ((id, on) in listOf(R.id.swMmp to true, R.id.swKml to true, R.id.swGpx to true, R.id.swPng to true, R.id.swPdf to false))
            dialog.findViewById<CompoundButton>(id).isChecked = on
        dialog.findViewById<EditText>(R.id.etFilename).setText("Harvest")
        // Sets each visible switch explicitly. The result then does not depend on any switch state
        // stored earlier.
        dialog.findViewById<View>(R.id.btnPositive).performClick()

        // The altitudes are refreshed first: the placeholder key makes Google's elevation client refuse at once, and
        // the export goes on without them.

        var chooser: Intent? = null
        // nextStartedActivity removes each intent it returns, so each poll reads every started
        // activity until null. A chooser seen in an earlier poll is kept through the elvis
        // operator instead of being lost. The wait allows up to 30 s.
        waitFor(30_000) {
            chooser = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.action == Intent.ACTION_CHOOSER } ?: chooser
            chooser != null
        }
        val share = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Several files are shared, so the share intent is ACTION_SEND_MULTIPLE rather than
        // ACTION_SEND.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
        val shared = share.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The hidden pro formats follow their stored switch state (on by default); PDF was switched off.
        val visible = listOf("mmp", "kml", "png", "gpx", "pdf")
        assertEquals(listOf("Harvest.mmp", "Harvest.kml", "Harvest.png", "Harvest.gpx"),
            shared.map { it.lastPathSegment!! }.filter { it.substringAfter('.') in visible })

        // Export folders start with the typed name followed by a dash. The one changed most
        // recently belongs to this run.
        val folder = File(Directories.EXTERNAL_APP_DIR, "export").listFiles()!!.filter { it.name.startsWith("Harvest-") }.maxByOrNull { it.lastModified() }!!
        // The MMP, the KML and the GPX read back to the drawn triangle; the PNG is a picture.
        for (name in listOf("Harvest.mmp", "Harvest.kml", "Harvest.gpx")) {
            val back = AwesomeXmlManager.loadFile(App.getInstance(), AwesomeLocalFile(File(folder, name)))!!
            // Passes the file name as the message, so a failure tells which format read back
            // wrong.
            assertEquals(name, drawn, back.filterIsInstance<AwesomePolygon>().map { p -> p.points.map { it.latitude to it.longitude } })
        }
        // The GPX is a GPX 1.1 file with its metadata, as other programs read it.
        val gpx = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder().parse(File(folder, "Harvest.gpx"))
        assertEquals("http://www.topografix.com/GPX/1/1", gpx.documentElement.namespaceURI)
        assertEquals(1, gpx.getElementsByTagNameNS(gpx.documentElement.namespaceURI, "metadata").length)
        val time = (gpx.getElementsByTagNameNS(gpx.documentElement.namespaceURI, "metadata").item(0) as Element)
            .getElementsByTagNameNS(gpx.documentElement.namespaceURI, "time").item(0).textContent
        // The metadata time must be an ISO 8601 UTC time to the second, ending in Z.
        assertTrue(time, time.matches(Regex("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}Z")))
        // The GeoJSON (a hidden pro format, written as its switch is stored on) is stamped with the export's day and time.
        val stamp = JSONObject(File(folder, "Harvest.json").readText()).getString("timestamp")
        // The stamp is parsed with the default locale and must lie within 10 minutes of now.
        assertTrue(stamp, abs(SimpleDateFormat("EEEE, MMM dd, yyyy h:mm a").parse(stamp)!!.time - System.currentTimeMillis()) < 600_000)
        // Bytes 1 to 3 of every PNG file spell "PNG", after the first byte of the signature.
        assertTrue(File(folder, "Harvest.png").readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
    }

    @Test
    fun dxfAndTxtWrittenOnAGermanDeviceKeepDecimalPoints() {
        val before = Locale.getDefault()
        // The German locale writes decimal commas. Numbers formatted with the default locale would
        // then mix with the commas that separate pairs.
        Locale.setDefault(Locale.GERMANY)
        try {
            FilesSteps.keepDeviceStorage()
            val main = AppStart.toMainScreen().get()
            drawTriangle(main)
            val drawn = App.getInstance().mmCore.polygons.single().points.map { it.latitude to it.longitude }
            // Only the hidden pro formats (DXF and TXT among them) are written.
            val folder = FilesSteps.exportHiddenFormats(main, "Survey")

            // TXT: the title, then "longitude latitude" pairs separated by commas.
            val line = File(folder, "Survey.txt").readLines()[1]
            val written = line.split(",").flatMap { pair -> pair.split(" ").map { it.toDouble() } }
            // One longitude and one latitude per drawn point, in that order.
            val expected = drawn.flatMap { listOf(it.second, it.first) }
            assertEquals(line, expected.size, written.size)
            for ((e, w) in expected.zip(written)) assertEquals(line, e, w, 1e-8)
            // DXF: every x (10) and y (20) value is a number.
            val codes = File(folder, "Survey.dxf").readLines().chunked(2).filter { it[0].trim() == "10" || it[0].trim() == "20" }
            // At least one x and one y must be present for each drawn point.
            assertTrue(codes.size >= 2 * drawn.size)
            for ((code, value) in codes) assertNotNull("$code $value", value.trim().toDoubleOrNull())
        } finally {
            // Puts back the locale saved before the test, even if an assertion failed.
            Locale.setDefault(before)
        }
    }
}
