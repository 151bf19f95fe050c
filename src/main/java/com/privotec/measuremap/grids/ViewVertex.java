package com.privotec.measuremap.grids;

import android.graphics.PointF;
import android.view.View;

/**
 *
 * This class is helpful to get actual view coordinates after being transformed by the matrix.
 *
 */
public class ViewVertex {

    // Actual view vertexes represented by PointF objects
    public final PointF topLeft;
    public final PointF topRight;
    public final PointF bottomLeft;
    public final PointF bottomRight;

    /**
     * The corners are a snapshot; they do not follow later moves or transforms of the view.
     */
    public ViewVertex (View view){
        // Each getter maps all four corners, so construction runs mapPoints four times.
        topLeft = getTopLeftCorner(view);
        topRight = getTopRightCorner(view);
        bottomLeft = getBottomLeftCorner(view);
        bottomRight = getBottomRightCorner(view);
    }

    /**
     * Returns the corner in parent coordinates: the local corner mapped by the view's matrix, then
     * offset by getLeft/getTop. For example, an untransformed 100x50 view at (10,20) has its
     * bottom-right corner at (110,70).
     */
    public static PointF getTopLeftCorner(View view){

        float[] polyPoints = new float[8];
        /*
            view coordinates (before being transformed by the matrix) are in the bounds of:
             width: (0,view.getWidth)
             height: (0,view.getHeight)
         */
        float[] viewCoordinates = new float[]{0.0f,0.0f,
                view.getWidth(),0.0f,
                0.0f,view.getHeight(),
                view.getWidth(),view.getHeight()};

        // mapPoints keeps the input order. Indices 0-1 are top-left, 2-3 top-right, 4-5
        // bottom-left and 6-7 bottom-right.
        view.getMatrix().mapPoints(polyPoints,viewCoordinates);

        return new PointF(view.getLeft() + polyPoints[0],view.getTop() + polyPoints[1]);

    }

    public static PointF getTopRightCorner(View view){

        float[] polyPoints = new float[8];
        /*
            view coordinates (before being transformed by the matrix) are in the bounds of:
             width: (0,view.getWidth)
             height: (0,view.getHeight)
         */
        float[] viewCoordinates = new float[]{0.0f,0.0f,
                view.getWidth(),0.0f,
                0.0f,view.getHeight(),
                view.getWidth(),view.getHeight()};

        view.getMatrix().mapPoints(polyPoints,viewCoordinates);

        return new PointF(view.getLeft() + polyPoints[2],view.getTop() + polyPoints[3]);

    }

    public static PointF getBottomLeftCorner(View view){

        float[] polyPoints = new float[8];
        /*
            view coordinates (before being transformed by the matrix) are in the bounds of:
             width: (0,view.getWidth)
             height: (0,view.getHeight)
         */
        float[] viewCoordinates = new float[]{0.0f,0.0f,
                view.getWidth(),0.0f,
                0.0f,view.getHeight(),
                view.getWidth(),view.getHeight()};

        view.getMatrix().mapPoints(polyPoints,viewCoordinates);

        return new PointF(view.getLeft() + polyPoints[4],view.getTop() + polyPoints[5]);

    }

    public static PointF getBottomRightCorner(View view){

        float[] polyPoints = new float[8];
        /*
            view coordinates (before being transformed by the matrix) are in the bounds of:
             width: (0,view.getWidth)
             height: (0,view.getHeight)
         */
        float[] viewCoordinates = new float[]{0.0f,0.0f,
                view.getWidth(),0.0f,
                0.0f,view.getHeight(),
                view.getWidth(),view.getHeight()};

        view.getMatrix().mapPoints(polyPoints,viewCoordinates);

        return new PointF(view.getLeft() + polyPoints[6],view.getTop() + polyPoints[7]);

    }

}
