/*
 * Builds contour lines for a rectangular latitude/longitude area. calculate samples a grid of
 * elevations, picks level values between the lowest and highest sample, traces every level into
 * ContourPath lists and renders those into an SVG. Grid nodes are numbered row by row (r *
 * pointsWE + c), and edges are keyed from that number, so the elevation list must stay in the
 * order the grid was built for edgeEnd, trace and crossing to agree. name, levels, result and
 * svgString are written only when the elevations arrive complete, and svgString is assigned last
 * of them.
 */
package com.privotec.measuremap.utils

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import org.jetbrains.anko.doAsync
import java.util.Locale
import kotlin.math.floor

/**
 * Contour lines of an area. The elevations are sampled through ElevationApi on a grid of pointsNS
 * rows by pointsWE columns; the iso-lines at each level are traced over that grid with marching
 * squares, coloured along a ramp from green (low) to red (high), and also drawn as an SVG of
 * width × height pixels over the area. Without the elevations there is no result.
 */
class ContourMaker(private val options: ContourOptions) {

    /**
     * With LEVEL_MODE_AUTO the first of levels is the number of levels, spread evenly between the
     * lowest and the highest elevation; with any other mode it is the interval between levels, in
     * metres.
     */
    class ContourOptions(
            val north: Double,
            val south: Double,
            val west: Double,
            val east: Double,
            val pointsNS: Int,
            val pointsWE: Int,
            val levelMode: Int,
            val levels: DoubleArray,
            val width: Int = 500,
            val height: Int = 500
    )

    /**
     * colorHex is the same ramp colour its paths carry, as #RRGGBB; averageElevation is the level
     * value itself.
     */
    class Level(val colorHex: String, val averageElevation: Double)

    class ContourPath(val points: List<LatLng>, val color: Int)

    companion object {
        /**
         * Any other levelMode value makes levelValues treat levels[0] as an interval.
         */
        const val LEVEL_MODE_AUTO = 0
    }

    var name: String = ""
        private set
    var levels: List<Level> = emptyList()
        private set
    var result: List<ContourPath> = emptyList()
        private set
    var svgString: String? = null
        private set

    /**
     * svgString is the last property calculate sets, so a true here means the other results are
     * filled in too.
     */
    fun hasResult(): Boolean = svgString != null

    /**
     * The callback runs on the background thread once the work is done, with or without a result.
     */
    fun calculateContourAsync(callback: (ContourMaker) -> Unit) {
        // calculate returns early on a failed elevation request and still reaches the callback, so
        // the callback has to check hasResult.
        doAsync {
            calculate()
            callback(this@ContourMaker)
        }
    }

    private fun calculate() {
        val rows = options.pointsNS
        val cols = options.pointsWE
        // These are the Google Maps Services LatLng, not the Android maps LatLng of the results;
        // rows go north to south and columns west to east, which is the order node indices assume.
        val grid = ArrayList<com.google.maps.model.LatLng>(rows * cols)
        for (r in 0 until rows) {
            for (c in 0 until cols) {
                // With 3 rows, row 0 is the north edge, row 1 the midpoint and row 2 the south
                // edge.
                grid.add(com.google.maps.model.LatLng(latitudeAt(r.toDouble()), longitudeAt(c.toDouble())))
            }
        }
        val elevations = ElevationApi.getElevationPoints(grid).map { it.elevation }
        // A failed request leaves the grid short, and a short grid gives no result.
        if (elevations.isEmpty() || elevations.size != grid.size) return

        // The !! cannot fail: elevations was checked to be non-empty above.
        val min = elevations.minOrNull()!!
        val max = elevations.maxOrNull()!!
        val values = levelValues(min, max)
        // Colour i belongs to level i; the levels rise, so the lowest is green and the highest
        // red.
        val colors = values.indices.map { rampColor(it, values.size) }
        levels = values.mapIndexed { i, value -> Level(toHex(colors[i]), value) }
        // One level may give several paths, all in its colour; a level that crosses no cell adds
        // none.
        result = values.flatMapIndexed { i, value -> trace(elevations, value).map { ContourPath(it, colors[i]) } }
        name = "Contours ${MeasureUtil.distanceToString(min)} - ${MeasureUtil.distanceToString(max)}"
        svgString = toSvg()
    }

