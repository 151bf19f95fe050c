/*
 * Reads an ESRI shapefile from the file's input stream and turns its records into map geometries.
 * Point records become spots, but only with the pro version. Polygon and polyline records become
 * polygons. Multipoint-Z and other record types are only logged. Records are pulled one at a time
 * with reader.next until it returns null, and a record that fails to convert is printed and
 * skipped. Clustering on the core is switched off during the read and switched back on in finally.
 * Spots, points and polygons are built with database saving disabled and re-enabled once they are
 * complete.
 */
package com.privotec.measuremap.xml

import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.Logger
import com.google.android.gms.maps.model.LatLng
import org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader
import org.nocrala.tools.gis.data.esri.shapefile.ValidationPreferences
import org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader
import org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.ShapeType
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.AbstractPolyPlainShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.MultiPointZShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolygonShape
import org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PolylineShape

/**
 * A value of -1 for maxPolygons or maxPoints means no limit.
 */
class ShapefileHandler(
    private val mFile: AwesomeFile,
    private val maxPolygons: Int,
    private val maxPoints: Int
) {

    private val geometries = ArrayList<BaseGeometry>()
    private val core = App.instance.mmCore

    /**
     * These start from the core's current counts, so generated names continue its numbering; with
     * 3 polygons already present, the first imported name is "Polygon-3".
     */
    private var polygonsIndex = core.polygonsCount
    private var spotsIndex = core.spotsCount

    /**
     * Always returns the geometries built so far, even when reading fails part-way.
     */
    fun load(): List<BaseGeometry> {
        var count =0
        try {

            val preferences = ValidationPreferences()
        // Maximum number of allowed points per shape
            preferences.maxNumberOfPointsPerShape = 100000

        // Disable any constraint on the max number of points per shape
            preferences.allowUnlimitedNumberOfPointsPerShape = true
            // If getInputStream returns null, the !! throws; the outer catch handles it and an
            // empty list is returned.
            val reader = ShapeFileReader(mFile.getInputStream()!!, preferences)
            core.canCluster = false
            val h: ShapeFileHeader = reader.header
            Logger.i(TAG, "The shape type of this files is " + h.shapeType)
            Logger.i(TAG, "minX=" + h.boxMinX + "; minY=" + h.boxMinY)
            Logger.i(TAG, "maxX=" + h.boxMaxX + "; maxY=" + h.boxMaxY)


                // Records are read only when the rounded X extent lies within -180 to 180, meaning
                // longitude degrees; a file whose minX is, for example, 500000 yields no records.
                if(Math.round(h.boxMinX) >= -180 && Math.round(h.boxMaxX) <= 180) {
                    var aShape: AbstractShape? = reader.next()

                    while (aShape != null) {
                        try {
                            when (aShape.shapeType) {
                                ShapeType.POINT -> addSpot(aShape as PointShape)
                                ShapeType.MULTIPOINT_Z -> {
                                    val shape = aShape as MultiPointZShape
                                    Logger.i(TAG, "MULTIPOINT_Z - has " + shape.points.size + " points.")
                                }
                                ShapeType.POLYGON -> {
                                    val shape = aShape as PolygonShape
                                    // The limit counts spots as well as polygons, and break ends
                                    // the whole record loop, not just this case.
                                    if (maxPolygons != -1 && geometries.size >= maxPolygons) {
                                        break;
                                    }
                                    addPolygon(shape)
                                }
                                ShapeType.POLYLINE -> {
                                    val shape = aShape as PolylineShape
                                    if (maxPolygons != -1 && geometries.size >= maxPolygons) {
                                        break;
                                    }
                                    addPolygon(shape)
                                }
                                else -> Logger.i(TAG, "Read other type of shape. " + aShape.shapeType)
                            }

                            // Counts each record handled without an exception, including those
                            // only logged.
                            count++
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // An exception from next reaches the outer catch and ends reading.
                        aShape = reader.next()
                    }
                }

        } catch (e: Exception){
            e.printStackTrace()
        } finally {
            core.canCluster = true
            if (count > 0) {
                finish()
            }
        }

        return geometries
    }


    private fun addSpot(aPoint: PointShape) {
        // Without the pro version, point records are dropped but still counted in load.
        if (hasProVersion()) {
            // Shapefile X is longitude and Y is latitude, so they swap places for LatLng.
            val p = Spot(
                    LatLng(aPoint.y, aPoint.x),
                    -2.0
            ).apply {
                disableSaveToDB() //do not save to DB yet
                name = "Spot-" + spotsIndex++
                create()
                enableSaveToDB()
            }
            geometries.add(p)
        }
    }

    /**
     * Every part of the shape goes into one polygon. The title advances once per part, so a
     * two-part shape starting at index 3 ends up as "Polygon-4", and the next shape gets
     * "Polygon-5".
     */
    private fun addPolygon(polygonShape: AbstractPolyPlainShape) {
        val polygon = newPolygon()
        var count = 0
        for (i in 0 until polygonShape.numberOfParts) {
            polygon.title = "Polygon-" + polygonsIndex++
            val list = polygonShape.getPointsOfPart(i)
            for (p in list) {
                try {
                    val x = p.x
                    val y = p.y
                    val point =  PolygonPoint(
                        polygon,
                        LatLng(y, x),
                        -2.0
                    ).apply {
                        disableSaveToDB() //do not save those points to DB yet! we need the polygon first
                        try {
                            // count keeps running across parts, so point indices stay unique
                            // within the polygon.
                            index = count++
                            polygon.addShallowPoint(this)
                            enableSaveToDB()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This break leaves only the loop over the current part's points.
                if (maxPoints != -1 && count >= maxPoints) break
            }
        }
        polygon.run {
            // canUpdate is set to true before update so that the polygon refreshes with all its
            // added points.
            setLocked(true, force = true, animatePins = false)
            canUpdate = true
            update()
            setLabelTitle(polygon.title, null, true)
            updateElevationAsync()
            enableSaveToDB()
        }
        geometries.add(polygon)
        if (maxPolygons != -1 && geometries.size >= maxPolygons) {
        }
    }


    private fun newPolygon(): AwesomePolygon {

        val p = AwesomePolygon().apply {
            canUpdate = false //set canUpdate early!
            disableSaveToDB() //do not save to DB yet
        }
        return p
    }

    private fun finish() {
    }

    companion object {
        private const val TAG = "ShapefileHandler"
    }
}
