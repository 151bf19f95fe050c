/*
 * Robolectric tests of the spot dialog's icon library and of SpotIconFetcher. The first test puts
 * the main screen's crosshair into spot mode and opens the dialog with a crosshair tap. It then
 * expands the icon set titled with R.string.objects, picks that set's third icon and confirms.
 * Both the new spot and SettingsPrefs must then carry the same icon id. The second test asks the
 * fetcher for one shape icon in two colours.
 */
package com.privotec.measuremap.imageutils

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.click
import com.privotec.measuremap.MainScreen.dialog
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tap
import com.privotec.measuremap.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu

/** J2: the spot dialog's icon sets; the icon picked is the new spot's and is remembered; shape icons take a colour. */
@RunWith(RobolectricTestRunner::class)
class SpotIconLibraryTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun iconPickedFromASetMarksTheSpotAndIsRememberedForTheNext() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        main.findViewById<View>(R.id.ibToolbarCrosshairMode).performClick()
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(R.id.menu_crosshair_mode_spots, 0)
        tap(main, main.findViewById(R.id.layoutCrosshair))

        val sets = dialog().findViewById<RecyclerView>(R.id.rvIconSets)
        // Scrolling to position 5 and idling the looper makes the list bind its later rows. The
        // search below looks only at attached children, so the objects set must be among them.
        sets.scrollToPosition(5)
        ShadowLooper.idleMainLooper()
        val objects = (0 until sets.childCount).map { sets.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvTitle).text.toString() == main.getString(R.string.objects) }
        // Tapping the set's title expands it. The looper must idle before the inner icon list has
        // children to click.
        objects.findViewById<View>(R.id.tvTitle).performClick()
        ShadowLooper.idleMainLooper()
        objects.findViewById<RecyclerView>(R.id.rvIconSet).getChildAt(2).performClick()
        // The colour chooser appears after this pick, as it does for an icon that takes a colour.
        assertTrue(dialog().findViewById<View>(R.id.ivSpotColor).isShown)
        dialog().click(R.id.btnPositive)

        waitFor { core.spots.size == 1 }
        // The id is checked in both the spot and the settings, so the next spot dialog starts on
        // the same icon.
        assertEquals(5002, core.spots[0].spotIconId)
        assertEquals(5002, SettingsPrefs.instance.spotIcon)
    }

    @Test
    fun aShapeIconAskedInAnotherColourIsNotTheOneDrawnBefore() {
        val app = RuntimeEnvironment.getApplication()
        val red = SpotIconFetcher.getBitmap(app, 1000, 40, 40, Color.RED)
        // assertNotSame compares identity, so handing back the red bitmap for the blue request
        // would fail.
        assertNotSame(red, SpotIconFetcher.getBitmap(app, 1000, 40, 40, Color.BLUE))
    }
}
