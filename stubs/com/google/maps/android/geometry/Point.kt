// Stand-in for android-maps-utils' geometry.Point (com.google.maps.android.geometry): a point in a projection's
// world coordinates.
package com.google.maps.android.geometry

class Point(val x: Double, val y: Double)
