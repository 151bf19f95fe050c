// Stand-in for android-maps-utils' kml.KmlContainer (com.google.maps.android.kml): a KML Document or Folder with
// its properties, styles, style maps, placemarks (and the map objects made for them), ground overlays and nested
// containers.
package com.google.maps.android.kml;

import com.google.android.gms.maps.model.GroundOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KmlContainer {
    final HashMap<String, String> properties = new HashMap<>();
    final HashMap<String, KmlStyle> styles = new HashMap<>();
    final HashMap<String, String> styleMap = new HashMap<>();
    final HashMap<KmlPlacemark, Object> placemarks = new HashMap<>();
    final HashMap<KmlGroundOverlay, GroundOverlay> groundOverlays = new HashMap<>();
    final ArrayList<KmlContainer> containers = new ArrayList<>();

    public boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public HashMap<String, KmlStyle> getStyles() {
        return styles;
    }

    public HashMap<String, String> getStyleMap() {
        return styleMap;
    }

    public Iterable<KmlPlacemark> getPlacemarks() {
        return placemarks.keySet();
    }

    public HashMap<KmlPlacemark, Object> getPlacemarksHashMap() {
        return placemarks;
    }

    /** Records the map object made for a placemark of this container. */
    public void setPlacemark(KmlPlacemark placemark, Object mapObject) {
        placemarks.put(placemark, mapObject);
    }

    public HashMap<KmlGroundOverlay, GroundOverlay> getGroundOverlayHashMap() {
        return groundOverlays;
    }

    public boolean hasContainers() {
        return !containers.isEmpty();
    }

    public List<KmlContainer> getContainers() {
        return containers;
    }
}
