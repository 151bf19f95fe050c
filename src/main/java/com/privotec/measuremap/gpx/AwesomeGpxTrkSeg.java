/*
 * Wraps one trkseg element and appends trkpt points to it, each with lat and lon attributes and an
 * ele child.
 */
package com.privotec.measuremap.gpx;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AwesomeGpxTrkSeg extends AwesomeGpxAbs {

    public AwesomeGpxTrkSeg(Document doc, Element trkSegmentElement){
        this.mElement = trkSegmentElement;
        this.mDocument = doc;
    }

   /**
    * Uses an elevation of 1, which is written as "1.0".
    */
   public AwesomeGpxTrkSeg addCoordinate(double latitude, double longitude){
        return addCoordinate(latitude,longitude,1);
   }

    public AwesomeGpxTrkSeg addCoordinate(double latitude, double longitude, double elevation){

        Element trkPtElement = mDocument.createElement("trkpt");
        // Coordinates use Java's double-to-string form, so 47.5 is written as "47.5".
        trkPtElement.setAttribute("lat",latitude + "");
        trkPtElement.setAttribute("lon",longitude + "");

        // The ele child is attached before the point is appended, so the point enters the segment
        // already complete.
        Element elevationElement = mDocument.createElement("ele");
        trkPtElement.appendChild(elevationElement);
        elevationElement.appendChild(mDocument.createTextNode(elevation + ""));

        mElement.appendChild(trkPtElement);
        return this;
    }

}
