/*
 * Identifies a map tile by x, y and zoom plus size and provider settings, building its URL once at
 * construction through BaseTileProvider. The equality helpers compare only x, y and zoom.
 */
package com.privotec.measuremap.model

import com.privotec.measuremap.tiles.BaseTileProvider

/**
 * Map tile coordinates
 */
class TileCoordinates @JvmOverloads constructor(
        val x: Int,
        val y: Int,
        val zoom: Int,
        val width: Int = 256,
        val height: Int = 256,
        val mapProvider: Int = -1,
        val mapType: Int = -1
) {
    val url: String

    init {
        // The scale argument is width over 256, e.g. a width of 512 gives 2.0.
        url = BaseTileProvider.getUrl(mapType, mapProvider, x, y, zoom, width / 256f)
    }

    fun equalsOther(other: TileCoordinates): Boolean =
            x == other.x && y == other.y && zoom == other.zoom

    /**
     * True only if every argument matches; with no arguments it is true.
     */
    fun equalsOthers(vararg others: TileCoordinates): Boolean {
        others.forEach {
            if (!equalsOther(it)) {
                return false
            }
        }
        return true
    }

    /**
     * True if any argument matches; with no arguments it is false.
     */
    fun equalsOne(vararg others: TileCoordinates): Boolean {
        others.forEach {
            if (equalsOther(it)) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Checks every ordered pair, each tile with itself included; zero or one tile gives true.
         */
        fun allEqual(vararg tiles: TileCoordinates): Boolean {
            tiles.forEach { tile ->
                tiles.forEach { other ->
                    if (!tile.equalsOther(other)) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
