/*
 * Drives the main screen's toolbar, compass, menu and colour picker under Robolectric, then checks
 * the effect on the map camera, the current polygon and the stored settings. Each test builds a
 * fresh main screen and reaches the map and polygons through App.getInstance().mmCore. The @After
 * hook forgets the session, so settings changed here do not carry into the next test. Clicks that
 * post work to the main thread are followed by idling the main looper before the assertions read
 * the camera or the shapes.
 */
package com.privotec.measuremap.ui.activity.base

import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.privotec.measuremap.R
import com.privotec.measuremap.drag
import com.privotec.measuremap.tap
import com.privotec.measuremap.MainScreen.dropPoints
import com.privotec.measuremap.MainScreen.feedLocation
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.main.App
import com.privotec.measuremap.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The main screen's view helpers: A19 map navigation, A20 show/hide layers, A21 quick colour. */
@RunWith(RobolectricTestRunner::class)
class MainToolbarTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun navigationHelpersMoveTheCamera() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        val map = core.map!!
        // Pressed before the first fix, the camera goes to that fix when it comes
        main.findViewById<View>(R.id.ibToolbarMyLocation).performClick()
        feedLocation(45.5, 9.25)
        // The range allows for rounding in the camera target. Once the camera reaches the fed
        // position, the next assertion expects it at zoom level 18.
        waitFor { map.cameraPosition.target.latitude in 45.49..45.51 }
        assertEquals(18f, map.cameraPosition.zoom)

        // Three points give the later "focus all" check a polygon to frame. The drag moves the
        // view away, and the camera is then set to zoom 10, tilt 0 and bearing 90, so the compass
        // has a rotation to undo.
        dropPoints(main, 3)
        drag(main, main.findViewById(R.id.fMainMap), 800f, 800f)
        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(map.cameraPosition.target, 10f, 0f, 90f)))
        main.findViewById<View>(R.id.ivCompass).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0f, map.cameraPosition.bearing)

        // The menu item's action is triggered directly, so the drawer never has to open. Every
        // vertex of the current polygon must then lie inside the visible bounds.
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nvMenu).menu.performIdentifierAction(R.id.menu_focus_all, 0)
        ShadowLooper.idleMainLooper()
        val bounds = map.projection.visibleRegion.latLngBounds
        assertTrue(core.currentPolygon!!.pointsLatLng.all { bounds.contains(it) })

        // One click on the map type control must set the core's map type to 1 and leave the map
        // held by mapTypeMap showing the normal type.
        main.findViewById<View>(R.id.layoutMapType).performClick()
        assertEquals(1, core.mapType)
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, main.mapTypeMap!!.mapType)
    }

    @Test
    fun showHideSwitchesHideShapesAndCrosshair() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        dropPoints(main, 3)
        waitFor { core.currentPolygon?.polygon != null }
        // The toolbar is expanded first, and only then is the show/hide button clicked.
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()
        main.findViewById<View>(R.id.ibToolbarShowHide).performClick()

        main.findViewById<CompoundButton>(R.id.swShowHidePolygons).performClick()
        main.findViewById<CompoundButton>(R.id.swShowHideCrosshair).performClick()
        // Once the panel is drawn over the map type preview, a tap on the Holes label reaches its switch
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        tap(main, main.findViewById(R.id.swShowHideHoles))

        // Polygons and holes are checked both on the map and in SettingsPrefs, so the switches
        // must both act and be kept. The crosshair is checked only by its layout being hidden.
        assertFalse(core.currentPolygon!!.polygon!!.isVisible)
        assertFalse(main.findViewById<View>(R.id.layoutCrosshair).isShown)
        assertFalse(SettingsPrefs.instance.showPolygons)
        assertFalse(SettingsPrefs.instance.showHoles)
    }

    @Test
    fun colourPickerRecoloursTheCurrentShape() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        dropPoints(main, 3)
        waitFor { core.currentPolygon?.polygon != null }

        main.findViewById<View>(R.id.btnColorPicker).performClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.rbColorAreaBlue).performClick()
        ShadowLooper.idleMainLooper()

        // OR-ing 0xff into the top byte makes the alpha opaque whatever the fill's own alpha, so
        // only the colour channels are compared with Color.BLUE. For example, a fill of 0x800000FF
        // becomes 0xFF0000FF. The stored setting must hold the fill exactly, alpha included.
        val fill = core.currentPolygon!!.polygon!!.fillColor
        assertEquals(Color.BLUE, fill or (0xff shl 24))
        assertEquals(fill, SettingsPrefs.instance.areaColor)
    }
}
