/*
 * Builds PointData rows in two ways. One copies an in-memory map PolygonPoint, and the other
 * parses a JSONObject with the shared Moshi instance from BaseApiClient.
 */
@file:JvmName("PointDataKt")

package com.privotec.measuremap.database.model

import com.privotec.measuremap.framework.project.api.client.BaseApiClient
import com.privotec.measuremap.model.map.PolygonPoint
import org.json.JSONObject

fun PolygonPoint.toPointData(): PointData {
    // type, createdOn and updatedOn are not passed, so they take their defaults: type 0 and the
    // current time. A missing next or prev neighbour becomes a null link id.
    return PointData(
            id = this.id,
            polygonId = this.parentId,
            index = this.index,
            nextPointId = this.next?.id,
            prevPointId = this.prev?.id,
            latitude = this.latitude,
            longitude = this.longitude,
            altitude = this.altitude,
            description = this.description,
            descriptionLabelPosition = this.getDescriptionPosition(),
            showLabelBackground = this.showLabelBackground,
            showInReport = this.showInReport,
            showDescription = this.showDescription,
    )
}

fun JSONObject.toPointData() : PointData {
    val adapter = BaseApiClient.moshi.adapter(PointData::class.java)
    // The JSONObject is turned back into text so that Moshi can parse it. The !! throws
    // NullPointerException if the adapter yields null.
    return adapter.fromJson(this.toString())!!
}
