/*
 * Wraps the top-level KML container element. withName and withDescription add text children, and
 * createAndAddPlacemark appends a Placemark and returns a wrapper for building it further. Every
 * call appends a new child, so calling withName twice produces two name elements, in call order.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class KmlDocument extends IKml {

	public KmlDocument(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlPlacemark createAndAddPlacemark() {
		final Element element = mDocument.createElement("Placemark");
		mElement.appendChild(element);

		return new KmlPlacemark(mDocument, element);
	}

	public KmlDocument withName(final String name) {
		final Element element = mDocument.createElement("name");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(name);
		element.appendChild(text);
		return this;
	}

	public KmlDocument withDescription(final String description) {
		final Element element = mDocument.createElement("description");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(description);
		element.appendChild(text);
		return this;
	}
}
