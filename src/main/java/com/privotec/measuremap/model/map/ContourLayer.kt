/*
 * Models one contour-plot layer over the rectangle between the sw and ne corners and draws it on
 * the app's GoogleMap. calculateContourAsync builds a ContourMaker from the grid and level
 * settings, then caches its name, levels, paths and SVG here. create draws from that cache, either
 * as one ground-overlay image or as coloured polylines inside a rectangular frame, so nothing
 * appears until paths or svg are filled. Map objects are added and removed only in coroutines on
 * the Main dispatcher, and several setters persist the layer through app.mmCore.saveLayer unless
 * canSave is false.
 */
package com.privotec.measuremap.model.map

import android.graphics.Color
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.utils.ContourMaker
import com.privotec.measuremap.utils.ContourMaker.ContourPath
import com.privotec.measuremap.utils.ContourMaker.Level
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.RoundCap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ContourLayer(
        val id: Long,
        var sw: LatLng,
        var ne: LatLng,
        var levelMode: Int = ContourMaker.LEVEL_MODE_AUTO,
        var levelsVal: Double = 20.0,
        var pointsNS: Int = 20,
        var pointsWE: Int = 20,
        var drawAsImage: Boolean = false) : Layer {


    /**
     * Each rename is persisted at once, unless canSave is false.
     */
    override var name: String = ""
    set(value) {
        field = value
        saveToDb()
    }

    override var description: String = ""
    set(value) {
        field = value
        saveToDb()
    }

    override val type: Int
        get() = 1

    override val bounds: LatLngBounds
        get() {
            return LatLngBounds.builder().include(sw).include(ne).build()
        }
    /**
     * Existing polylines take the new width immediately; a ground overlay is not affected.
     */
    var lineWidth: Float = 5.0f
        set(value) {
            field = value
            polylines?.let {
                for (p in it) {
                    p.width = value
                }
            }
            saveToDb()
        }

    private val app = App.getInstance()
    private var polylines: MutableList<Polyline>? = null
    private var levels: List<Level>? = null
    private var paths: List<ContourPath>? = null
    private var groundOverlay: GroundOverlay? = null
    var svg: String? = null
    private var backgroundPolygon : Polygon? = null
    /**
     * While false, saveToDb does nothing, so property setters run without persisting.
     */
    var canSave = true

    /**
     * Rebuilt on every read; if svg gives no bitmap the options carry no image, and createUi then
     * draws polylines instead.
     */
    val groundOverlayOptions : GroundOverlayOptions
        get() {
            val groundOverlayOptions = GroundOverlayOptions()
                    .zIndex(150.0f)
                    .positionFromBounds(bounds)
                    .clickable(true)
                    .visible(true)
            val bitmap = Utils.imageFromString(svg)
            bitmap?.let {
                val bitmapDescriptor = BitmapDescriptorFactory
                        .fromBitmap(it)
                groundOverlayOptions.image(bitmapDescriptor)
            }

            return groundOverlayOptions
        }

    /**
     * Null until levels are computed; otherwise a 150 by 500 SVG with one 24-pixel row per level,
     * e.g. the third level (row 2) gets its swatch at y=48 and its elevation text at y=63.
     */
    val levelsLegend: String?
        get() {
            if (this.levels != null) {
                var legendSvg = ""
                legendSvg += "<rect x=\"0\" y=\"0\" width=\"150\" height=\"500\" fill=\"#000000\" fill-opacity=\"0.2\"/>"
                for ((row, l) in this.levels!!.withIndex()) {
                    legendSvg += "<rect x=\"10\" y=\"${row * 24}\" width=\"20\" height=\"20\" fill=\"${l.colorHex}\" /> <text x=\"35\" y=\"${row * 24 + 15}\" fill=\"white\" font-size=\"16\">${MeasureUtil.distanceToString(l.averageElevation)}</text>"
                }
                legendSvg = "<svg id=\"contourPlot\" width=\"150px\" height=\"500px\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\">$legendSvg</svg>"
                return legendSvg
            } else return null
        }

    /**
     * SupervisorJob keeps one failed draw or removal coroutine from cancelling the others, and
     * Dispatchers.Main keeps map calls on the main thread.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)



    fun calculateContourAsync (callback: (c: ContourMaker) -> Unit) {
        calculateContourAsync(false, callback)
    }

    /**
     * Results are copied into this layer inside ContourMaker's completion callback, and the layer
     * is redrawn, when asked, before the caller's callback receives the new ContourMaker.
     */
    fun calculateContourAsync(createUi: Boolean, callback: (c: ContourMaker) -> Unit) {
        val contour = createContour()
        contour.calculateContourAsync(fun (newContour : ContourMaker): Unit {
            // Suppresses the save that the name setter would otherwise trigger while results are
            // copied.
            canSave = false
            this.name = newContour.name
            this.levels = newContour.levels
            this.paths = newContour.result
            this.svg = newContour.svgString
            if (createUi) create()
            canSave = true
            callback(newContour)
        })
    }
    /**
     * Samples a pointsNS by pointsWE grid over the box, wraps levelsVal as a one-element array and
     * fixes the output size at 2000 by 2000.
     */
    private fun createContour() : ContourMaker {
        val contourOptions = ContourMaker.ContourOptions(ne.latitude, sw.latitude, sw.longitude,
                ne.longitude, pointsNS, pointsWE, levelMode, doubleArrayOf(levelsVal), width = 2000, height = 2000)
        return ContourMaker(contourOptions)

    }

    /**
     * Because createUi clears first, repeated calls replace the drawn objects instead of stacking
     * them.
     */
    fun create() {
        scope.launch{
            createUi()
        }
    }

    private fun createUi() {
        // Clearing first keeps a redraw from leaving the previous overlay, polylines or frame on
        // the map.
        this.removeUi()
        val mMap = app.mmCore.map
        if (mMap != null ) {
            // The image mode falls back to polylines when there is no usable SVG image yet; with
            // neither, nothing is drawn.
            val overlayOptions = if (drawAsImage == true && this.svg != null) this.groundOverlayOptions else null
            if (overlayOptions?.image != null) {
                groundOverlay = mMap.addGroundOverlay(overlayOptions)
                groundOverlay!!.tag = this
            } else if (paths != null) {
                if (polylines == null) polylines = ArrayList()
                for (path in paths!!) {
                    polylines!!.add(mMap.addPolyline(PolylineOptions()
                            .addAll(path.points)
                            .color(path.color)
                            .startCap(RoundCap())
                            .endCap(RoundCap())
                            .jointType(JointType.ROUND)
                            .zIndex(150.0f)
                            .clickable(false)
                            .geodesic(true)
                            .width(lineWidth)))
                }
                // Frame corners run NW, NE, SE, SW and back to NW, closing the ring explicitly;
                // zIndex 149 keeps it under the polylines at 150.
                val points = ArrayList<LatLng>()
                points.add(LatLng(ne.latitude, sw.longitude))
                points.add(LatLng(ne.latitude, ne.longitude))
                points.add(LatLng(sw.latitude, ne.longitude))
                points.add(LatLng(sw.latitude, sw.longitude))
                points.add(LatLng(ne.latitude, sw.longitude))
                val polygonOptions = PolygonOptions()
                        .addAll(points)
                        .strokeColor(Color.BLACK)
                        .strokeWidth(1.0f)
                        .fillColor(Color.TRANSPARENT)
                        .zIndex(149.0f)
                        .clickable(true)
                        .geodesic(true)
                backgroundPolygon = mMap.addPolygon(polygonOptions)
                // The clickable frame, like the ground overlay, is tagged with this layer so a
                // click on it can be traced back here.
                backgroundPolygon!!.tag = this
            }
        }
    }

    /**
     * Every handle is removed and nulled, so a second call finds nothing left to remove.
     */
    private fun removeUi() {
        polylines?.let {
            for (p in it) {
                p.remove()
            }
            it.clear()
            polylines = null
        }
        groundOverlay?.remove()
        groundOverlay = null
        backgroundPolygon?.remove()
        backgroundPolygon = null
    }

    fun saveToDb() {
        if (canSave) app.mmCore.saveLayer(this)
    }

    /**
     * The returned Job lets a caller wait until the map objects are actually gone.
     */
    fun remove() : Job {
        return scope.launch{
            removeUi()
        }
    }

    /**
     * The flag is saved even when unchanged, but the map is redrawn only when it flips, e.g. false
     * to true triggers create.
     */
    fun setRenderAsImage(renderAsImage: Boolean) {
        val needUpdateUi = drawAsImage != renderAsImage
        this.drawAsImage = renderAsImage
        this.saveToDb()
        if (needUpdateUi) this.create()
    }
}
