/*
 * Holds a grid's pivot coordinates, its cell height and width, and its heading.
 */
package com.privotec.measuremap.database.model

data class GridData(
    val gridPivotLat: Double,
    val gridPivotLng: Double,
    val gridCellHeight: Double,
    val gridCellWidth: Double,
    val gridHeading: Double
)
