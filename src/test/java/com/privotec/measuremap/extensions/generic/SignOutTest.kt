/*
 * Signs a new user out from the drawer. It checks that the Firebase user is gone, that the main
 * screen is finishing, and that the screens started next are auth and then intro.
 */
package com.privotec.measuremap.extensions.generic

import com.google.firebase.auth.FirebaseAuth
import com.privotec.measuremap.R
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.nextScreen
import com.privotec.measuremap.UserSteps.pickDrawerItem
import com.privotec.measuremap.UserSteps.tapInDialog
import com.privotec.measuremap.ui.activity.AuthActivity
import com.privotec.measuremap.ui.activity.IntroActivity
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignOutTest {

    /** G2: signing out from the drawer ends the session, and the launcher leads to the intro again. */
    @Test
    fun signingOutEndsTheSessionAndLeadsToTheIntro() {
        val main = newUserToMainScreen().get()
        main.pickDrawerItem(R.id.menu_signout)
        // btnNegative is the button that confirms the sign-out, as the null current user below
        // shows.
        tapInDialog(R.id.btnNegative)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertTrue(main.isFinishing)
        // nextScreen is read twice in order, so auth must be started before intro.
        assertTrue(nextScreen() is AuthActivity)
        assertTrue(nextScreen() is IntroActivity)
    }
}
