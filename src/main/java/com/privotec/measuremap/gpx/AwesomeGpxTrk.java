/*
 * Wraps one trk element of an AwesomeGpx document, and each setter appends a child and returns
 * this for chaining. Calling a setter twice adds a second element instead of replacing the first,
 * and children appear in call order.
 */
package com.privotec.measuremap.gpx;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AwesomeGpxTrk extends AwesomeGpxAbs {


    public AwesomeGpxTrk(Document doc, Element trkElement){
        this.mElement = trkElement;
        this.mDocument = doc;
    }

    /**
     * Appends an empty trkseg and returns a wrapper through which points are added.
     */
    public AwesomeGpxTrkSeg createAndSetTrkSeg(){

        Element trkSegElement = mDocument.createElement("trkseg");
        mElement.appendChild(trkSegElement);
        return new AwesomeGpxTrkSeg(mDocument,trkSegElement);
    }

    public AwesomeGpxTrk setName(String trkName){

        Element trkName_element = mDocument.createElement("name");
        mElement.appendChild(trkName_element);
        trkName_element.appendChild(mDocument.createTextNode(trkName));

       return this;
    }

    public AwesomeGpxTrk setDescription(String trkDesc){
        Element trkDesc_element = mDocument.createElement("desc");
        mElement.appendChild(trkDesc_element);
        trkDesc_element.appendChild(mDocument.createTextNode(trkDesc));

        return this;
    }

    public AwesomeGpxTrk setShape(int shape){
        Element trkshape_element = mDocument.createElement("shape");
        mElement.appendChild(trkshape_element);
        // The int is written as its decimal text, so 3 becomes "3".
        trkshape_element.appendChild(mDocument.createTextNode(shape + ""));
        return this;
    }



}
