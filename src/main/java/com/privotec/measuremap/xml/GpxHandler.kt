/*
 * Turns a GPX document, fed in as SAX events, into a list of polygons: each trk element becomes
 * one polygon, and every trkpt inside it becomes a point appended to that polygon. The handler
 * shares state between events: startElement opens a polygon or point and clears the text buffer,
 * characters fills the buffer, and endElement attaches the finished point, closes the track and
 * copies name, desc or ele text onto the open polygon or point. The parse is stopped by finish
 * throwing, which happens when a track or point limit is reached and also at endDocument, so
 * callers read result after catching that exception.
 */
package com.privotec.measuremap.xml

import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.Logger
import org.apache.commons.lang3.StringEscapeUtils
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.SAXParseException
import java.io.IOException

/**
 * A value of -1 for maxPolygons or maxPoints means no limit on that count.
 */
class GpxHandler constructor(private val maxPolygons: Int, private val maxPoints: Int) : BaseSaxHandler() {

    private val app = App.instance
    private val mmCore: MeasureMapCore = app.mmCore

    /**
     * Each closed track is added here in the order its end tag is seen; result returns this same
     * list.
     */
    private val geometries = ArrayList<BaseGeometry>()

    /**
     * Every start tag replaces the buffer, so at an end tag it holds only the text seen since the
     * latest start element.
     */
    private var builder = StringBuilder()
    private var currentPolygon: AwesomePolygon? = null

    private var currentPoint: PolygonPoint? = null

    /**
     * Reset only at a new trk, so numbering runs on across trkseg elements: after 3 points in one
     * segment, the next segment's first point gets index 3.
     */
    private var pointIndex: Int = 0

    companion object {
        private const val TAG = "GpxHandler"
        private const val ELEMENT_GPX = "gpx"
        private const val ELEMENT_TRK = "trk"
        private const val ELEMENT_NAME = "name"
        private const val ELEMENT_DESC = "desc"
        private const val ELEMENT_TRKSEG = "trkseg"
        private const val ELEMENT_TRKPT = "trkpt"
        private const val ELEMENT_ELE = "ele"
    }

    /**
     * canUpdate was set to false when the polygon was created in startElement; setting it back to
     * true and then calling update lets the polygon refresh with every point gathered for the
     * track.
     */
    private fun endPolygon() {
        currentPolygon?.let {
            geometries.add(it)
            if (!it.isLocked)
                it.setLocked(false,
                    force = true,
                    animatePins = false,
                    // The track before, which this locks, is not stored yet: the loader stores it, row first
                    saveCurrent = false
                )
            it.canUpdate = true
            it.update()
        }
    }

    override fun startDocument() {
        super.startDocument()
    }

    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attr: Attributes) {
        super.startElement(uri, localName, qName, attr)
        builder = StringBuilder()

        if(qName.equals(ELEMENT_GPX, ignoreCase = true)) {

        } else if(qName.equals(ELEMENT_TRK, ignoreCase = true)) {
            // Updates stay off while points are added; endPolygon turns them back on.
            currentPolygon = AwesomePolygon().apply {
                canUpdate = false
            }
            pointIndex = 0
        } else if(qName.equals(ELEMENT_TRKSEG, ignoreCase = true)) {
            // The segments of one track are joined: points already gathered from earlier
            // segments stay in the polygon.
        } else if(qName.equals(ELEMENT_TRKPT, ignoreCase = true)) {
            // getValue returns null for a missing lat or lon, and the conversion then throws; a
            // non-numeric value throws NumberFormatException.
            currentPoint = PolygonPoint(
                currentPolygon,
                "NO_ID",
                attr.getValue("lat").toDouble(),
                attr.getValue("lon").toDouble()
            ).apply {
                index = pointIndex++
                // Not stored yet: the loader stores the track's row first, then its points
                disableSaveToDB()
            }
        }

    }

    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // One element's text can arrive in several chunks, so the chunks are appended.
        builder.append(StringEscapeUtils.unescapeXml(String(ch, start, length)))
    }

    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)

        // With maxPolygons 2, the second closed track makes the size 2, so the parse stops there
        // and later tracks are never read.
        if(qName == ELEMENT_TRK) {
            endPolygon()
            if (maxPolygons != -1 && geometries.size >= maxPolygons) {
                finish()
            }
        } else if (qName == ELEMENT_TRKPT) {
            // A point is kept only when both a point and a track are open. With maxPoints 500, the
            // 500th point closes the track and ends the parse, so all remaining points and tracks
            // are dropped.
            currentPoint?.let {pt ->
                currentPolygon?.let {
                    it.addShallowPoint(pt)
                    pt.enableSaveToDB()
                    if (maxPoints != -1 && it.pointsCount >= maxPoints) {
                        endPolygon()
                        finish()
                    }
                }
            }
        }

        val content = StringEscapeUtils.unescapeXml(builder.toString())

        if(qName.equals(ELEMENT_NAME, ignoreCase = true)) {
            currentPolygon?.title = content
        } else if(qName.equals(ELEMENT_DESC, ignoreCase = true)) {
            currentPolygon?.description = content
        } else if (qName == ELEMENT_ELE) {
            // A non-numeric elevation throws NumberFormatException.
            currentPoint?.altitude = content.toDouble()
        }

    }

    @Throws(SAXException::class)
    override fun endDocument() {
        super.endDocument()
        // A document read to its end also finishes by throwing, the same way as an early stop.
        finish()
    }

    //Error Handling
    @Throws(SAXException::class)
    override fun error(e: SAXParseException) {
        super.error(e)
        Logger.e(TAG, e.localizedMessage)
    }

    @Throws(SAXException::class)
    override fun fatalError(e: SAXParseException) {
        super.fatalError(e)
        Logger.e(TAG, e.localizedMessage)
    }

    @Throws(SAXException::class)
    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
        super.ignorableWhitespace(ch, start, length)
        Logger.e(TAG, "White Space: " + String(ch, start, length))
    }

    @Throws(SAXException::class)
    override fun warning(e: SAXParseException) {
        super.warning(e)
        Logger.e(TAG, e.localizedMessage)
    }

    @Throws(SAXException::class)
    override fun notationDecl(name: String, publicId: String, systemId: String) {
        super.notationDecl(name, publicId, systemId)
        Logger.e(TAG, "Notation Decl")
    }

    @Throws(SAXException::class)
    override fun processingInstruction(target: String, data: String) {
        super.processingInstruction(target, data)
        Logger.e(TAG, "Processing Instruction")
    }

    @Throws(IOException::class, SAXException::class)
    override fun resolveEntity(publicId: String?, systemId: String): InputSource? {
        Logger.e(TAG, "Resolve Entity")
        return super.resolveEntity(publicId, systemId)
    }

    @Throws(SAXException::class)
    override fun skippedEntity(name: String) {
        super.skippedEntity(name)
        Logger.e(TAG, "Skipped Entity")
    }

    @Throws(SAXException::class)
    override fun unparsedEntityDecl(name: String, publicId: String, systemId: String, notationName: String) {
        super.unparsedEntityDecl(name, publicId, systemId, notationName)
        Logger.e(TAG, "Unparsed Entity Decl")
    }

    private fun finish() {
        // Throwing is the only way to stop a SAX parse early; the caller must catch this exception
        // and still read result, which holds everything gathered so far.
        throw DataOfInterestFoundException("Fuck Off SAX")
    }

    /**
     * Returns the live list, not a copy.
     */
    override val result: MutableList<BaseGeometry> get() {
        return geometries
    }

}
