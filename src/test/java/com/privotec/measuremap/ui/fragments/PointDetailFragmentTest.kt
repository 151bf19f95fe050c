/*
 * Opens the point detail for the last pin of a drawn square and checks how typed coordinates, the
 * coordinate format chosen in settings and the pro edition change what it shows and stores. The
 * pin under test is found as the geometry closest to the crosshair, which still stands on the last
 * pin drawn. The format tests pick DM, UTM or DMS in settings before drawing. The @After hook
 * leaves the polygon steps and also forgets the session, so the chosen format does not reach the
 * next test. The DMS test loads pins from a GPX file, then reads both the report activity and the
 * CSV export.
 */
package com.privotec.measuremap.ui.fragments

import android.view.View
import android.widget.TextView
import android.widget.ViewAnimator
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.MainScreen
import com.privotec.measuremap.MainScreen.feedLocation
import com.privotec.measuremap.MainScreen.pressBack
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import androidx.recyclerview.widget.RecyclerView
import au.com.bytecode.opencsv.CSVReader
import com.privotec.measuremap.FilesSteps
import com.privotec.measuremap.FilesSteps.chooseInDrawer
import com.privotec.measuremap.ui.activity.PolygonInfoActivity
import java.io.File
import java.io.FileReader
import com.privotec.measuremap.database.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@RunWith(RobolectricTestRunner::class)
class PointDetailFragmentTest {

    @After
    fun leave() {
        PolygonSteps.leave()
        MainScreen.forgetSession() // the coordinate format the settings keep
    }

    @Test
    fun aTypedLatitudeMovesThePinAndTheMeasuresFollow() {
        val main = PolygonSteps.start()
        val square = PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        // The info operation on the last pin, where the crosshair still stands
        PolygonSteps.openDetail(main, 0f, 0f)
        // A lite user gets no altitude field (C7 looks altitudes up for pro users only)
        assertFalse(main.findViewById<View>(R.id.fPointInfo).findViewById<View>(R.id.etAltitude).isShown)
        val pin = App.getInstance().mmCore.getClosestGeometryToCrosshair() as PolygonPoint
        val area = square.area
        // A shift of 0.001° of latitude is about 111 m, so moving one corner by it changes the
        // area by far more than the 1.0 the assertion allows. The test then waits 1100 ms before
        // checking the pin and the area.
        val latitude = pin.latitude + 0.001
        main.findViewById<View>(R.id.fPointInfo).findViewById<TextView>(R.id.etLatitude).text = "$latitude"
        PolygonSteps.pause(1100)
        assertEquals(latitude, pin.latitude, 1e-9)
        assertNotEquals(area, square.area, 1.0)
    }

