/*
 * Tests the lock dialog. The first test names and locks a three-point shape and checks its
 * database row. The second test, in a Robolectric sandbox of its own, buys the pro edition so that
 * a second shape can be drawn inside the first and accepted as its hole. Database reads run on
 * Dispatchers.IO under runBlocking and are polled with waitFor, because the save happens after the
 * dialog closes. forgetSession clears what each test stored.
 */
package com.privotec.measuremap.core

import android.view.View
import android.widget.EditText
import com.android.billingclient.api.BillingClient
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.click
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.MainScreen.dialog
import com.privotec.measuremap.drag
import com.privotec.measuremap.MainScreen.dropPoints
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tap
import com.privotec.measuremap.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A14: the lock dialog names, closes and locks the shape; a shape locked inside another may become its hole. */
@RunWith(RobolectricTestRunner::class)
class LockPolygonTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun lockDialogNamesAndLocksTheShapeAndStoresIt() {
        val main = freshMainScreen()
        val core = App.getInstance().mmCore
        dropPoints(main, 3)
        waitFor { core.currentPolygon?.pointsCount == 3 }
        val polygon = core.currentPolygon!!
        // The toolbar is expanded before its lock button is used, the way a user reaches it.
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()

        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        dialog().findViewById<EditText>(R.id.etName).setText("North field")
        dialog().click(R.id.btnPositive)

        // The row is queried again on each call, so waitFor sees it once the save has written it;
        // until then the call can return null.
        val stored = { runBlocking(Dispatchers.IO) { AppDatabase.getDatabase().polygonDao().get(polygon.id) } }
        waitFor { stored()?.isLocked == true }
        assertEquals("North field", stored()!!.title)
        assertNull(core.currentPolygon)
        // The title label's text starts with the name followed by a newline; the rest of it is not
        // checked.
        assertTrue(polygon.titleLabel!!.name.startsWith("North field\n"))
    }

    @Config(instrumentedPackages = ["com.privotec.measuremap.core.hole"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aShapeLockedInsideAnotherBecomesItsHoleWhenTheUserAgrees() {
        var main = freshMainScreen("hole.maker@example.com")
        var core = App.getInstance().mmCore
        // Four points 400 px apart make a large outer shape for the later inner one.
        dropPoints(main, 4, step = 400f)
        waitFor { core.currentPolygon?.pointsCount == 4 }
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()
        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        // The outer shape is locked without a name.
        dialog().click(R.id.btnPositive)
        waitFor { core.currentPolygon == null }

        // A lite user's second shape meets the buy dialog; the user buys the pro edition there and the app restarts.
        tap(main, main.findViewById(R.id.layoutCrosshair))
        // The purchase is recorded before the buy row is clicked, and the app's pro check is then
        // polled until it reports the purchase.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        dialog().findViewById<View>(R.id.buy_dialog_mmp_rl).performClick()
        waitFor { hasProVersion() }
        // The app restarts after the purchase, so the activity and the core are fetched again and
        // the earlier references are no longer used.
        main = AppStart.toMainScreen().get()
        core = App.getInstance().mmCore
        // The outer shape's area is read once the session load, which measures it, has ended
        waitFor { core.map != null && core.polygons.size == 1 && !main.findViewById<View>(R.id.pbMainLoading).isShown }
        val outerId = core.polygons[0].id
        val outerArea = core.polygons[0].area
        // The focus-all action from the navigation menu moves the camera onto the stored shape
        // before the inner points are dropped. The inner points are only 40 px apart.
        main.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nvMenu).menu.performIdentifierAction(R.id.menu_focus_all, 0)

        dropPoints(main, 3, step = 40f)
        waitFor { core.currentPolygon?.pointsCount == 3 }
        val inner = core.currentPolygon!!
        main.findViewById<View>(R.id.ibToolbarExpand).performClick()
        main.findViewById<View>(R.id.ibToolbarLockPolygon).performClick()
        dialog().click(R.id.btnPositive)
        // Locking a shape inside another asks first. This second dialog's title is the
        // inner-polygon string, and its positive button accepts the hole.
        assertEquals(main.getString(R.string.inner_polygon), dialog().findViewById<android.widget.TextView>(R.id.tvTitle).text.toString())
        dialog().click(R.id.btnPositive)

        waitFor { inner.isHole }
        val outer = core.polygons.first { it.id == outerId }
        // Either link is enough to show the relation: the hole in the outer shape's list, or the
        // outer shape as the inner one's parent.
        assertTrue(outer.holes.contains(inner) || inner.parent == outer)
        // The outer shape's area must fall below the value read before the hole existed.
        waitFor { outer.area < outerArea }
    }
}
