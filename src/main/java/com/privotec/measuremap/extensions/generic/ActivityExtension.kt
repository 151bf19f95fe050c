/*
 * Extension functions on Activity that handle screen-level tasks: starting screens from Anko-built
 * intents, showing and hiding the soft keyboard, choosing transitions, signing out, asking for
 * runtime permissions, checking for Play in-app updates and building MaterialDialog prompts.
 * Navigation helpers chain together: signOut clears stored account data and then calls
 * launchAuthActivity, which starts AuthActivity and finishes the task's activities. The permission
 * helpers go through requestPermission, which reports a granted flag and a rationale flag; the
 * location and files helpers turn a refusal into a toast and, when rationale is flagged, open the
 * app settings screen. Update helpers run in order: checkIfUpdateAvailable finds an allowed
 * update, then startAppUpdate launches the Play flow.
 */
package com.privotec.measuremap.extensions.generic

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.activity.AuthActivity
import com.privotec.measuremap.ui.activity.IntroActivity
import com.privotec.measuremap.ui.activity.MainActivity
import com.privotec.measuremap.utils.SLog
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import org.jetbrains.anko.internals.AnkoInternals

/**
 * With a non-null parent, LayoutInflater attaches the new view to it and returns the parent rather
 * than the inflated view; with the default null, the inflated view itself is returned.
 */
fun Activity.inflate(layoutId: Int, parent: ViewGroup? = null) = layoutInflater.inflate(layoutId, parent)

/**
 * Each pair becomes an intent extra through AnkoInternals; request code 0 is passed to the
 * platform startActivityIfNeeded, which launches only when a new activity instance is needed.
 */
inline fun <reified T : Activity> Activity.startActivityIfNeeded(vararg params: Pair<String, Any?>) {
    startActivityIfNeeded(AnkoInternals.createIntent(this, T::class.java, params), 0)
}

/**
 * Builds the intent with no pair extras, then copies the whole bundle in before starting.
 */
inline fun <reified T : Activity> Activity.startActivityIfNeeded(extras: Bundle) {
    val intent = AnkoInternals.createIntent(this, T::class.java, emptyArray<Pair<String, Any?>>())
    intent.putExtras(extras)
    startActivityIfNeeded(intent, 0)
}

fun Activity.showSoftKeyboard(editText: View?) {
    // The safe call leaves the keyboard untouched when the service cannot be cast or is missing.
    val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

fun Activity.hideSoftKeyboard() {
    // Despite its name, this holds the focused view; when no view has focus nothing is hidden.
    val imm = currentFocus
    if (imm != null) hideSoftKeyboard(imm.windowToken)
}

fun Activity.fadeTransition() {
    overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
}

fun Activity.noTransition() {
    // Zero for both animations means the switch happens without an animation.
    overridePendingTransition(0, 0)
}

fun Activity.launchAuthActivity() {
    SLog.d("launchAuthActivity")
    startActivityIfNeeded<AuthActivity>()
    // finishAffinity also finishes activities below this one in the task that share its affinity,
    // so Back cannot return to signed-in screens.
    finishAffinity()
}

fun Activity.launchIntroActivity() {
    startActivityIfNeeded<IntroActivity>()
    // Only the current activity is finished, unlike the auth and main launches.
    finish()
}

fun Activity.launchMainActivity() {
    // Set before navigation so the intro flag is already stored when MainActivity starts.
    AppPrefs.instance.introFinished = true
    val extras = intent.extras
    // Any extras this activity was started with are passed on; for example, extras delivered with
    // a notification tap reach MainActivity instead of being dropped.
    if (extras != null) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtras(extras)
        startActivityIfNeeded(intent, 0)

    } else {
        startActivityIfNeeded<MainActivity>()
    }
    finishAffinity()
    // Applied after finishAffinity so the fade replaces the default transition of this switch.
    fadeTransition()
}

