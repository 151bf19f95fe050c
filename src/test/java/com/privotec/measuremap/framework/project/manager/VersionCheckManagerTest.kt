/*
 * Checks a new user's lite limits. Seven taps leave six points and open the buy dialog. Locking
 * ends the current polygon, and a further tap opens a new buy dialog instead of starting a second
 * polygon.
 */
package com.privotec.measuremap.framework.project.manager

import android.view.View
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.UserSteps.lastDialog
import com.privotec.measuremap.main.App
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.tap
import com.privotec.measuremap.UserSteps.tapInDialog
import com.privotec.measuremap.UserSteps.tapPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VersionCheckManagerTest {

    /** G3: a new user is the lite edition: one polygon of six points; past them the buy dialog opens instead. */
    @Test
    fun aNewUserIsLiteWithOnePolygonOfSixPoints() {
        val main = newUserToMainScreen().get()
        val core = App.getInstance().mmCore
        assertFalse(hasProVersion())

        // Seven taps: six points are accepted, and the seventh opens the buy dialog instead.
        main.tapPoints(7)
        assertEquals(6, core.currentPolygon!!.pointsCount)
        val buy = lastDialog()
        assertTrue(buy.isShowing)
        assertNotNull(buy.findViewById<View>(R.id.btnPurchasePro))
        tapInDialog(R.id.btnCancel)

        // The polygon is locked; a tap would start a second one
        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        tapInDialog(R.id.btnPositive)
        // After locking there is no current polygon, so the next tap would otherwise begin one.
        assertNull(core.currentPolygon)
        tap(main, main.findViewById(R.id.layoutCrosshair))
        assertEquals(1, core.polygons.size)
        // assertNotSame proves that a new buy dialog opened, rather than the earlier one still
        // being shown.
        assertNotSame(buy, lastDialog())
        assertNotNull(lastDialog().findViewById<View>(R.id.btnPurchasePro))
    }
}
