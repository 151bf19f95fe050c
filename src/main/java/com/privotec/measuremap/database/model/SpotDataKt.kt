/*
 * Converts to SpotData from two sources. From a map Spot, the fields are copied by name, with some
 * names differing: showName takes showDescription, iconId and iconColor take spotIconId and
 * spotIconColor, and the label position comes from getDescriptionPosition(). From a JSONObject,
 * the shared Moshi instance parses the object's text.
 */
package com.privotec.measuremap.database.model

import com.privotec.measuremap.framework.project.api.client.BaseApiClient
import com.privotec.measuremap.model.map.Spot
import java.io.IOException
import org.json.JSONObject

/**
 * Copies only the listed fields from the Spot; anything Spot holds beyond these is not carried
 * into SpotData.
 */
fun Spot.toSpotData() = 	SpotData(
            id =id,
            name = name,
            latitude = latitude,
            longitude = longitude,
            altitude = altitude,
            description = description,
            descriptionLabelPosition = getDescriptionPosition(),
            showInReport = showInReport,
            showName = showDescription,
            showLabelBackground = showLabelBackground,
            iconId = spotIconId,
            iconColor = spotIconColor
        )

@Throws(IOException::class)
fun JSONObject.toSpotData(): SpotData {
    // Moshi returns null for a JSON null literal; the !! turns that into a NullPointerException
    // rather than an IOException, so callers catching only IOException will not see it.
    return BaseApiClient.moshi.adapter(SpotData::class.java).fromJson(this.toString())!!
}
