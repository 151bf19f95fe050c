/*
 * Keeps the type strings for single features and feature collections.
 */
package com.privotec.measuremap.model.mapbox

object Types {
    const val TYPE_FEATURE = "Feature"
    const val TYPE_FEATURE_COLLECTION = "FeatureCollection"
}
