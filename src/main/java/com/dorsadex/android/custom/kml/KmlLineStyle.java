/*
 * Fills a LineStyle element with width and color children. The int width is written as decimal
 * text, and the color string is written verbatim with no check of its format. Each call appends
 * another child and returns this.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class KmlLineStyle extends IKml {

	public KmlLineStyle(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlLineStyle withWidth(final int width) {
		final Element element = mDocument.createElement("width");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(width + "");
		element.appendChild(text);
		return this;
	}

	public KmlLineStyle withColor(final String color) {
		final Element element = mDocument.createElement("color");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(color);
		element.appendChild(text);
		return this;
	}
}
