/*
 * Declares an empty singleton object.
 */
package com.privotec.measuremap.framework.project.geojson

object GeoJson {
}
