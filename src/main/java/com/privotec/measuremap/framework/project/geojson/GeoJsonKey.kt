/*
 * Gathers the string constants used to read and write GeoJSON objects. These cover member keys
 * such as type, geometry, coordinates and properties, the type names for geometries, features and
 * collections, and styling property keys for markers, strokes and fills.
 */
package com.privotec.measuremap.framework.project.geojson

object GeoJsonKey {
    /**
     * TYPE is the member key, and the TYPE_ constants listed below it are the values that key
     * takes in standard GeoJSON.
     */
    const val TYPE = "type"
    const val TYPE_POINT = "Point"
    const val TYPE_MULTI_POINT = "MultiPoint"
    const val TYPE_LINE_STRING = "LineString"
    const val TYPE_MULTI_LINE_STRING = "MultiLineString"
    const val TYPE_POLYGON = "Polygon"
    const val TYPE_MULTI_POLYGON = "MultiPolygon"
    const val TYPE_GEOMETRY_COLLECTION = "GeometryCollection"
    const val TYPE_FEATURE = "Feature"
    const val TYPE_FEATURE_COLLECTION = "FeatureCollection"
    const val ID = "id"
    const val BBOX = "bbox"
    const val HREF = "href"
    const val NAME = "name"
    /**
     * Every geometry type except GeometryCollection holds its positions under COORDINATES, and a
     * FeatureCollection lists its Feature objects under FEATURES.
     */
    const val COORDINATES = "coordinates"
    const val GEOMETRY = "geometry"
    const val PROPERTIES = "properties"
    const val PROPERTY_TITLE = "title"
    const val PROPERTY_DESCRIPTION = "description"
    const val PROPERTY_MARKER_SYMBOL = "marker-symbol"
    const val PROPERTY_MARKER_COLOR = "marker-color"
    const val PROPERTY_MARKER_SIZE = "marker-size"
    const val PROPERTY_STROKE_COLOR = "stroke"
    const val PROPERTY_STROKE_OPACITY = "stroke-opacity"
    const val PROPERTY_STROKE_WIDTH = "stroke-width"
    const val PROPERTY_FILL_COLOR = "fill"
    const val PROPERTY_FILL_OPACITY = "fill-opacity"
    const val STYLE = "style"
    const val FEATURES = "features"

    const val TYPE_LINK = "link"

    const val MARKER_SIZE_SMALL = "small"
    const val MARKER_SIZE_MEDIUM = "medium"
    const val MARKER_SIZE_LARGE = "large"
}
