// Stand-in for Google Play services' map renderer (com.google.android.gms.maps.GoogleMap). It draws no map: it keeps
// the markers, shapes and overlays it is given (remove() on one takes it off, clear() takes all), keeps its settings
// and listeners, and moves its camera at once, zoom held to the map's range; the camera listeners then hear of the
// move on the main looper. getProjection() converts with Web-Mercator maths over the map view's size, and snapshot()
// hands over a plain bitmap of the view.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** What the map shows: markers, shapes and overlays, in the order they were added. */
    private final List<Object> objects = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), MIN_ZOOM, 0f, 0f);
    private float maxZoomPreference = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(objects, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(objects, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(objects, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(options));
    }

    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) {
        return add(new GroundOverlay(objects, options));
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return add(new TileOverlay(objects, options));
    }

    private <T> T add(T object) {
        objects.add(object);
        return object;
    }

    /** Takes every marker, shape and overlay off the map. */
    public void clear() {
        objects.clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        move(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        move(update, callback);
    }

    /** The stand-in does not animate: the camera is at the end of the move at once. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (durationMs <= 0) throw new IllegalArgumentException("durationMs must be positive");
        move(update, callback);
    }

    private void move(CameraUpdate update, CancelableCallback callback) {
        CameraPosition to = update.move.apply(camera, view.getWidth(), view.getHeight());
        float zoom = Math.max(MIN_ZOOM, Math.min(getMaxZoomLevel(), to.zoom));
        camera = new CameraPosition(to.target, zoom, to.tilt, to.bearing);
        handler.post(() -> {
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            }
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            // onCancel is never called in this stub, since nothing can interrupt a move; the real
            // map calls it when a later camera move or stopAnimation cuts an animation short.
            if (callback != null) callback.onFinish();
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // This stub does not check for location permission, whereas the real map throws
        // SecurityException when that permission has not been granted.
        myLocationEnabled = enabled;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public float getMaxZoomLevel() {
        return Math.min(maxZoomPreference, MAX_ZOOM);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    /** Kept only: no touch on this map reaches a marker. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    /** There are no tiles to load: the map counts as loaded once its view has been laid out. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) view.post(callback::onMapLoaded);
    }

    /** Hands over, on the main looper, a bitmap of the map view's size with the view drawn in it. */
    public void snapshot(SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = null;
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
            callback.onSnapshotReady(bitmap);
        });
    }

    public interface OnCameraMoveStartedListener {
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
