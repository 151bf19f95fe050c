/*
 * Finds a point inside a polygon that lies farthest from every edge. It covers the outer ring's
 * bounding box with square cells and keeps them in a queue ordered by the largest distance any
 * point in the cell could reach. It keeps splitting only the cells that could still beat the best
 * distance found by more than the precision. Coordinates are treated as flat, with x as longitude
 * and y as latitude, so distances and precision are in degrees. Ring 0 sets the bounds and
 * centroid, and every ring counts in the inside test and edge distance, so later rings act as
 * holes.
 */
package com.privotec.measuremap.utils;

import com.google.android.gms.maps.model.LatLng;

import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

public class Polylabel {

    public static LatLng polylabel(List<List<LatLng>> polygon, double precision) {
        double minX = Double.MAX_VALUE;
        double minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;
        for (LatLng point : polygon.get(0)) {
            double x = point.longitude;
            double y = point.latitude;
            minX = StrictMath.min(minX, x);
            minY = StrictMath.min(minY, y);
            maxX = StrictMath.max(maxX, x);
            maxY = StrictMath.max(maxY, y);
        }
        double width = maxX - minX;
        double height = maxY - minY;
        // Cells are squares with the shorter side of the box, so they tile the box. For example,
        // width 4 and height 2 give cellSize 2 and h 1, with cell centres at (minX+1, minY+1) and
        // (minX+3, minY+1).
        double cellSize = Math.min(width, height);
        double h = cellSize / 2.0;

        // A ring of zero width or height (a line, up to rounding: thinner than 1/10000 of its length)
        // returns its minimum corner and builds no cells.
        if (cellSize <= Math.max(width, height) / 10000) {
            return new LatLng(minY, minX);
        }
        // With the comparator, the queue always yields the cell with the highest possible distance
        // first.
        PriorityQueue<Cell> cellQueue = new PriorityQueue<>(11, new CellComparator());
        for (double x = minX; x < maxX; x += cellSize) {
            for (double y = minY; y < maxY; y += cellSize) {
                cellQueue.add(new Cell(x + h, y + h, h, polygon));
            }
        }
        // Seeding the best cell with the centroid and then the box centre gives a good lower bound
        // early, so more cells are pruned by the precision check.
        Cell bestCell = getCentroidCell(polygon);

        Cell bboxCell = new Cell(minX + width / 2, minY + height / 2, 0, polygon);
        if (bboxCell.d > bestCell.d) {
            bestCell = bboxCell;
        }
        while (!cellQueue.isEmpty()) {
            Cell cell = cellQueue.poll();

            if (cell.d > bestCell.d) {
                bestCell = cell;
            }
            // No point in this cell can beat the current best by more than precision, so it is
            // dropped without splitting.
            if (cell.max - bestCell.d <= precision) {
                continue;
            }
            // Splits the cell into four quadrant cells of half the size, centred around the old
            // centre.
            h = cell.h / 2;
            cellQueue.add(new Cell(cell.x - h, cell.y - h, h, polygon));
            cellQueue.add(new Cell(cell.x + h, cell.y - h, h, polygon));
            cellQueue.add(new Cell(cell.x - h, cell.y + h, h, polygon));
            cellQueue.add(new Cell(cell.x + h, cell.y + h, h, polygon));
        }
        // Cell x and y are longitude and latitude, so they are swapped back into LatLng order.
        return new LatLng(bestCell.y, bestCell.x);
    }

    /**
     * Area-weighted centroid of the outer ring by the shoelace sums. Each f is twice a signed
     * triangle area, and area gathers 3 times their sum, so x / area and y / area give the
     * centroid. A ring with zero area falls back to its first vertex.
     */
    private static Cell getCentroidCell(List<List<LatLng>> polygon) {
        List<LatLng> points = polygon.get(0);
        double area = 0.0;
        double x = 0.0;
        double y = 0.0;
        int len = points.size();
        for (int i = 0, j = len - 1; i < len; j = i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(j);
            double aLngLat = a.longitude;
            double aLatLng = a.latitude;
            double bLngLat = b.longitude;
            double bLatLng = b.latitude;
            double f = aLngLat * bLatLng - bLngLat * aLatLng;
            x += (aLngLat + bLngLat) * f;
            y += (aLatLng + bLatLng) * f;
            area += f * 3;
        }
        if (area == 0 && points.size() > 0) {
            LatLng latLng = points.get(0);
            return new Cell(latLng.longitude, latLng.latitude, 0, polygon);
        }
        return new Cell(x / area, y / area, 0, polygon);
    }

    private static class CellComparator implements Comparator<Cell> {
        @Override
        public int compare(Cell a, Cell b) {
            // Arguments are reversed, making the queue a max-heap on max.
            return Double.compare(b.max, a.max);
        }
    }

    private static class Cell {
        /**
         * d is the signed distance from the centre to the nearest edge, positive inside. max adds
         * the half-diagonal h√2, the farthest any point in the cell lies from its centre, so it
         * bounds the best d the cell can hold.
         */
        private final double x, y, h, d, max;

        private Cell(double x, double y, double h, List<List<LatLng>> polygon) {
            this.x = x;
            this.y = y;
            this.h = h;
            this.d = pointToPolygonDist(x, y, polygon);
            this.max = this.d + this.h * Math.sqrt(2);
        }

        private double pointToPolygonDist(double x, double y, List<List<LatLng>> polygon) {
            boolean inside = false;
            double minDistSq = Double.MAX_VALUE;
            for (List<LatLng> points : polygon) {
                int len = points.size();
                for (int i = 0, j = len - 1; i < len; j = i++) {
                    LatLng a = points.get(i);
                    LatLng b = points.get(j);
                    double aLngX = a.longitude;
                    double aLatY = a.latitude;
                    double bLngX = b.longitude;
                    double bLatY = b.latitude;
                    // Ray casting: every edge that crosses the horizontal line through y to the
                    // right of x flips inside. A point inside a hole ring flips twice and ends up
                    // outside.
                    if (aLatY > y != bLatY > y &&
                            (x < (bLngX - aLngX) * (y - aLatY) / (bLatY - aLatY) + aLngX)) {
                        inside = !inside;
                    }
                    minDistSq = Math.min(minDistSq, getSegDistSq(x, y, a, b));
                }
            }
            return (inside ? 1 : -1) * Math.sqrt(minDistSq);
        }

        /**
         * Squared distance from p to segment ab. It projects p onto the line and clamps: t > 1
         * uses b, t ≤ 0 keeps a. When a equals b, it skips the projection and measures to a. For
         * example, a(0,0), b(2,0) and p(1,1) give t = 0.5, the nearest point (1,0), and a result
         * of 1.
         */
        private double getSegDistSq(double px, double py, LatLng a, LatLng b) {
            double aLngX = a.longitude;
            double aLatY = a.latitude;
            double bLngX = b.longitude;
            double bLatY = b.latitude;
            double distLngX = bLngX - aLngX;
            double distLatY = bLatY - aLatY;
            if (distLngX != 0 || distLatY != 0) {
                double t = ((px - aLngX) * distLngX + (py - aLatY) * distLatY) /
                        (distLngX * distLngX + distLatY * distLatY);
                if (t > 1) {
                    aLngX = bLngX;
                    aLatY = bLatY;
                } else if (t > 0) {
                    aLngX += distLngX * t;
                    aLatY += distLatY * t;
                }
            }
            distLngX = px - aLngX;
            distLatY = py - aLatY;
            return distLngX * distLngX + distLatY * distLatY;
        }
    }
}
