/*
 * Wraps a PolyStyle element. withColor appends a color child holding the given string verbatim and
 * returns this, adding another child on each call.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class KmlPolygonStyle extends IKml {

	public KmlPolygonStyle(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlPolygonStyle withColor(final String color) {
		final Element element = mDocument.createElement("color");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(color);
		element.appendChild(text);
		return this;
	}
}
