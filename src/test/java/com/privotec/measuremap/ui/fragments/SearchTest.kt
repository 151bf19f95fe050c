/*
 * Robolectric tests of the toolbar search panel: place search without a network, the stored search
 * history, voice input, and the coordinate panels for degrees-minutes-seconds (DMS), decimal, UTM
 * and navigation input. Each test opens a cleared main screen with the search panel already
 * showing, fills fields through `type` and presses buttons through `click`. `click` drains the
 * main looper after the press so the handlers have run before the test checks anything. Results
 * are read from the map camera, the current polygon and `MapSettings.searchResults`. Every test
 * starts offline, after the `@Before` step has fixed how Retrofit delivers its answers.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.speech.RecognizerIntent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.R
import com.privotec.measuremap.TestState.clearMap
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.model.SearchHistory
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.TestState.noInternet
import com.privotec.measuremap.tap
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Search and navigation (jobs D1–D4): the toolbar search, its history and the coordinate cards of the dropdown. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * A getter rather than a stored value, so each use reads the core of the current `App`
     * instance instead of one kept from an earlier test.
     */
    private val core get() = App.getInstance().mmCore

    @Before
    fun offline() {
        // The place-search test relies on this setup, since its only expected outcome is the
        // failed-call toast.
        noInternet()
        // Retrofit answers on Android's main thread when it sees Android's VM by its name; Robolectric's VM has another.
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        // Class.forName with initialize=true runs the class's static initialiser while the
        // property says Dalvik. A class is initialised only once per class loader, so that choice
        // stays for the whole run. The finally block puts the real VM name back even if loading
        // throws, so other code still sees it.
        try { Class.forName("retrofit2.Platform", true, App::class.java.classLoader) } finally { System.setProperty("java.vm.name", vm) }
    }

    /**
     * Opens the main screen, clears the map and opens the toolbar search. It then drains the main
     * looper so the panel has appeared before a test types into it.
     */
    private fun mainScreen(): MainActivity = AppStart.toMainScreen().get().also { main ->
        clearMap(main)
        main.findViewById<View>(R.id.ibToolbarSearch).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Sets the text without draining the looper, so work posted after the change waits until the
     * caller idles or clicks.
     */
    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Compares with a tolerance of 1e-3 degrees, which is about 111 m in latitude. This is enough
     * to check which place the camera is on, not its exact position.
     */
    private fun cameraAt(expected: LatLng) {
        val target = core.map!!.cameraPosition.target
        assertEquals(expected.latitude, target.latitude, 1e-3)
        assertEquals(expected.longitude, target.longitude, 1e-3)
    }

    @Test
    fun placeSearchWithoutNetworkTellsTheUserTheCallFailed() {
        val main = mainScreen()
        main.type(R.id.etToolbarSearch, "Eiffel Tower")
        // Moves the main looper's clock forward 500 ms, so work that the text change posted with a
        // delay gets to run.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Failed to make the call", ShadowToast.getTextOfLatestToast())
        assertTrue(main.findViewById<View>(R.id.rvResults).isShown)
    }

    @Test
    fun aPlaceFromTheHistoryIsShownAgainAndTheHistoryCanBeCleared() {
        val eiffel = LatLng(48.8584, 2.2945)
        // Stores one history entry straight through the DAO before the screen opens, so the
        // history list starts with it.
        runBlocking { AppDatabase.getDatabase().searchHistoryDao().insert(SearchHistory(title = "Eiffel Tower", subtitle = "Paris", position = eiffel)) }
        val main = mainScreen()
        val history = main.findViewById<RecyclerView>(R.id.rvHistory)
        // One stored entry gives two rows. Position 0 holds the clear-history button and position
        // 1 holds the entry. After clearing, only the first row remains, which is why the test
        // later waits for a count of 1.
        waitFor { history.adapter?.itemCount == 2 }
        // Measures and lays out the list by hand. findViewHolderForAdapterPosition returns only
        // holders that have been laid out, so without this it would return null.
        history.measure(0, 0); history.layout(0, 0, 1000, 1000)
        val row = history.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Eiffel Tower", row.findViewById<TextView>(R.id.tvTitle).text.toString())

        row.performClick()
        waitFor { MapSettings.searchResults.lastOrNull()?.title == "Eiffel Tower" }
        cameraAt(eiffel)

        history.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btnSearchClearHistory).performClick()
        waitFor { history.adapter?.itemCount == 1 }
    }

    @Test
    fun dmsCoordinatesShowThePlaceAndAddAPinThere() {
        val main = mainScreen()
        main.click(R.id.clDmsHeader)
        listOf(R.id.etDmsLatDegrees to "48", R.id.etDmsLatMinutes to "51", R.id.etDmsLatSeconds to "30",
            R.id.etDmsLngDegrees to "2", R.id.etDmsLngMinutes to "17", R.id.etDmsLngSeconds to "42").forEach { (id, text) -> main.type(id, text) }
        main.click(R.id.swDmsAddPin)
        main.click(R.id.btnDmsSearch)

        // 48°51'30" is 48 + 0.85 + 0.008333 = 48.858333, and 2°17'42" is 2 + 0.283333 + 0.011667 =
        // 2.295.
        val point = LatLng(48 + 51 / 60.0 + 30 / 3600.0, 2 + 17 / 60.0 + 42 / 3600.0)
        waitFor { core.currentPolygon?.pointsCount == 1 }
        cameraAt(point)
        // The 1e-9 tolerance checks that the pin sits at the parsed point itself, not only near
        // the camera.
        assertEquals(point.latitude, core.currentPolygon!!.lastPoint!!.position.latitude, 1e-9)
    }

    @Test
    fun dmsDegreesOfMinusZeroLieSouthAndWest() {
        val main = mainScreen()
        main.click(R.id.clDmsHeader)
        // "-0" as a number is 0, so the south and west letters can only come from the minus sign
        // in the text.
        listOf(R.id.etDmsLatDegrees to "-0", R.id.etDmsLatMinutes to "30", R.id.etDmsLatSeconds to "0",
            R.id.etDmsLngDegrees to "-0", R.id.etDmsLngMinutes to "7", R.id.etDmsLngSeconds to "39").forEach { (id, text) -> main.type(id, text) }
        assertEquals("S", main.findViewById<TextView>(R.id.tvDmsLatDir).text.toString())
        assertEquals("W", main.findViewById<TextView>(R.id.tvDmsLngDir).text.toString())
        main.click(R.id.btnDmsSearch)
        ShadowLooper.idleMainLooper()
        // 30' gives 0.5, negated to -0.5. 7'39" gives 0.116667 + 0.010833 = 0.1275, negated to
        // -0.1275.
        cameraAt(LatLng(-0.5, -(7 / 60.0 + 39 / 3600.0)))
    }

    @Test
    fun decimalCoordinatesOutsideTheMapAreRefused() {
        val main = mainScreen()
        main.click(R.id.clDecimalHeader)
        // 86 is a valid latitude on the globe, so a refusal here shows the panel checks a bound
        // tighter than ±90.
        main.type(R.id.etDecimalLat, "86")
        main.type(R.id.etDecimalLng, "10")
        main.click(R.id.btnDecimalSearch)
        val error = main.findViewById<TextView>(R.id.tvDecimalError)
        assertTrue(error.isShown && error.text.startsWith(main.getString(R.string.values_not_valid)))
        // A search with these values would add a result titled "86.0,10.0". A count of zero shows
        // the refused search left no entry.
        assertEquals(0, MapSettings.searchResults.count { it.title == "86.0,10.0" })
    }

    @Test
    fun utmCoordinatesShowThePlace() {
        val main = mainScreen()
        main.click(R.id.clUtmHeader)
        main.type(R.id.etUtmLngZone, "31")
        main.type(R.id.etUtmLatZone, "U")
        main.type(R.id.etUtmEasting, "448251")
        main.type(R.id.etUtmNorthing, "5411932")
        main.click(R.id.btnUtmSearch)
        ShadowLooper.idleMainLooper()
        cameraAt(LatLng(48.858222, 2.294500))
        // The title repeats the zone and the easting and northing, read back as doubles, which is
        // why ".0" is added.
        assertEquals("31 U 448251.0 5411932.0", MapSettings.searchResults.last().title)
    }

    @Test
    fun aLoneDotInANumberFieldShowsThePanelsErrorInsteadOfSearching() {
        val main = mainScreen()
        main.click(R.id.clDmsHeader)
        listOf(R.id.etDmsLatDegrees to "48", R.id.etDmsLatMinutes to "51", R.id.etDmsLatSeconds to ".",
            R.id.etDmsLngDegrees to "2", R.id.etDmsLngMinutes to "17", R.id.etDmsLngSeconds to "42").forEach { (id, text) -> main.type(id, text) }
        main.click(R.id.btnDmsSearch)
        // "." alone is not a number, and each panel is expected to show its own error instead of
        // searching.
        assertTrue(main.findViewById<View>(R.id.tvDmsError).isShown)

        main.click(R.id.clNavHeader)
        main.type(R.id.etNavDistance, ".")
        main.type(R.id.etNavAngle, "90")
        main.click(R.id.btnNavSearch)
        assertTrue(main.findViewById<View>(R.id.tvNavError).isShown)

        main.click(R.id.clUtmHeader)
        main.type(R.id.etUtmLngZone, "31")
        main.type(R.id.etUtmLatZone, "U")
        main.type(R.id.etUtmEasting, ".")
        main.type(R.id.etUtmNorthing, "5411932")
        main.click(R.id.btnUtmSearch)
        assertTrue(main.findViewById<View>(R.id.tvUtmError).isShown)
        // After all three refused searches, the map must still hold no geometry.
        assertTrue(core.geometries.isEmpty())
    }

    @Test
    fun coordinatesTypedInTheSearchBarMoveTheMapOrAreRefused() {
        val main = mainScreen()
        main.type(R.id.etToolbarSearch, "-33.8568, 151.2153")
        ShadowLooper.idleMainLooper()
        cameraAt(LatLng(-33.8568, 151.2153))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btnShowInMap).visibility)

        // 95 is out of range as a latitude, so the camera must stay on the place from the earlier
        // search.
        main.type(R.id.etToolbarSearch, "95, 10")
        ShadowLooper.idleMainLooper()
        cameraAt(LatLng(-33.8568, 151.2153))
    }

    @Test
    fun navigationModeFindsThePointAtADistanceAndBearingFromTheLastVertex() {
        val main = mainScreen()
        // Tapping the crosshair adds the first vertex. That vertex is where the bearing and
        // distance are measured from.
        tap(main, main.findViewById(R.id.layoutCrosshair))
        waitFor { core.currentPolygon?.pointsCount == 1 }
        val last = core.currentPolygon!!.lastPoint!!.position
        main.findViewById<View>(R.id.ibToolbarSearch).performClick()
        main.click(R.id.clNavHeader)
        main.type(R.id.etNavDistance, "1") // km, the long unit the settings start with
        main.type(R.id.etNavAngle, "90")
        main.click(R.id.swNavAddPin)
        main.click(R.id.btnNavSearch)
        waitFor { core.currentPolygon?.pointsCount == 2 }
        val added = core.currentPolygon!!.lastPoint!!.position
        // A 1 km distance at 90° must land 1000 m ±0.5 m from the last vertex, heading due east to
        // within 0.1°.
        assertEquals(1000.0, com.google.maps.android.SphericalUtil.computeDistanceBetween(last, added), 0.5)
        assertEquals(90.0, com.google.maps.android.SphericalUtil.computeHeading360(last, added), 0.1)
    }

    @Test
    fun voiceSearchFillsTheSearchBarOrSaysItIsNotSupported() {
        val main = mainScreen()
        main.click(R.id.btnSearchVoice)
        // With no voice activity on the device, the button only shows the snackbar and starts
        // nothing.
        waitForSnackbar(main) { it == main.getString(R.string.voice_search_not_supported) }

        val voice = ComponentName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.VoiceSearchActivity")
        shadowOf(main.packageManager).addActivityIfNotPresent(voice)
        // Registers an activity with a launcher filter under this component. After this, the app
        // treats voice search as available.
        shadowOf(main.packageManager).addIntentFilterForActivity(voice, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        main.click(R.id.btnSearchVoice)
        val asked = shadowOf(main).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.action)
        // Two candidates are returned, and only the first one ends up in the search bar.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Eiffel Tower", "Eiffel Tour")))
        assertEquals("Eiffel Tower", main.findViewById<EditText>(R.id.etToolbarSearch).text.toString())
    }
}
