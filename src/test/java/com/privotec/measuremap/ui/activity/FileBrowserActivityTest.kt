/*
 * Robolectric tests drive the file browser opened from the main screen's drawer. Each test reaches
 * the main screen through AppStart, picks load or save with chooseInDrawer, and takes the browser
 * from Browser(main). They check the tab titles, the hand-off to the linking screen from the
 * second tab, the refusal of a picked CSV file, the replace prompt when a saved name matches an
 * existing file, and the storage request made on every opening. Started intents are read through
 * startedIntents and startedForResult, so a test drains earlier ones before checking the one it
 * expects.
 */
package com.privotec.measuremap.ui.activity

import android.Manifest
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.FilesSteps.Browser
import com.privotec.measuremap.R
import com.privotec.measuremap.FilesSteps.chooseInDrawer
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.FilesSteps.startedForResult
import com.privotec.measuremap.FilesSteps.startedIntents
import com.karumi.dexter.DexterActivity
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** F1: the file browser, on a device with Android 11+ and no Dropbox account linked. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserActivityTest {

    @Test
    fun loadShowsDeviceAndDropboxTabsAndDropboxAsksToBeLinked() {
        val main = AppStart.toMainScreen().get()
        chooseInDrawer(main, R.id.menu_load)
        val browser = Browser(main).activity

        val tabs = browser.findViewById<TabLayout>(R.id.tabLayout)
        // Tab titles are read in order, from index 0 to tabCount - 1. The !! assumes every index
        // below tabCount has a tab.
        assertEquals(listOf("Device", "Dropbox"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // describe gives a text of the browser's screen. It is also the failure message of the
        // next assertion, so a failure prints what was on screen.
        val screen = AppStart.describe(browser)
        // The device tab offers the system picker; a load needs no file name.
        assertTrue(screen, screen.contains("Load from another app") && !screen.contains("#etFilename"))

        // Selecting the tab posts work to the main looper. Idling the looper lets the tab's
        // fragment show before its button is looked up.
        tabs.getTabAt(1)!!.select()
        ShadowLooper.idleMainLooper()
        // The result is dropped. This call is there so that the later startedIntents().single()
        // looks only at what the link button starts.
        startedIntents()
        // Every fragment is asked for its link button. single { isShown } fails unless exactly one
        // of those buttons is on screen, which is the one on the selected tab.
        browser.supportFragmentManager.fragments.map { it.requireView().findViewById<View>(R.id.btnLinkDropbox) }
            .single { it.isShown }.performClick()
        assertEquals("com.dropbox.core.android.AuthActivity", startedIntents().single().component?.className)
    }

    @Test
    fun pickedFileOfAnotherFormatIsRefused() {
        val main = AppStart.toMainScreen().get()
        chooseInDrawer(main, R.id.menu_load)
        val browser = Browser(main)
        // external hands the browser a file as if another app had picked it. The file is written
        // into the cache first, holding CSV text.
        browser.external(File(main.cacheDir, "table.csv").apply { writeText("lat,lng\n45.1,9.1") })

        // The refusal is a toast, and the browser stays open instead of finishing with a result.
        assertEquals(main.getString(R.string.file_format_not_supported), ShadowToast.getTextOfLatestToast())
        assertFalse(browser.activity.isFinishing)
    }

    @Test
    fun savingOverAnExistingFileAsksToReplaceIt() {
        val main = AppStart.toMainScreen().get()
        val folder = Directories.getExternalAppDir()
        // The file exists before the browser opens, so the device tab's list already contains it.
        // Its name differs from the one typed below only in case and extension.
        File(folder, "Plan.mmp").writeText("<POLYGONS/>")
        chooseInDrawer(main, R.id.menu_save)
        val browser = Browser(main).activity
        // The device tab lists its folder (hidden on Android 11+, but read for the name check).
        waitFor { browser.supportFragmentManager.fragments.all { it.requireView().findViewById<RecyclerView>(R.id.rv).adapter != null } }

        browser.findViewById<EditText>(R.id.etFilename).setText("plan")
        // clickMenuItem runs the activity's menu handling for the save item's id.
        shadowOf(browser).clickMenuItem(R.id.menu_save_load_file)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.already_exists), dialog.findViewById<TextView>(R.id.tvTitle).text)
        assertFalse(browser.isFinishing)

        // Confirming the replace finishes the browser with its result set. The path keeps the
        // typed name and adds the extension: "plan" becomes <folder>/plan.mmp, in the same folder
        // as Plan.mmp.
        dialog.findViewById<View>(R.id.btnPositive).performClick()
        assertTrue(browser.isFinishing)
        assertEquals(File(folder, "plan.mmp").path, shadowOf(browser).resultIntent.getStringExtra(FileBrowserActivity.EXTRA_PATH))
    }

    /** A user who refused storage access before is asked again each time the browser opens (and sent to the settings). */
    @Test
    fun aUserWhoRefusedStorageAccessBeforeIsAskedAgainEachTimeTheBrowserOpens() {
        val main = AppStart.toMainScreen().get()
        val app = RuntimeEnvironment.getApplication()
        // The denial and a due rationale model a user who refused once. Both are set on the
        // application, so they hold for both rounds of the loop.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true)
        // Two rounds check that the request is made each time the browser opens, not only the
        // first time.
        for (time in 1..2) {
            chooseInDrawer(main, R.id.menu_load)
            // startedForResult picks the browser's intent from those the main screen started for a
            // result. The browser is then built by hand from that intent.
            val started = startedForResult(main) { it.component?.className == FileBrowserActivity::class.java.name }
            Robolectric.buildActivity(FileBrowserActivity::class.java, started.intent).setup()
            ShadowLooper.idleMainLooper()
            // firstOrNull lets the assertNotNull below name the round that failed, instead of
            // throwing here.
            val request = startedIntents().firstOrNull { it.component?.className == DexterActivity::class.java.name }
            assertNotNull("storage access asked when the browser opens the ${time}. time", request)
            // Refused before: the permission screen finds the rationale due, and the browser sends the user to the settings
            Robolectric.buildActivity(DexterActivity::class.java, request).setup()
            // Idling lets the permission screen's work run before the next round opens the browser
            // again.
            ShadowLooper.idleMainLooper()
        }
    }
}
