/*
 * Converts latitude/longitude to tile indices and tile indices to bounds, lists the tiles covering
 * a bounding box (optionally with every descendant down to a maximum zoom), and finds a shared
 * ancestor tile by repeatedly halving coordinates. The object keeps no state; each method works
 * only on its arguments and the SphericalUtil helpers. mergeBitmaps separately stitches up to four
 * 256-pixel tiles into one 512-pixel PNG.
 */
package com.privotec.measuremap.tiles

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import com.privotec.measuremap.database.model.TileData
import com.privotec.measuremap.model.TileCoordinates
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Tile
import com.google.maps.android.SphericalUtil
import java.io.ByteArrayOutputStream
import kotlin.math.pow
import kotlin.math.roundToInt

object TileUtils {

    /**
     * Counts 4^(toZoom - fromZoom) tiles on the deepest level plus a third of that for the levels
     * above; for 0 to 2 this is 16 + 16/3 = 16 + 5 = 21, matching 1 + 4 + 16.
     */
    fun getTilesCount(fromZoom: Int, toZoom: Int): Int {
        val totalTiles = 4.toDouble().pow((toZoom - fromZoom)).toInt()
        return totalTiles + (totalTiles / 3).toFloat().roundToInt()
    }

    fun toTileCoordinate(point: LatLng, zoom: Int): Point {
        return toTileCoordinate(point.latitude, point.longitude, zoom)
    }

    /**
     * Divides the returned position by the 256 tile edge and truncates, so 0 up to just under 256
     * is tile 0 and 256 is tile 1.
     */
    fun toTileCoordinate(lat: Double, lon: Double, zoom: Int): Point {
        val tilePosition = SphericalUtil.latLongToPixelXY(lat, lon, zoom)
        return Point(
            (tilePosition.x / 256f).toInt(),
            (tilePosition.y / 256f).toInt()
        )
    }

    /**
     * Each of the 2^zoom columns spans 360 / 2^zoom degrees, so at zoom 1, x = 1 gives west 0 and
     * east 180. The value passed to toLatitude runs from 180 at the top edge to -180 below the
     * last row.
     */
    fun boundsOfTile(x: Int, y: Int, zoom: Int): LatLngBounds {
        val zoom2 = 1 shl zoom
        val tileSizeInDegrees = 360.toDouble() / zoom2.toDouble()
        val west = -180 + tileSizeInDegrees * x
        val east = west + tileSizeInDegrees
        val north = SphericalUtil.toLatitude(180 - (y.toDouble() / zoom2.toDouble()) * 360)
        val south = SphericalUtil.toLatitude(180 - ((y + 1).toDouble() / zoom2.toDouble()) * 360)
        return LatLngBounds(LatLng(south, west), LatLng(north, east))
    }

    fun getTopLeft(bounds: LatLngBounds): LatLng {
        return LatLng(bounds.northeast.latitude, bounds.southwest.longitude)
    }

    /**
     * Halves x and y one zoom at a time, lowering odd values by one first, and compares each
     * ancestor. The walk stops at zoom 1, so a zoom-0 parent or the tile itself never matches.
     * Example: (5, 3, z3) gives (2, 1, z2), then (1, 0, z1).
     */
    private fun isParentOf(parent: TileGroundOverlay, child: TileGroundOverlay): Boolean {
        var tempZoom = child.zoom
        var tempX = child.x
        var tempY = child.y
        while (tempZoom - 1 > 0) {
            tempZoom--
            tempX = (tempX + if (tempX % 2 == 0) 0 else -1) / 2
            tempY = (tempY + if (tempY % 2 == 0) 0 else -1) / 2
            if (parent.x == tempX && parent.y == tempY && parent.zoom == tempZoom) {
                return true
            }
        }

        return false
    }

    /**
     * Same ancestor walk as the overlay overload, applied to stored tile records.
     */
    fun isParentOf(parent: TileData, child: TileData): Boolean {
        var tempZoom = child.zoom
        var tempX = child.x
        var tempY = child.y
        while (tempZoom -1 > 0) {
            tempZoom--
            tempX = (tempX + if (tempX % 2 == 0) 0 else -1) / 2
            tempY = (tempY + if (tempY % 2 == 0) 0 else -1) / 2
            if (parent.x == tempX && parent.y == tempY && parent.zoom == tempZoom) {
                return true
            }
        }

        return false
    }

    /**
     * Children are not requested, so only tiles at the zoom from getBoundsZoomLevel are returned
     * and maxZoom has no effect.
     */
    fun getTilesForBounds(bounds: LatLngBounds, maxZoom: Int): ArrayList<TileCoordinates> {
        val zoom = SphericalUtil.getBoundsZoomLevel(bounds.northeast, bounds.southwest, 256, 256)
        return getTilesForBounds(bounds, zoom, maxZoom, false)
    }

