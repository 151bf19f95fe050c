// Stand-in for Google Play services' map projection (com.google.android.gms.maps.Projection): converts between screen
// points of the map view and coordinates with Web-Mercator maths, for the camera at the time it was taken (a world of
// 256·2^zoom pixels, the camera target at the view's centre, turned by the bearing; tilt is not drawn).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    /** The world's width and height in pixels at zoom 0. */
    static final double WORLD = 256.0;
    private static final double MAX_LATITUDE = 85.05112878;

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng location) {
        double scale = Math.pow(2.0, camera.zoom);
        double dx = (worldX(location.longitude) - worldX(camera.target.longitude)) * scale;
        double dy = (worldY(location.latitude) - worldY(camera.target.latitude)) * scale;
        double size = WORLD * scale;
        dx -= size * Math.floor(dx / size + 0.5); // the nearest copy of the wrapped world
        double b = Math.toRadians(camera.bearing);
        double x = Math.cos(b) * dx + Math.sin(b) * dy;
        double y = -Math.sin(b) * dx + Math.cos(b) * dy;
        return new Point((int) Math.round(width / 2.0 + x), (int) Math.round(height / 2.0 + y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = Math.pow(2.0, camera.zoom);
        double x = point.x - width / 2.0;
        double y = point.y - height / 2.0;
        double b = Math.toRadians(camera.bearing);
        double dx = Math.cos(b) * x - Math.sin(b) * y;
        double dy = Math.sin(b) * x + Math.cos(b) * y;
        return fromWorld(worldX(camera.target.longitude) + dx / scale, worldY(camera.target.latitude) + dy / scale);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLngBounds bounds = LatLngBounds.builder()
                .include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    static double worldX(double longitude) {
        return WORLD * (longitude + 180.0) / 360.0;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return WORLD * (0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI));
    }

    static LatLng fromWorld(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y / WORLD))));
        return new LatLng(latitude, x / WORLD * 360.0 - 180.0);
    }
}
