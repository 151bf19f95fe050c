/*
 * Runs first-launch onboarding: three info slides and a login slide, then Google sign-in traded
 * for a Firebase credential before the main screen opens. The location request is tied to slide 3,
 * the slide that explains it. Sign-in starts from the login fragment through signIn, goes to
 * Google's account picker, and returns in googleSignInAccountLauncher, which passes the account to
 * firebaseAuthWithGoogle. That activity does not move forward on its own. The Firebase auth
 * listener calls validate, which either opens the main activity or keeps the intro open. The
 * overlay from showLoadingOverlay stays up until a failure path or validate calls
 * hideLoadingLayout.
 */
package com.privotec.measuremap.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorInt
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.github.paolorotolo.appintro.AppIntroBase
import com.github.paolorotolo.appintro.IndicatorController
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.ActivityIntroBinding
import com.privotec.measuremap.extensions.generic.launchMainActivity
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.setVisible
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.ui.fragments.IntroFragment
import com.privotec.measuremap.ui.fragments.IntroLoginFragment
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import me.relex.circleindicator.CircleIndicator

/**
 * Listens to its own Firebase auth changes and serves as the login fragment's FragmentComms, so
 * the login slide's sign-in action and terms checkbox call signIn and termsCheckChanged here.
 */
class IntroActivity : AppIntroBase(), GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, FirebaseAuth.AuthStateListener, IntroLoginFragment.FragmentComms {

    /**
     * Read once in onCreate. When SDK_INT is below 23, a true value forces a sign-out at start and
     * blocks validate from launching the main activity.
     */
    private var isFirstInstall: Boolean = false
    private lateinit var binding: ActivityIntroBinding

    /**
     * Set in onCreate. isAccountPicked and firebaseAuthWithGoogle dereference it with !!, so
     * neither may run before onCreate assigns it.
     */
    private var mAuth: FirebaseAuth? = null

    private var googleSignInClient: GoogleSignInClient? = null

    private var mAuthListener: FirebaseAuth.AuthStateListener? = null

