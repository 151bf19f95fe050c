/*
 * Places spots through the main-screen helpers and checks them in two places: the core's in-memory
 * lists and the Room spot table. Each test starts from freshMainScreen, and forgetSession clears
 * the session afterwards. A restart through AppStart.toMainScreen is detected when core.geometries
 * becomes a different instance. After a restart, a lite user's stored spots are not shown again,
 * while a pro user's spot returns with its name and description.
 */
package com.privotec.measuremap.core

import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.MainScreen.placeSpot
import com.privotec.measuremap.main.App
import com.privotec.measuremap.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** K1: in spot mode a crosshair tap opens the spot dialog; the spot it creates is shown and stored. */
@RunWith(RobolectricTestRunner::class)
class SpotTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun crosshairTapInSpotModePlacesANamedSpotAtTheCrosshair() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        // The crosshair centre is read before placing, so the spot's latitude can be compared with
        // it to within 1e-9.
        val crosshair = core.getCrosshairCenter()

        placeSpot(main, "Well")

        // Waits for both the in-memory list and the stored rows, because the table is read on
        // Dispatchers.IO and may lag behind the core.
        waitFor { core.spots.size == 1 && runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().spotDao().getAll() }.size == 1 }
        val spot = core.spots[0]
        assertEquals("Well", spot.name)
        assertEquals(crosshair.latitude, spot.position.latitude, 1e-9)
        // Placing a spot must not create a polygon.
        assertEquals(0, core.polygons.size)
    }

    @Test
    fun aLiteUsersSpotsAreNotShownAgainAtTheNextStart() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        placeSpot(main, "Gate")
        waitFor { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().spotDao().getAll() }.size == 1 }

        // The old geometries reference is kept so that the identity check below can tell when the
        // restart has rebuilt the map state.
        val before = core.geometries
        AppStart.toMainScreen()
        waitFor { core.geometries !== before }

        assertTrue(core.spots.isEmpty())
        // The row is still in the table; only showing it at start is withheld from the lite user.
        assertEquals(1, runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().spotDao().getAll() }.size)
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.core.spots"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProUsersSpotComesBackAtTheNextStartWithItsNameAndDescription() {
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO) // bought earlier, restored when the map opens
        val main = freshMainScreen("spotter@example.com")
        val core = App.getInstance().mmCore
        // The restored purchase is applied asynchronously, so the spot is placed only after the
        // pro edition is recognised.
        waitFor { hasProVersion() }
        placeSpot(main, "Well", "Fresh water")
        waitFor { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().spotDao().getAll() }.size == 1 }

        val before = core.geometries
        AppStart.toMainScreen()
        // Waits for the rebuilt geometries and for the reloaded spot together, so that the name
        // and description are read from the restored object.
        waitFor { core.geometries !== before && core.spots.size == 1 }

        assertEquals("Well", core.spots[0].name)
        assertEquals("Fresh water", core.spots[0].description)
    }
}
