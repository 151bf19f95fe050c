package com.dorsadex.android.custom.kml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

/**
 * Root of a KML file: holds the DOM Document and its kml element; the other builders append to it.
 */
public class Kml extends IKml {

	public static Kml createKml() {
		return new Kml();
	}

	/**
	 * If no DocumentBuilder can be made, mDocument stays null and build then returns false.
	 */
	public Kml() {
		try {
			mDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			mElement = mDocument.createElementNS("http://www.opengis.net/kml/2.2", "kml");
			mDocument.appendChild(mElement);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public KmlDocument createAndSetDocument() {
		final Element element = mDocument.createElement("Document");
		mElement.appendChild(element);
		return new KmlDocument(mDocument, element);
	}

	/**
	 * Writes the document indented to the file. Returns false if the file cannot be written.
	 */
	public boolean build(final File file) {
		if (mDocument == null) return false;
		try (OutputStream outputStream = new FileOutputStream(file)) {
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			transformer.transform(new DOMSource(mDocument), new StreamResult(outputStream));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
