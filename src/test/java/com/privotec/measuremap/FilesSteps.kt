/*
 * Drives the app's file flows through its real views under Robolectric: drawer picks, the export
 * dialog, the file browser with its external picker, and a map that is cleared and then drawn on.
 * Each step clicks a view and then idles the paused main looper, so posted work runs before the
 * next step looks at the screen. Started activities are read from Robolectric's queues, and every
 * read removes them, so startedIntents and startedForResult see only starts not yet taken.
 * keepDeviceStorage points external storage at a new root and empties the provider's cached roots,
 * so it belongs before any step that shares or browses files.
 */
package com.privotec.measuremap

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.content.FileProvider
import com.google.android.material.navigation.NavigationView
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.ui.activity.FileBrowserActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Steps of the file jobs (F1-F4) that several tests share. */
object FilesSteps {
    /** The user opens the drawer from the toolbar and picks the item [itemId]. */
    fun chooseInDrawer(main: Activity, itemId: Int) {
        // The toolbar button opens the drawer, and the idle lets it open before its menu item
        // fires.
        main.findViewById<View>(R.id.ibToolbarMenu).performClick()
        ShadowLooper.idleMainLooper()
        // performIdentifierAction with flags 0 fires the item as a tap would, so the activity's
        // item handler runs; the next idle lets the dialog or screen it opens appear.
        main.findViewById<NavigationView>(R.id.nvMenu).menu.performIdentifierAction(itemId, 0)
        ShadowLooper.idleMainLooper()
    }

    /**
     * The user exports as [name] with the shown formats switched off, so only the hidden pro formats that follow their
     * stored switches (on) are written; returns the export's folder once the share chooser comes.
     */
    fun exportHiddenFormats(main: Activity, name: String): File {
        chooseInDrawer(main, R.id.menu_export)
        val dialog = ShadowDialog.getLatestDialog()
        // All five visible switches are turned off, so every file written comes from the hidden
        // formats alone.
        for (id in listOf(R.id.swMmp, R.id.swKml, R.id.swGpx, R.id.swPng, R.id.swPdf)) dialog.findViewById<CompoundButton>(id).isChecked = false
        dialog.findViewById<EditText>(R.id.etFilename).setText(name)
        dialog.findViewById<View>(R.id.btnPositive).performClick()
        // The export ends by starting a share chooser, and the longer limit covers the writing of
        // the files. startedIntents drains the queue, so earlier starts are gone after this wait.
        waitFor(30_000) { startedIntents().any { it.action == Intent.ACTION_CHOOSER } }
        // Among the export entries whose names begin with the name and a dash, the most recently
        // modified belongs to this run, so an older entry with the same name left by an earlier
        // test loses. Either !! fails the test when the folder is missing or nothing matches.
        return File(Directories.EXTERNAL_APP_DIR, "export").listFiles()!!.filter { it.name.startsWith("$name-") }.maxByOrNull { it.lastModified() }!!
    }

    /** The file browser that [main] has just started for a result, on a device that grants storage access. */
    class Browser(val main: Activity) {
        /**
         * This is taken at construction, so the browser's start must already be queued on main, or
         * be queued while the looper runs. It is removed from main's queue of starts for a result.
         */
        private val started = startedForResult(main) { it.component?.className == FileBrowserActivity::class.java.name }
        val activity: FileBrowserActivity

        init {
            // The permission is granted before the browser is built, so its checks on creation
            // find storage access already given.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The browser is built from the very intent main sent, so it gets the same extras;
            // setup takes it through create, start and resume.
            activity = Robolectric.buildActivity(FileBrowserActivity::class.java, started.intent).setup().get()
            ShadowLooper.idleMainLooper()
        }

        /** The user taps the device tab's "load/save externally" button; for a load, the system picker returns [picked]. */
        fun external(picked: File? = null) {
            // Every fragment's view is mapped to this button and only the one that is shown is
            // kept; single throws when none or several are shown.
            activity.supportFragmentManager.fragments.map { it.requireView().findViewById<View>(R.id.btnSaveLoadExternal) }
                .single { it.isShown }.performClick()
            ShadowLooper.idleMainLooper()
            if (picked != null) {
                // For a load, the button starts the system content picker for a result, which is
                // matched here by its action.
                val picker = startedForResult(activity) { it.action == Intent.ACTION_GET_CONTENT }
                // The picked file comes back as a file URI in the result data.
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
                ShadowLooper.idleMainLooper()
            }
        }

        /** The browser's result goes back to the main screen, as Android hands it over when the browser closes. */
        fun returnResult() {
            // receiveResult maps started.intent back to the request code main used, then hands
            // main the browser's own result code and intent.
            shadowOf(main).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The start for a result that [activity] made, or makes while the main looper runs, whose intent [matches]. */
    fun startedForResult(activity: Activity, matches: (Intent) -> Boolean): ShadowActivity.IntentForResult {
        var found: ShadowActivity.IntentForResult? = null
        waitFor {
            // Each poll drains the shadow's queue of starts for a result until one matches. Starts
            // drained before the match are dropped, not put back.
            found = generateSequence { shadowOf(activity).nextStartedActivityForResult }.firstOrNull { matches(it.intent) }
            found != null
        }
        // The wait ends on a match, so found is set here.
        return found!!
    }

    /**
     * A device's storage for this test: the app takes its folders once a process (Directories) and FileProvider
     * caches its roots, while Robolectric gives each test new folders and keeps the public ones (Documents) outside
     * the external storage. Here the external storage is the folder that holds those the app took, as on a device,
     * and the provider reads its roots afresh.
     */
    fun keepDeviceStorage() {
        // The parent of the app's external root becomes the external storage, so for an app root
        // /s/App the storage is /s and the app's folders and the public ones share one root. The
        // provider's static cache of roots is then emptied by reflection, so the next URI is
        // resolved against this storage.
        ShadowEnvironment.setExternalStorageDirectory(Directories.EXTERNAL_ROOT_DIR.parentFile!!.toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The activities started since the last call, oldest first. */
    fun startedIntents(): List<Intent> = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()

    /** The user clears the map (drawer, "Clear map", confirm), so nothing is left from earlier tests of this JVM. */
    fun clearMap(main: Activity) {
        chooseInDrawer(main, R.id.menu_clear_pins)
        // Confirms the dialog that the drawer item opened.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPositive).performClick()
        // The clearing finishes later on, so the step waits for the core's geometries to empty.
        waitFor { com.privotec.measuremap.main.App.getInstance().mmCore.geometries.isEmpty() }
    }

    /** On a cleared map, the user draws a triangle: a crosshair tap, a drag of the map, a tap, a drag, a tap. */
    fun drawTriangle(main: Activity) {
        val core = com.privotec.measuremap.main.App.getInstance().mmCore
        clearMap(main)
        val crosshair = main.findViewById<View>(R.id.layoutCrosshair)
        val map = main.findViewById<View>(R.id.fMainMap)
        // The crosshair taps need the map, so the step waits for it before the first tap.
        waitFor { core.map != null }
        tap(main, crosshair)
        // The map is panned 200 px right, then 200 px down, so the three taps land at three
        // separate spots.
        drag(main, map, 200f, 0f)
        tap(main, crosshair)
        drag(main, map, 0f, 200f)
        tap(main, crosshair)
        waitFor { core.currentPolygon?.pointsCount == 3 }
    }
}
