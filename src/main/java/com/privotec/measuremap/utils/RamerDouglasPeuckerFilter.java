package com.privotec.measuremap.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;

/**
 * Ramer-Douglas-Peucker simplification of a series of values or of a list of points.
 */
public class RamerDouglasPeuckerFilter {
	private double epsilon;
	
	/**
	 * Constructor for Ramer-Douglas-Peucker filter.
	 * @param epsilon Tolerance value, must be greater than 0
	 */
	public RamerDouglasPeuckerFilter(double epsilon){
		// Zero or a negative epsilon would never stop the split.
		if(epsilon <= 0)
			throw new IllegalArgumentException("Epsilon nust be > 0");
		this.epsilon = epsilon;
	}
	
	/**
	 * Apply filter to data (x values are the index of data as double)
	 * @param data Array of y values
	 * @return New array of values with fewer data points
	 */
	public double[] filter(double[] data){
		// Needs at least one value. An empty array makes the index -1 and throws.
		return ramerDouglasPeuckerFunction(data, 0, data.length - 1);
	}
	
	/**
	 * Apply filter to points.
	 * @param data Array of points
	 * @return New array of points with fewer points
	 */
	public LatLng[] filter(LatLng[] data){
		return ramerDouglasPeucker(data, 0, data.length - 1, epsilon);
	}

    /**
     * Apply filter to points.
     * @param data Array of points
     * @return New array of points with fewer points
     */
    public ArrayList<LatLng> filter(ArrayList<LatLng> data){
        // The list size sets the end index, so an empty list throws.
        return ramerDouglasPeucker(data, 0, data.size() - 1, epsilon);
    }

	/**
	 * @return the epsilon
	 */
	public double getEpsilon() {
		return epsilon;
	}

	/**
	 * @param epsilon the epsilon to set
	 */
	public void setEpsilon(double epsilon) {
		if(epsilon <= 0)
			throw new IllegalArgumentException("Epsilon nust be > 0");
		this.epsilon = epsilon;
	}

    /**
     * Keeps the endpoints and recursively keeps the farthest point while its distance is greater
     * than epsilon. Distance is measured in degrees.
     */
    public static LatLng[] ramerDouglasPeucker(LatLng[] data, int start, int end, double epsilon){
        double maxDistance = 0;
        int index = start;

        int i = start + 1;
        while(i < end){

            double distance = RamerDouglasPeuckerFilter.pointLineDistance(data[i], data[start], data[end]);

            if(distance > maxDistance){
                maxDistance = distance;
                index = i;
            }
            i += 1;
        }

        if(maxDistance > epsilon){
            LatLng[] list1 = RamerDouglasPeuckerFilter.ramerDouglasPeucker(data, start, index, epsilon);
            LatLng[] list2 = RamerDouglasPeuckerFilter.ramerDouglasPeucker(data, index, end, epsilon);

            ArrayList<LatLng> f = new ArrayList<>();
            // The last point of list1 is skipped because list2 starts with the same point.
            for(i = 0; i < list1.length - 1; i++){
                f.add(list1[i]);
            }

            for(i = 0; i < list2.length; i++){
                f.add(list2[i]);
            }

            return f.toArray(new LatLng[f.size()]);
        }
        else{
            // With start equal to end this returns the same point twice.
            return new LatLng[] {data[start], data[end]};
        }
    }

    public static ArrayList<LatLng> ramerDouglasPeucker(ArrayList<LatLng> data, int start, int end, double epsilon){
        double maxDistance = 0;
        int index = start;

        int i = start + 1;
        while(i < end){

            double distance = RamerDouglasPeuckerFilter.pointLineDistance(data.get(i), data.get(start), data.get(end));

            if(distance > maxDistance){
                maxDistance = distance;
                index = i;
            }
            i += 1;
        }

        if(maxDistance > epsilon){
            ArrayList<LatLng> list1 = RamerDouglasPeuckerFilter.ramerDouglasPeucker(data, start, index, epsilon);
            ArrayList<LatLng> list2 = RamerDouglasPeuckerFilter.ramerDouglasPeucker(data, index, end, epsilon);

            ArrayList<LatLng> f = new ArrayList<>();
            for(i = 0; i < list1.size() - 1; i++){
                f.add(list1.get(i));
            }

            for(i = 0; i < list2.size(); i++){
                f.add(list2.get(i));
            }

            return f;
        }
        else{
            ArrayList<LatLng> f = new ArrayList<>();
            f.add(data.get(start));
            f.add(data.get(end));
            return f;
        }
    }
	
	/**
	 * Ramer-Douglas-Peucker algorithm.
	 * @param data Array of values
	 * @param start Start index
	 * @param end End index
	 * @return Filtered list
	 */
	 protected double[] ramerDouglasPeuckerFunction(double [] data, int start, int end) {
		 // The x values are the indices themselves.
		 final double xa = start;
		 final double xb = end;
		 final double ya = data[start];
		 final double yb = data[end];
		 // The line through (xa,ya) and (xb,yb), written as (yb-ya)x - (xb-xa)y + C = 0.
		 final double CONSTANT = -(xa * (yb - ya) - ya * (xb - xa));
		 final double MAXIMUM = Math.sqrt(Math.pow((yb - ya), 2) + Math.pow((xb - xa), 2));

		 double maxDistance = 0;
		 int index = 0;

		 for(int i = start + 1; i < end; i++){
			 double distance = Math.abs((yb - ya) * i - (xb - xa) * data[i] + CONSTANT) / MAXIMUM;
			 if(distance > maxDistance){
				 maxDistance = distance;
				 index = i;
			 }
		 }

		 // Here a point is kept when its distance equals epsilon, unlike the LatLng versions,
		 // which need the distance to be greater.
		 if(maxDistance >= epsilon){
			 double[] list1 = ramerDouglasPeuckerFunction(data, start, index);
			 double[] list2 = ramerDouglasPeuckerFunction(data, index, end);

			 double[] f = new double[list1.length - 1 + list2.length];

			 System.arraycopy(list1, 0, f, 0, list1.length - 1);
			 System.arraycopy(list2, 0, f, list1.length - 1, list2.length);

			 return f;
		 }
		 else{
			 return new double[] {data[start], data[end]};
		 }
	 }

     /**
      * Static method for Ramer-Douglas-Peucker filter.
      * @param value Point to check if its on the line
      * @param lineStart Start point of the line
      * @param lineEnd End point of the line
      * @return Distance between the point and the line
      */
     public static double pointLineDistance(LatLng value, LatLng lineStart, LatLng lineEnd){
         // This compares coordinates, so a line whose ends are equal points is measured as the
         // distance to that single point.
         if (lineStart.equals(lineEnd)) {
             return SphericalUtil.INSTANCE.computeDistanceBetween(value, lineStart);
         }
         // Perpendicular distance in degrees, treating latitude and longitude as plane
         // coordinates, unlike the metres returned in the branch above.
         return Math.abs((lineEnd.latitude - lineStart.latitude) * (lineStart.longitude - value.longitude) -
                 (lineStart.latitude - value.latitude) * (lineEnd.longitude - lineStart.longitude)) /
                 Math.sqrt((lineEnd.latitude - lineStart.latitude) * (lineEnd.latitude - lineStart.latitude) +
                         (lineEnd.longitude - lineStart.longitude) * (lineEnd.longitude - lineStart.longitude));
     }
}
