package com.privotec.measuremap.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.GeoApiContext;
import com.google.maps.RoadsApi;
import com.google.maps.model.SnappedPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a path into requests of at most PAGE_SIZE_LIMIT points for the Roads API and joins the
 * snapped results.
 */
public class AwesomeRoadsApi {
    /**
     * With an overlap of 0 the rewind does nothing and pages do not share points.
     */
    private static final int PAGINATION_OVERLAP = 0;
    private static final int PAGE_SIZE_LIMIT = 100;

    /**
     * Blocks on each request through await, so it must not run on the main thread. An empty path
     * returns an empty list and sends no request.
     */
    public static List<SnappedPoint> snapToRoads(GeoApiContext context, List<LatLng> path) throws Exception {
        List<SnappedPoint> snappedPoints = new ArrayList<>();

        int offset = 0;
        while (offset < path.size()) {
            // Calculate which points to include in this request. We can't exceed the APIs
            // maximum page size.
            if (offset > 0) {
                offset -= PAGINATION_OVERLAP;   // Rewind to include some previous points.
            }
            int lowerBound = offset;
            // For example, 250 points give the pages [0,100), [100,200) and [200,250).
            int upperBound = Math.min(offset + PAGE_SIZE_LIMIT, path.size());

            // Grab the data we need for this page.
            com.google.maps.model.LatLng[] page = toArray(path.subList(lowerBound, upperBound));

            SnappedPoint[] points = RoadsApi.snapToRoads(context, true, page).await();

            // The first page keeps all points; later pages start keeping points once one passes the check.
            boolean ignoreOverlap = (lowerBound == 0);

            for (SnappedPoint point : points) {
                // With an overlap of 0 the threshold is -1, so every point passes and every page
                // is kept whole.
                if (ignoreOverlap || point.originalIndex >= PAGINATION_OVERLAP - 1) {
                    ignoreOverlap = true;
                }
                if (ignoreOverlap) {
                    snappedPoints.add(point);
                }
            }

            offset = upperBound;
        }

        return snappedPoints;
    }

    /**
     * Same paging as snapToRoads, but it returns only the snapped locations as map LatLng values.
     */
    public static List<LatLng> snapToRoadsLatLng(GeoApiContext context, List<LatLng> path) throws Exception {
        List<LatLng> snappedPoints = new ArrayList<>();

        int offset = 0;
        while (offset < path.size()) {
            // Calculate which points to include in this request. We can't exceed the APIs
            // maximum page size.
            if (offset > 0) {
                offset -= PAGINATION_OVERLAP;   // Rewind to include some previous points.
            }
            int lowerBound = offset;
            int upperBound = Math.min(offset + PAGE_SIZE_LIMIT, path.size());

            // Grab the data we need for this page.
            com.google.maps.model.LatLng[] page = toArray(path.subList(lowerBound, upperBound));

            SnappedPoint[] points = RoadsApi.snapToRoads(context, true, page).await();

            // The first page keeps all points; later pages start keeping points once one passes the check.
            boolean ignoreOverlap = (lowerBound == 0);

            for (SnappedPoint point : points) {
                if (ignoreOverlap || point.originalIndex >= PAGINATION_OVERLAP - 1) {
                    ignoreOverlap = true;
                }
                if (ignoreOverlap) {
                    snappedPoints.add(new LatLng(point.location.lat, point.location.lng));
                }
            }

            offset = upperBound;
        }

        return snappedPoints;
    }

    /**
     * Converts map LatLng values to the web-service LatLng type that RoadsApi takes.
     */
    public static com.google.maps.model.LatLng[] toArray(List<LatLng> values) {
        com.google.maps.model.LatLng[] result = new com.google.maps.model.LatLng[values.size()];

        for (int i = 0; i < values.size(); i++)
            result[i] = new com.google.maps.model.LatLng(
                    values.get(i).latitude,
                    values.get(i).longitude
            );

        return result;
    }
}
