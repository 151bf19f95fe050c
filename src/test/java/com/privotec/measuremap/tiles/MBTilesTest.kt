/*
 * Robolectric tests of MBTiles offline layers. Each test writes its own .mbtiles SQLite file,
 * loads it as a pro user through the drawer's Load item and a faked file-browser result, and
 * checks the MBTilesOfflineProvider that appears in mmCore. mbtiles builds the file, and load
 * answers the browser and waits for the layer count to grow. importedLayer chains a pro purchase,
 * app start and one load. The tests cover the layers popup, tile lookup and metadata, the layer
 * detail's rename, fade and remove, what survives a restart next to saved shapes, and refusal for
 * a lite user.
 */
package com.privotec.measuremap.tiles

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.FilesSteps.drawTriangle
import com.privotec.measuremap.PolygonSteps
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.drag
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.generic.ObjectHolder
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.tap
import com.privotec.measuremap.ui.activity.FileBrowserActivity
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.utils.AwesomeFileFilter
import com.privotec.measuremap.waitFor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import java.io.File
import java.util.concurrent.TimeUnit

/** MBTiles offline layers (E3) and their detail page (E4), with an .mbtiles file written here. */
@RunWith(RobolectricTestRunner::class)
class MBTilesTest {

    /**
     * The getter reads through App on every use, so after a restart it reaches the new screen's
     * mmCore.
     */
    private val core get() = App.getInstance().mmCore
    /**
     * These four bytes are the only tile written, and they are compared byte for byte when the
     * layer serves them back.
     */
    private val tile = byteArrayOf(1, 2, 3, 4)


