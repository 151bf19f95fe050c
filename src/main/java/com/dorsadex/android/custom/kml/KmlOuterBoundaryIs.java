/*
 * Wraps an outerBoundaryIs element. Each createAndSetLinearRing call appends a LinearRing child
 * and returns its wrapper.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KmlOuterBoundaryIs extends IKml {

	public KmlOuterBoundaryIs(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlLinearRing createAndSetLinearRing() {
		final Element element = mDocument.createElement("LinearRing");
		mElement.appendChild(element);

		return new KmlLinearRing(mDocument, element);
	}
}
