/*
 * Wraps a Polygon element. createAndSetOuterBoundaryIs starts the chain outerBoundaryIs,
 * LinearRing, coordinates. withAltitudeMode adds an altitudeMode child whose text is taken
 * verbatim, such as a KmlAltitudeMode constant.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class KmlPolygon extends IKml {

	public KmlPolygon(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlOuterBoundaryIs createAndSetOuterBoundaryIs() {
		final Element element = mDocument.createElement("outerBoundaryIs");
		mElement.appendChild(element);

		return new KmlOuterBoundaryIs(mDocument, element);
	}

	public KmlPolygon withAltitudeMode(final String altitudeMode) {
		final Element element = mDocument.createElement("altitudeMode");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(altitudeMode);
		element.appendChild(text);
		return this;
	}
}
