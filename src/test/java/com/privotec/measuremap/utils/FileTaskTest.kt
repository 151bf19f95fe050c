/*
 * Robolectric tests of saving the map as an MMP project. A triangle is drawn, Save is chosen in
 * the drawer and the file browser is driven. In one test it writes a named file; in the other it
 * hands the project to another app through a chooser. The saved file is then loaded back with
 * AwesomeXmlManager, and its polygons are compared with the ones on the map.
 */
package com.privotec.measuremap.utils

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.privotec.measuremap.AppStart
import com.privotec.measuremap.FilesSteps
import com.privotec.measuremap.FilesSteps.Browser
import com.privotec.measuremap.R
import com.privotec.measuremap.FilesSteps.chooseInDrawer
import com.privotec.measuremap.FilesSteps.drawTriangle
import com.privotec.measuremap.files.AwesomeFileProvider
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.FilesSteps.startedForResult
import com.privotec.measuremap.waitFor
import com.privotec.measuremap.xml.AwesomeXmlManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.text.SimpleDateFormat
import kotlin.math.abs

/** F3: the map saved as an MMP project, to a named file or shared to another app. */
@RunWith(RobolectricTestRunner::class)
class FileTaskTest {

    /**
     * Turns each polygon into its list of latitude/longitude pairs. Comparisons then look only at
     * the vertices and ignore every other polygon field.
     */
    private fun pointsOf(polygons: List<AwesomePolygon>) = polygons.map { p -> p.points.map { it.latitude to it.longitude } }

    @Test
    fun saveWritesTheMapToTheNamedMmpFile() {
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        drawTriangle(main)

        chooseInDrawer(main, R.id.menu_save)
        val browser = Browser(main)
        browser.activity.findViewById<EditText>(R.id.etFilename).setText("Field plan")
        shadowOf(browser.activity).clickMenuItem(R.id.menu_save_load_file)
        browser.returnResult()

        // The file takes the typed name with ".mmp" added, in the external app folder.
        val saved = File(Directories.getExternalAppDir(), "Field plan.mmp")
        waitFor { ShadowToast.getTextOfLatestToast() == main.getString(R.string.geometries_saved) }
        // Loads the file that was written. The `!!` makes the test fail at once if loading returns
        // null.
        val back = AwesomeXmlManager.loadFile(App.getInstance(), AwesomeLocalFile(saved))!!
        assertEquals(pointsOf(core.polygons), pointsOf(back.filterIsInstance<AwesomePolygon>()))
        // The fill (drawn at alpha 127) reads back as it was, and the file is dated with the save's day and time.
        assertEquals(core.polygons.map { it.fillColor }, back.filterIsInstance<AwesomePolygon>().map { it.fillColor })
        val date = Regex("<DATE>(.*)</DATE>").find(saved.readText())!!.groupValues[1]
        // The date is parsed as dd/MM/yyyy HH:mm:ss in the default time zone and must lie within
        // 600 000 ms (10 minutes) of now.
        assertTrue(date, abs(SimpleDateFormat("dd/MM/yyyy HH:mm:ss").parse(date)!!.time - System.currentTimeMillis()) < 600_000)
    }

    @Test
    fun saveToAnotherAppSharesTheProjectThroughAChooser() {
        FilesSteps.keepDeviceStorage()
        val main = AppStart.toMainScreen().get()
        val core = App.getInstance().mmCore
        drawTriangle(main)

        chooseInDrawer(main, R.id.menu_save)
        val browser = Browser(main)
        browser.external()
        browser.returnResult()
        // Takes the started activity whose action is ACTION_CHOOSER.
        val chooser = startedForResult(main) { it.action == Intent.ACTION_CHOOSER }.intent

        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        val project = Directories.getTempFile("project.mmp")
        // The shared URI must be the FileProvider URI of the temp file "project.mmp", so the
        // receiving app reads that exact file.
        assertEquals(AwesomeFileProvider.getUriForFile(main, project), uri)
        val back = AwesomeXmlManager.loadFile(App.getInstance(), AwesomeLocalFile(project))!!
        assertEquals(pointsOf(core.polygons), pointsOf(back.filterIsInstance<AwesomePolygon>()))
    }
}
