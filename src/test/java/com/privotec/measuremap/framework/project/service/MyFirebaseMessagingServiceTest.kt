/*
 * Feeds data messages to the messaging service and checks how the main screen answers. A
 * project_url message asks the user, then replaces both the map and the stored polygons with the
 * linked project. A url message instead starts a view intent for the link. The project file is
 * made by saving the current polygons and spots, and more pins are tapped afterwards, so a
 * successful load visibly changes the point count.
 */
package com.privotec.measuremap.framework.project.service

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.privotec.measuremap.MainScreen.waitForSnackbar
import com.privotec.measuremap.R
import com.privotec.measuremap.UserSteps.lastDialog
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.main.App
import com.privotec.measuremap.UserSteps.newUserToMainScreen
import com.privotec.measuremap.UserSteps.tapInDialog
import com.privotec.measuremap.UserSteps.tapPoints
import com.privotec.measuremap.waitFor
import com.privotec.measuremap.xml.AwesomeXmlManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    /**
     * Starts the service under Robolectric and hands it a message whose data map is built from the
     * pairs. It then idles the main looper, so the dialog the service posts is showing when push
     * returns.
     */
    private fun push(vararg data: Pair<String, String>) {
        Robolectric.setupService(MyFirebaseMessagingService::class.java)
                .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())
        ShadowLooper.idleMainLooper()
    }

    /** G5: a pushed project link, once the user agrees, replaces the map with that project. */
    @Test
    fun aPushedProjectLinkLoadsTheProject() {
        val main = newUserToMainScreen().get()
        val core = App.getInstance().mmCore
        main.tapPoints(3)
        val project = File(main.cacheDir, "pushed.mmp")
        // The saved file holds the single polygon as it stands, with three points.
        project.outputStream().use { AwesomeXmlManager.saveXml(it, core.polygons, core.spots) }
        // Two more taps make five points, so a count of three after loading shows that the file
        // replaced the map.
        main.tapPoints(2)

        push("title" to "Shared project", "project_url" to project.toURI().toString())
        assertEquals("Shared project", lastDialog().findViewById<TextView>(R.id.tvMessage).text.toString())
        tapInDialog(R.id.btnPositive)
        waitFor { core.currentPolygon?.pointsCount == 3 }
        // What is stored is replaced too: one polygon of three points.
        val db = AppDatabase.getDatabase()
        // Each stored polygon is mapped to its stored point count, and the list must be exactly
        // one polygon of three.
        waitFor { runBlocking(Dispatchers.IO) { db.polygonDao().getAll().map { db.pointDao().getPolygonPoints(it.id).size } } == listOf(3) }

        // A link to a file that is not there leaves the map as it was, stops the spinner and tells the user.
        push("title" to "Shared project", "project_url" to File(main.cacheDir, "gone.mmp").toURI().toString())
        tapInDialog(R.id.btnPositive)
        waitForSnackbar(main) { it == main.getString(R.string.failed_to_retrieve_file) }
        waitFor { !main.findViewById<View>(R.id.pbMainLoading).isShown }
        // The map keeps the three points of the project loaded before.
        assertEquals(3, core.currentPolygon?.pointsCount)
    }

    /** G5: any other pushed link opens in the browser once the user agrees. */
    @Test
    fun aPushedLinkOpensInTheBrowser() {
        newUserToMainScreen()
        push("msg" to "News", "url" to "https://example.com/news")
        tapInDialog(R.id.btnPositive)
        // The intent is taken from the application's queue of started activities.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://example.com/news", opened.dataString)
    }
}
