// Stand-in for android-maps-utils' clustering.ClusterManager (com.google.maps.android.clustering): keeps the items,
// groups those whose markers lie close together on screen at the camera's zoom (through the map's projection)
// and hands the groups to its renderer, which adds the markers to the map. cluster() re-renders; onCameraIdle()
// re-renders when the zoom has changed, for a camera-idle listener to call.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {

    /** Markers closer than this on screen are grouped. */
    private static final int CLUSTER_DISTANCE_DP = 50;

    private final GoogleMap map;
    private final int clusterDistance;
    private final Set<T> items = new LinkedHashSet<>();
    private DefaultClusterRenderer<T> renderer;
    private float clusteredZoom = Float.NaN;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        // The library's default distance-based algorithm groups items within 100 dp. This stub
        // groups within 50 dp, measured between screen points of the current projection.
        clusterDistance = Math.max(1, Math.round(CLUSTER_DISTANCE_DP * context.getResources().getDisplayMetrics().density));
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public DefaultClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer.clear();
        // The library's setRenderer re-runs clustering so that the new renderer draws at once.
        // This one only removes the old renderer's markers, and nothing is drawn until cluster()
        // is called.
        this.renderer = renderer;
    }

    public void addItem(T item) {
        if (item != null) items.add(item);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
        renderer.clear();
    }

    public T getItemFromMarker(Marker marker) {
        return renderer.getItem(marker);
    }

    /** Whether the marker is one this manager drew (an item's or a cluster's). */
    public boolean onMarkerClick(Marker marker) {
        return renderer.owns(marker);
    }

    @Override
    public void onCameraIdle() {
        if (map != null && map.getCameraPosition().zoom != clusteredZoom) cluster();
    }

    public void cluster() {
        if (map == null) return;
        clusteredZoom = map.getCameraPosition().zoom;
        // Grouping and drawing both happen on the calling thread before this returns. The
        // library's cluster() groups on a background task and draws afterwards.
        renderer.render(group(map.getProjection()));
    }

    /**
     * Greedy grouping in screen pixels: each item not yet taken starts a group and takes every free item within
     * the cluster distance. Items are bucketed in cells of that size, so only the 3 x 3 cells around are searched.
     */
    private List<Cluster<T>> group(Projection projection) {
        List<T> list = new ArrayList<>(items);
        Point[] screen = new Point[list.size()];
        Map<Long, List<Integer>> cells = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            screen[i] = projection.toScreenLocation(list.get(i).getPosition());
            long key = cellKey(Math.floorDiv(screen[i].x, clusterDistance), Math.floorDiv(screen[i].y, clusterDistance));
            cells.computeIfAbsent(key, k -> new ArrayList<>()).add(i);
        }
        boolean[] taken = new boolean[list.size()];
        List<Cluster<T>> clusters = new ArrayList<>();
        long limit = (long) clusterDistance * clusterDistance;
        for (int i = 0; i < list.size(); i++) {
            if (taken[i]) continue;
            taken[i] = true;
            List<T> members = new ArrayList<>();
            members.add(list.get(i));
            int cellX = Math.floorDiv(screen[i].x, clusterDistance);
            int cellY = Math.floorDiv(screen[i].y, clusterDistance);
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    List<Integer> cell = cells.get(cellKey(cellX + dx, cellY + dy));
                    if (cell == null) continue;
                    for (int j : cell) {
                        long ddx = screen[j].x - screen[i].x;
                        long ddy = screen[j].y - screen[i].y;
                        if (!taken[j] && ddx * ddx + ddy * ddy <= limit) {
                            taken[j] = true;
                            members.add(list.get(j));
                        }
                    }
                }
            }
            clusters.add(new ItemGroup<>(members));
        }
        return clusters;
    }

    private static long cellKey(int x, int y) {
        return ((long) x << 32) ^ (y & 0xffffffffL);
    }

    /** A group of items placed at the mean of their positions. */
    private static class ItemGroup<T extends ClusterItem> implements Cluster<T> {
        private final List<T> members;
        private final LatLng position;

        ItemGroup(List<T> members) {
            this.members = members;
            double lat = 0, lng = 0;
            for (T item : members) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // The library's distance-based algorithm puts a cluster at the position of the item
            // that started it. This stub uses the plain average of the member latitudes and
            // longitudes instead.
            position = new LatLng(lat / members.size(), lng / members.size());
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
