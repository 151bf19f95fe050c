/*
 * Decides the first screen and then hands over.
 */
package com.privotec.measuremap.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.privotec.measuremap.extensions.generic.launchIntroActivity
import com.privotec.measuremap.extensions.generic.launchMainActivity
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.manager.VersionCheckManager
import com.privotec.measuremap.framework.project.prefs.AppPrefs

/**
 * The launcher, also started after a sign-out or a purchase. It shows nothing: until the intro is
 * finished and a user is signed in, it sends the user to IntroActivity, whose last slide signs in;
 * otherwise straight to the main screen.
 */
class AuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both conditions are needed to skip the intro. The version check opens the main screen
        // from either of its callbacks, so a failed check does not keep the user out.
        if (AppPrefs.instance.introFinished && FirebaseApi.currentUser != null) {
            // The editions and limits of the account are read again, so a purchase's restart lifts them
            VersionCheckManager().checkVersion({ launchMainActivity() }, { launchMainActivity() })
        } else {
            // A signed-in user who has not finished the intro also goes through it.
            launchIntroActivity()
        }
    }
}
