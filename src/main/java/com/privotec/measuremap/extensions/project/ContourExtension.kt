/*
 * Copies a contour layer's fields by position into the ContourData database model, so the argument
 * order must match that constructor's parameter order.
 */
package com.privotec.measuremap.extensions.project

import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.model.map.ContourLayer

fun ContourLayer.toContourData(): ContourData {
    return ContourData(
        id,
        name,
        description,
        sw,
        ne,
        levelMode,
        levelsVal,
        pointsNS,
        pointsWE,
    )
}
