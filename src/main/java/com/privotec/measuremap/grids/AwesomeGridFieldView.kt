/*
 * Overlays a draggable grid of cells on a Google map, clipped to a polygon, and turns a tap into a
 * grid on that polygon. onMapCameraMove sets the view's position and size to the polygon's
 * on-screen bounding box plus a margin. onDraw turns the cell size in meters into pixels and
 * derives the column and row counts. It then draws the grid segments that lie inside the polygon,
 * dots every cell centre inside it, and reports the count through OnGridListener. Single-finger
 * drags shift the grid through offsetX/offsetY; a confirmed tap passes a grid crossing point to
 * the polygon's createGrid.
 */
package com.privotec.measuremap.grids

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.almeros.android.multitouch.RotateGestureDetector
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.Line2D
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.utils.LineSorter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

import org.jetbrains.anko.dip

import java.util.Collections

import kotlin.math.max
import kotlin.math.min

/**
 * cellWidth and cellHeight are distances in meters, since onDraw passes them to
 * SphericalUtil.computeOffset to measure one cell on screen.
 */
class AwesomeGridFieldView(
        context: Context,
        private val map: GoogleMap,
        private val polygon: AwesomePolygon,
        private val cellWidth: Double,
        private val cellHeight: Double
) : View(context){
    /**
     * Supplies the projection onDraw uses through mmCore, while the other methods use
     * map.projection directly.
     */
    private val app = App.getInstance()
    private val mTextPaint: Paint
    private val mLinesPaint: Paint

    /*Set the number of columns and rows to 5*/
    private var mColumns = 5
    private var mRows = 5

    /*Set the position of the draw to 0, 0*/
    private var offsetX = 0f
    private var offsetY = 0f

    /**
     * Pixel size of the box around the polygon, written into the layout params by onMapCameraMove.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    private val gestureDetector: GestureDetector
    private val rotationGestureDetector: RotateGestureDetector

    /**
     * Reference point for measuring cell pixel sizes; the !! throws at construction if the polygon
     * has no first point.
     */
    private val firstPoint: LatLng = polygon.firstPoint!!.position

    /**
     * Recomputed on every onDraw from the current projection, so zoom changes rescale the grid.
     */
    private var pixelCellWidth = 0
    private var pixelCellHeight = 0

    private var onGridListener: OnGridListener? = null

    /**
     * Reused for every cell in onDraw, so drawing does not allocate a Point per cell.
     */
    private val tempPoint = Point()

    init {
        mLinesPaint = Paint()
        mLinesPaint.color = Color.rgb(80, 80, 80)
        mLinesPaint.style = Paint.Style.FILL_AND_STROKE
        mLinesPaint.strokeWidth = context.dip(2f).toFloat()
        mTextPaint = Paint()
        mTextPaint.textSize = 25f
        mTextPaint.strokeWidth = 5f
        mTextPaint.color = Color.rgb(80, 80, 80)
        gestureDetector = GestureDetector(context, GestureListener())
        rotationGestureDetector = RotateGestureDetector(context, RotateListener())

    }


    /**
     * Uses the same centre formula as the dot loop in onDraw and keeps only centres inside the
     * polygon, as LatLng values.
     */
    private fun getCellCenters(): ArrayList<LatLng>{
        val mapProjection = map.projection

        val points = ArrayList<LatLng>()
        val startScreenX = x.toInt()
        val startScreenY = y.toInt()
        for (i in 0 until mColumns) { //x axe
            for (i2 in 0 until mRows) { //y axe
                val currX = i * pixelCellWidth + (offsetX % pixelCellWidth).toInt() + pixelCellWidth / 2 +startScreenX
                val currY = i2 * pixelCellHeight + (offsetY % pixelCellHeight).toInt() + pixelCellHeight / 2 +startScreenY


                val pointLatLng = mapProjection.fromScreenLocation(Point(currX,currY))

                if (polygon.contains(pointLatLng) > 0){
                    points.add(pointLatLng)
                }
            }
        }
        return points

    }

    fun setOnGridListener(onGridListener: OnGridListener) {
        this.onGridListener = onGridListener
    }

    /**
     * onGridChanged fires after every successful draw with the number of cell centres inside the
     * polygon; onGridDrawFinished fires after a tap has created the grid.
     */
    interface OnGridListener {
        fun onGridChanged(polygon: AwesomePolygon, cellWidth: Double, cellHeight: Double, validCellsCount: Int)
        fun onGridDrawFinished()
    }

    fun update() {

        onMapCameraMove()

        invalidate()
    }

    /**
     * Moves and resizes the view to cover the polygon's bounds as they currently appear on screen.
     */
    fun onMapCameraMove() {
        // Without layout params the view is not attached yet, so there is nothing to resize.
        if (layoutParams == null) return

        val projection = map.projection

        val poly = polygon.bounds!!

        // All four corners are projected because bearing or tilt can rotate the bounds box on
        // screen; taking the min and max of the four gives a screen-aligned box.
        val nl = projection.toScreenLocation(LatLng(poly.northeast.latitude, poly.southwest.longitude))
        val ne = projection.toScreenLocation(poly.northeast)
        val sl = projection.toScreenLocation(LatLng(poly.southwest.latitude, poly.northeast.longitude))
        val sw = projection.toScreenLocation(poly.southwest)

        // Margin on every side; for example, left 100 and a margin of 40 px put x at 60 and add 80
        // to the width.
        val offset = context.dip(20f)

        val left = min(sw.x, min(sl.x, min(nl.x, ne.x)))
        val top = min( sw.y, min(sl.y, min(nl.y, ne.y)))
        val right = max( sw.x, max(sl.x, max(nl.x, ne.x)))
        val bottom = max( sw.y, max(sl.y, max(nl.y, ne.y)))

        x = (left - offset).toFloat()
        y = (top - offset).toFloat()

        mWidth = (right - left + offset * 2)
        mHeight = (bottom - top + offset * 2)


        val lp = layoutParams
        lp.width = mWidth
        lp.height = mHeight

        layoutParams = lp

        invalidate()
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {


        /**
         * Converts the raw touch point to a LatLng; returning false for touches outside the
         * polygon makes dispatchTouchEvent reject the gesture, so later events of it are not
         * delivered here.
         */
        override fun onDown(e: MotionEvent): Boolean {
            val projection = map.projection
            val point = projection.fromScreenLocation(Point(e.rawX.toInt(), e.rawY.toInt()))
            return polygon.contains(point) > 0
        }

        override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {

            // Multi-finger scrolls are ignored, so pinches do not drag the grid.
            if (e2.pointerCount > 1) return false

            // The offset is added up from the step distances, so each drag continues from where
            // the previous one left the grid.
            offsetX -= distanceX
            offsetY -= distanceY
            invalidate()

            return true
        }

        /**
         * Fixes the grid at its current drag position on the polygon, then tells the listener
         * drawing is finished.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            drawIntersectionGrid(map, polygon)
            finish()
            return super.onSingleTapConfirmed(e)
        }
    }

    private fun finish() {
        onGridListener?.onGridDrawFinished()
    }


    /**
     * Every touch goes only to the tap/scroll detector.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event)
    }

    inner class RotateListener : RotateGestureDetector.SimpleOnRotateGestureListener() {
        override fun onRotate(detector: RotateGestureDetector): Boolean {
            return true
        }
    }

    /**
     * Each frame measures cell pixel sizes, rebuilds the clipped grid segments and counts the cell
     * centres inside the polygon.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        val vWidth = width
        val vHeight = height
        if (vWidth == 0 || vHeight == 0) {
            return
        }

        // Throws if mmCore has no projection yet.
        val mapProjection = app.mmCore.projection!!

        val cameraPosition = map.cameraPosition

        val firstPointInScreenCoordinate = mapProjection.toScreenLocation(firstPoint)

        // The point one cell width along heading 90 + bearing (screen right) is projected; if it
        // lands 40 px right of firstPoint, pixelCellWidth is 40.
        val firstPointWithCellWidthInScreenCoordinate = mapProjection.toScreenLocation(SphericalUtil
                .computeOffset(firstPoint, cellWidth, (90 + cameraPosition.bearing).toDouble()))

        pixelCellWidth = firstPointWithCellWidthInScreenCoordinate.x - firstPointInScreenCoordinate.x

        val firstPointInScreenCoordinate2 = mapProjection.toScreenLocation(firstPoint)

        // Heading 180 + bearing points down the screen, where screen y grows, so the y difference
        // gives the cell height in pixels.
        val firstPointWithCellHeightInScreenCoordinate = mapProjection.toScreenLocation(SphericalUtil
                .computeOffset(firstPoint, cellHeight, (180 + cameraPosition.bearing).toDouble()))

        pixelCellHeight = firstPointWithCellHeightInScreenCoordinate.y - firstPointInScreenCoordinate2.y


        // Stops before the divisions below when a cell is thinner than a pixel.
        if (pixelCellWidth == 0 || pixelCellHeight == 0) {
            return
        }

        // The extra column and row cover the partial cell left over; a 300 px wide view with 40 px
        // cells gives 300 / 40 + 1 = 8 columns.
        mColumns = vWidth / pixelCellWidth + 1
        mRows = vHeight / pixelCellHeight + 1

        val intersections = calculateIntersectionGrid(map, polygon)
        var validMatrixesCount = 0
        if (intersections != null) {
            val startScreenX = x.toInt()
            val startScreenY = y.toInt()
            for (array in intersections) {
                // Subtracting the view's own x and y turns map screen coordinates into this
                // canvas's coordinates.
                val start = mapProjection.toScreenLocation(array[0])
                val end = mapProjection.toScreenLocation(array[1])
                val f11 = (start.x - startScreenX)
                val f21 = (start.y - startScreenY)
                val f31 = (end.x - startScreenX)
                val f41 = (end.y - startScreenY)

                canvas.drawLine(f11.toFloat(), f21.toFloat(), f31.toFloat(), f41.toFloat(), mLinesPaint)
            }


            for (i in 0 until mColumns) { //x axe
                for (i2 in 0 until mRows) { //y axe
                    // Kotlin's % keeps the sign of offsetX, so with 40 px cells a drag of -95
                    // shifts the grid by -15 px and a drag of 95 shifts it by 15 px.
                    val currX = i * pixelCellWidth + (offsetX % pixelCellWidth).toInt() + pixelCellWidth / 2 + startScreenX
                    val currY = i2 * pixelCellHeight + (offsetY % pixelCellHeight).toInt() + pixelCellHeight / 2 + startScreenY

                    tempPoint.set(currX, currY)

                    val pointLatLng = mapProjection.fromScreenLocation(tempPoint)

                    if (polygon.contains(pointLatLng) > 0) {
                        validMatrixesCount++
                        canvas.drawCircle((currX - startScreenX).toFloat(), (currY - startScreenY).toFloat(), 2f, mLinesPaint)
                    }
                }
            }
            // Reported on every draw, so the listener sees the count change while the grid is
            // dragged.
            onGridListener?.onGridChanged(polygon, cellWidth, cellHeight, validMatrixesCount)
        } else {
            onGridListener?.onGridChanged(polygon, cellWidth, cellHeight, validMatrixesCount)

        }

        canvas.restore()
    }

    companion object {
        private const val TAG = "AwesomeGridFieldView"

        /**
         * True only when c lies strictly between p1 and p2 in both latitude and longitude; equal
         * values on either axis give false.
         */
        private fun isBetween(p1: LatLng, p2: LatLng, c: LatLng): Boolean {
            return (((p1.latitude > c.latitude && p2.latitude < c.latitude) ||
                    (p1.latitude < c.latitude && p2.latitude > c.latitude))
                    && ((p1.longitude > c.longitude && p2.longitude < c.longitude) ||
                    (p1.longitude < c.longitude && p2.longitude > c.longitude)))
        }
    }

    /**
     * Searches pairs of clipped grid segments, pairing each segment with the others from the last
     * one backwards. The first pair with an intersection point becomes the grid origin, and the
     * method returns at once.
     */
    fun drawIntersectionGrid(map: GoogleMap, poly: AwesomePolygon): Unit {
        val intersectedLines = calculateIntersectionGrid(map, poly)
        if (intersectedLines != null) {
            for (Array in intersectedLines) {
                for(i in intersectedLines.indices.reversed()){
                    val coordinates = intersectedLines[i]
                    val line1 = Line2D(Array[0].latitude, Array[0].longitude, Array[1].latitude, Array[1].longitude)
                    val line2 = Line2D(coordinates[0].latitude, coordinates[0].longitude, coordinates[1].latitude, coordinates[1].longitude)

                    var inter: LatLng?
                    if (SphericalUtil.getIntersectionPoint(line1, line2).also { inter = it } != null) {
                        val currInter = inter
                        // The current camera bearing keeps the created grid aligned with the grid
                        // shown on screen.
                        poly.createGrid(currInter!!, map.cameraPosition.bearing.toDouble(), cellWidth, cellHeight)
                        FirebaseApi.logEvent("create_grid")
                        return
                    }
                }

            }
        }
    }

    /**
     * Returns the parts of the screen grid lines that lie inside the polygon as start/end LatLng
     * pairs, or null when no polygon or no UI points are given.
     */
    private fun calculateIntersectionGrid(map: GoogleMap, poly: AwesomePolygon?): ArrayList<Array<LatLng>>? {
        val mapProjection = map.projection

        val lines: MutableList<Array<LatLng>> = ArrayList()

        val startScreenX = x.toInt()
        val startScreenY = y.toInt()

        // Vertical lines span the full view height, one per column, shifted by the same drag
        // remainder as the cell centres.
        for (i in 0 until mColumns) {
            val currX = i * pixelCellWidth + (offsetX % pixelCellWidth).toInt() + startScreenX

            lines.add(arrayOf(mapProjection.fromScreenLocation(Point(currX, startScreenY)), mapProjection.fromScreenLocation(Point(currX, startScreenY + height))))
        }
        for (i in 0 until mRows) {
            val currY = i * pixelCellHeight + (offsetY % pixelCellHeight).toInt() + startScreenY
            lines.add(arrayOf(mapProjection.fromScreenLocation(Point(startScreenX, currY)), mapProjection.fromScreenLocation(Point(startScreenX + width, currY))))
        }

        if (poly != null) {
            val polyPoints = poly.polygonPointsUi
            if (polyPoints != null) {


                val map = ArrayList<LatLng>()

                val res = ArrayList<Array<LatLng>>()

                val polySize = polyPoints.size


                //lets calculate intersection points of main lines (lines that we draw)
                //and the lines from polygon
                for (linesArray in lines) {
                    val line1 = Line2D(linesArray[0].latitude, linesArray[0].longitude, linesArray[1].latitude, linesArray[1].longitude)
                    map.clear()
                    // Edges are taken between consecutive points from index 1 on, so an edge from
                    // the last point back to the first is checked only if the list repeats its
                    // first point.
                    for (i in 1 until polySize) {
                        val currFirstPoint = polyPoints[i - 1]
                        val currSecondPoint = polyPoints[i]
                        val currLine = Line2D(currFirstPoint.latitude, currFirstPoint.longitude, currSecondPoint.latitude, currSecondPoint.longitude)

                        var currInter: LatLng?
                        if (SphericalUtil.getIntersectionPoint(currLine, line1).also { currInter = it } != null) {
                            currInter?.let { map.add(it) }
                        }
                    }
                    // order the crossing points along the grid line, starting from its first point
                    Collections.sort(map, LineSorter(linesArray[0]))
                    // Sorted crossings split the line into pieces; a piece is kept only when its
                    // midpoint is inside the polygon, which drops the pieces that run through gaps
                    // in concave shapes.
                    for (i in 1 until map.size) {
                        val point1 = map[i - 1]
                        val point2 = map[i]
                        val midPoint = LatLng((point1.latitude + point2.latitude) / 2, (point1.longitude + point2.longitude) / 2)
                        if (poly.contains(midPoint) > 0) {
                            res.add(arrayOf(point1, point2))
                        }
                    }
                }
                return res
            }
        }
        return null
    }
}