    private fun levelValues(min: Double, max: Double): List<Double> {
        return if (options.levelMode == LEVEL_MODE_AUTO) {
            val count = options.levels[0].toInt()
            val step = (max - min) / count
            // Each level sits in the middle of its band, so none falls on the lowest or highest point.
            List(count) { min + step * (it + 0.5) }
        } else {
            // The multiples of the interval strictly between the lowest and the highest point.
            val interval = options.levels[0]
            // With interval 10, min 103 and max 131, the start is floor(10.3) * 10 + 10 = 110,
            // giving 110, 120, 130; with min exactly 100 it still starts at 110.
            generateSequence(floor(min / interval) * interval + interval) { it + interval }.takeWhile { it < max }.toList()
        }
    }

    /**
     * Row 0 gives north and row pointsNS - 1 gives south; crossing passes fractional rows.
     * pointsNS must be at least 2.
     */
    private fun latitudeAt(row: Double) = options.north - (options.north - options.south) * row / (options.pointsNS - 1)

    /**
     * Column 0 gives west and column pointsWE - 1 gives east; pointsWE must be at least 2.
     */
    private fun longitudeAt(col: Double) = options.west + (options.east - options.west) * col / (options.pointsWE - 1)

    /**
     * Grid edges are keyed by node: 2 * node for the edge to the node's right, 2 * node + 1 for
     * the edge below it. Returns the node at the other end.
     */
    private fun edgeEnd(edge: Int) = if (edge % 2 == 0) edge / 2 + 1 else edge / 2 + options.pointsWE

    /**
     * Marching squares: each grid cell that the level crosses gives one segment between two of its
     * edges (two at a saddle), and the segments that share an edge are joined into paths.
     */
    private fun trace(elevations: List<Double>, level: Double): List<List<LatLng>> {
        val cols = options.pointsWE
        // An edge is crossed when exactly one end is at or above the level; counting a node equal
        // to the level as above keeps every corner on one side.
        fun crossed(edge: Int) = (elevations[edge / 2] >= level) != (elevations[edgeEnd(edge)] >= level)

        val segments = ArrayList<IntArray>()
        for (r in 0 until options.pointsNS - 1) {
            for (c in 0 until cols - 1) {
                // For pointsWE 4 and node 5 the cell's corners are nodes 5, 6, 9, 10; top is 10,
                // left 11, bottom 18 and right 13, whose edgeEnd is 6 + 4 = 10.
                val node = r * cols + c
                val top = 2 * node
                val left = 2 * node + 1
                val bottom = 2 * (node + cols)
                val right = 2 * (node + 1) + 1
                // Going round the four corners the side changes an even number of times, so 0, 2
                // or 4 edges are crossed; 0 gives no segment.
                val edges = intArrayOf(top, right, bottom, left).filter { crossed(it) }
                if (edges.size == 2) {
                    segments.add(intArrayOf(edges[0], edges[1]))
                } else if (edges.size == 4) {
                    // A saddle: the side of the cell's centre decides which corners the lines cut off.
                    val centre = (elevations[node] + elevations[node + 1] + elevations[node + cols] + elevations[node + cols + 1]) / 4
                    // In a saddle the top-left and bottom-right corners share a side; a centre on
                    // that side joins them, so the lines cut off the top-right and bottom-left
                    // corners.
                    if ((centre >= level) == (elevations[node] >= level)) {
                        segments.add(intArrayOf(top, right))
                        segments.add(intArrayOf(bottom, left))
                    } else {
                        // Otherwise the centre joins the other diagonal, and the lines cut off the
                        // top-left and bottom-right corners.
                        segments.add(intArrayOf(left, top))
                        segments.add(intArrayOf(right, bottom))
                    }
                }
            }
        }

        // An edge lies in at most two cells and each cell's segments use distinct edges, so each
        // list holds one or two segments; one means a grid border, where an open line ends.
        val segmentsByEdge = HashMap<Int, MutableList<Int>>()
        segments.forEachIndexed { i, segment -> segment.forEach { segmentsByEdge.getOrPut(it) { ArrayList() }.add(i) } }
        val used = BooleanArray(segments.size)
        // Walks from the chain's last edge (or first) to the unused segment on it and adds that
        // segment's other edge, until none is left: at the grid border or back at a used start.
        fun extend(chain: ArrayDeque<Int>, atEnd: Boolean) {
            while (true) {
                val edge = if (atEnd) chain.last() else chain.first()
                val next = segmentsByEdge[edge]?.firstOrNull { !used[it] } ?: return
                used[next] = true
                // The other edge of the segment is the chain's new end.
                val other = if (segments[next][0] == edge) segments[next][1] else segments[next][0]
                if (atEnd) chain.addLast(other) else chain.addFirst(other)
            }
        }

        val paths = ArrayList<List<LatLng>>()
        // Each unused segment starts a path; extending both ways lets a line seeded in its middle
        // still reach both of its ends.
        for (i in segments.indices) {
            if (used[i]) continue
            used[i] = true
            // A closed line comes back to its first edge, so its path ends where it starts.
            val chain = ArrayDeque(segments[i].toList())
            extend(chain, true)
            extend(chain, false)
            // Each edge becomes one point through crossing.
            paths.add(chain.map { crossing(elevations, it, level) })
        }
        return paths
    }

