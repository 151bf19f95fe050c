/*
 * Shared state for the GPX element wrappers: the owning Document and the wrapped element.
 */
package com.privotec.measuremap.gpx;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AwesomeGpxAbs {

    protected Document mDocument;
    protected Element mElement;

}
