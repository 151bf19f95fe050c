/*
 * Robolectric tests of saving to and loading from My Cloud, driven through the UserSteps helpers
 * for a new signed-in user. The save test draws three points and saves. It then draws one more
 * point and loads back through the device picker, checking that the main screen again holds the
 * saved three-point polygon. The empty test saves with nothing drawn and expects a toast.
 */
package com.privotec.measuremap.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.privotec.measuremap.R
import com.privotec.measuremap.main.App
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.nextScreen
import com.privotec.measuremap.UserSteps.pickDrawerItem
import com.privotec.measuremap.UserSteps.tapInDialog
import com.privotec.measuremap.UserSteps.tapPoints
import com.privotec.measuremap.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MyCloudActivityTest {

    /** G4: the project saved to My Cloud loads back from this device's entry, replacing what was drawn since. */
    @Test
    @Config(instrumentedPackages = ["com.privotec.measuremap.ui.activity.cloud"]) // a sandbox of its own: no session of an earlier test loads in
    fun aProjectSavedToMyCloudLoadsBackFromThisDevice() {
        val main = newUserToMainScreen().get()
        val core = App.getInstance().mmCore
        main.tapPoints(3)
        main.pickDrawerItem(R.id.menu_my_cloud)
        val cloud = nextScreen() as MyCloudActivity
        // This confirms the dialog the cloud screen opens. The save counts as done once the
        // last-upload text starts with the last-save label.
        tapInDialog(R.id.btnPositive)
        cloud.findViewById<View>(R.id.llSaveToCloud).performClick()
        waitFor { cloud.findViewById<TextView>(R.id.tvLastUpload).text.startsWith(cloud.getString(R.string.last_save)) }

        // One point is added after the save. The load must replace it, so the expected count below
        // is 3, not 4.
        main.tapPoints(1)
        cloud.findViewById<View>(R.id.llLoadFromCloud).performClick()
        val pick = shadowOf(cloud).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(CloudDevicesPickerActivity::class.java, pick.intent).setup().get()
        val devices = picker.findViewById<RecyclerView>(R.id.rv)
        // Exactly one device entry is listed: the one this test saved from.
        waitFor { devices.childCount == 1 }
        devices.getChildAt(0).performClick()
        // The picker's own result is handed to the cloud screen, as if the picker had closed after
        // the row was clicked.
        shadowOf(cloud).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        ShadowLooper.idleMainLooper()

        // The load opens a new MainActivity. The checks below read core, the object taken from App
        // at the start, once that screen has loaded.
        val loading = nextScreen() as MainActivity
        waitFor { !loading.findViewById<View>(R.id.pbMainLoading).isShown } // the link is offered once the last session is loaded
        tapInDialog(R.id.btnPositive)
        // The loader writes the project on a worker thread; what it wrote is read once it has handed over to the main thread
        waitFor { !loading.findViewById<View>(R.id.pbMainLoading).isShown }
        assertEquals(3, core.currentPolygon?.pointsCount)
        // A single polygon means the loaded project replaced what was drawn instead of adding to
        // it.
        assertEquals(1, core.polygons.size)
        assertFalse(loading.isFinishing)
    }

    /** G4: with nothing drawn, saving to My Cloud tells the user there is nothing to save. */
    @Test
    fun savingAnEmptyMapTellsThereIsNothingToSave() {
        val main = newUserToMainScreen().get()
        main.pickDrawerItem(R.id.menu_my_cloud)
        val cloud = nextScreen()
        tapInDialog(R.id.btnPositive)
        cloud.findViewById<View>(R.id.llSaveToCloud).performClick()
        assertEquals(cloud.getString(R.string.nothing_to_save), ShadowToast.getTextOfLatestToast())
    }
}
