/*
 * Exercises Firebase reads and writes. One test reads the remote immediate-update flag through
 * checkUpdateType. The other checks the per-session counts added to the user's totals when the
 * map's lifecycle ends.
 */
package com.privotec.measuremap.framework.project.api.firebase

import com.google.firebase.database.FirebaseDatabase
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.tapPoints
import com.privotec.measuremap.UserSteps.userValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FirebaseApiTest {

    /** I1: the remote flag asks for an immediate update; with no Play Store no update flow starts, and the map stays. */
    @Test
    fun anImmediateUpdateFlagWithoutThePlayStoreLeavesTheMapOpen() {
        val flag = FirebaseDatabase.getInstance().getReference("api/android/update/immediate")
        // The flag is written before the check and removed in finally, so later tests never read
        // it.
        flag.setValue(true)
        try {
            var immediate: Boolean? = null
            FirebaseApi.checkUpdateType { immediate = it }
            // Idling the main looper delivers the callback before immediate is asserted.
            ShadowLooper.idleMainLooper()
            assertEquals(true, immediate)

            val main = AppStart.toMainScreen().get()
            assertFalse(main.isFinishing)
        } finally {
            flag.removeValue()
        }
    }

    /** I5: what a session created is added to the user's totals when the map closes. */
    @Test
    fun aSessionsCountsAddToTheUsersTotals() {
        val map = newUserToMainScreen()
        // Counts are reset before the session, so the totals reflect only this test's taps.
        FirebaseApi.resetCounts()
        map.get().tapPoints(3)
        // Ending the lifecycle adds the session's counts: three taps give one polygon, three
        // points and no spots.
        map.pause().stop().destroy()
        ShadowLooper.idleMainLooper()
        assertEquals(1L, userValue("totalPolygonsCreated"))
        assertEquals(3L, userValue("totalPointsCreated"))
        assertEquals(0L, userValue("totalSpotsCreated"))
    }
}
