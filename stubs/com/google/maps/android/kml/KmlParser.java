// Stand-in for android-maps-utils' kml.KmlParser (com.google.maps.android.kml): reads a KML document from an
// XmlPullParser into styles (keyed "#id"), style maps ("#id" -> the styleUrl of their "normal" pair), placemarks,
// ground overlays and containers (Document, Folder), each container holding its own.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KmlParser {
    private final XmlPullParser parser;
    private final HashMap<String, KmlStyle> styles = new HashMap<>();
    private final HashMap<String, String> styleMaps = new HashMap<>();
    private final HashMap<KmlPlacemark, Object> placemarks = new HashMap<>();
    private final HashMap<KmlGroundOverlay, GroundOverlay> groundOverlays = new HashMap<>();
    private final ArrayList<KmlContainer> containers = new ArrayList<>();

    public KmlParser(XmlPullParser parser) {
        this.parser = parser;
    }

    public HashMap<String, KmlStyle> getStyles() {
        return styles;
    }

    public HashMap<String, String> getStyleMaps() {
        return styleMaps;
    }

    public HashMap<KmlPlacemark, Object> getPlacemarks() {
        return placemarks;
    }

    public HashMap<KmlGroundOverlay, GroundOverlay> getGroundOverlays() {
        return groundOverlays;
    }

    public ArrayList<KmlContainer> getContainers() {
        return containers;
    }

    /** Reads the whole document; features outside any Document or Folder land in this parser's own maps. */
    public void parseKml() throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals("Document") || name.equals("Folder")) containers.add(readContainer());
                else readFeature(name, styles, styleMaps, placemarks, groundOverlays);
            }
            event = parser.next();
        }
    }

    /** Reads a style, style map, placemark or ground overlay into the maps given; false for other elements. */
    private boolean readFeature(String name, Map<String, KmlStyle> styles, Map<String, String> styleMaps,
                                Map<KmlPlacemark, Object> placemarks, Map<KmlGroundOverlay, GroundOverlay> overlays)
            throws XmlPullParserException, IOException {
        switch (name) {
            case "Style":
                String id = parser.getAttributeValue(null, "id");
                styles.put("#" + id, readStyle());
                return true;
            case "StyleMap":
                readStyleMap(styleMaps);
                return true;
            case "Placemark":
                placemarks.put(readPlacemark(), null);
                return true;
            case "GroundOverlay":
                overlays.put(readGroundOverlay(), null);
                return true;
            default:
                return false;
        }
    }

    private KmlContainer readContainer() throws XmlPullParserException, IOException {
        KmlContainer container = new KmlContainer();
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            String name = parser.getName();
            if (name.equals("Document") || name.equals("Folder")) {
                container.containers.add(readContainer());
            } else if (!readFeature(name, container.styles, container.styleMap, container.placemarks,
                    container.groundOverlays)) {
                putProperty(container.properties);
            }
        }
        return container;
    }

    private void readStyleMap(Map<String, String> styleMaps) throws XmlPullParserException, IOException {
        String id = parser.getAttributeValue(null, "id");
        int depth = parser.getDepth();
        String key = null;
        String styleUrl = null;
        while (nextDescendant(depth)) {
            String name = parser.getName();
            if (name.equals("Pair")) {
                key = null;
                styleUrl = null;
                continue;
            }
            if (name.equals("key")) key = readText();
            else if (name.equals("styleUrl")) styleUrl = readText();
            else readText();
            // The "normal" pair is the style shown; the "highlight" one only applies on hover.
            if ("normal".equals(key) && styleUrl != null) styleMaps.put("#" + id, styleUrl);
        }
    }

    private KmlPlacemark readPlacemark() throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        KmlGeometry<?> geometry = null;
        String styleId = null;
        KmlStyle inlineStyle = null;
        Map<String, String> properties = new HashMap<>();
        // ExtendedData holds other elements, so putProperty drops it and its Data values here,
        // while the library stores each Data value as a placemark property under the Data's name.
        while (nextChild(depth)) {
            String name = parser.getName();
            if (name.equals("styleUrl")) styleId = readText();
            else if (name.equals("Style")) inlineStyle = readStyle();
            else if (isGeometry(name)) geometry = readGeometry(name);
            else putProperty(properties);
        }
        return new KmlPlacemark(geometry, styleId, inlineStyle, properties);
    }

    private static boolean isGeometry(String name) {
        return name.equals("Point") || name.equals("LineString") || name.equals("Polygon")
                || name.equals("MultiGeometry");
    }

    /** The geometry starting at the current tag, or null when it has no coordinates. */
    private KmlGeometry<?> readGeometry(String type) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        List<KmlGeometry<?>> members = new ArrayList<>();
        List<LatLng> coordinates = null;
        List<LatLng> outer = null;
        List<List<LatLng>> inner = new ArrayList<>();
        boolean inInner = false;
        while (nextDescendant(depth)) {
            String name = parser.getName();
            if (type.equals("MultiGeometry") && isGeometry(name)) {
                KmlGeometry<?> member = readGeometry(name);
                if (member != null) members.add(member);
            } else if (name.equals("outerBoundaryIs")) {
                inInner = false;
            } else if (name.equals("innerBoundaryIs")) {
                inInner = true;
            } else if (name.equals("coordinates")) {
                List<LatLng> points = parseCoordinates(readText());
                if (!type.equals("Polygon")) coordinates = points;
                else if (inInner) inner.add(points);
                else outer = points;
            }
        }
        // Missing coordinates give null here rather than a geometry, so the placemark keeps none;
        // the library's geometry constructors reject null coordinates with
        // IllegalArgumentException.
        switch (type) {
            case "Point":
                return coordinates == null || coordinates.isEmpty() ? null : new KmlPoint(coordinates.get(0));
            case "LineString":
                return coordinates == null ? null : new KmlLineString(coordinates);
            case "Polygon":
                return outer == null ? null : new KmlPolygon(outer, inner);
            default:
                return new KmlMultiGeometry(members);
        }
    }

    /** KML tuples "longitude,latitude[,altitude]" separated by white space. */
    private static List<LatLng> parseCoordinates(String text) {
        List<LatLng> points = new ArrayList<>();
        if (text == null) return points;
        for (String tuple : text.replaceAll(",\\s+", ",").trim().split("\\s+")) {
            String[] parts = tuple.split(",");
            if (parts.length < 2) continue;
            try {
                // A tuple that fails to parse is skipped here, while the library's coordinate
                // parsing lets the NumberFormatException through.
                points.add(new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
            } catch (NumberFormatException ignored) {
                // a broken tuple is skipped
            }
        }
        return points;
    }

    private KmlStyle readStyle() throws XmlPullParserException, IOException {
        KmlStyle style = new KmlStyle();
        int depth = parser.getDepth();
        while (nextChild(depth)) {
            String subStyle = parser.getName();
            if (subStyle.equals("BalloonStyle")) style.hasBalloonStyle = true;
            int subDepth = parser.getDepth();
            while (nextChild(subDepth)) {
                String name = parser.getName();
                if (name.equals("Icon")) {
                    int iconDepth = parser.getDepth();
                    while (nextChild(iconDepth)) {
                        if (parser.getName().equals("href")) {
                            style.iconUrl = readText();
                            style.stylesSet.add("iconUrl");
                        } else {
                            readText();
                        }
                    }
                } else if (name.equals("hotSpot")) {
                    readHotSpot(style);
                } else {
                    applyStyle(style, subStyle, name, readText());
                }
            }
        }
        return style;
    }

    /** A hot spot given in fractions of the icon becomes the marker anchor (KML counts y from the bottom). */
    private void readHotSpot(KmlStyle style) throws XmlPullParserException, IOException {
        if ("fraction".equals(parser.getAttributeValue(null, "xunits"))
                && "fraction".equals(parser.getAttributeValue(null, "yunits"))) {
            try {
                style.anchorU = Float.parseFloat(parser.getAttributeValue(null, "x"));
                style.anchorV = 1 - Float.parseFloat(parser.getAttributeValue(null, "y"));
                style.stylesSet.add("hotSpot");
            } catch (NumberFormatException | NullPointerException ignored) {
                // no usable hot spot
            }
        }
        readText();
    }

    private static void applyStyle(KmlStyle style, String subStyle, String name, String value) {
        if (value == null) return;
        try {
            switch (subStyle + "/" + name) {
                case "IconStyle/heading":
                    style.heading = Float.parseFloat(value);
                    style.stylesSet.add("heading");
                    break;
                case "IconStyle/scale":
                    style.iconScale = Double.parseDouble(value);
                    break;
                case "IconStyle/color":
                    style.markerColor = KmlStyle.parseColor(value);
                    style.stylesSet.add("markerColor");
                    break;
                case "LineStyle/color":
                    style.outlineColor = KmlStyle.parseColor(value);
                    style.stylesSet.add("outlineColor");
                    break;
                case "LineStyle/width":
                    style.width = Float.parseFloat(value);
                    style.stylesSet.add("width");
                    break;
                case "LineStyle/colorMode":
                    style.lineRandomColorMode = value.equals("random");
                    break;
                case "PolyStyle/color":
                    style.fillColor = KmlStyle.parseColor(value);
                    style.stylesSet.add("fillColor");
                    break;
                case "PolyStyle/fill":
                    style.fill = !value.equals("0") && !value.equals("false");
                    break;
                case "PolyStyle/outline":
                    style.outline = !value.equals("0") && !value.equals("false");
                    break;
                case "PolyStyle/colorMode":
                    style.polyRandomColorMode = value.equals("random");
                    break;
                default:
                    if (subStyle.equals("BalloonStyle")) style.balloonOptions.put(name, value);
            }
        } catch (NumberFormatException ignored) {
            // a value that is not a number leaves the default
        }
    }

    private KmlGroundOverlay readGroundOverlay() throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        String imageUrl = null;
        Map<String, String> values = new HashMap<>();
        while (nextDescendant(depth)) {
            String name = parser.getName();
            if (name.equals("href")) imageUrl = readText();
            else if (!name.equals("Icon") && !name.equals("LatLonBox")) putProperty(values);
        }
        GroundOverlayOptions options = new GroundOverlayOptions();
        LatLngBounds box = null;
        try {
            box = new LatLngBounds(
                    new LatLng(Double.parseDouble(values.get("south")), Double.parseDouble(values.get("west"))),
                    new LatLng(Double.parseDouble(values.get("north")), Double.parseDouble(values.get("east"))));
            options.positionFromBounds(box);
            // KML turns the image counter-clockwise, the map's bearing runs clockwise.
            if (values.containsKey("rotation")) options.bearing(-Float.parseFloat(values.get("rotation")));
            if (values.containsKey("drawOrder")) options.zIndex(Float.parseFloat(values.get("drawOrder")));
        } catch (NumberFormatException | NullPointerException ignored) {
            // without a complete LatLonBox the overlay has no place; KmlHandler skips it
        }
        return new KmlGroundOverlay(imageUrl, box, options);
    }

    /** Stores the current element's text under its name, unless it holds other elements. */
    private void putProperty(Map<String, String> properties) throws XmlPullParserException, IOException {
        String name = parser.getName();
        String text = readText();
        if (text != null) properties.put(name, text);
    }

    /**
     * Reads to the end of the current element and returns its trimmed text, or null when it holds other elements
     * (which are skipped with it).
     */
    private String readText() throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        StringBuilder text = new StringBuilder();
        boolean nested = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(event == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.START_TAG) nested = true;
            else if (event == XmlPullParser.TEXT && parser.getDepth() == depth) text.append(parser.getText());
        }
        return nested ? null : text.toString().trim();
    }

    /** Moves to the next direct child start tag of the element at [depth]; false at its end tag. */
    private boolean nextChild(int depth) throws XmlPullParserException, IOException {
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) return false;
            if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) return true;
        }
        return false;
    }

    /** Moves to the next start tag at any depth inside the element at [depth]; false at its end tag. */
    private boolean nextDescendant(int depth) throws XmlPullParserException, IOException {
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.END_TAG && parser.getDepth() == depth) return false;
            if (event == XmlPullParser.START_TAG) return true;
        }
        return false;
    }
}
