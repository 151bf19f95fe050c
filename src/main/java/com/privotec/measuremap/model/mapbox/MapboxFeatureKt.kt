/*
 * Derives map-ready values from a MapboxFeature: a LatLng from its geometry and display strings
 * from its text, address and context.
 */
@file:JvmName("MapboxFeatureKt")

package com.privotec.measuremap.model.mapbox

import android.text.SpannableStringBuilder

import com.google.android.gms.maps.model.LatLng

val MapboxFeature.position: LatLng
    get() {
        // Index 1 goes in as latitude and index 0 as longitude; fewer than two coordinates throws.
        return LatLng(
            geometry.coordinates[1],
            geometry.coordinates[0]
        )
    }

val MapboxFeature.title: String
    get() {
        val builder = SpannableStringBuilder(text)
        // For example, text "Main St" and address "12" give "Main St, 12".
        if (address != null) builder.append(", ${address}")
        return builder.toString()
    }

val MapboxFeature.subtitle: String
    get() {
        var subtitle = ""
        val context = this.context
        if (context != null) {
            context.forEach {
                subtitle += it.text + ", "
            }
        }
        // Drops the trailing ", ", so "Berlin, Germany, " becomes "Berlin, Germany"; a null or
        // empty context gives "".
        return subtitle.dropLast(2)
    }