fun Activity.signOutWithDialog() {
    MaterialDialog.Builder(this)
            .setTitle(R.string.logout)
            .setMessage(R.string.logout_prompt)
            .setNeutralButton(R.string.cancel) { _, _ ->
                true
            }
            .setNegativeButton(R.string.logout) { _, _ ->
                signOut()
                true
            }
            .setCancelOnTouchOutside(true)
            .create()
            .show()
}

fun Activity.signOut() {
    // Stored account, version and purchase state are reset before the app data is cleared, so
    // nothing of the old account is left in prefs.
    AppPrefs.instance.mainAccount = ""
    AppPrefs.instance.currentVersion = ""
    AppPrefs.instance.extraMapsPurchased = false
    App.getInstance().mmCore.clearTablesAndCache()

    // What this account drew since the screen opened is stored for it before it signs out.
    FirebaseApi.saveCounts()
    FirebaseApi.signOut()
    // Navigation comes last, after every clearing and Firebase step has been called.
    launchAuthActivity()
}

fun Activity.getRootView(): View {
    return window.decorView.rootView
}

fun Activity.getContentView(): View {
    return findViewById(android.R.id.content)
}

fun Activity.requestLocationPermission(listener: (Boolean) -> Unit) {
    // success is true only when every requested permission is granted; fine and coarse location
    // are asked for together.
    requestPermission(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) { success, showRationale ->
        listener(success)
        if (!success) {
            var toast = Toast.makeText(this, R.string.permission_write_external_storage_rationale, Toast.LENGTH_SHORT)
            toast.show()
            // Settings is opened only when the system reports rationale, the case where the
            // request was cancelled rather than answered.
            if (showRationale)
                showSettings(402)
        }
    }
}

fun Activity.requestFilesPermission(listener: (Boolean) -> Unit) {

    requestPermission(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { success, showRationale ->
        listener(success)

        if (!success) {
            var toast = Toast.makeText(this, R.string.permission_write_external_storage_rationale, Toast.LENGTH_SHORT)
            toast.show()
            if (showRationale)
                showSettings(402)
        }
    }
}

/**
 * When every permission is already held, the listener is called at once with (true, false) and
 * Dexter is never started.
 */
fun Activity.requestPermission(permissions: Array<String>, listener: (Boolean, Boolean) -> Unit) {
    if (checkPermissions(*permissions))
        listener(true, false)
    else {
        Dexter.withActivity(this)
                .withPermissions(*permissions)
                .withListener(object : MultiplePermissionsListener {
                    // Set once rationale is reported, so that a later onPermissionsChecked for the
                    // same request does not call the listener a second time.
                    private var rationaleHandled = false

                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                        if (rationaleHandled) return
                        // A null report gives no callback at all.
                        report?.let {
                            listener(it.areAllPermissionsGranted(), false)
                        }
                    }

                    // The request is cancelled here; the caller is told rationale is needed
                    // and may open app settings instead.
                    override fun onPermissionRationaleShouldBeShown(list: MutableList<PermissionRequest>?, token: PermissionToken?) {
                        rationaleHandled = true
                        listener(false, true)
                        token?.cancelPermissionRequest()
                    }
                })
                .check()
    }
}

fun Activity.showSettings(requestCode: Int) {
    showSettings(packageName, requestCode)
}

fun Activity.showSettings(packageName: String, requestCode: Int) {
    val intent = Intent()
    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    // The package: URI points the details screen at this app, or at the package passed in; the
    // result returns to onActivityResult under requestCode.
    val uri = Uri.parse("package:" + packageName)
    intent.data = uri
    startActivityForResult(intent, requestCode)
}

fun Activity.checkIfUpdateAvailable(type: Int = AppUpdateType.IMMEDIATE, callback: (AppUpdateManager, AppUpdateInfo) -> Unit) {
    val appUpdateManager = AppUpdateManagerFactory.create(this)
    val appUpdateInfoTask = appUpdateManager.getAppUpdateInfo()

    // Only success is listened to; when no allowed update is available, the callback simply never
    // runs.
    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
        Log.d("Update Checker", "UPDATE Info: ${appUpdateInfo.updateAvailability()} " +
                "  ${appUpdateInfo.installStatus()} ${appUpdateInfo.availableVersionCode()}")

        // Both tests must pass; an available update whose type, for example IMMEDIATE, is not
        // allowed is ignored.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(type)) {
            callback(appUpdateManager, appUpdateInfo)
        }
    }
}

