/*
 * Robolectric tests of buying and restoring the app's editions through IapManager, driven as a
 * user would drive them: the buy dialog, the magic menu's upgrade dialog, the drawer's buy item,
 * or a purchase the store already holds at start. BillingClient.recordPurchaseForTest makes the
 * store hold a product. Each check then reads hasProVersion, the purchase record kept in the
 * Firebase database under the signed-in user, and how many points the current polygon takes. Tests
 * that buy run in their own instrumented package, and signOut runs after every test.
 */
package com.privotec.measuremap.iap

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.privotec.measuremap.R
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.UserSteps.buyPro
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.extensions.project.hasVersion
import com.privotec.measuremap.UserSteps.lastDialog
import com.privotec.measuremap.main.App
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.pickDrawerItem
import com.privotec.measuremap.UserSteps.tapInDialog
import com.privotec.measuremap.UserSteps.tapPoints
import com.privotec.measuremap.drag
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IapManagerTest {

    /** The pro user leaves no session behind for later tests. */
    @After
    fun signOut() = FirebaseApi.signOut()

    /**
     * Reads the in_app_purchase node of the signed-in user's uid. The !! needs someone signed in,
     * and .result is taken straight off the task, so the read must have finished by then.
     */
    private fun purchases() = FirebaseDatabase.getInstance().reference.child("in_app_purchase")
            .child(FirebaseAuth.getInstance().currentUser!!.uid).get().result

    /** H1: a lite user buys pro in the buy dialog: the purchase is stored, and the restarted map has pro's gates and limits. */
    @Config(instrumentedPackages = ["com.privotec.measuremap.iap.pro"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProPurchaseInTheBuyDialogLiftsTheGatesAndLimits() {
        val main = newUserToMainScreen().get().buyPro()
        assertTrue(hasProVersion())
        // single() also requires that exactly one purchase was stored, and that its productId is
        // the pro product.
        assertEquals(IapManager.PRODUCT_MM_PRO, purchases().children.single().child("productId").value)

        // All seven taps become points of the current polygon, which is how the lifted point limit
        // shows.
        main.tapPoints(7)
        assertEquals(7, App.getInstance().mmCore.currentPolygon!!.pointsCount)
    }

    /** H1: a lite user buys pro in the magic menu's upgrade dialog: the limits lift in the same session, and a 7th point goes in. */
    @Config(instrumentedPackages = ["com.privotec.measuremap.iap.upgrade"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aProPurchaseInTheUpgradeDialogLiftsTheLimitsInTheSameSession() {
        val main = newUserToMainScreen().get()
        // Dragging the magic menu 150 px to the left opens its popup window, whose track-mode
        // button leads to the upgrade dialog.
        drag(main, main.findViewById(R.id.layoutMagicMenu), -150f, 0f)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
            .findViewById<View>(R.id.btnMagicTrackMode).performClick()
        ShadowLooper.idleMainLooper()
        // The purchase is recorded before the positive button is tapped, so the store already
        // holds pro when the purchase flow runs.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_PRO)
        tapInDialog(R.id.btnPositive)
        // No restart happens here: waitFor polls until this same session sees pro.
        waitFor { hasProVersion() }

        main.tapPoints(7)
        assertEquals(7, App.getInstance().mmCore.currentPolygon!!.pointsCount)
    }

    /** H1: a user who leaves the Play purchase flow without paying stays lite, and nothing is stored or restarted. */
    @Test
    fun leavingThePurchaseFlowUnpaidKeepsTheLiteEdition() {
        val main = newUserToMainScreen().get()
        main.pickDrawerItem(R.id.menu_buy_next)
        // No purchase was recorded before this tap, so the purchase flow it starts ends unpaid.
        tapInDialog(R.id.buy_dialog_mmp_rl)
        assertFalse(hasProVersion())
        assertFalse(purchases().exists())
        // A null nextStartedActivity means no activity was launched, so the map was not restarted.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    /** H2: a purchase the store already holds when the map opens (bought elsewhere) is restored at start, with its limits. */
    @Config(instrumentedPackages = ["com.privotec.measuremap.iap.standard"]) // a sandbox of its own: the purchase stays in it
    @Test
    fun aPurchaseHeldByTheStoreIsRestoredWhenTheMapOpens() {
        // The purchase is recorded before the main screen exists, so the app can only find it by
        // asking the store at start.
        BillingClient.recordPurchaseForTest(IapManager.PRODUCT_MM_STANDARD)
        val main = newUserToMainScreen().get()
        waitFor { hasVersion("com.privotec.measuremap") }
        main.tapPoints(7)
        assertEquals(7, App.getInstance().mmCore.currentPolygon!!.pointsCount)
        main.pickDrawerItem(R.id.menu_buy_next)
        // The drawer's buy item then shows the standard edition as already owned, while the pro
        // button stays enabled.
        assertEquals(main.getString(R.string.already_owned), lastDialog().findViewById<TextView>(R.id.btnPurchaseStandard).text.toString())
        assertTrue(lastDialog().findViewById<TextView>(R.id.btnPurchasePro).isEnabled)
    }
}
