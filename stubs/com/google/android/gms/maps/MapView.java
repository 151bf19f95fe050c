// Stand-in for Google Play services' map view (com.google.android.gms.maps.MapView): a plain view that draws no map;
// getMapAsync hands over its GoogleMap on the main looper once the view is attached, so after its first layout. Like a
// map it takes the touches on it, and a one-finger drag pans the camera with the finger. The lifecycle calls have
// nothing to start or stop.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private float lastX;
    private float lastY;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
            Point centre = map.getProjection().toScreenLocation(map.getCameraPosition().target);
            centre.offset(Math.round(lastX - event.getX()), Math.round(lastY - event.getY()));
            map.moveCamera(CameraUpdateFactory.newLatLng(map.getProjection().fromScreenLocation(centre)));
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    /**
     * This is empty in this stub, so the map works without it, whereas the real MapView must be
     * passed the activity's onCreate before it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
