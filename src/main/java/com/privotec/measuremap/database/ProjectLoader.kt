/*
 * Loads map content into mmCore from the app database, from an MMP file at a URL, or from picked
 * files that are either MBTiles archives or shape files read by AwesomeXmlManager. Each load sets
 * mmCore.canCluster to false and does its reading and database work in a coroutine on ioScope,
 * hopping to the main thread only to remove map objects. A load that succeeds ends in
 * onGeometriesLoaded on mainScope, which moves the camera, clears undo, turns clustering back on
 * and hands the list to finishCallback. A load that reads nothing ends in onLoadFailed instead.
 * URL and file loads first wipe the shown shapes, contours and stored rows through replaceStored,
 * then save the new shapes with saveGeometriesAsync before finishing.
 */
package com.privotec.measuremap.database

import android.os.Bundle
import com.privotec.measuremap.custom.AwesomeGeometriesList
import com.privotec.measuremap.database.model.build
import com.privotec.measuremap.database.repo.ContourRepository
import com.privotec.measuremap.extensions.generic.getFileExtension
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.loader.createPolygon
import com.privotec.measuremap.framework.project.loader.createSpot
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.R
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.ContourLayer
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.xml.AwesomeXmlManager
import com.privotec.measuremap.map.MapSettings
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.File
import java.io.IOException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ProjectLoader {

    val app = App.instance
    val mmCore = app.mmCore

    /**
     * Both scopes use a SupervisorJob, so one failing load does not cancel other loads in the same
     * scope; neither scope is cancelled in this class.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Synchronized
    fun loadFromDatabase(finishCallback: (AwesomeGeometriesList) -> Unit) : Job {
        return ioScope.launch {
            var count = 0
            val polygonsDao = AppDatabase.getDatabase().polygonDao()
            val pointsDao = AppDatabase.getDatabase().pointDao()
            var startTime: Long

            var shapesToSave = AwesomeGeometriesList()
            // Clustering stays off until onGeometriesLoaded turns it back on at the end of the
            // load.
            mmCore.canCluster = false

            startTime = System.currentTimeMillis()
            SLog.d("Loading Polygons...")
            try {

                val polygons = polygonsDao.getAll()

                SLog.d("found " + polygons.size + " polygons")

                // Read once, so every polygon in this pass is built with the same point limit.
                val maxPoints = AppPrefs.getInstance().maxPoints
                val maxPolys = AppPrefs.getInstance().maxPolys

                for (polygonData in polygons) {
                    // A polygon whose points or construction fail is logged and left out, and the
                    // other polygons still load.
                    try {
                        val polygonID = polygonData.id
                        val points = pointsDao.getPolygonPoints(polygonID)
                        polygonData.points = points.toMutableList()
                        val awesomePolygon = polygonData.createPolygon(
                            maxPoints = maxPoints
                        )
                        shapesToSave.add(awesomePolygon)
                        count++
                        if (!awesomePolygon.isLocked) {
                            // Each unlocked polygon overwrites currentPolygon, so the last
                            // unlocked one in DAO order becomes current; if all are locked,
                            // currentPolygon keeps its earlier value.
                            mmCore.currentPolygon = awesomePolygon
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // MBTiles layers and spots add to count, but only spots are added to shapesToSave.
            count += loadMBTiles()
            startTime = System.currentTimeMillis()

            count += loadAndCreateSpots(shapesToSave)


            // Each stored contour is rebuilt and its calculation is started without waiting, so
            // the layer joins the list before its calculation finishes.
            val contourLayersdb = ContourRepository.newInstance().getAll()

            val newContoursList = ArrayList<ContourLayer>()

            SLog.d("Contours size " + contourLayersdb.size)
            for (contour in contourLayersdb) {
                val layer = contour.build()
                layer.calculateContourAsync(true) {
                    // Nothing to do once the contour has been calculated
                }
                newContoursList.add(layer)
            }

            // Old contour layers are removed from the map on the main thread first; the new ones
            // are added after that block returns, back on the IO thread.
            withContext(Dispatchers.Main) { mmCore.contourLayers.onEach { it.remove() }.clear() }
            mmCore.contourLayers.addAll(newContoursList)

            mmCore.geometries = shapesToSave

            for (polygon in shapesToSave.polygons) {
                // Hole refresh runs between disableSaveToDB and enableSaveToDB, the same bracket
                // loadAndCreateSpots puts around create for spots read from the database.
                polygon.disableSaveToDB()
                polygon.refreshHoles()
                polygon.enableSaveToDB()

            }


            onGeometriesLoaded(shapesToSave, finishCallback)

        }
    }

    @Synchronized
    fun loadMMPFromUrl(fileUrl: String, finishCallback:(AwesomeGeometriesList) -> Unit) : Job{
        return ioScope.launch {
            val url: URL?
            try {
                // A malformed string throws MalformedURLException, which is an IOException, so it
                // also ends in onLoadFailed.
                url = URL(fileUrl)
                // The stream is opened through the Firebase Performance wrapper, so the request is
                // traced.
                val inputStream = FirebasePerfUrlConnection.openStream(url)

                mmCore.canCluster = false

                var shapesToSave = AwesomeGeometriesList()
                // A file that cannot be read leaves the map as it was; an empty one replaces it.
                val list = AwesomeXmlManager.loadMMPFromInputStream(app, inputStream)
                        ?: return@launch onLoadFailed()
                shapesToSave.addAll(list)

                // replaceStored runs only after parsing returned a list, so a file that cannot be
                // read never wipes the stored project.
                replaceStored()
                mmCore.geometries = shapesToSave

                for (polygon in shapesToSave.polygons) {
                    polygon.refreshHoles()
                    if (!polygon.isLocked) {
                        mmCore.currentPolygon = polygon
                    }
                }

                // onGeometriesLoaded is called from saveGeometriesAsync's callback rather than
                // directly after the save is started.
                mmCore.saveGeometriesAsync {
                    onGeometriesLoaded(shapesToSave, finishCallback)
                }

            } catch (e: IOException) {
                e.printStackTrace()
                onLoadFailed()
            }
        }
    }

    @Synchronized
    fun loadFiles(file: AwesomeFile, finishCallback:(AwesomeGeometriesList) -> Unit){
        // Wraps one file in a list; this overload drops the list overload's Job, so its callers
        // cannot wait for the load or cancel it.
        val filesList = mutableListOf<AwesomeFile>()
        filesList.add(file)
        loadFiles(filesList, finishCallback)
    }

    @Synchronized
    fun loadFiles(files: List<AwesomeFile>, finishCallback:(AwesomeGeometriesList) -> Unit) : Job {
        return ioScope.launch {
            var count = 0
            var startTime: Long
            var shapesToSave = AwesomeGeometriesList()
            var read = false
            var readShapes = false
            mmCore.canCluster = false

            // MBTiles copies go into this directory, so it is created before the first copy.
            val mbTileTileCacheDirectory = Directories.getMBTilesCacheDir(app)
            if (!mbTileTileCacheDirectory.exists()){
                mbTileTileCacheDirectory.mkdirs()
            }

            if (files.isNotEmpty()){
                // Analytics gets only the extension of files[0], even when the list mixes formats,
                // plus the file count as a string.
                val bundle = Bundle()
                bundle.putString("format",files[0].name.getFileExtension())
                bundle.putString("count",""+files.size)
                FirebaseApi.logEvent("load_files_start", bundle)
            }

            for (file in files){
                try {
                    SLog.d("doInBackground - loading file '" + file.name + "'")

                    // Example: with two providers and tileprovider-2.mbtiles already cached, the
                    // sequence tries 2, finds that name taken, and copies to
                    // tileprovider-3.mbtiles.
                    if (file.isMBTiles()){
                        // The copy takes the first tileprovider-<n> name, counting from the number
                        // of MBTiles providers, that no cached file has, so every copy gets a new name.
                        val destinationFile = generateSequence(mmCore.mbTilesProviders.size) { it + 1 }
                            .map { File(mbTileTileCacheDirectory, "tileprovider-$it.mbtiles") }.first { !it.exists() }
                        // A null stream skips this file without marking anything read.
                        val inputStream = file.getInputStream()
                        if (inputStream != null){
                            Utils.copyfile(inputStream, destinationFile)
                            // A throw from addMBTilesLayer becomes null, so a throw and a null
                            // result both lead to the delete branch.
                            val tileProvider = runCatching { mmCore.addMBTilesLayer(destinationFile) }
                                .onFailure { it.printStackTrace() }.getOrNull()
                            if (tileProvider != null){
                                read = true
                                count++
                            } else {
                                // A copy that makes no layer is not kept: every start restores the cache.
                                destinationFile.delete()
                            }
                        }
                    }else{

                        startTime = System.currentTimeMillis()

                        // Both limits are read from AppPrefs for each file; a null list leaves
                        // read and readShapes unchanged.
                        val list = AwesomeXmlManager.loadFile(
                            app = app,
                            file = file,
                            maxPolygons = AppPrefs.getInstance().maxPolys,
                            maxPoints = AppPrefs.getInstance().maxPoints
                        )

                        val timeTaken = System.currentTimeMillis() - startTime
                        SLog.d("KML FILE LOADED - $timeTaken ms")

                        if (list != null){
                            read = true
                            readShapes = true
                            shapesToSave.addAll(list)
                        }


                    }

                }catch (e: Exception){
                    // An exception ends work on this file only, and the loop goes on to the rest.
                    e.printStackTrace()
                }

            }

            // When no file could be read, the map stays as it was; layers alone add to the shapes.
            if (!read) return@launch onLoadFailed()
            // Example: one MBTiles file that adds a layer plus one shape file that fails gives
            // read true and readShapes false, so the stored project stays and onGeometriesLoaded
            // receives an empty list.
            if (readShapes) {
                replaceStored()
                mmCore.geometries = shapesToSave
            }


            // With nothing loaded, the polygon pass is skipped, but saving and onGeometriesLoaded
            // still run. An empty shape file still replaces mmCore's geometries.
            if (!shapesToSave.isEmpty()) {


                startTime = System.currentTimeMillis()

                for (polygon in shapesToSave.polygons) {
                    polygon.refreshHoles()
                    if (!polygon.isLocked) {
                        mmCore.currentPolygon = polygon
                    }
                    count++
                }


                val timeTaken2 = System.currentTimeMillis() - startTime
                SLog.d("KML FILE LOADED2222 - $timeTaken2 ms")
            }

            // The finish event is logged whenever at least one file was read, even if no shapes
            // were.
            if (files.isNotEmpty()){
                val bundle = Bundle()
                bundle.putString("format",files[0].name.getFileExtension())
                bundle.putString("count",""+files.size)
                FirebaseApi.logEvent("load_files_finish", bundle)
            }

            mmCore.saveGeometriesAsync {
                onGeometriesLoaded(shapesToSave, finishCallback)
            }

        }
    }


    /**
     * Once its file has been read, a load replaces what the map shows and what is stored, as Clear
     * map does; the MBTiles layers stay.
     */
    private suspend fun replaceStored() {
        // Map objects are removed on the main thread before the database rows are deleted on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            // A polygon's grid is removed separately, before the polygon itself.
            mmCore.geometries.forEach { (it as? AwesomePolygon)?.grid?.remove(); it.remove() }
            mmCore.contourLayers.onEach { it.remove() }.clear()
            mmCore.currentPolygon = null
            mmCore.clearUndo()
        }
        // Points, polygons, spots and contours are deleted in that order, and the MBTiles cache
        // files are left alone.
        with(AppDatabase.getDatabase()) { pointDao().deleteAll(); polygonDao().deleteAll(); spotDao().deleteAll(); contourDao().deleteAll() }
    }

    /** A load that read nothing stops the spinner and tells the user. */
    private fun onLoadFailed() {
        // Runs on the main thread and restores canCluster, which the failed load had turned off.
        mainScope.launch {
            mmCore.canCluster = true
            mmCore.listener?.setOperationLoading(false)
            mmCore.listener?.showErrorMessage(app.getString(R.string.failed_to_retrieve_file))
        }
    }

    @Synchronized
    private fun loadMBTiles() : Int {
        var count = 0
        // Without the pro version no cached layer is reloaded and count stays 0.
        if (hasProVersion()) {
            val mbTileTileCacheDirectory = Directories.getMBTilesCacheDir(app)
            if (mbTileTileCacheDirectory != null && mbTileTileCacheDirectory.exists()){
                val files = mbTileTileCacheDirectory.listFiles()
                for (file in files){
                    val name = file.name
                    // Files are picked by name only; a null provider leaves its file in the cache
                    // and adds nothing to count, unlike loadFiles, which deletes such a copy.
                    if (Utils.isMBTiles(name)){
                        val tileProvider = mmCore.addMBTilesLayer(file)
                        if (tileProvider != null){
                            count++
                        }
                    }
                }
            }
        }
        return count
    }


    @Synchronized
    private fun loadAndCreateSpots(shapesToSave: AwesomeGeometriesList) : Int {
        var count = 0
        try {

            val spotsDao = AppDatabase.getDatabase().spotDao()
            val isProVersion = hasProVersion()
            // Spots are read only for the pro version; otherwise the count is 0.
            if (isProVersion) {
                val spots = spotsDao.getAll()
                for (spotData in spots) {
                    try {
                        val awesomeSpot = spotData.createSpot()
                        // The spot joins shapesToSave before create, so a spot whose create throws
                        // stays in the list but is not counted.
                        shapesToSave.add(awesomeSpot)
                        awesomeSpot.disableSaveToDB()
                        awesomeSpot.create()
                        awesomeSpot.enableSaveToDB()
                        count++
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return count

    }

    @Synchronized
    internal fun onGeometriesLoaded(newGeos: AwesomeGeometriesList, finishCallback: (AwesomeGeometriesList) -> Unit) : Job {
        // Runs on the main thread after each load that succeeds.
        return mainScope.launch {
            val size = newGeos.size
            // NEED TO DO SOME THINGS AFTER THE SHAPES ARE CREATED
            if (mmCore.map != null && MapSettings.isFirstLoad && size == 0 && mmCore.isMyLocationEnabled) {
                val myLocation = mmCore.myLocation
                if (myLocation != null) {
                    mmCore.moveCamera(LatLng(myLocation.latitude, myLocation.longitude))
                } else {
                    // With no location fix yet, only the flag is set, and the camera does not move
                    // here.
                    MapSettings.isFocusOnMyLocation = true
                }
                MapSettings.isFirstLoad = false
            } else {
                mmCore.focusOnCurrentPolygons()
            }

            // Undo history is cleared after every load, including database loads, which skip
            // replaceStored.
            mmCore.clearUndo()

            mmCore.updateCrosshair()

            // Clustering is turned on before cluster is called, undoing the canCluster = false set
            // when the load began.
            mmCore.canCluster = true
            mmCore.cluster()

            // The callback gets the list assigned to mmCore.geometries, except after a file load
            // that read only MBTiles, where it gets an empty list that was never assigned.
            finishCallback(newGeos)
        }
    }
}
