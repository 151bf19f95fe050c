/*
 * Loads GPX, KML and MMP files through the drawer's load item and the browser helper. It then
 * checks the polygons the core shows and the titles stored in the database. Each file is written
 * into the activity's cache directory and handed over as an external pick. Because loading is
 * asynchronous, every check waits for the core or the store. A restart confirms that what was
 * stored comes back, and a truncated file confirms that a failed read changes neither the map nor
 * the store.
 */
package com.privotec.measuremap.database

import android.view.View
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.FilesSteps.Browser
import com.privotec.measuremap.R
import com.privotec.measuremap.FilesSteps.chooseInDrawer
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.main.App
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** F2: a file picked in the browser replaces what the map shows, within the lite limits, is stored and restored. */
@RunWith(RobolectricTestRunner::class)
class ProjectLoaderTest {

    @Test
    fun pickedGpxReplacesTheMapWithinTheLiteLimitsAndIsRestoredAtNextStart() {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        // Eight latitudes from 45.01 to 45.08, shared by both tracks.
        val lats = (1..8).map { 45.0 + it / 100.0 }
        val gpx = File(main.cacheDir, "tracks.gpx").apply {
            // Two tracks, Track 1 and Track 2, with the same latitudes; their longitudes are 9.1
            // and 9.2.
            writeText((1..2).joinToString("", "<gpx>", "</gpx>") { t ->
                "<trk><name>Track $t</name><trkseg>" + lats.joinToString("") { "<trkpt lat=\"$it\" lon=\"9.$t\"/>" } + "</trkseg></trk>"
            })
        }

        chooseInDrawer(main, R.id.menu_load)
        Browser(main).apply { external(gpx) }.returnResult()
        waitFor { core.polygons.any { it.title == "Track 1" } }

        // The lite edition keeps one polygon of at most six points.
        assertEquals(listOf("Track 1"), core.polygons.map { it.title })
        // Six of the eight points are kept: the first six, in file order.
        assertEquals(lats.take(6), core.polygons[0].points.map { it.latitude })
        // Rows of other tests may share this process's database.
        val stored = { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().polygonDao().getAll().map { it.title } } }
        waitFor { "Track 1" in stored() }
        // Checked only after Track 1 is stored, so a missing Track 2 is not just a row that has
        // not been written yet.
        assertFalse("Track 2" in stored())

        // At the next start the map is restored from the database.
        val loaded = core.polygons[0]
        AppStart.toMainScreen()
        waitFor { core.polygons.any { it.title == "Track 1" && it !== loaded } }
        assertEquals(lats.take(6), core.polygons.first { it.title == "Track 1" }.points.map { it.latitude })
    }

    @Test
    fun importReplacesWhatIsStoredAndAFileThatCannotBeReadLeavesTheMapAsItWas() {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        val stored = { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().polygonDao().getAll().map { it.title } } }
        // Opens the drawer's load item, then returns the given file from the browser as the picked
        // result.
        val pick = { f: File -> chooseInDrawer(main, R.id.menu_load); Browser(main).apply { external(f) }.returnResult() }
        pick(File(main.cacheDir, "walk.gpx").apply { writeText("<gpx><trk><name>Walk</name><trkseg><trkpt lat=\"45.1\" lon=\"9.1\"/></trkseg></trk></gpx>") })
        waitFor { core.polygons.any { it.title == "Walk" } }

        // A KML of two polygons replaces the map and what is stored; the lite edition keeps the first it reads.
        pick(File(main.cacheDir, "fields.kml").apply {
            // Two placemarks, each a ring of three lon,lat pairs. For p = 1 the pairs are
            // 9.1,45.1, then 9.1,45.2, then 9.15,45.2.
            writeText((1..2).joinToString("", "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document>", "</Document></kml>") { p ->
                "<Placemark><name>Field $p</name><Polygon><outerBoundaryIs><LinearRing><coordinates>9.$p,45.1 9.$p,45.2 9.${p}5,45.2" +
                    "</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>"
            })
        })
        // Also waits for the spinner to go, so the title check does not race the end of the load.
        waitFor { core.polygons.none { it.title == "Walk" } && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        val field = core.polygons.map { it.title }
        // Either placemark is accepted as the one kept; the assertion message prints the titles
        // found.
        assertTrue(field.toString(), field == listOf("Field 1") || field == listOf("Field 2"))
        // The store must hold exactly the kept title, with Walk gone from it as well.
        waitFor { stored() == field }

        // A cut-off file leaves the map and the store as they were, stops the spinner and tells the user.
        pick(File(main.cacheDir, "cut.gpx").apply { writeText("<gpx><trk><name>Cut</name><trkseg><trkpt lat=\"45.1\"") })
        waitForSnackbar(main) { it == main.getString(R.string.failed_to_retrieve_file) }
        waitFor { !main.findViewById<View>(R.id.pbMainLoading).isShown }
        assertEquals(field, core.polygons.map { it.title })
        assertEquals(field, stored())
    }

    @Test
    fun anMmpPinsDescriptionStaysWhereTheFilePutsItOrElseOnThePin() {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        // Pins with a shown description: the first one's label placed beside it, the others' with no place given
        val label = "<DESCLAT>45.15</DESCLAT><DESCLONG>9.15</DESCLONG>"
        val mmp = File(main.cacheDir, "gates.mmp").apply {
            writeText("<POLYGONS><POLYGON><NAME>Gates</NAME><POINTS>" + listOf("45.1" to "9.1", "45.2" to "9.2", "45.1" to "9.2").mapIndexed { i, (lat, lng) ->
                "<POINT><LAT>$lat</LAT><LONG>$lng</LONG><DESCPOINT><SHOWDESC>1</SHOWDESC><DESC>Gate</DESC>${if (i == 0) label else ""}</DESCPOINT></POINT>"
            }.joinToString("") + "</POINTS></POLYGON></POLYGONS>")
        }

        chooseInDrawer(main, R.id.menu_load)
        Browser(main).apply { external(mmp) }.returnResult()
        waitFor { core.polygons.any { it.title == "Gates" } }

        val points = core.polygons.first { it.title == "Gates" }.points
        // The expected list is the given label position for the first pin, and each other pin's
        // own position for the rest.
        assertEquals(listOf(LatLng(45.15, 9.15)) + points.drop(1).map { it.position }, points.map { it.getDescriptionPosition() })
    }
}
