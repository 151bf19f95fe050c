package com.privotec.measuremap.grids;

import com.privotec.measuremap.model.map.AwesomePolygon;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class GridingUtils {

    /*
        Generate LatLng grid given specified columns and rows counts
     */

    public static List<LatLng[]> generateGrid(AwesomePolygon polygon, int columns, int rows){
        return null;
    }

    /*
        Generate LatLng grid given specified dimensions
     */
    public static List<LatLng[]> generateGridByCellSize(AwesomePolygon polygon, int x_width, int y_width){
        return null;
    }
}
