// Stand-in for jcoord (uk.me.jstott.jcoord): an Ordnance Survey National Grid reference, easting and
// northing in metres from the grid's false origin.
package uk.me.jstott.jcoord

/**
 * Holds only easting and northing, while jcoord's OSRef also converts back to latitude and
 * longitude.
 */
class OSRef(val easting: Double, val northing: Double)
