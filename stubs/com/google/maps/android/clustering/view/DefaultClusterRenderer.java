// Stand-in for android-maps-utils' clustering.view.DefaultClusterRenderer (com.google.maps.android.clustering.view):
// draws each group its ClusterManager hands over, through the GoogleMap, either as one cluster marker or as the
// markers of its items, replacing the markers of the previous pass. Subclasses style the markers through the
// hooks below.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;
    private final Map<Marker, T> itemMarkers = new HashMap<>();
    private final Map<Marker, Cluster<T>> clusterMarkers = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected MarkerOptions onCreateMarkerOptions(T item) {
        return new MarkerOptions();
    }

    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(T clusterItem, Marker marker) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        // Any group of two or more items is drawn as one cluster marker here. The library's
        // renderer by default does so only for groups of at least four.
        return cluster.getSize() > 1;
    }

    public void render(Collection<Cluster<T>> clusters) {
        clear();
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions options = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRendered(cluster, options);
                Marker marker = map.addMarker(options);
                if (marker != null) clusterMarkers.put(marker, cluster);
            } else {
                for (T item : cluster.getItems()) {
                    Marker marker = map.addMarker(onCreateMarkerOptions(item).position(item.getPosition()));
                    if (marker != null) {
                        itemMarkers.put(marker, item);
                        onClusterItemRendered(item, marker);
                    }
                }
            }
        }
    }

    /** Removes the markers of the last pass; their items are told that their marker is gone. */
    public void clear() {
        for (Map.Entry<Marker, T> entry : itemMarkers.entrySet()) {
            entry.getKey().remove();
            entry.getValue().onMarkerDestroyed();
        }
        for (Marker marker : clusterMarkers.keySet()) marker.remove();
        itemMarkers.clear();
        clusterMarkers.clear();
    }

    public T getItem(Marker marker) {
        return itemMarkers.get(marker);
    }

    public boolean owns(Marker marker) {
        return itemMarkers.containsKey(marker) || clusterMarkers.containsKey(marker);
    }
}
