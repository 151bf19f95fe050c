/*
 * Builds a GPX 1.1 document in memory with the DOM API and writes it to a file or a stream. The
 * constructor creates the gpx root, and setMetaData and createAndSetTrk append children to it.
 * Tracks share the same Document with AwesomeGpxTrk, which creates segments, and the segments add
 * points. Elements appear in the output in the order the calls were made, and build writes
 * whatever the tree holds at that moment.
 */
package com.privotec.measuremap.gpx;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AwesomeGpx {

    /**
     * Owns the whole document. It stays null when no DocumentBuilder could be created, and then
     * both build overloads return false.
     */
    private Document mDocument;
    /**
     * The gpx root element; every metadata and trk element is appended directly under it.
     */
    private Element mElement;

    private String creator;

    public static AwesomeGpx createGpx(String creator){
        return new AwesomeGpx(creator);
    }

    public AwesomeGpx(String creator){
        this.creator = creator;
        init();
    }

    /**
     * A ParserConfigurationException is only printed, so the constructor still succeeds but leaves
     * mDocument and mElement null.
     */
    private void init(){

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = null;
        try {
            docBuilder = docFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        if(docBuilder != null){
            //Root element
            mDocument = docBuilder.newDocument();
            // The root is namespaced and tagged with version 1.1 and with the creator passed to
            // the constructor.
            mElement = mDocument.createElementNS("http://www.topografix.com/GPX/1/1","gpx");
            mElement.setAttribute("version","1.1");
            mElement.setAttribute("creator",creator);
            mDocument.appendChild(mElement);
        }
    }

    /**
     * Each call appends another metadata element. The time is written as an xsd:dateTime in UTC.
     */
    public AwesomeGpx setMetaData(String name){
        Element metadata = mDocument.createElement("metadata");
        mElement.appendChild(metadata);
        Element nameElement = mDocument.createElement("name");
        metadata.appendChild(nameElement);
        nameElement.appendChild(mDocument.createTextNode(name));
        Element timeElement = mDocument.createElement("time");
        metadata.appendChild(timeElement);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        timeElement.appendChild(mDocument.createTextNode(dateFormat.format(Calendar.getInstance().getTime())));

        return this;
    }

    /**
     * Each call appends a new, empty trk under the root and returns a wrapper on this Document, so
     * points added later through it land in this tree.
     */
    public AwesomeGpxTrk createAndSetTrk(){
        Element trkElement = mDocument.createElement("trk");
        mElement.appendChild(trkElement);
        return new AwesomeGpxTrk(mDocument,trkElement);
    }

    /**
     * Returns false when the file cannot be opened for writing. Otherwise it returns the result of
     * the stream overload, which closes the stream after a successful transform.
     */
    public boolean build(File file){

        boolean result = false;
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            result = build(outputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean build(OutputStream outputStream){

        try {

            // A null stream, or a document that failed to initialise, yields false without writing
            // anything.
            if(outputStream != null && mDocument != null){

                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer;

                transformer = tf.newTransformer();
                DOMSource source = new DOMSource(mDocument);
                StreamResult result = new StreamResult(outputStream);
                transformer.setOutputProperty(OutputKeys.INDENT,"yes");
                // Indents two spaces per level, set through the Apache processor's output property
                // name.
                transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount","2");
                transformer.transform(source,result);
                outputStream.close();

                return true;
            }

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

}
