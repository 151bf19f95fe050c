/*
 * Wraps a LinearRing element. Each createAndSetCoordinates call appends a coordinates child and
 * returns a KmlCoordinates that writes into it.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KmlLinearRing extends IKml {

	public KmlLinearRing(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlCoordinates createAndSetCoordinates() {
		final Element element = mDocument.createElement("coordinates");
		mElement.appendChild(element);

		return new KmlCoordinates(mDocument, element);
	}
}
