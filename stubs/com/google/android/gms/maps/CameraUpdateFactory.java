// Stand-in for Google Play services' camera moves (com.google.android.gms.maps.CameraUpdateFactory). Moves to bounds
// fit them, less the padding, into the map view (or the given size) with Web-Mercator maths, bearing and tilt 0.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate((current, w, h) -> position);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, c.zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate((c, w, h) -> new CameraPosition(target, zoom, c.tilt, c.bearing));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate((c, w, h) -> {
            if (w <= 0 || h <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                        + "Most likely, layout has not yet occured for the map view.");
            }
            return fit(bounds, w, h, padding);
        });
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return new CameraUpdate((c, w, h) -> fit(bounds, width, height, padding));
    }

    private static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        double west = Projection.worldX(bounds.southwest.longitude);
        double east = Projection.worldX(bounds.northeast.longitude);
        if (east < west) east += Projection.WORLD; // across the 180th meridian
        double north = Projection.worldY(bounds.northeast.latitude);
        double south = Projection.worldY(bounds.southwest.latitude);
        if (width - 2 * padding <= 0 || height - 2 * padding <= 0) {
            throw new IllegalStateException("View size is too small after padding is applied.");
        }
        double room = Math.min((width - 2.0 * padding) / (east - west), (height - 2.0 * padding) / (south - north));
        // In this stub, bounds that are a single point make room infinite and the zoom
        // Float.MAX_VALUE, while Play services shows such bounds at the map's maximum zoom.
        float zoom = Double.isInfinite(room) ? Float.MAX_VALUE : (float) (Math.log(room) / Math.log(2.0));
        return new CameraPosition(Projection.fromWorld((west + east) / 2.0, (north + south) / 2.0), zoom, 0f, 0f);
    }
}
