/*
 * Holds one elevation sample: elevation, latitude, longitude and resolution, all defaulting to
 * zero.
 */
package com.privotec.measuremap.model

data class ContourPoint (var elevation:Double=0.0,
                         var latitude:Double = 0.toDouble(),
                         var longitude:Double = 0.toDouble(),
                         var resolution:Double=0.0)