    private lateinit var loginFragment: IntroLoginFragment
    var signOutGoogle = false

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires. Any result other than RESULT_OK only hides the
     * overlay that startAccountPicker showed.
     */
    private val googleSignInAccountLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)

            // The task from getSignedInAccountFromIntent is already complete, so isSuccessful can
            // be checked here without a listener.
            if (task.isSuccessful) {
                val acct = task.result
                firebaseAuthWithGoogle(acct)
            } else {
                task.exception?.printStackTrace()
                hideLoadingLayout()
                Toast.makeText(
                    this,
                    getString(R.string.error_occured_try_again),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            // The user cancelled or backed out of the picker, so no message is shown.
            hideLoadingLayout()
        }
    }
    /**
     * Both parts must hold: a non-blank mainAccount in AppPrefs and a current Firebase user. A
     * whitespace-only mainAccount counts as not picked even when Firebase is signed in.
     */
    private val isAccountPicked: Boolean
        get() = AppPrefs.instance.mainAccount.isNotBlank() && mAuth!!.currentUser != null

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        Logger.d(TAG, "onConnectionFailed:" + connectionResult)
        Toast.makeText(this, "Google Play Services error.", Toast.LENGTH_SHORT).show()
    }

    /**
     * Signs the Google client out whenever the connection callback fires.
     */
    override fun onConnected(bundle: Bundle?) {
        if (googleSignInClient != null) {
            googleSignInClient!!.signOut()
        }
    }

    override fun onConnectionSuspended(i: Int) {

    }


    /**
     * AppIntroBase inflates this layout during super.onCreate. The binding and the setters below
     * rely on it holding rlRoot, bottom, next, skip and done.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_intro
    }

    /**
     * This setter and the ones below look the view up by id on each call. The casts throw if the
     * layout gives an id a different view type.
     */
    fun setBarColor(@ColorInt color: Int) {
        (findViewById<View>(R.id.bottom) as LinearLayout).setBackgroundColor(color)
    }

    fun setNextArrowColor(@ColorInt color: Int) {
        val img_next = findViewById<View>(R.id.next) as ImageButton
        img_next.setColorFilter(color)
    }

    fun setSeparatorColor(@ColorInt color: Int) {
        (findViewById<View>(R.id.bottom_separator) as TextView).setBackgroundColor(color)
    }

    fun setSkipText(text: CharSequence?) {
        findViewById<TextView>(R.id.skip).text = text
    }

    fun setDoneText(text: CharSequence?) {
        (findViewById<View>(R.id.done) as TextView).text = text
    }

    fun setDoneTextTypeface(typeURL: String?) {
    }

    fun setSkipTextTypeface(typeURL: String?) {
    }

    fun setColorDoneText(@ColorInt colorDoneText: Int) {
        (findViewById<View>(R.id.done) as TextView).setTextColor(colorDoneText)
    }

    fun setColorSkipButton(@ColorInt colorSkipButton: Int) {
        (findViewById<View>(R.id.skip) as TextView).setTextColor(colorSkipButton)
    }

    fun setImageNextButton(imageNextButton: Drawable) {
        (findViewById<View>(R.id.next) as ImageView).setImageDrawable(imageNextButton)
    }

    /**
     * Only forwards the flag to the base class's isProgressButtonEnabled.
     */
    @Deprecated(message = "use {@link #setProgressButtonEnabled(boolean)} instead.")
    fun showDoneButton(showDone: Boolean) {
        isProgressButtonEnabled = showDone
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so the base class inflates its layout with
        // the intro style.
        setTheme(R.style.AppTheme_Intro)
        super.onCreate(savedInstanceState)

        // Bound after super.onCreate because rlRoot only exists once the base class has set its
        // content view.
        binding = ActivityIntroBinding.bind(findViewById(R.id.rlRoot))

        val accentColor = resources.getColor(R.color.colorPrimary)
        addSlide(
            IntroFragment.newInstance(
                "Meet the Crosshair",
                "This is your primary tool around the app, move it to the desired location and tap on it to place points over the map.",
                R.drawable.intro_crosshair,
                accentColor,
                -1,
                -1
            )
        )

        addSlide(
            IntroFragment.newInstance(
                "Magic Menu",
                "The 'Magic Menu' sets the current operation and behavior of the Crosshair, whether you want to add, move, insert or remove a point from the polygon or even draw shapes like circles and rectangles or freestyle draw with the Crosshair or a Stylus. " + "\n",
                R.drawable.anim_intro_magic_menu,
                accentColor,
                -1,
                -1
            )
        )

        addSlide(
            IntroFragment.newInstance(
                "Location Permission",
                "This permission is needed to locate your device and show your current GPS location on the map. " + "\n",
                R.drawable.intro_my_location,
                accentColor,
                -1,
                -1
            )
        )
        // Registers both location permissions with the base class against slide 3, the location
        // slide added just above. Nothing is registered when Utils.hasMashmellow() is false or
        // both are already granted.
        shouldAskPermissions(3, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        loginFragment = IntroLoginFragment.newInstance()
        // The login slide is fourth and last. Done is relabelled with the Google sign-in button
        // text so the final action reads as signing in.
        addSlide(loginFragment)
        setDoneText(getString(com.google.android.gms.base.R.string.common_signin_button_text))

        isFirstInstall = AppPrefs.instance.firstInstall

        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()

        // The empty listener consumes taps so views beneath the loading overlay can't be pressed
        // while it is shown.
        binding.rlLoading.setOnClickListener { }

        googleSignInClient = GoogleSignIn.getClient(this, gso)

        mAuth = FirebaseAuth.getInstance()

        setCustomIndicator(AwesomeIndicator())

        setZoomAnimation()


        // Start from a clean session unless an account is picked and the permissions are granted.
        if (!isAccountPicked || !allPermissionsGranted() || (Build.VERSION.SDK_INT < 23 && isFirstInstall)) {
            // The Google sign-out also clears the cached account, so the next picker launch asks
            // the user to choose again.
            signOut()
        }
        // Added after the possible sign-out. Firebase calls the listener once on registration with
        // the current state, so validate runs right away and either skips the intro or reveals it.
        FirebaseAuth.getInstance().addAuthStateListener(this)

    }

    /**
     * Wraps the context with ViewPump so inflated views pass through its interceptors. The !!
     * throws if the framework passes null.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(
            ViewPumpContextWrapper.wrap(
                newBase!!
            )
        )
    }


    /**
     * For a signed-in user, both callbacks given to updateUserInfo call validate, so navigation
     * proceeds whether or not the profile refresh succeeds.
     */
    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        val firebaseUser = firebaseAuth.currentUser
        if (firebaseUser != null) {
            FirebaseApi.updateUserInfo(
                { validate() },
                { validate() }
            )
            Logger.d(TAG, "onAuthStateChanged: signed_in" + firebaseUser.uid)
        } else {
            validate()
            Logger.d(TAG, "onAuthStateChanged: no_user")
        }
    }

    /**
     * Launching needs a Firebase user, a picked account and granted permissions. Below SDK 23 it
     * also needs isFirstInstall to be false. Example: SDK 22 on a first install, with everything
     * else true, stays on the intro. Otherwise the overlay is hidden and Skip is removed, so the
     * slides must be walked through.
     */
    private fun validate() {
        SLog.d("validate " + (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
        if (FirebaseApi.currentUser != null && isAccountPicked && allPermissionsGranted() && (Build.VERSION.SDK_INT >= 23 || !isFirstInstall)) {
            launchMainActivity()
        } else {
            hideLoadingLayout()
            showSkipButton(false)
            if (Utils.hasMashmellow())
                // Slows page transitions fivefold, applied only when Utils.hasMashmellow() is
                // true.
                pager.setScrollDurationFactor(5.0)
        }
    }

    private fun signOut() {
        // Firebase is signed out before the Google client. The Google sign-out result is only
        // logged.
        if (mAuth != null) mAuth!!.signOut()
        signOutGoogle = true
        if (this.googleSignInClient != null) this.googleSignInClient!!.signOut()?.addOnSuccessListener { Logger.i(TAG, "signed out success") }
    }

    override fun signIn() {
        startAccountPicker()
    }

    /**
     * Done can be pressed only while the terms box on the login slide is checked.
     */
    override fun termsCheckChanged(isChecked: Boolean) {
        doneButton.isEnabled = isChecked
    }

    private fun startAccountPicker() {
        showLoadingOverlay()
        // The overlay goes up before the picker opens. The launcher callback or
        // firebaseAuthWithGoogle hides it on cancel or failure.
        googleSignInAccountLauncher.launch(googleSignInClient?.signInIntent)
    }

    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        Logger.d(TAG, "firebaseAuthWithGoogle:" + acct.id + "; email=" + acct.email + "; name=" + acct.displayName)
        showLoadingOverlay()

        // idToken is present because the sign-in options in onCreate call requestIdToken with
        // default_web_client_id.
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        mAuth!!.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                Logger.d(TAG, "signInWithCredential:onComplete:" + task.isSuccessful)
                // The profile update and the screen change are not driven from here. validate()
                // runs from onAuthStateChanged once the Firebase user changes. On failure the
                // listener never fires, so the loading overlay is hidden here.
                val user = mAuth!!.currentUser
                // Copies the Google display name and photo into the Firebase profile whatever the
                // task outcome. The ?. skips this when there is no current user.
                user?.updateProfile(UserProfileChangeRequest.Builder().setDisplayName(acct.displayName).setPhotoUri(acct.photoUrl).build())
                if (!task.isSuccessful) {
                    Logger.w(TAG, "signInWithCredential", task.exception)
                    hideLoadingLayout()
                    Toast.makeText(
                        this,
                        getString(R.string.error_occured_try_again),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }

    /**
     * showLoadingOverlay and hideLoadingLayout toggle the overlay and its progress bar together,
     * so they never disagree.
     */
    private fun showLoadingOverlay() {
        binding.rlLoading.visible()
        binding.cpb.show()
    }

    private fun hideLoadingLayout() {
        binding.rlLoading.gone()
        binding.cpb.hide()
    }

    /**
     * Unregisters this activity from FirebaseAuth so auth changes no longer reach a destroyed
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAuthListener?.let {
            FirebaseAuth.getInstance().removeAuthStateListener(it)
        }
        FirebaseAuth.getInstance().removeAuthStateListener(this)
    }

    /**
     * Skip goes straight to the main activity unless Utils.hasMashmellow() is true and a location
     * permission is missing, in which case the permissions dialog is shown instead.
     */
    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        // Do something when users tap on Skip button.
        if (Utils.hasMashmellow()) {
            if (allPermissionsGranted()) {
                launchMainActivity()
            } else {
                showPermissionsDialog()
            }
        } else {
            launchMainActivity()
        }
    }

    /**
     * Done applies the same permission gate as Skip, but only after an account is picked. Without
     * one, the dialog either closes the activity or reopens the account picker.
     */
    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        // Do something when users tap on Done button.
        if (isAccountPicked) {
            if (Utils.hasMashmellow()) {
                if (allPermissionsGranted()) {
                    launchMainActivity()
                } else {
                    showPermissionsDialog()
                }
            } else {
                launchMainActivity()
            }
        } else
            MaterialDialog.Builder(this)
                .setTitle("Account Needed")
                .setMessage("You need to choose an account to sync your data to before continuing. Would you like to pick it now?")
                .setCancelButton(R.string.terminate) { dialog, which ->
                    finish()
                    true
                }
                .setPositiveButton(R.string.ok) { dialog, which ->
                    startAccountPicker()
                    true
                }
                .create().show()
    }


    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Runs after the base class handles the page change and hides Done on every selection.
        doneButton.setVisible(false)
    }

    /**
     * True when Utils.hasMashmellow() is false. Otherwise both location permissions must be
     * granted. Example: fine granted and coarse denied gives false.
     */
    private fun allPermissionsGranted(): Boolean = !(Utils.hasMashmellow() && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED))

    /**
     * Registers one permission for a slide when it is not yet granted, and reports whether it did
     * so.
     */
    private fun shouldAskPermission(permission: String, slideNum: Int): Boolean {
        if (Utils.hasMashmellow()) {
            val permissionResult = ActivityCompat.checkSelfPermission(this, permission)
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                askForPermissions(arrayOf(permission), slideNum)
                return true
            }
        }
        return false
    }

    /**
     * Reads only the first two entries, so fewer than two permissions throws
     * ArrayIndexOutOfBoundsException. If either is not granted, the whole array is registered for
     * slideNum and true is returned.
     */
    private fun shouldAskPermissions(slideNum: Int, vararg permissions: String): Boolean {
        if (Utils.hasMashmellow()) {
            val coarse = ActivityCompat.checkSelfPermission(this, permissions[0])
            val fine = ActivityCompat.checkSelfPermission(this, permissions[1])
            if (coarse != PackageManager.PERMISSION_GRANTED || fine != PackageManager.PERMISSION_GRANTED) {
                askForPermissions(permissions, slideNum)
                return true
            }
        }
        return false
    }

    /**
     * OK finishes this instance and starts a new one, whose onCreate registers the permission
     * request for slide 3 again. Terminate only closes the screen.
     */
    private fun showPermissionsDialog() {
        MaterialDialog.Builder(this)
            .setTitle(R.string.permissions_needed)
            .setMessage("You need to allow all permissions in order to proceed, otherwise the app will not work")
            .setCancelButton(R.string.terminate) { dialog, which ->
                finish()
                true
            }
            .setPositiveButton(R.string.ok) { dialog, which ->
                finish()
                startActivity(Intent(this, IntroActivity::class.java))
                true
            }
            .create().show()
    }

    /**
     * Page dots drawn by a CircleIndicator bound to the pager. newInstance must run before
     * initialize because mIndicator is lateinit. The select and colour hooks are empty because
     * CircleIndicator follows the pager itself once setViewPager is called.
     */
    private inner class AwesomeIndicator : IndicatorController {

        internal lateinit var mIndicator: CircleIndicator

        override fun newInstance(context: Context): View {
            val v = View.inflate(context, R.layout.page_indicator, null)
            // The cast throws unless page_indicator's root view is a CircleIndicator.
            mIndicator = v as CircleIndicator
            return v
        }

        override fun initialize(slideCount: Int) {
            val viewPager = getPager()
            mIndicator.setViewPager(viewPager)
            // The adapter must already be set. The observer keeps the dot count in step when
            // slides are added to the adapter.
            viewPager.adapter!!.registerDataSetObserver(mIndicator.getDataSetObserver())
        }

        override fun selectPosition(index: Int) {}

        override fun setSelectedIndicatorColor(color: Int) {}

        override fun setUnselectedIndicatorColor(color: Int) {}
    }

    companion object {
        /**
         * Tag used for the Logger calls throughout the activity.
         */
        private const val TAG = "IntroActivity"

        private const val ACCOUNT_REQUEST = 9001
    }


}
