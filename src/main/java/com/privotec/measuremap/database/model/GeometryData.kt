/*
 * Common id, creation time, update time and type for geometry records.
 */
package com.privotec.measuremap.database.model

interface GeometryData {
    var id: String
    var createdOn: Long
    var updatedOn: Long
    var type: Int
}
