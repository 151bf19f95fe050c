/*
 * Turns a stored contour row into a live ContourLayer.
 */
package com.privotec.measuremap.database.model

import com.privotec.measuremap.model.map.ContourLayer

fun ContourData.build(): ContourLayer {
    return ContourLayer(id, sw, ne, levelMode, levelsVal, pointsNS, pointsWE, drawAsImage).apply {
        // canSave stays false while name and description are copied, then becomes true.
        canSave = false
        name = this@build.name
        description = this@build.description
        canSave = true
    }
}
