/*
 * Builds one Placemark element. The create methods append Style, Polygon or Point children and
 * return wrappers for them, and the with methods append text-valued children and return this for
 * chaining. Children appear in call order. The "Set" methods also append rather than replace, so a
 * second call yields a second child.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class KmlPlacemark extends IKml {

	public KmlPlacemark(final Document doc, final Element element) {
		mDocument = doc;
		mElement = element;
	}

	public KmlStyle createAndAddStyle() {
		final Element element = mDocument.createElement("Style");
		mElement.appendChild(element);
		return new KmlStyle(mDocument, element);
	}

	public KmlPolygon createAndSetPolygon() {
		final Element element = mDocument.createElement("Polygon");
		mElement.appendChild(element);
		return new KmlPolygon(mDocument, element);
	}

	public KmlPoint createAndSetPoint() {
		final Element element = mDocument.createElement("Point");
		mElement.appendChild(element);
		return new KmlPoint(mDocument, element);
	}

	public KmlPlacemark withName(final String name) {
		final Element element = mDocument.createElement("name");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(name);
		element.appendChild(text);
		return this;
	}

	public KmlPlacemark withDescription(final String description) {
		final Element element = mDocument.createElement("description");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(description);
		element.appendChild(text);
		return this;
	}

	/**
	 * The int shape is written as its decimal text inside a shape element.
	 */
	public KmlPlacemark withShape(final int shape) {
		final Element element = mDocument.createElement("shape");
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(shape + "");
		element.appendChild(text);
		return this;
	}

	/**
	 * The property name becomes the tag name, so it must be a legal XML name; otherwise the DOM
	 * createElement call throws a DOMException.
	 */
	public KmlPlacemark withProperty(final String property, final String value) {
		final Element element = mDocument.createElement(property);
		mElement.appendChild(element);

		final Text text = mDocument.createTextNode(value);
		element.appendChild(text);
		return this;
	}
}
