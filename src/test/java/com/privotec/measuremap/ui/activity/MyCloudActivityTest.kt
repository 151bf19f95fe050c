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
