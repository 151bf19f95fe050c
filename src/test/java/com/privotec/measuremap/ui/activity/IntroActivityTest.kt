/*
 * Robolectric tests of sign-in from the intro's login slide, checked through the Firebase current
 * user, the stored user values and the screens that start. The first test leaves the whole path to
 * newUserToMainScreen and inspects its result. The second walks the path by hand: from the
 * launcher's AuthActivity, through the intro's slides, to the login button, and then it feeds the
 * account picker's own result back to the intro. Sign-in state outlives a test, so the second test
 * signs out first and destroys the intro at the end.
 */
package com.privotec.measuremap.ui.activity

import android.Manifest
import android.view.View
import com.github.paolorotolo.appintro.R as IntroR
import com.google.firebase.auth.FirebaseAuth
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.R
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.nextScreen
import com.privotec.measuremap.ui.fragments.IntroLoginFragment
import com.privotec.measuremap.UserSteps.userValue
import com.privotec.measuremap.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    /** G1: a new user signs in on the intro's last slide: the account and this device are stored, and the map opens. */
    @Test
    fun signingInStoresTheAccountAndDeviceAndOpensTheMap() {
        val main = newUserToMainScreen().get()
        val email = FirebaseAuth.getInstance().currentUser!!.email
        // userValue reads the stored user record by path. The device entry is keyed by the id
        // Utils.getAndroidDeviceId gives for this device.
        assertEquals(email, userValue("email"))
        assertNotNull(userValue("devices/" + Utils.getAndroidDeviceId(main)))
        assertFalse(main.isFinishing)
    }

    /** G1: on a device without a Google account the sign-in ends with no user, and the intro stays. */
    @Test
    fun withoutAGoogleAccountTheIntroStays() {
        val app = RuntimeEnvironment.getApplication()
        FirebaseApi.signOut() // the user an earlier test left signed in
        // Location is granted before the launcher starts. The intro is then built from the
        // activity the launcher started next.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        Robolectric.buildActivity(AuthActivity::class.java, AppStart.launcherIntent()).setup()
        val introScreen = Robolectric.buildActivity(IntroActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val intro = introScreen.get()
        // Next is clicked until an IntroLoginFragment's view is shown. The loop only ends once the
        // login slide is on screen.
        while (intro.supportFragmentManager.fragments.filterIsInstance<IntroLoginFragment>().none { it.view?.isShown == true }) {
            intro.findViewById<View>(IntroR.id.next).performClick()
            ShadowLooper.idleMainLooper()
        }
        val login = intro.supportFragmentManager.fragments.filterIsInstance<IntroLoginFragment>().first()
        // The agreement box is ticked before the login button is clicked.
        login.requireView().findViewById<View>(R.id.cbAgreement).performClick()
        login.requireView().findViewById<View>(R.id.btnLogin).performClick()
        // The login starts a picker for a result. The picker is built and run so that it sets its
        // own result code and intent, and these are handed to the intro as if the picker had
        // closed.
        val picker = shadowOf(intro).nextStartedActivityForResult
        val pickerActivity = nextScreenFor(picker.intent)
        // This drops whatever the picker itself started, so the assertNull below sees only what
        // the intro starts after the result.
        shadowOf(app).clearNextStartedActivities()
        shadowOf(intro).receiveResult(picker.intent, shadowOf(pickerActivity).resultCode, shadowOf(pickerActivity).resultIntent)
        ShadowLooper.idleMainLooper()

        // No user, no next screen, the intro still open and its loading view hidden: together
        // these show the sign-in ended without a user.
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(intro.isFinishing)
        assertFalse(intro.findViewById<View>(R.id.rlLoading).isShown)
        introScreen.destroy() // the user leaves the intro; its sign-in listener goes with it, as on a device
    }

    /**
     * Builds and sets up the activity the intent names, loading its class from the component's
     * class name. A missing component throws, and the unchecked cast assumes the class is an
     * Activity.
     */
    @Suppress("UNCHECKED_CAST")
    private fun nextScreenFor(intent: android.content.Intent) =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<android.app.Activity>, intent).setup().get()
}
