package com.privotec.measuremap.model

/**
 * Position that Firebase and Moshi can read and write, twin of the Maps LatLng (toLatLng converts).
 * Both values have defaults, so an instance can be built without arguments.
 */
data class LatLng(var latitude: Double = 0.0, var longitude: Double = 0.0)
