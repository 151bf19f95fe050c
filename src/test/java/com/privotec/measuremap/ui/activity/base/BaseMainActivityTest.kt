/*
 * Robolectric tests of the main screen's shared behaviour: the rate prompt, About, Stats, the help
 * box, the back key, connection changes and the GPS check. Most tests reach a cleared main screen
 * through UserSteps and read the latest dialog through lastDialog, and its title through
 * dialogTitle. Time-based behaviour is driven by moving ShadowSystemClock and restarting through
 * reopenFromTheLauncher. Network changes are driven by calling the registered connectivity
 * callbacks directly.
 */
package com.privotec.measuremap.ui.activity.base

import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.view.KeyEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.UserSteps.toClearedMainScreen
import com.privotec.measuremap.BuildConfig
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.R
import com.privotec.measuremap.UserSteps.lastDialog
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.tapPoints
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.UserSteps.nextScreen
import com.privotec.measuremap.UserSteps.pickDrawerItem
import com.privotec.measuremap.UserSteps.tapInDialog
import com.privotec.measuremap.ui.activity.AuthActivity
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.ui.fragments.IntroLoginFragment
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BaseMainActivityTest {

    /**
     * This is a getter, so each use reads the running test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Gives the title of the dialog shown last. It throws if that dialog has no tvTitle view.
     */
    private fun dialogTitle() = lastDialog().findViewById<TextView>(R.id.tvTitle).text.toString()

    /**
     * Starts the launcher activity as a cold start would, then idles the main looper so it can
     * route on. It returns the screen it started, and the cast throws if that screen is not a
     * MainActivity.
     */
    private fun reopenFromTheLauncher(): MainActivity {
        Robolectric.buildActivity(AuthActivity::class.java, AppStart.launcherIntent()).setup()
        ShadowLooper.idleMainLooper()
        return nextScreen() as MainActivity
    }

    /** I2: a week after the first use the next start asks for a rating; "rate" opens the store, and it is not asked again. */
    @Test
    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.activity.base"]) // its clock is the one the test moves
    fun aWeekAfterTheFirstUseTheRatePromptOpensTheStoreOnce() {
        toClearedMainScreen()
        // Eight days puts the restart past the week the prompt waits for.
        ShadowSystemClock.advanceBy(Duration.ofDays(8))
        val main = reopenFromTheLauncher()
        assertEquals(main.getString(R.string.rate_request_title), dialogTitle())
        val prompt = lastDialog()
        tapInDialog(R.id.btnPositive)
        assertEquals("market://details?id=${main.packageName}", shadowOf(app).nextStartedActivity.dataString)

        // After another eight days and a restart, assertSame shows that no newer dialog appeared,
        // so the prompt was not asked again.
        ShadowSystemClock.advanceBy(Duration.ofDays(8))
        reopenFromTheLauncher()
        assertSame(prompt, lastDialog())
    }

    /**
     * I3: About shows the version; its buttons rate the app in the store, open the terms and privacy pages the intro
     * opens and the website, write to the developer, show what's new and open the buy dialog.
     */
    @Test
    fun aboutShowsTheVersionAndLeadsToTheStoreAndTheBuyDialog() {
        val main = toClearedMainScreen().get()
        main.pickDrawerItem(R.id.menu_about)
        val about = lastDialog()
        assertEquals(BuildConfig.VERSION_NAME, about.findViewById<TextView>(R.id.about_version_name).text.toString())
        // opened clicks a button of the About dialog and returns the next activity the app
        // started. The let throws away the click's Boolean.
        fun opened(button: Int): Intent = about.findViewById<View>(button).performClick().let { shadowOf(app).nextStartedActivity }
        assertEquals("market://details?id=${main.packageName}", opened(R.id.btnRating).dataString)
        assertEquals(IntroLoginFragment.TERMS_URL, opened(R.id.btnTerms).dataString)
        assertEquals(IntroLoginFragment.PRIVACY_URL, opened(R.id.btnPrivacy).dataString)
        assertEquals("http://www.mapmaker.example/", opened(R.id.btnWebsite).dataString)
        // Both feedback controls start an ACTION_SENDTO whose data is a bare mailto.
        for (button in listOf(R.id.btnFeedback, R.id.llContactDev))
            assertEquals("mailto:", opened(button).apply { assertEquals(Intent.ACTION_SENDTO, action) }.dataString)
        about.findViewById<View>(R.id.btnWhatsNext).performClick()
        assertEquals(main.getString(R.string.whats_new), dialogTitle())
        // The what's-new dialog is dismissed, so the next lastDialog call finds the buy dialog.
        lastDialog().dismiss()
        about.findViewById<View>(R.id.btnBuyNext).performClick()
        // The buy dialog is recognised by its purchase button.
        assertNotNull(lastDialog().findViewById<View>(R.id.btnPurchasePro))
    }

    /** I5: the drawer's Stats shows the user's totals, those stored and this session's, and the skill level they reach. */
    @Test
    fun statsShowTheUsersTotalsAndSkillLevel() {
        val start = newUserToMainScreen()
        val main = start.get()
        FirebaseApi.resetCounts() // the session's counts start with this test (the counters outlive a test)
        // The stored totals are set after the reset, to 10 polygons, 40 points and 2 spots. The
        // shown totals are the stored ones plus this session's.
        FirebaseDatabase.getInstance().reference.child("users").child(FirebaseApi.fireUserId!!)
                .updateChildren(mapOf("totalPolygonsCreated" to 10L, "totalPointsCreated" to 40L, "totalSpotsCreated" to 2L))
        fun statsOf(screen: MainActivity): String {
            screen.pickDrawerItem(R.id.menu_stats)
            waitFor { lastDialog().findViewById<View>(R.id.tvInfo)?.isShown == true }
            return lastDialog().findViewById<TextView>(R.id.tvInfo).text.toString()
        }
        main.tapPoints(3)
        // Three taps add one polygon and three points: 10 + 1 = 11 and 40 + 3 = 43, while spots
        // stay at 2.
        assertEquals(main.getString(R.string.stats_text, 11, 43, 2), statsOf(main))
        val stats = lastDialog()
        // 56 created: past the second level's 50, on the way to the third's 200
        assertEquals(main.resources.getStringArray(R.array.skill_levels)[1], stats.findViewById<TextView>(R.id.tvSkillLevel).text.toString())
        // The bar shows how far the count has gone from 50 to 200, as a whole percent: (56 - 50) *
        // 100 / 150 = 600 / 150 = 4.
        assertEquals((56 - 50) * 100 / (200 - 50), stats.findViewById<ProgressBar>(R.id.rp).progress)

        // Closing the screen stores the session's counts; each shape counts once after it opens again
        start.pause().stop().destroy()
        // The totals after reopening are the same, so counts stored on close are not added a
        // second time.
        val again = AppStart.toMainScreen().get()
        assertEquals(main.getString(R.string.stats_text, 11, 43, 2), statsOf(again))
        // The user draws again and signs out from the drawer; the next account, which drew nothing, has nothing counted,
        // and the user, signed in again, finds what was drawn before the sign-out counted once
        val user = FirebaseApi.currentUser!!.email!!
        again.tapPoints(3)
        again.pickDrawerItem(R.id.menu_signout)
        tapInDialog(R.id.btnNegative)
        // Started activities and device accounts are cleared, so newUserToMainScreen signs in a
        // different account.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(AccountManager.get(app)).removeAllAccounts()
        assertEquals(main.getString(R.string.stats_text, 0, 0, 0), statsOf(newUserToMainScreen().get()))
        shadowOf(AccountManager.get(app)).removeAllAccounts()
        // The earlier email is added back as a Google account, so the next sign-in is the first
        // user again.
        shadowOf(AccountManager.get(app)).addAccount(android.accounts.Account(user, "com.google"))
        // Points rise from 43 to 46 with the three taps made before the sign-out, counted once.
        // Polygons stay at 11 and spots at 2.
        assertEquals(main.getString(R.string.stats_text, 11, 46, 2), statsOf(toClearedMainScreen().get()))
    }

    /** I4: the help button hides the help box, and the drawer's Help shows it again with the help for the operation. */
    @Test
    fun theHelpBoxFollowsTheHelpButtonAndTheDrawersHelp() {
        val main = toClearedMainScreen().get()
        val help = main.findViewById<TextView>(R.id.tvHelpbox)
        assertTrue(help.isShown)
        main.findViewById<View>(R.id.ibToolbarHelp).performClick()
        assertFalse(help.isShown)
        main.pickDrawerItem(R.id.menu_help)
        assertTrue(help.isShown)
        // Once shown again, the box holds the help for adding.
        assertEquals(main.getString(R.string.help_add), help.text.toString())
    }

    /** I6: the back key on the map asks before closing, and "Close" closes it. */
    @Test
    fun theBackKeyAsksBeforeClosing() {
        val main = toClearedMainScreen().get()
        // Only a key-down is dispatched; that is enough for the close prompt to appear.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals(main.getString(R.string.close_app_msg), lastDialog().findViewById<TextView>(R.id.tvMessage).text.toString())
        tapInDialog(R.id.btnPositive)
        assertTrue(main.isFinishing)
    }

    /** I6: while the map is shown, a lost connection is told in a dialog and its return in a snackbar. */
    @Test
    fun theUserIsToldWhenTheConnectionGoesAndComesBack() {
        val screen = toClearedMainScreen()
        val main = screen.get()
        // Network changes are simulated by calling every callback registered with the shadow
        // ConnectivityManager. ShadowNetwork.newInstance(1) is a network with id 1.
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        ShadowLooper.idleMainLooper()
        assertEquals(main.getString(R.string.connection_lost), dialogTitle())
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        waitForSnackbar(main) { it == main.getString(R.string.back_online) }
        // The lost-connection dialog is closed once the network returns.
        assertFalse(lastDialog().isShowing)
        // Pausing the screen must unregister all of its network callbacks.
        screen.pause()
        assertTrue(connectivity.networkCallbacks.isEmpty())
    }

    /** I6: with Wi-Fi and cellular both up, losing the Wi-Fi is no lost connection; losing both is. */
    @Test
    fun losingOneOfTwoNetworksIsNotALostConnection() {
        val main = toClearedMainScreen().get()
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        // Two networks with different ids are both announced before either is lost.
        val wifi = ShadowNetwork.newInstance(1)
        val cellular = ShadowNetwork.newInstance(2)
        connectivity.networkCallbacks.forEach { it.onAvailable(wifi); it.onAvailable(cellular) }
        // Every shown dialog is searched, not just the last one. A lost-connection dialog counts
        // only while it is still showing.
        fun connectionLostShown() = ShadowDialog.getShownDialogs()
            .any { it.isShowing && it.findViewById<TextView>(R.id.tvTitle)?.text?.toString() == main.getString(R.string.connection_lost) }
        connectivity.networkCallbacks.forEach { it.onLost(wifi) }
        ShadowLooper.idleMainLooper()
        assertFalse("told the connection is lost while cellular is still up", connectionLostShown())
        connectivity.networkCallbacks.forEach { it.onLost(cellular) }
        ShadowLooper.idleMainLooper()
        assertTrue(connectionLostShown())
    }

    /** I6: asking for my location with the GPS off tells the user so. */
    @Test
    fun myLocationWithTheGpsOffPromptsTheUser() {
        val main = toClearedMainScreen().get()
        // The GPS provider is switched off in the shadow LocationManager before the my-location
        // button is tapped.
        shadowOf(main.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        main.findViewById<View>(R.id.ibToolbarMyLocation).performClick()
        assertEquals(main.getString(R.string.gps_disabled), dialogTitle())
    }
}
