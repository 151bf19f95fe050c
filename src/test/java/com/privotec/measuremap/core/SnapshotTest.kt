/*
 * Checks that the toolbar snapshot button writes exactly one new image file to the snapshot
 * directory, and that the image is as wide as the map view. The test records which files were
 * there before the click, then waits for the saved snackbar, then takes the set difference to find
 * the new file.
 */
package com.privotec.measuremap.core

import android.graphics.BitmapFactory
import android.view.View
import com.privotec.measuremap.R
import com.privotec.measuremap.MainScreen.forgetSession
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.MainScreen.freshMainScreen
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A22: the toolbar's camera saves a PNG of the map in the snapshot folder and says where. */
@RunWith(RobolectricTestRunner::class)
class SnapshotTest {

    @After
    fun forget() = forgetSession()

    @Test
    fun snapshotButtonSavesAPngOfTheMap() {
        val main = freshMainScreen()
        // A null listing counts as an empty set, so the set difference below still works when the
        // directory does not exist yet.
        val before = Directories.snapshotDir.listFiles()?.toSet() ?: emptySet()

        main.findViewById<View>(R.id.ibToolbarSnapshot).performClick()

        waitForSnackbar(main) { it.startsWith(main.getString(R.string.snapshot_saved)) }
        // single() fails the test if the click wrote no new file or more than one.
        val saved = Directories.snapshotDir.listFiles()!!.toSet() - before
        val png = BitmapFactory.decodeFile(saved.single().path)
        assertEquals(main.findViewById<View>(R.id.fMainMap).width, png.width)
    }
}
