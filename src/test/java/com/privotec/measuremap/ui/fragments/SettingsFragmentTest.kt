/*
 * Robolectric tests of the settings screen. One checks that switching to imperial units
 * re-measures the drawn polygon while the settings cover the map and keep icon resizing off for a
 * lite user. The other checks that a Dropbox sign-in that comes back with no token leaves the
 * account unlinked. Both open the settings from the toolbar, act on one control, and then check
 * the main screen's read-out or the app's token state.
 */
package com.privotec.measuremap.ui.fragments

import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import com.privotec.measuremap.UserSteps.toClearedMainScreen
import com.privotec.measuremap.R
import com.privotec.measuremap.main.App
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.tapPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    /** J1: in the settings, which cover the map, the user picks imperial units and the polygon is measured in them; a lite user cannot resize icons. */
    @Test
    fun imperialUnitsReMeasureThePolygon() {
        // Starts as a new user, which is what leaves the icon-size slider disabled further down.
        val main = newUserToMainScreen().get()
        main.tapPoints(3)
        val area = main.findViewById<TextView>(R.id.tvInfoArea)
        val metric = area.text.toString()
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        assertTrue(main.findViewById<View>(R.id.fSettings).isShown)
        // An opaque background means the settings panel fully hides the map behind it.
        assertEquals(PixelFormat.OPAQUE, main.findViewById<View>(R.id.fSettings).background?.opacity)
        assertFalse(main.findViewById<View>(R.id.sbSpotIconSize).isEnabled)

        main.findViewById<View>(R.id.rbMeasureSystemImperial).performClick()
        ShadowLooper.idleMainLooper()
        assertNotEquals(metric, area.text.toString())
        // The text is passed as the assertion message, so a failure shows the read-out that still
        // had m².
        assertFalse(area.text.toString(), area.text.contains("m²"))
    }

    /** G6: without the network the Dropbox sign-in brings back no token: Dropbox stays unlinked and the button still offers it. */
    @Test
    fun linkingDropboxWithoutTheNetworkLeavesItUnlinked() {
        val controller = toClearedMainScreen()
        val main = controller.get()
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        val button = main.findViewById<TextView>(R.id.btnLinkDropbox)
        button.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(com.dropbox.core.android.AuthActivity::class.java.name, started.component!!.className)
        // Dropbox's screen sends the user to the browser, and is back with no answer
        Robolectric.buildActivity(com.dropbox.core.android.AuthActivity::class.java, started).setup().pause().resume()
        // Resuming the main screen afterwards gives it the chance to check the link state again
        // before the button text is read.
        controller.pause().resume()
        assertEquals(main.getString(R.string.link_dropbox), button.text.toString())
        assertFalse(App.getInstance().hasDropboxToken())
    }
}
