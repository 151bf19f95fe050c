// Stand-in for android-maps-utils' kml.KmlPlacemark (com.google.maps.android.kml): a KML Placemark with its
// geometry, style URL, inline style and the text of its other child elements as properties.
package com.google.maps.android.kml;

import java.util.Map;

public class KmlPlacemark {
    private final KmlGeometry<?> geometry;
    private final String styleId;
    private final KmlStyle inlineStyle;
    private final Map<String, String> properties;

    public KmlPlacemark(KmlGeometry<?> geometry, String styleId, KmlStyle inlineStyle, Map<String, String> properties) {
        this.geometry = geometry;
        this.styleId = styleId;
        this.inlineStyle = inlineStyle;
        this.properties = properties;
    }

    public KmlGeometry<?> getGeometry() {
        return geometry;
    }

    public String getStyleId() {
        return styleId;
    }

    public KmlStyle getInlineStyle() {
        return inlineStyle;
    }

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }
}