    /** An MBTiles file of one tile: x 1, y 1 at zoom 2, stored in TMS order (row 2). */
    private fun mbtiles(name: String = "Valley survey", tile: ByteArray = this.tile): File {
        // The file is named after the layer, and the same name is written as the metadata name the
        // layer later shows.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "$name.mbtiles")
        // use closes the database before the file is handed to the app.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE metadata (name TEXT, value TEXT)")
            db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)")
            // bounds are west, south, east, north, and center is longitude, latitude, zoom, as
            // MBTiles metadata lays them out.
            listOf("name" to name, "description" to "1998 flight", "bounds" to "-10.5,40.25,5,50",
                "center" to "-2,45,3", "minzoom" to "2", "maxzoom" to "14").forEach { (key, value) ->
                db.execSQL("INSERT INTO metadata VALUES (?, ?)", arrayOf(key, value))
            }
            // TMS rows count from the south. At zoom 2 the map's y 1 is row 2² − 1 − 1 = 2.
            db.execSQL("INSERT INTO tiles VALUES (2, 1, 2, ?)", arrayOf(tile))
        }
        return file
    }

    /** A pro user (the store holds the purchase) loads the file through the drawer's Load and the file browser. */
    private fun importedLayer(): Pair<MainActivity, MBTilesOfflineProvider> {
        // The purchase is recorded before start, so the app finds pro in the store when the main
        // screen opens.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        val main = AppStart.toMainScreen().get()
        // Both pro and a map are awaited before anything is loaded.
        waitFor { hasProVersion() && core.map != null }
        load(main, mbtiles())
        // Index 0 is this file's layer only because no layer existed before.
        return main to core.mbTilesProviders[0]
    }

    /** The user picks [files] in the file browser that the drawer's Load opens, and waits for the load to end. */
    private fun load(main: MainActivity, vararg files: File, layersMade: Int = files.size) {
        // The count before loading is the baseline the final wait compares against.
        val layers = core.mbTilesProviders.size
        main.findViewById<NavigationView>(R.id.nvMenu).menu.performIdentifierAction(R.id.menu_load, 0)
        // The Load item starts the file browser for a result. The test checks that it is
        // FileBrowserActivity and then answers in its place.
        val browser = shadowOf(main).nextStartedActivityForResult
        assertEquals(FileBrowserActivity::class.java.name, browser.intent.component!!.className)
        // AwesomeFileFilter(false) must accept every file that is handed over as picked.
        assertTrue(files.all { AwesomeFileFilter(false).accept(it) })
        // The selection travels as an ObjectHolder id rather than in the intent. It is a map of
        // path to AwesomeLocalFile, so two entries for the same path collapse into one.
        val picked = ObjectHolder.put(HashMap(files.associate { it.path to AwesomeLocalFile(it) }))
        shadowOf(main).receiveResult(browser.intent, Activity.RESULT_OK, Intent().putExtra(FileBrowserActivity.EXTRA_SELECTED_FILES_OBJECT_ID, picked))
        // The wait ends once layersMade new providers exist and the loading spinner is gone.
        // Passing fewer than files.size lets refused files be part of the pick.
        waitFor { core.mbTilesProviders.size == layers + layersMade && !main.findViewById<View>(R.id.pbMainLoading).isShown }
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.tiles.mbtiles.load"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProUserLoadsAnMBTilesFileAndSeesItAsALayer() {
        val (main, layer) = importedLayer()
        assertEquals("Valley survey", layer.name)
        main.findViewById<View>(R.id.ibToolbarMapSources).performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        val layers = popup.findViewById<RecyclerView>(R.id.rvLayers)
        // Measuring and laying out the list binds its rows, so findViewHolderForAdapterPosition
        // can return the first one.
        layers.measure(0, 0); layers.layout(0, 0, 1000, 1000)
        assertTrue(popup.findViewById<View>(R.id.llLayers).visibility == View.VISIBLE)
        // The layer's row is titled with the metadata name.
        assertEquals("Valley survey", layers.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.tiles.mbtiles.shapes"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun layersAddToTheShapesAndEachKeptLayerKeepsItsOwnMapAtTheNextStart() {
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        var screen = AppStart.toMainScreen()
        var main = screen.get()
        waitFor { hasProVersion() && core.map != null }
        // Two shapes: a locked triangle and the first pin of a new one
        drawTriangle(main)
        // The drawn triangle is locked. A drag then moves the crosshair away from it, and the tap
        // there starts the second shape with its first pin.
        PolygonSteps.lock(main)
        drag(main, main.findViewById(R.id.fMainMap), -300f, -300f)
        tap(main, main.findViewById(R.id.layoutCrosshair))
        waitFor { core.polygons.size == 2 }
        val shapes = core.polygons.map { it.id }.sorted()
        // Reads the polygon ids saved in the Room database on the IO dispatcher, sorted so they
        // compare with the ids in memory.
        val stored = { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().polygonDao().getAll().map { it.id }.sorted() } }
        // Waiting until the database holds both shapes keeps the restarts below from racing the
        // save.
        waitFor { stored() == shapes }
        // Tears the activity down and starts a new main screen. It rebinds screen and main so that
        // later steps act on the new one.
        val restart = {
            screen.pause().stop().destroy()
            screen = AppStart.toMainScreen()
            main = screen.get()
            waitFor { core.map != null && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        }
        // Maps each layer's name to the bytes of its tile at x 1, y 1, zoom 2. Each file was
        // written with a distinct byte, so a layer serving another file's tile would show up here.
        val maps = { core.mbTilesProviders.associate { it.name to it.getTile(1, 1, 2)!!.data.toList() } }

        load(main, mbtiles("Andorra", byteArrayOf(1)))
        load(main, mbtiles("Valletta", byteArrayOf(2)))
        // Loading layers leaves the shapes as they were, before and after the restart.
        assertEquals(shapes, core.polygons.map { it.id }.sorted())
        restart()
        assertEquals(shapes, core.polygons.map { it.id }.sorted())
        assertEquals(shapes, stored())
        assertEquals(mapOf("Andorra" to listOf<Byte>(1), "Valletta" to listOf<Byte>(2)), maps())

        // Andorra is deleted and Monaco loaded before the restart, so the removed layer must not
        // come back and the new one must.
        core.deleteLayer(core.mbTilesProviders.first { it.name == "Andorra" })
        load(main, mbtiles("Monaco", byteArrayOf(3)))
        restart()
        assertEquals(mapOf("Valletta" to listOf<Byte>(2), "Monaco" to listOf<Byte>(3)), maps())

        // A file without metadata is refused, alone and picked with a good one; no copy of it stays for the next start
        val empty = File(RuntimeEnvironment.getApplication().filesDir, "empty.mbtiles")
        // This file has a tiles table but no metadata table.
        SQLiteDatabase.openOrCreateDatabase(empty, null).use { it.execSQL("CREATE TABLE tiles (tile_data BLOB)") }
        // layersMade = 0: loading the empty file alone adds no layer.
        load(main, empty, layersMade = 0)
        // Picked together with Gozo, only Gozo becomes a layer.
        load(main, empty, mbtiles("Gozo", byteArrayOf(4)), layersMade = 1)
        restart()
        assertEquals(shapes, core.polygons.map { it.id }.sorted())
        assertEquals(mapOf("Valletta" to listOf<Byte>(2), "Monaco" to listOf<Byte>(3), "Gozo" to listOf<Byte>(4)), maps())
        // Three files stay in the MBTiles cache, one per kept layer, so nothing of Andorra or the
        // empty file remains.
        assertEquals(3, Directories.getMBTilesCacheDir(main).list()!!.size)
    }

    @Test
    fun aLiteUserGetsNoMBTilesLayer() {
        AppStart.toMainScreen()
        waitFor { core.map != null }
        val file = mbtiles()
        // For a lite user the filter turns the .mbtiles file down, and adding the layer directly
        // returns null.
        assertFalse(AwesomeFileFilter(false).accept(file))
        assertNull(core.addMBTilesLayer(file))
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.tiles.mbtiles.tiles"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun theLayerServesItsTilesInMapOrderAndKnowsItsBounds() {
        val (_, layer) = importedLayer()
        // getTile takes the map's x, y and zoom, so 1, 1, 2 finds the tile stored in row 2.
        assertArrayEquals(tile, layer.getTile(1, 1, 2)!!.data)
        // y 2 at zoom 2 is TMS row 4 − 1 − 2 = 1, which holds no tile.
        assertNull(layer.getTile(1, 2, 2))
        // These bounds come from the metadata: south 40.25, west -10.5, north 50, east 5.
        assertEquals(LatLngBounds(LatLng(40.25, -10.5), LatLng(50.0, 5.0)), layer.bounds)
        // The center keeps longitude -2 and latitude 45 and drops the third value, the zoom.
        assertEquals(LatLng(45.0, -2.0), layer.center)
        assertEquals(14f, layer.maxZoomLevel)
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.tiles.mbtiles.detail"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun theLayerDetailRenamesFadesAndRemovesTheLayer() {
        val (main, layer) = importedLayer()
        // The user taps the layer's row in the layers popup
        main.findViewById<View>(R.id.ibToolbarMapSources).performClick()
        val layers = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvLayers)
        layers.measure(0, 0); layers.layout(0, 0, 1000, 1000)
        layers.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Each pass moves the clock 16 ms and lets the drawer's scroller step, 640 ms in all.
        repeat(40) { // the frames the screen draws while the detail drawer slides open
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
            main.findViewById<View>(R.id.dlMain).computeScroll()
        }
        val detail = main.supportFragmentManager.findFragmentById(R.id.fLayerDetail)!!.requireView()
        val title = detail.findViewById<EditText>(R.id.etTitle)
        assertEquals("Valley survey", title.text.toString())
        title.setText("Upper valley")
        // The rename reaches the layer only after the looper has run on for two seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals("Upper valley", layer.name)

        val fade = detail.findViewById<SeekBar>(R.id.sbLayer)
        // The tap lands at 10% of the bar's width inside its padding.
        tap(main, fade, 0.1f * (fade.width - fade.paddingLeft - fade.paddingRight))
        // Transparency is the bar's progress over 100, so a progress of 60 gives 0.6.
        assertEquals(fade.progress / 100f, layer.transparency)
        assertTrue(fade.progress in 55..65)

        detail.findViewById<View>(R.id.btnRemove).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(core.mbTilesProviders.isEmpty())
        // Removing the layer also clears the MBTiles cache folder. isNullOrEmpty accepts both an
        // empty listing and a null one.
        assertTrue(Directories.getMBTilesCacheDir(main).list().isNullOrEmpty())
    }
}
