/*
 * Stores one contour layer's settings as a Room row with a generated id: the two corners of its
 * rectangle, the level mode and level value, the point counts along each axis and the image flag.
 */
package com.privotec.measuremap.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.utils.ContourMaker
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

@Entity
data class ContourData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    override var name: String = "",
    override var description: String = "",
    var sw: LatLng = LatLng(0.0, 0.0),
    var ne: LatLng = LatLng(0.0, 0.0),
    var levelMode: Int = ContourMaker.LEVEL_MODE_AUTO,
    var levelsVal: Double = 20.0,
    var pointsNS: Int = 20,
    var pointsWE: Int = 20,
    var drawAsImage: Boolean = false,
    override val type: Int = 1
): Layer {

    /**
     * Rebuilt from sw and ne on each read, so it always follows the stored corners; LatLngBounds
     * rejects an sw latitude above the ne latitude.
     */
    override val bounds: LatLngBounds
        get() = LatLngBounds(sw, ne)
}
