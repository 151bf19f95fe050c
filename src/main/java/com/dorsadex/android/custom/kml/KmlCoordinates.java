/*
 * Appends coordinate tuples as text nodes inside one coordinates element. Longitude is written
 * before latitude, the order KML uses, and each tuple ends with a newline so that tuples from
 * consecutive calls stay apart.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class KmlCoordinates extends IKml {

	public KmlCoordinates(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	/**
	 * Altitude is fixed at 1, so addCoordinate(35.7, 51.4) writes "51.4,35.7,1".
	 */
	public KmlCoordinates addCoordinate(final double latitude, final double longitude) {
		final Text text = mDocument.createTextNode(longitude + "," + latitude + ",1\n");
		mElement.appendChild(text);
		return this;
	}

	public KmlCoordinates addCoordinate(final double latitude, final double longitude, final double altitude) {
		final Text text = mDocument.createTextNode(longitude + "," + latitude + "," + altitude + "\n");
		mElement.appendChild(text);
		return this;
	}
}