    /**
     * Covers the inclusive ranges between the north-west and south-east corner tiles; if a
     * north-west index is larger, that range is empty and nothing is returned. With
     * includeChildren, each tile's descendants are added before the tile itself.
     */
    fun getTilesForBounds(bounds: LatLngBounds, zoom: Int, maxZoom: Int, includeChildren: Boolean): ArrayList<TileCoordinates> {
        val nw = LatLng(bounds.northeast.latitude, bounds.southwest.longitude)
        val se = LatLng(bounds.southwest.latitude, bounds.northeast.longitude)
        val nwTile = SphericalUtil.toTileCoordinate(nw, zoom)
        val seTile = SphericalUtil.toTileCoordinate(se, zoom)
        val tiles = ArrayList<TileCoordinates>()
        for (x in nwTile.x..seTile.x) {
            for (y in nwTile.y..seTile.y) {
                if (includeChildren)
                    tiles.addAll(getChildTiles(ArrayList(), x, y, zoom, maxZoom))
                tiles.add(TileCoordinates(x, y, zoom))
            }
        }

        return tiles
    }

    /**
     * Depth-first: adds the four children at zoom + 1, then recurses into each until maxZoom,
     * filling and returning the same list. Going from zoom 10 to 12 adds 4 + 16 = 20 tiles.
     */
    private fun getChildTiles(tiles: ArrayList<TileCoordinates>, x: Int, y: Int, zoom: Int, maxZoom: Int): ArrayList<TileCoordinates> {
        if (zoom < maxZoom) {
            val topLeft = TileCoordinates(2 * x, 2 * y, zoom + 1)
            val topRight = TileCoordinates(2 * x + 1, 2 * y, zoom + 1)
            val bottomLeft = TileCoordinates(2 * x, 2 * y + 1, zoom + 1)
            val bottomRight = TileCoordinates(2 * x + 1, 2 * y + 1, zoom + 1)
            tiles.add(topLeft)
            tiles.add(topRight)
            tiles.add(bottomLeft)
            tiles.add(bottomRight)
            getChildTiles(tiles, topLeft.x, topLeft.y, topLeft.zoom, maxZoom)
            getChildTiles(tiles, topRight.x, topRight.y, topRight.zoom, maxZoom)
            getChildTiles(tiles, bottomLeft.x, bottomLeft.y, bottomLeft.zoom, maxZoom)
            getChildTiles(tiles, bottomRight.x, bottomRight.y, bottomRight.zoom, maxZoom)
        }

        return tiles
    }

    fun getParentTile(bounds: LatLngBounds, maxZoom: Int): TileCoordinates {
        var zoom = SphericalUtil.getBoundsZoomLevel(bounds.northeast, bounds.southwest, 256, 256)
        var nwTile = SphericalUtil.toTileCoordinate(bounds.northeast, zoom)
        var seTile = SphericalUtil.toTileCoordinate(bounds.southwest, zoom)
        var nwTileX = nwTile.x
        var nwTileY = nwTile.y
        var seTileX = seTile.x
        var seTileY = seTile.y
        // Step both corner tiles up one zoom level at a time until they share a tile
        while (nwTileX != seTileX || nwTileY != seTileY) {
            // Climbing also stops at zoom 1 or once maxZoom - zoom reaches 9, so maxZoom 19 goes
            // no lower than zoom 10. After such a break the corners may still differ, and the
            // southwest corner's tile is returned.
            if (zoom > 1 && (maxZoom - zoom) < 9) {
                zoom--
                nwTileX = (nwTileX + if (nwTileX % 2 == 0) 0 else -1) / 2
                nwTileY = (nwTileY + if (nwTileY % 2 == 0) 0 else -1) / 2
                seTileX = (seTileX + if (seTileX % 2 == 0) 0 else -1) / 2
                seTileY = (seTileY + if (seTileY % 2 == 0) 0 else -1) / 2
            } else {
                break
            }
        }

        return TileCoordinates(seTileX, seTileY, zoom)
    }

    /**
     * A null tile, null data or an exception while reading the data all give 0.
     */
    fun getTileSize(tile: Tile?): Int {
        return try {
            tile?.data?.size ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Index i goes to column i % 2, row i / 2: 0 is top-left, 1 top-right, 2 bottom-left and 3
     * bottom-right. Input that is all null or empty returns null.
     */
    fun mergeBitmaps(parts: Array<Tile?>): ByteArray? {
        if (parts.all { it == null }) {
            return null
        }
        val bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()

        for (i in parts.indices) {
            val tile = parts[i]
            // A missing part becomes a transparent 256-pixel square, leaving its quadrant empty.
            val tileBitmap = if (tile == null) {
                Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888)
            } else {
                val tileImageBytes = tile.data
                BitmapFactory.decodeByteArray(tileImageBytes, 0, tile.data!!.size)
            }
            canvas.drawBitmap(tileBitmap, (tileBitmap.width * (i % 2)).toFloat(), (tileBitmap.height * (i / 2)).toFloat(), paint)
        }

        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        return stream.toByteArray()
    }
}
