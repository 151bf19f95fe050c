/*
 * Draws a distance scale bar for a GoogleMap. On each draw it projects two screen points, spanning
 * the view's width at the window's vertical middle, into map coordinates and measures the
 * spherical distance between them. It rounds that distance down to a multiple of its leading power
 * of ten and draws a centered bar of the matching pixel length, with ticks and a label. setMap
 * stores the map, and updateScale only invalidates, so the bar changes only when a caller triggers
 * a redraw.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import com.privotec.measuremap.extensions.generic.getWindowHeight
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

import org.jetbrains.anko.dip
import org.jetbrains.anko.sp

class AwesomeScaleBar : View {

    private val textSize: Int = context.sp(12F)

    private var googleMap: GoogleMap? = null

    private val paintLine = TextPaint()
    private val paintText = Paint()

    private var lineTopSize: Int = context.dip(8)
    /**
     * Reused for both projections so each draw allocates no Point.
     */
    private val tempPoint = Point()


    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        paintText.color = Color.WHITE
        paintText.isAntiAlias = true
        paintText.textAlign = Paint.Align.CENTER
        paintText.strokeWidth = 0.5f + context.dip(1)
        paintText.setShadowLayer(0.5f + context.dip(2), 0f, 0f, Color.BLACK)

        paintLine.color = Color.WHITE
        paintLine.style = Paint.Style.FILL_AND_STROKE
        paintLine.isAntiAlias = true
        paintLine.strokeWidth = 0.5f + context.dip(2)
        paintLine.setShadowLayer(0.5f + context.dip(2), 0f, 0f, Color.parseColor("#aa000000"))

        setWillNotDraw(false)
        // Shadow layers on non-text drawing such as lines need software rendering on many Android
        // versions.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun setMap(map: GoogleMap) {
        this@AwesomeScaleBar.googleMap = map
        invalidate()
    }

    fun updateScale() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        googleMap?.let { map ->

            if (alpha == 0f || map.cameraPosition.zoom <= 1) {
                return
            }

            val w = width
            val h2 = height / 2

            // Here left is the view's left offset in its parent, since the local left is declared
            // further down.
            tempPoint.set(left, context.getWindowHeight() / 2)
            val leftCoords: LatLng = map.projection.fromScreenLocation(tempPoint)
            tempPoint.set(left + w, context.getWindowHeight() / 2)
            val rightCoords: LatLng = map.projection.fromScreenLocation(tempPoint)

            val distanceInMeter = SphericalUtil.computeDistanceBetween(
                    leftCoords,
                    rightCoords).toFloat()

            // Round the distance down to a multiple of its leading power of ten
            var modNumber = 1
            // For 3456 m the loop stops at 10000, and dividing by ten gives 1000; below 1 m it
            // gives 1, and length becomes 0.
            do {
                modNumber *= 10
            } while (modNumber <= distanceInMeter)
            modNumber /= 10

            // For 3456 m with w = 400, length = 3000, segmentLength ≈ 347.2 px and left ≈ 26.4.
            val length = (distanceInMeter / modNumber).toInt() * modNumber
            val segmentLength = length / distanceInMeter * w
            val left = (w.toFloat() - segmentLength) / 2f
            val drawString = MeasureUtil.distanceToString(length.toDouble(), 0)


            paintText.textSize = textSize.toFloat()
            // This local width shadows the view's width and holds the label's pixel width.
            val width = paintText.measureText(drawString)


            canvas.drawLine(left, h2.toFloat(), left + segmentLength, h2.toFloat(), paintLine)
            // The end ticks use the full lineTopSize, the middle tick two thirds and the quarter
            // ticks half, with integer division on each half-height.
            canvas.drawLine(left, (h2 - lineTopSize / 2).toFloat(), left, (lineTopSize / 2 + h2).toFloat(), paintLine)
            canvas.drawLine(left + segmentLength, (h2 - lineTopSize / 2).toFloat(), left + segmentLength, (lineTopSize / 2 + h2).toFloat(), paintLine)
            canvas.drawLine(left + segmentLength / 2f, (h2 - lineTopSize / 3).toFloat(), left + segmentLength / 2f, (lineTopSize / 3 + h2).toFloat(), paintLine)
            canvas.drawLine(left + segmentLength / 4f, (h2 - lineTopSize / 4).toFloat(), left + segmentLength / 4f, (lineTopSize / 4 + h2).toFloat(), paintLine)
            canvas.drawLine(left + 3f * segmentLength / 4f, (h2 - lineTopSize / 4).toFloat(), left + 3f * segmentLength / 4f, (h2 + lineTopSize / 4).toFloat(), paintLine)


            // With centered alignment, this x puts the label's right edge at the bar's right end,
            // one font spacing below the bar.
            canvas.drawText(
                    drawString,
                    left + segmentLength - width / 2,
                    h2 + paintText.fontSpacing,
                    paintText)
        }
    }
}