    /** C7: a pro user's point detail opens; with no elevation service here its altitude stays unknown. */
    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.fragments.point"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProUsersPointDetailOpensWithTheAltitudeUnknown() {
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        // The store confirms the purchase at one start; the user comes back to the app as a pro user
        AppStart.toMainScreen().also { waitFor { hasProVersion() } }.pause().stop().destroy()
        // A new main screen is started after the first one was destroyed, and it opens for a pro
        // user.
        val main = PolygonSteps.start()
        PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        PolygonSteps.openDetail(main, 0f, 0f)
        val detail = main.findViewById<View>(R.id.fPointInfo)
        // The detail must be the drawer's current page, not merely present in the layout.
        assertEquals(detail, main.findViewById<ViewAnimator>(R.id.vsDrawer).currentView)
        assertTrue(detail.findViewById<View>(R.id.etAltitude).isShown)
        // With no altitude found, the field must read three dashes.
        assertEquals("---", detail.findViewById<TextView>(R.id.etAltitude).text.toString())
    }

    /**
     * DM (degrees and decimal minutes): a pin at 51.50235° N reads 51° and about 30.141 minutes past them; one west of
     * Greenwich by less than a degree reads -0° and the minutes past it.
     */
    @Test
    fun inDMThePinsLatitudeReadsWholeDegreesAndTheMinutesPastThem() {
        val main = MainScreen.freshMainScreen()
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbCoorSystemDm).performClick()
        pressBack(main)
        // The location is fed before the my-location click, and the wait ends once the crosshair
        // is within 1e-4° of it, so the square is drawn there.
        feedLocation(51.50235, -0.18)
        main.findViewById<View>(R.id.ibToolbarMyLocation).performClick()
        waitFor { Math.abs(App.getInstance().mmCore.getCrosshairCenter().latitude - 51.50235) < 1e-4 }
        PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        PolygonSteps.openDetail(main, 0f, 0f)
        val pin = App.getInstance().mmCore.getClosestGeometryToCrosshair() as PolygonPoint
        // shown() reads a field and splits it into the signed whole degrees and the minutes. It
        // fails the test if the text is not in the degree and minute form.
        fun shown(field: Int) = main.findViewById<View>(R.id.fPointInfo).findViewById<TextView>(field).text.toString()
            .let { Regex("(-?\\d+)° ([\\d.]+)'").matchEntire(it)!!.destructured }
        val (degrees, minutes) = shown(R.id.etLatitude)
        assertEquals("51", degrees)
        assertEquals((pin.latitude - 51) * 60, minutes.toDouble(), 1e-3)
        // The longitude of about -0.18° must read -0 with about 10.8 minutes: the sign stays on
        // the zero degrees, and the minutes are positive.
        val (west, westMinutes) = shown(R.id.etLongitude)
        assertEquals("-0", west)
        assertEquals(-pin.longitude * 60, westMinutes.toDouble(), 1e-3)
    }

    /** UTM: the latitude field holds the easting; typing one there leaves the pin and its stored row where they are. */
    @Test
    fun inUTMATypedEastingLeavesThePinWhereItIs() {
        val main = MainScreen.freshMainScreen()
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbCoorSystemUtm).performClick()
        pressBack(main)
        PolygonSteps.drawSquare(main)
        PolygonSteps.lock(main)
        PolygonSteps.openDetail(main, 0f, 0f)
        val pin = App.getInstance().mmCore.getClosestGeometryToCrosshair() as PolygonPoint
        val at = pin.position
        // Typing an easting here must change neither the pin in memory nor its stored row. The row
        // is read from the point DAO on the IO dispatcher.
        main.findViewById<View>(R.id.fPointInfo).findViewById<TextView>(R.id.etLatitude).text = "448251"
        PolygonSteps.pause(1100)
        assertEquals(at, pin.position)
        val row = runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().pointDao().get(pin.id) }!!
        assertEquals(at.latitude, row.latitude, 1e-9)
        assertEquals(at.longitude, row.longitude, 1e-9)
    }

    /** DMS: the polygon's report and the CSV export show whole degrees, whole minutes and the seconds left, signed once. */
    @Test
    fun inDMSTheReportAndTheCsvShowWholeMinutesAndTheSecondsLeftSignedOnce() {
        FilesSteps.keepDeviceStorage()
        val main = MainScreen.freshMainScreen()
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbCoorSystemDms).performClick()
        pressBack(main)
        // The GPX track holds three points, and the loaded polygon takes its name, Pins, from the
        // track's name element. The first two points are checked. For 48.85837, the minutes are
        // 0.85837×60 = 51.5022, giving 51', and the seconds are 0.5022×60 = 30.132. For -58.381592
        // the minutes are 22.89552, giving 22' and 53.7312 seconds. For -0.7417 the minutes are
        // 44.502, giving 44' and 30.12 seconds, with the minus only on the degrees.
        val pins = File(main.cacheDir, "pins.gpx").apply { writeText("<gpx><trk><name>Pins</name><trkseg><trkpt lat=\"48.85837\" " +
            "lon=\"-58.381592\"/><trkpt lat=\"-0.7417\" lon=\"-0.7417\"/><trkpt lat=\"1\" lon=\"1\"/></trkseg></trk></gpx>") }
        chooseInDrawer(main, R.id.menu_load)
        FilesSteps.Browser(main).apply { external(pins) }.returnResult()
        // Loading counts as finished only when the polygon is there and the loading bar is hidden.
        waitFor { App.getInstance().mmCore.polygons.any { it.title == "Pins" } && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        val expected = listOf(listOf("48° 51' 30.132\"", "-58° 22' 53.7312\""), listOf("-0° 44' 30.12\"", "-0° 44' 30.12\""))

        // The report: the geometry list's row opens the polygon's detail, whose "more info" opens the report
        main.findViewById<View>(R.id.ibToolbarGeometries).performClick()
        val rows = main.findViewById<View>(R.id.fGeometryList).findViewById<RecyclerView>(R.id.rv)
        waitFor { rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.ibMoreInfo).performClick()
        waitFor { main.findViewById<View>(R.id.fPolygonDetail).findViewById<TextView>(R.id.etTitle).text.toString() == "Pins" }
        main.findViewById<View>(R.id.fPolygonDetail).findViewById<View>(R.id.ibMoreInfo).performClick()
        // Robolectric records started intents without running them, so the report activity is
        // built from the last intent recorded for PolygonInfoActivity.
        val report = Robolectric.buildActivity(PolygonInfoActivity::class.java,
            FilesSteps.startedIntents().last { it.component?.className == PolygonInfoActivity::class.java.name }).setup().visible().get()
        PolygonSteps.pause(100)
        val points = report.findViewById<RecyclerView>(R.id.rv)
        // Row 0 is the report's header, so rows 1 and 2 hold the first two points.
        assertEquals(expected, (1..2).map { row -> points.findViewHolderForAdapterPosition(row)!!.itemView.let { v ->
            listOf(v.findViewById<TextView>(R.id.tvLat).text.toString(), v.findViewById<TextView>(R.id.tvLng).text.toString()) } })

        // The CSV, the export's format that follows its stored switch (on) while the others are switched off
        val folder = FilesSteps.exportHiddenFormats(main, "Pins")
        val lines = CSVReader(FileReader(File(folder, "Pins.csv"))).readAll()
        // Only CSV lines whose first column is 0 or 1, the first two points, are compared. Their
        // second and third columns must match the expected degrees, minutes and seconds.
        assertEquals(expected, lines.filter { it[0] == "0" || it[0] == "1" }.map { listOf(it[1], it[2]) })
    }
}
