/*
 * Holds the DOM document that creates nodes and the element each KML wrapper appends its children
 * to.
 */
package com.dorsadex.android.custom.kml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class IKml {
	protected Document mDocument;
	protected Element mElement;
}