fun Activity.startAppUpdate(appUpdateManager: AppUpdateManager, appUpdateInfo: AppUpdateInfo, type: Int) {
    // Only flexible updates download in the background, so only they need a listener that reports
    // DOWNLOADED and offers the restart.
    if (type == AppUpdateType.FLEXIBLE) {
        appUpdateManager.registerListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdate(appUpdateManager)
            }
        }
    }
    // Request code 10000 identifies the update flow's result in onActivityResult.
    appUpdateManager.startUpdateFlowForResult(
            appUpdateInfo, type, this, 10000)
}

private fun Activity.popupSnackbarForCompleteUpdate(appUpdateManager: AppUpdateManager) {
    getRootView()?.let {
        // LENGTH_INDEFINITE keeps the prompt visible until the user acts, because the downloaded
        // update is installed only by completeUpdate.
        val snackbar = Snackbar.make(it, R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE).apply {
            setAction(R.string.restart) {
                appUpdateManager.completeUpdate()
            }
            this.setActionTextColor(
                    resources.getColor(R.color.colorPrimary))
        }
        snackbar.show()
    }
}

fun Activity.updateNowIfRequired() {

    checkIfUpdateAvailable(AppUpdateType.IMMEDIATE) { appUpdateManager, appUpdateInfo ->
        startAppUpdate(appUpdateManager, appUpdateInfo, AppUpdateType.IMMEDIATE)
    }
}

/**
 * Public form: the primary button is positive and the dialog cannot be cancelled by touching
 * outside it.
 */
fun Activity.showDialog(titleId: Int, messageId: Int, primaryButtonText: Int, secondaryButtonText: Int = 0,
                        primaryButtonListener: (() -> Unit)? = null,
                        secondaryButtonListener: (() -> Unit)? = null) =
        showDialog(titleId, messageId, primaryButtonText, secondaryButtonText,
                primaryButtonListener, secondaryButtonListener, true, false)

/**
 * Same as showDialog but the primary button is built as a negative one; the secondary text is
 * required here.
 */
fun Activity.showErrorDialog(titleId: Int, messageId: Int, primaryButtonText: Int, secondaryButtonText: Int,
                             primaryButtonListener: (() -> Unit)? = null,
                             secondaryButtonListener: (() -> Unit)? = null) =
        showDialog(titleId, messageId, primaryButtonText, secondaryButtonText,
                primaryButtonListener, secondaryButtonListener, false, false)

private fun Activity.showDialog(titleId: Int, messageId: Int, primaryButtonText: Int, secondaryButtonText: Int,
                                primaryButtonListener: (() -> Unit)?,
                                secondaryButtonListener: (() -> Unit)?,
                                isPositive: Boolean,
                                cancellable: Boolean = false): MaterialDialog {
    val dialog = MaterialDialog.Builder(this).setTitle(titleId).setMessage(messageId).setCancelOnTouchOutside(cancellable)
    // A secondary text of 0 means no resource was given, so no cancel button is added.
    if (secondaryButtonText != 0)
        dialog.setCancelButton(secondaryButtonText){ _, _ ->
            secondaryButtonListener?.invoke()
            true
        }

    if (isPositive)
        dialog.setPositiveButton(primaryButtonText){ _, _ ->
            primaryButtonListener?.invoke()
            true
        }
    else
        dialog.setNegativeButton(primaryButtonText){ _, _ ->
            primaryButtonListener?.invoke()
            true
        }

    // The dialog is shown before being returned, so callers get an already visible dialog.
    return dialog.create().also { it.show() }
}

fun Activity.openGooglePlayServices() {
    val appName = packageName
    // The market: URI needs a store app to handle it; if starting it throws, for example when no
    // activity can handle it, the web store page is opened instead.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)))
    } catch (exp: Exception) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appName)))
    }
}