    /**
     * Where the level crosses the edge, interpolated between the elevations at its ends.
     */
    private fun crossing(elevations: List<Double>, edge: Int, level: Double): LatLng {
        val node = edge / 2
        val row = (node / options.pointsWE).toDouble()
        val col = (node % options.pointsWE).toDouble()
        // t runs from 0 at node to 1 at the edge's far end: ends at 100 and 120 with level 105
        // give t = 0.25. Only crossed edges come here, so the ends differ and the divisor is never
        // zero.
        val t = (level - elevations[node]) / (elevations[edgeEnd(edge)] - elevations[node])
        // An even edge runs east, so t moves the column; an odd edge runs south, so t moves the
        // row.
        return if (edge % 2 == 0) LatLng(latitudeAt(row), longitudeAt(col + t)) else LatLng(latitudeAt(row + t), longitudeAt(col))
    }

    private fun rampColor(index: Int, count: Int): Int {
        // Hue goes from 120 (green) for the first level to 0 (red) for the last: 3 levels give
        // 120, 60, 0. A single level is green.
        val fraction = if (count > 1) index.toFloat() / (count - 1) else 0f
        return Color.HSVToColor(floatArrayOf(120f * (1 - fraction), 1f, 0.9f))
    }

    /**
     * Masking drops the alpha byte, so the string is always # followed by six uppercase hex
     * digits.
     */
    private fun toHex(color: Int) = String.format("#%06X", 0xFFFFFF and color)

    private fun toSvg(): String {
        val o = options
        val svg = StringBuilder("<svg width=\"${o.width}\" height=\"${o.height}\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\">")
        for (path in result) {
            val points = path.points.joinToString(" ") {
                // West maps to x 0 and east to width; north maps to y 0 and south to height, as
                // SVG y grows downward. Locale.ENGLISH keeps a dot as the decimal mark, which
                // cannot clash with the comma between x and y.
                String.format(Locale.ENGLISH, "%.1f,%.1f", (it.longitude - o.west) / (o.east - o.west) * o.width,
                        (o.north - it.latitude) / (o.north - o.south) * o.height)
            }
            // Integer division, kept at least 1: width 500 gives 1, width 1200 gives 3.
            svg.append("<polyline points=\"$points\" fill=\"none\" stroke=\"${toHex(path.color)}\" stroke-width=\"${maxOf(1, o.width / 400)}\" stroke-linejoin=\"round\"/>")
        }
        return svg.append("</svg>").toString()
    }
}
