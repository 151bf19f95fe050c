/*
 * Wraps a Style element. LineStyle and PolyStyle children are appended to it and returned as
 * KmlLineStyle and KmlPolygonStyle wrappers that share the same document.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class KmlStyle extends IKml {

	public KmlStyle(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlLineStyle createAndSetLineStyle() {
		final Element element = mDocument.createElement("LineStyle");
		mElement.appendChild(element);
		return new KmlLineStyle(mDocument, element);
	}

	public KmlPolygonStyle createAndSetPolyStyle() {
		final Element element = mDocument.createElement("PolyStyle");
		mElement.appendChild(element);
		return new KmlPolygonStyle(mDocument, element);
	}
}
