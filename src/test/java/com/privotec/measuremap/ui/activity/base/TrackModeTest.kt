/*
 * Opens track mode from the magic menu, first meeting the pro upgrade gate. It then sets an
 * interval or a distance in the number picker and checks the points recorded and the values shown
 * in imperial units. Both tests share openTrackModeFromMagicMenu, which drags the magic menu open,
 * clicks the track mode button in the popup window it shows, and idles the looper so the next
 * dialog is up. Each test runs in its own sandbox, and the @After hook forgets the session.
 */
package com.privotec.measuremap.ui.activity.base

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.click
import com.privotec.measuremap.MainScreen.dialog
import com.privotec.measuremap.drag
import com.privotec.measuremap.MainScreen.feedLocation
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.MainScreen.pressBack
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tap
import com.privotec.measuremap.waitFor
import com.privotec.measuremap.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** A13: track mode records my GPS positions as points, every N seconds, once the user has the pro edition. */
@RunWith(RobolectricTestRunner::class)
class TrackModeTest {

    @After
    fun forget() = forgetSession()

    private fun openTrackModeFromMagicMenu(main: MainActivity) {
        // A drag of 150 px to the left opens the magic menu's popup, which is then read as the
        // latest popup window the application has shown.
        drag(main, main.findViewById(R.id.layoutMagicMenu), -150f, 0f)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.btnMagicTrackMode).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.activity.base.track"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun afterBuyingProTrackModeAddsAPointAtMyPositionEveryChosenInterval() {
        val main = freshMainScreen("walker@example.com")
        val core = App.getInstance().mmCore
        feedLocation(45.5, 9.25)

        openTrackModeFromMagicMenu(main)
        assertEquals(main.getString(R.string.upgrade_to_pro), dialog().findViewById<TextView>(R.id.tvTitle).text.toString())
        // The purchase is recorded before the dialog's positive button is pressed. The wait for
        // hasProVersion lets the upgrade take effect before track mode is opened again.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        dialog().click(R.id.btnPositive)
        waitFor { hasProVersion() }

        openTrackModeFromMagicMenu(main)
        val picker = dialog().findViewById<View>(R.id.npTrack)
        // The picker's keys are found by their text. Only a Button labelled "5" counts as the key;
        // other views showing that text are skipped.
        val keys = ArrayList<View>().also { picker.findViewsWithText(it, "5", View.FIND_VIEWS_WITH_TEXT) }
        keys.first { it is Button && it.text == "5" }.performClick()
        dialog().click(R.id.btnPositive)
        dialog().click(R.id.btnCancel) // keeps pins and distances on
        val button = main.findViewById<View>(R.id.btnTrackMode)
        waitFor { button.isShown }

        // The first tap starts tracking, with a point at the current position, latitude 45.5.
        // After 3 s a new position at 45.501 arrives and 3 s more pass, 6 s in all, which is past
        // the 5 s interval, so a second point is added there. The second tap stops tracking, and
        // the 10 s that follow, two intervals, must add nothing.
        tap(main, button)
        waitFor { core.currentPolygon?.pointsCount == 1 }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        feedLocation(45.501, 9.25)
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        waitFor { core.currentPolygon?.pointsCount == 2 }
        tap(main, button)
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)

        assertEquals(2, core.currentPolygon!!.pointsCount)
        assertEquals(45.501, core.currentPolygon!!.lastPoint!!.position.latitude, 1e-9)
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.activity.base.trackfeet"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun inImperialUnitsTheTrackDistanceIsTypedAndShownAgainInFeet() {
        // Here the purchase is recorded before the screen starts, so the user is pro from the
        // first start and no upgrade dialog appears.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        val main = freshMainScreen("strider@example.com")
        waitFor { hasProVersion() }
        main.findViewById<View>(R.id.ibToolbarSettings).performClick()
        main.findViewById<View>(R.id.rbMeasureSystemImperial).performClick()
        pressBack(main)
        // picker() looks the picker up in the current dialog on each call, since each opening of
        // track mode shows a new dialog. shown() joins the visible number, decimal separator and
        // decimal fields into the value the picker displays, such as "10".
        fun picker() = dialog().findViewById<View>(R.id.npTrack)
        fun shown() = listOf(com.codetroopers.betterpickers.R.id.number, com.codetroopers.betterpickers.R.id.decimal_separator,
            com.codetroopers.betterpickers.R.id.decimal).map { picker().findViewById<TextView>(it) }.filter { it.isShown }.joinToString("") { it.text }

        openTrackModeFromMagicMenu(main)
        // Choosing distance switches the picker to a distance. Typing 1 then 0 gives 10, which the
        // summary must show with the ft unit.
        dialog().findViewById<View>(R.id.rgTrackModeDistance).performClick()
        for (digit in listOf("1", "0")) ArrayList<View>().also { picker().findViewsWithText(it, digit, View.FIND_VIEWS_WITH_TEXT) }
            .first { it is Button && it.text == digit }.performClick()
        val summary = dialog().findViewById<TextView>(R.id.tvTrackMode)
        assertTrue(summary.text.toString(), summary.isShown && summary.text.contains("10 ft"))
        dialog().click(R.id.btnPositive)
        dialog().click(R.id.btnCancel) // keeps pins and distances on
        waitFor { main.findViewById<View>(R.id.btnTrackMode).isShown }

        openTrackModeFromMagicMenu(main)
        // The picker puts a new number in front of the digits it shows, so the user clears the seconds' "0" first
        picker().findViewById<View>(com.codetroopers.betterpickers.R.id.delete).performLongClick()
        // Choosing distance again must show the stored distance as 10, the feet that were typed.
        dialog().findViewById<View>(R.id.rgTrackModeDistance).performClick()
        assertEquals("10", shown())
    }
}
