/*
 * Converts between an XML project document and map geometries in both directions. Reading is done
 * by the handler: startElement clears the text buffer and opens a polygon, point, grid or spot;
 * characters collects text; endElement closes the open object and then sends the buffered text, by
 * tag name, to the current polygon, point, spot or grid. The open objects, the routing flag
 * isSpot, the label coordinates and the custom-colour flags are fields shared across these
 * callbacks, so values depend on tag order. Parsing ends only by the exception thrown from finish,
 * either when a limit is reached or at endDocument; result then holds what was read. The
 * companion's createPolygonDocument builds the matching DOM document, writing tags in the order
 * the reader expects.
 */
package com.privotec.measuremap.xml

import android.graphics.Color
import com.privotec.measuremap.extensions.generic.notNan
import com.privotec.measuremap.extensions.generic.toDateString
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Grid
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Date
import javax.xml.parsers.DocumentBuilder
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.apache.commons.lang3.StringEscapeUtils
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.SAXParseException

class MmpHandler : BaseSaxHandler {
    /**
     * Upper bound on collected geometries; -1 turns the check off. It is compared with
     * mGeometries.size, which counts closed spots as well as closed polygons.
     */
    private val maxPolygons:Int
    /**
     * Upper bound on points in the current polygon; -1 turns the check off. For example, with 3
     * the end of the third POINT closes the polygon and stops parsing.
     */
    private val maxPoints:Int

    /**
     * Polygons and spots in the order their closing tags were read; result returns this same list.
     */
    private val mGeometries =mutableListOf<BaseGeometry>()
    /**
     * Chooses whether NAME, LAT, LONG, ALT, SHOWDESCINREPORT and DESC go to the spot or to the
     * polygon side. It is set true only at a SPOT start and false at POLYGON, POINTS, POINT and
     * GRID starts.
     */
    internal var isSpot = false
    /**
     * Polygon that polygon-level tags write to; it stays set after its end tag until the next
     * POLYGON start replaces it.
     */
    private var mCurrentPolygon: AwesomePolygon? = null
    /**
     * Spot being read; spot tags and SHOWLABELBACKGROUND check it before the point.
     */
    private var auxSpot: Spot? = null
    /**
     * Point being read; cleared by newPolygon, so it is null between a POLYGON start and its first
     * POINT.
     */
    private var auxPoint: PolygonPoint? = null
    /**
     * Text of the element being read; replaced at every start tag, so at an end tag it holds only
     * text seen since the latest start tag.
     */
    private var builder = StringBuilder()
    /**
     * Grid that PIVOT-LAT, PIVOT-LNG, HEADING, CELL-WIDTH and CELL-HEIGHT write to; set at a GRID
     * start.
     */
    private var tempGrid: Grid? = null
    /**
     * Zero-based index given to the next point of the current polygon; newPolygon sets it back to
     * 0.
     */
    private var pointIndex = 0

    /**
     * Title label position of the polygon, from COORDINATEPOLYGONLABEL*; NaN when blank or
     * unparsable, and endPolygon applies it only when both are numbers.
     */
    private var labelLat = Double.NaN
    private var labelLon = Double.NaN

    /**
     * Label position for the current point (DESCLAT/DESCLONG) or spot (COORDINATESPOTNAME*); set
     * back to NaN when each new point or spot starts, so a missing value makes the label fall back
     * to the object's own coordinates.
     */
    private var labelLat2 = Double.NaN
    private var labelLon2 = Double.NaN

    /**
     * Set when a colour code of 6 is read, telling the later custom-colour tag to apply its hex
     * value; line and area flags are cleared per polygon, the icon flag per spot.
     */
    private var isCustomLineColor = false
    private var isCustomAreaColor = false
    private var isCustomSpotIconColor = false
    /**
     * Starts a polygon with updates and saving turned off, clears per-polygon state and makes it
     * the current polygon. It always returns a non-null value.
     */
    private fun newPolygon():AwesomePolygon?{
        val poly = AwesomePolygon()
        poly.canUpdate = false
        poly.disableSaveToDB()
        pointIndex = 0
        // A new polygon has no open point yet
        auxPoint = null
        isCustomLineColor=false
        isCustomAreaColor=false
        return poly.also { mCurrentPolygon = it }
    }
    /**
     * Starts a point tied to the current polygon at (0, 0), to be filled by LAT, LONG and ALT. The
     * first point of a polygon gets index 0, the next 1, and so on.
     */
    private fun newPoint():PolygonPoint?{
        val point = PolygonPoint(mCurrentPolygon, LatLng(0.0,0.0), -2.0)
        point.index = pointIndex++
        point.disableSaveToDB()
        labelLat2=Double.NaN
        labelLon2=Double.NaN
        return point.also { auxPoint = it }
    }
    /**
     * Starts a spot with saving off and clears the spot label coordinates and icon colour flag;
     * the spot becomes auxSpot.
     */
    private fun newSpot():Spot?{
        val spot = Spot()
        spot.disableSaveToDB()
        labelLat2=Double.NaN
        labelLon2=Double.NaN
        isCustomSpotIconColor = false
        return spot.also { auxSpot = it }
    }
    /**
     * Runs when a polygon is closed, either at its end tag or when the point limit is reached. It
     * adds the polygon to the results before finishing it, so a polygon closed by the limit is
     * still returned.
     */
    private fun endPolygon(){
        mCurrentPolygon?.let { poly ->

            mGeometries.add(poly)
            if (notNan(labelLat,labelLon)) poly.titleLabelPosition = LatLng(labelLat, labelLon)
            // An unlocked polygon is still passed through setLocked(false, …), so its lock-related
            // state is applied once after parsing. The polygon before, which this locks, is not
            // stored yet: the loader stores it, its row before its points.
            if (!poly.isLocked) poly.setLocked(false, true, false, saveCurrent = false)
            // canUpdate is false from newPolygon until this point and is set back to true before
            // update() and the elevation update run, once all points and properties are in place.
            poly.canUpdate = true
            poly.update()
            poly.updateElevationAsync()
            poly.enableSaveToDB()
        }
    }
    /**
     * Attaches the finished point to the polygon without a deep copy. The description label
     * position is applied when both DESCLAT and DESCLONG parsed; otherwise the label is put on the point.
     */
    private fun endPoint(){
        auxPoint?.let {p ->
            if (notNan(labelLat2,labelLon2))p.setDescriptionLabelPosition(labelLat2, labelLon2)
            else p.setDescriptionLabelPosition(p.latitude, p.longitude)
            // Adding the point here is what raises pointsCount, which endElement checks right
            // after this call.
            mCurrentPolygon?.addShallowPoint(p)
            p.enableSaveToDB()
        }
    }
    /**
     * Finishes a spot: name-label visibility follows the SHOWNAME flag, and the name label goes to
     * the parsed coordinates or, if either is missing, to the spot's own position. The spot is
     * then added, created and has saving turned back on.
     */
    private fun endSpot(){
        auxSpot?.let { spot ->
            spot.setNameLabelVisible(spot.showDescription)
            if (notNan(labelLat2,labelLon2)) spot.setNameLabelPosition(labelLat2, labelLon2)
            else spot.setNameLabelPosition(spot.latitude, spot.longitude)
            mGeometries.add(spot)
            spot.create()
            spot.enableSaveToDB()
        }
    }

    /**
     * Pass -1 for either limit to read without that limit.
     */
    constructor(maxPolygons: Int, maxPoints: Int){
        this.maxPolygons = maxPolygons
        this.maxPoints = maxPoints
    }

    @Throws(SAXException::class)
    override fun startDocument() {
        super.startDocument()
    }

    /**
     * Matches tag names case-insensitively on qName; tags not listed here only reset the text
     * buffer.
     */
    @Throws(SAXException::class)
    override fun startElement(uri: String, localName: String, qName: String, attr: Attributes) {
        super.startElement(uri, localName, qName, attr)
        // A fresh buffer per start tag keeps the text of one element from running into the next.
        builder = StringBuilder()
        when {
            qName.equals(ELEMENT_POLYGON, ignoreCase = true) -> {
                isSpot= false
                SLog.d("NEW POLYGON CREATE")
                newPolygon()
            }
            // POINTS only resets the routing flag; its points are handled at each POINT.
            qName.equals(ELEMENT_POINTS, ignoreCase = true) -> isSpot = false
            qName.equals(ELEMENT_POINT, ignoreCase = true) -> {
                isSpot = false
                newPoint()
            }
            qName.equals(ELEMENT_GRID, ignoreCase = true) -> {
                isSpot = false
                // A GRID must come inside a POLYGON: with no current polygon the !! throws a
                // NullPointerException.
                val grid = Grid(mCurrentPolygon!!)
                // The pivot starts at (0, 0) and PIVOT-LAT and PIVOT-LNG then each replace one
                // half of it.
                grid.pivot = LatLng(0.0,0.0)
                tempGrid = grid
                mCurrentPolygon?.grid = grid
            }
            qName.equals(ELEMENT_SPOT, ignoreCase = true) -> {
                // From here until a POLYGON, POINTS, POINT or GRID start, shared tags such as NAME
                // and LAT go to the spot.
                isSpot = true
                newSpot()
            }
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        super.characters(ch, start, length)
        // The parser may call this several times for one element, so pieces are appended rather
        // than assigned.
        builder.append(StringEscapeUtils.unescapeXml(String(ch, start, length)))
    }

    /**
     * Closing container tags are handled first, and the buffered text is then matched against leaf
     * tags; container names do not appear in the second match, so their buffers are ignored.
     */
    @Throws(SAXException::class)
    override fun endElement(uri: String, localName: String, qName: String) {
        super.endElement(uri, localName, qName)
        when {
            qName.equals(ELEMENT_POINT, ignoreCase = true) -> {
                endPoint()
                // The limit check runs after the point is attached; finish throws, so no later
                // tags of this polygon, including its end tag, are read.
                if (mCurrentPolygon != null && maxPoints != -1){
                    if (mCurrentPolygon!!.pointsCount >= maxPoints) {
                        endPolygon()
                        finish()
                    } else Unit
                } else Unit
            }
            qName.equals(ELEMENT_SPOT, ignoreCase = true) -> endSpot()
            qName.equals(ELEMENT_POLYGON, ignoreCase = true) -> {
                endPolygon()
                // After the third polygon with maxPolygons = 3, size is 3 and parsing stops; spots
                // read earlier also count toward this size.
                if (maxPolygons != -1&& mGeometries.size >= maxPolygons) finish()
            }
        }
        // Leaf tags: each branch parses the text and writes it to the open object, and a failed
        // parse gives that branch's fallback value.
        builder.let {b ->
            val value = StringEscapeUtils.unescapeXml(b.toString())
            when {
                // The same NAME tag sets the polygon title or the spot name, depending on isSpot.
                qName.equals(ELEMENT_NAME, ignoreCase = true) -> if (!isSpot) mCurrentPolygon?.title = value else auxSpot?.name = value
                qName.equals(ELEMENT_DESCRIPTION, ignoreCase = true) -> mCurrentPolygon?.description = value
                // Only the integer 1 counts as true; "0", "2" or unparsable text all give false.
                // The other 0/1 flags below follow the same rule.
                qName.equals(ELEMENT_ISHOLE, ignoreCase = true) -> try {
                    val hole = Integer.parseInt(value.trim())
                    mCurrentPolygon?.isHole = hole == 1
                } catch (e: Exception) {
                    mCurrentPolygon?.isHole = false
                }

                // Sets the flag directly; endPolygon later passes unlocked polygons through
                // setLocked.
                qName.equals(ELEMENT_BLOCKED, ignoreCase = true) -> try {
                    val blocked = Integer.parseInt(value.trim())
                    mCurrentPolygon?.isLocked = blocked == 1
                } catch (e: Exception) {
                    mCurrentPolygon?.isLocked = false
                }

                // The shape code is kept as the integer read; unparsable text gives 0.
                qName.equals(ELEMENT_SHAPE, ignoreCase = true) -> try {
                    mCurrentPolygon?.shape = Integer.parseInt(value.trim())
                } catch (e: Exception) {
                    mCurrentPolygon?.shape = 0
                }
                qName.equals(ELEMENT_NOSURFACE, ignoreCase = true) -> try {
                    mCurrentPolygon?.setNoSurface(Integer.parseInt(value.trim())== 1, true)
                } catch (e: Exception) {
                    mCurrentPolygon?.setNoSurface(false, true)
                }
                // A missing tag leaves the polygon's own default, while a present but unparsable
                // one gives false.
                qName.equals(ELEMENT_SHOWPINS, ignoreCase = true) -> try {
                    mCurrentPolygon?.showPins = Integer.parseInt(value.trim()) == 1
                } catch (e: Exception) {
                    mCurrentPolygon?.showPins = false
                }
                qName.equals(ELEMENT_SHOWDISTANCES, ignoreCase = true) -> try {
                    mCurrentPolygon?.showDistances = Integer.parseInt(value.trim()) == 1
                } catch (e: Exception) {
                    mCurrentPolygon?.showDistances = false
                }
                // One tag name serves three levels. The target is the spot if one has been
                // started, else a point if one is open, else the polygon. The writer places the
                // polygon's copy before POINTS, while newPolygon has left auxPoint null, and
                // writes spots after all polygons.
                qName.equals(ELEMENT_SHOWLABELBACKGROUND, ignoreCase = true) -> try {
                    when {
                        auxSpot != null -> auxSpot?.showLabelBackground= Integer.parseInt(value.trim()) == 1
                        auxPoint != null -> auxPoint?.showLabelBackground= Integer.parseInt(value.trim()) == 1
                        else -> mCurrentPolygon?.showTitleLabelBackground = Integer.parseInt(value.trim()) == 1
                    }
                } catch (e: Exception) {
                    mCurrentPolygon?.showTitleLabelBackground = false
                }
                // Codes other than 6 are turned into a colour at once by getColorFromCode; 6 waits
                // for LINECUSTOMCOLOR, which must follow.
                qName.equals(ELEMENT_LINECOLOR, ignoreCase = true) -> try {

                    val colorCode = Integer.parseInt(value.trim())
                    isCustomLineColor = colorCode == 6
                    if (!isCustomLineColor) mCurrentPolygon?.strokeColor = getColorFromCode(colorCode)

                } catch (e: Exception) {
                    isCustomLineColor = false
                }

                // Parsed as a hex colour with a leading "#", for example "FF0000" becomes
                // "#FF0000"; an unparsable value falls back to the line colour in settings.
                qName.equals(ELEMENT_LINECUSTOMCOLOR, ignoreCase = true) -> try {
                    if (isCustomLineColor) mCurrentPolygon?.strokeColor = Color.parseColor("#" + value.trim())
                } catch (e: Exception) {
                    mCurrentPolygon?.strokeColor = SettingsPrefs.getInstance().lineColor
                }

                // The file holds half the stroke width: 3 is read as 6.0. Unparsable text uses the
                // line width from settings.
                qName.equals(ELEMENT_LINEWIDTH, ignoreCase = true) -> try {
                    mCurrentPolygon?.strokeWidth = Integer.parseInt(value.trim())*2.0f
                } catch (e: Exception) {
                    mCurrentPolygon?.strokeWidth = SettingsPrefs.getInstance().lineWidth.toFloat()
                }

                // Same scheme as LINECOLOR, for the fill colour.
                qName.equals(ELEMENT_AREACOLOR, ignoreCase = true) -> try {

                    val colorCode = Integer.parseInt(value.trim())
                    isCustomAreaColor = colorCode == 6
                    if (!isCustomAreaColor) mCurrentPolygon?.fillColor = getColorFromCode(colorCode)

                } catch (e: Exception) {
                    isCustomAreaColor = false
                }

                // A blank custom value leaves the fill colour as it was; an unparsable one takes
                // the area colour from settings.
                qName.equals(ELEMENT_AREACUSTOMCOLOR, ignoreCase = true) -> try {
                    if (isCustomAreaColor) {
                        if (value.trim() != "") {
                            mCurrentPolygon?.fillColor = Color.parseColor("#" + value.trim())
                        }
                    }
                } catch (e: Exception) {
                    mCurrentPolygon?.fillColor = SettingsPrefs.getInstance().areaColor
                }

                // Keeps the RGB of the current fill colour and replaces only the alpha, so this
                // must come after the area colour elements. The value is the transparency on a
                // 0–10 scale, rounded as the writer rounds it. For example, 4 gives 255 − 102 = 153
                // and 5 gives 127. Unparsable text gives alpha 200.
                qName.equals(ELEMENT_AREATRANSPARENCY, ignoreCase = true) -> mCurrentPolygon?.let { p ->
                    val fillColor = p.fillColor
                    var alpha = 200
                    try {
                        alpha = 255 - Math.round(Integer.parseInt(value.trim()) * 255.0f / 10.0f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    p.fillColor = Color.argb(alpha, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor))
                }

                // A failed parse turns the area measure on, unlike the perimeter measure below,
                // which turns it off.
                qName.equals(ELEMENT_SHOWAREAMEASURE, ignoreCase = true) -> try {
                    mCurrentPolygon?.showAreaMeasure = Integer.parseInt(value.trim()) == 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    mCurrentPolygon?.showAreaMeasure = true
                }

                qName.equals(ELEMENT_SHOWPERIMETERMEASURE, ignoreCase = true) -> try {
                    mCurrentPolygon?.showPerimeterMeasure = Integer.parseInt(value.trim()) == 1
                } catch (e: Exception) {
                    e.printStackTrace()
                    mCurrentPolygon?.showPerimeterMeasure = false
                }
                // Both label coordinates are kept in fields until endPolygon, which needs both
                // before it sets the position.
                qName.equals(ELEMENT_COORDINATEPOLYGONLABELLATITUDE, ignoreCase = true) -> try {
                    labelLat = if(value.trim()=="") Double.NaN  else value.toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                    labelLat = Double.NaN
                }

                qName.equals(ELEMENT_COORDINATEPOLYGONLABELLONGITUDE, ignoreCase = true) -> try {
                    labelLon = if(value.trim() == "") Double.NaN else value.toDouble()


                } catch (e: Exception) {
                    e.printStackTrace()
                    labelLon = Double.NaN
                }

                // A blank value leaves the pivot half as it was; only a non-blank, unparsable
                // value is caught and logged.
                qName.equals(ELEMENT_PIVOT_LAT, ignoreCase = true) -> try {
                    if (!value.isBlank()) {
                        val lat = value.toDouble()
                        tempGrid?.pivot?.let { coord ->
                            tempGrid?.pivot = LatLng(lat,coord.longitude)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                qName.equals(ELEMENT_PIVOT_LNG, ignoreCase = true) -> try {
                    if (!value.isBlank()) {
                        val lng = value.toDouble()
                        tempGrid?.pivot?.let { coord ->
                            tempGrid?.pivot = LatLng(coord.latitude,lng)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Cell sizes and heading are stored as read, with no range check; blank values
                // leave the grid's own values.
                qName.equals(ELEMENT_CELL_WIDTH, ignoreCase = true) -> try {
                    if (!value.isBlank()) {
                        val len = value.toDouble()
                        tempGrid?.cellWidth = len
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }


                qName.equals(ELEMENT_CELL_HEIGHT, ignoreCase = true) -> try {
                    if (!value.isBlank()) {
                        val len = value.toDouble()
                        tempGrid?.cellHeight = len
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                qName.equals(ELEMENT_HEADING, ignoreCase = true) -> try {
                    if (!value.isBlank()) {
                        val heading = value.toDouble()
                        tempGrid?.heading = heading
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Unparsable text gives 0.0, and the value goes to the point or the spot according
                // to isSpot.
                qName.equals(ELEMENT_LAT, ignoreCase = true) -> {
                    var lat = 0.0
                    try {
                        lat = value.toDouble()

                    } catch (e: Exception) { }
                    if (!isSpot)
                        auxPoint?.let { p ->
                            p.latitude = lat }
                    else
                        auxSpot?.let { s ->
                            s.latitude = lat }
                }

                qName.equals(ELEMENT_LONG, ignoreCase = true) -> {
                    var lon = 0.0
                    try {
                        lon = value.toDouble()
                    } catch (e: Exception) {}
                    if (!isSpot)
                        auxPoint?.let { p ->
                            p.longitude =lon }
                    else
                        auxSpot?.let { s ->
                            s.longitude = lon }
                }

                // A value of "NaN" parses without error, so it is caught by the isNaN check and
                // stored as 0.0, the same as unparsable text.
                qName.equals(ELEMENT_ALT, ignoreCase = true) -> {
                    val parsed = try {
                        value.toDouble()
                    } catch (e: Exception){
                        e.printStackTrace()
                        0.0
                    }
                    val alt = if (parsed.isNaN()) 0.0 else parsed

                    if (!isSpot)
                        auxPoint?.let { p -> p.altitude =alt }
                    else
                        auxSpot?.let { s ->s.altitude =alt }
                }

                // Applies only to points; for a spot the visibility of the name comes from
                // SHOWNAME.
                qName.equals(ELEMENT_SHOWDESC, ignoreCase = true) -> {
                    var show = false
                    try {
                        show = Integer.parseInt(value.trim()) == 1

                    } catch (e: Exception) {}
                    auxPoint?.let { p ->
                        p.setDescriptionVisible(show)
                    }
                }

                // Unparsable text gives false; the value goes to the point or spot by isSpot.
                qName.equals(ELEMENT_SHOWDESCINREPORT, ignoreCase = true) -> {
                    var show = false
                    try {
                        show = Integer.parseInt(value.trim()) == 1

                    } catch (e: Exception) {
                    }
                    if (!isSpot)
                        auxPoint?.let { p ->
                            p.showInReport =show}
                    else
                        auxSpot?.let { s ->
                            s.showInReport =show }
                }

                // Unparsable text leaves the NaN set by newPoint, so endPoint falls back to the
                // point's coordinates.
                qName.equals(ELEMENT_DESCLAT, ignoreCase = true) -> try {
                    labelLat2 = value.toDouble()


                } catch (e: Exception) {}

                qName.equals(ELEMENT_DESCLONG, ignoreCase = true) -> try {
                    labelLon2 = value.toDouble()

                } catch (e: Exception) {}

                // The point gets description, while the spot gets descriptionText.
                qName.equals(ELEMENT_DESC, ignoreCase = true) -> {
                    if (!isSpot){
                        auxPoint?.let { p -> p.description =value }
                    }
                    else{
                        auxSpot?.let { s ->s.descriptionText = value }
                    }
                }

                // Unparsable text sets icon id 0.
                qName.equals(ELEMENT_ICON, ignoreCase = true) -> {
                    var id = 0
                    try {
                        id = Integer.parseInt(value.trim())

                    } catch (e: Exception) { }
                    auxSpot?.let {s -> s.setSpotIcon(id) }
                }

                // Same scheme as LINECOLOR, for the spot icon; code 6 waits for
                // SPOTICONCUSTOMCOLOR.
                qName.equals(ELEMENT_SPOT_ICON_COLOR, ignoreCase = true) -> try {

                    val colorCode = Integer.parseInt(value.trim())
                    isCustomSpotIconColor = colorCode == 6
                    if (!isCustomSpotIconColor) auxSpot?.run {
                        spotIconColor = getColorFromCode(colorCode)
                    }
                } catch (e: Exception) {
                    isCustomSpotIconColor = false
                }

                qName.equals(ELEMENT_SPOT_ICON_CUSTOM_COLOR, ignoreCase = true) -> try {
                    if (isCustomSpotIconColor) {
                        if (value.trim() != "") {
                            auxSpot?.spotIconColor = Color.parseColor("#" + value.trim())
                        }
                    }
                } catch (e: Exception) {
                    auxSpot?.spotIconColor = SettingsPrefs.getInstance().spotIconColor
                }

                // Stored as showDescription; endSpot uses it for the visibility of the name label.
                qName.equals(ELEMENT_SHOW_NAME, ignoreCase = true) -> {
                    var show = false
                    try {
                        show = Integer.parseInt(value.trim()) == 1

                    } catch (e: Exception) {}
                    auxSpot?.showDescription = show
                }

                // The spot name label shares labelLat2/labelLon2 with point description labels,
                // since newSpot and newPoint each clear them.
                qName.equals(ELEMENT_SPOT_NAME_LAT, ignoreCase = true) -> try {
                    labelLat2 = value.toDouble()

                } catch (e: Exception) { }

                qName.equals(ELEMENT_SPOT_NAME_LONG, ignoreCase = true) -> try {
                    labelLon2 = value.toDouble()

                } catch (e: Exception) { }
            }
        }
    }

    // Stops the SAX parser once enough data has been read
    @Throws(SAXException::class)
    private fun finish() { throw  DataOfInterestFoundException("Fuck Off SAX") }

    /**
     * finish always throws here, so every parse that reaches the end of the document ends with
     * DataOfInterestFoundException, and callers must treat it as the normal way parsing ends.
     */
    @Throws(SAXException::class)
    override fun endDocument() {
        super.endDocument()
        finish()
    }
    /**
     * Returns the live list rather than a copy, so later changes to it are shared with the
     * handler.
     */
    override val result: MutableList<BaseGeometry> get() = mGeometries

    /**
     * Logs after the base handler has seen the error; the same pattern is used for fatalError and
     * warning.
     */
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

    /**
     * Any whitespace that the parser reports as ignorable is logged at error level; it is not
     * added to the text buffer.
     */
    @Throws(SAXException::class)
    override fun ignorableWhitespace(ch: CharArray, start: Int, length: Int) {
        super.ignorableWhitespace(ch, start, length)
        Logger.e(TAG, "White Space: " + String(ch,start,length))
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

    /**
     * Only logs the request; the answer comes from the base handler.
     */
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

    /**
     * The tag names are shared by the reader and the writer; the reader compares them
     * case-insensitively.
     */
    companion object {
        private const val TAG = "MmpHandler"

        /**
         * The root element and the DATE element, with its creator and date attributes, are written
         * by createPolygonDocument; the reader has no branch for them.
         */
        private const val ELEMENT_POLYGONS = "POLYGONS"
        private const val ELEMENT_DATE = "DATE"

        private const val ATTR_CREATOR = "creator"
        private const val ATTR_DATE = "date"
        private const val ATTR_PROJECT = "project"

        private const val ELEMENT_POLYGON = "POLYGON"
        private const val ELEMENT_NAME = "NAME"
        private const val ELEMENT_DESCRIPTION = "DESCRIPTION"
        private const val ELEMENT_ISHOLE = "ISHOLE"
        private const val ELEMENT_SHAPE = "SHAPE"
        private const val ELEMENT_NOSURFACE = "NOSURFACE"

        private const val ELEMENT_POINTS = "POINTS"
        private const val ELEMENT_POINT = "POINT"
        private const val ELEMENT_LAT = "LAT"
        private const val ELEMENT_LONG = "LONG"
        private const val ELEMENT_ALT = "ALT"
        /**
         * Wrapper elements written around point and spot description tags; the reader has no
         * branch for them and handles their children as if they were direct children.
         */
        private const val ELEMENT_DESCPOINT = "DESCPOINT"

        private const val ELEMENT_SHOWDESC = "SHOWDESC"
        private const val ELEMENT_SHOWDESCINREPORT = "SHOWDESCINREPORT"

        private const val ELEMENT_DESCLAT = "DESCLAT"
        private const val ELEMENT_DESCLONG = "DESCLONG"
        private const val ELEMENT_DESC = "DESC"

        private const val ELEMENT_PIVOT_LAT = "PIVOT-LAT"
        private const val ELEMENT_PIVOT_LNG = "PIVOT-LNG"
        private const val ELEMENT_CELL_WIDTH = "CELL-WIDTH"
        private const val ELEMENT_CELL_HEIGHT = "CELL-HEIGHT"
        private const val ELEMENT_HEADING = "HEADING"

        private const val ELEMENT_SPOT = "SPOT"
        private const val ELEMENT_ICON = "ICON"
        private const val ELEMENT_SHOW_NAME = "SHOWNAME"
        private const val ELEMENT_SPOT_NAME_LAT = "COORDINATESPOTNAMELATITUDE"
        private const val ELEMENT_SPOT_NAME_LONG = "COORDINATESPOTNAMELONGITUDE"
        private const val ELEMENT_SPOT_ICON_COLOR = "SPOTICONCOLOR"
        private const val ELEMENT_SPOT_ICON_CUSTOM_COLOR = "SPOTICONCUSTOMCOLOR"

        private const val ELEMENT_DESC_SPOT = "DESCSPOT"

        private const val ELEMENT_BLOCKED = "BLOCKED"
        private const val ELEMENT_GRID = "GRID"

        private const val ELEMENT_LINEWIDTH = "LINEWIDTH"
        private const val ELEMENT_LINECUSTOMCOLOR = "LINECUSTOMCOLOR"
        private const val ELEMENT_LINECOLOR = "LINECOLOR"
        private const val ELEMENT_AREACUSTOMCOLOR = "AREACUSTOMCOLOR"
        private const val ELEMENT_AREACOLOR = "AREACOLOR"
        private const val ELEMENT_AREATRANSPARENCY = "AREATRANSPARENCY"
        private const val ELEMENT_SHOWAREAMEASURE = "SHOWAREAMEASURE"
        private const val ELEMENT_SHOWPERIMETERMEASURE = "SHOWPERIMETERMEASURE"
        private const val ELEMENT_SHOWPINS = "SHOWPINS"
        private const val ELEMENT_SHOWDISTANCES = "SHOWDISTANCES"
        private const val ELEMENT_SHOWLABELBACKGROUND = "SHOWLABELBACKGROUND"
        private const val ELEMENT_COORDINATEPOLYGONLABELLATITUDE = "COORDINATEPOLYGONLABELLATITUDE"
        private const val ELEMENT_COORDINATEPOLYGONLABELLONGITUDE = "COORDINATEPOLYGONLABELLONGITUDE"
        /**
         * The perimeter and area label coordinates are written from the title label position; the
         * reader has no branch for these six tags except the polygon title pair.
         */
        private const val ELEMENT_COORDINATEPERIMETERLABELLATITUDE = "COORDINATEPERIMETERLABELLATITUDE"
        private const val ELEMENT_COORDINATEPERIMETERLABELLONGITUDE = "COORDINATEPERIMETERLABELLONGITUDE"
        private const val ELEMENT_COORDINATEAREALABELLATITUDE = "COORDINATEAREALABELLATITUDE"
        private const val ELEMENT_COORDINATEAREALABELLONGITUDE = "COORDINATEAREALABELLONGITUDE"

        /**
         * Builds the document written for polygons and spots: a POLYGONS root with creator and
         * date attributes and a DATE element, then one POLYGON per polygon and, after all of them,
         * one SPOT per spot. Returns null only when no DocumentBuilder can be created. A null list
         * writes no elements of that kind.
         */
        fun createPolygonDocument(polygons: List<AwesomePolygon>?, spots: List<Spot>?): Document? {
            val dbFactory = DocumentBuilderFactory.newInstance()

            var dBuilder: DocumentBuilder? = null
            try {
                dBuilder = dbFactory.newDocumentBuilder()
            } catch (e: ParserConfigurationException) {
                e.printStackTrace()
            }

            var doc: Document? = null
            var el: Element? = null

            // Everything below depends on the builder; without it the method returns the null
            // document.
            if (dBuilder != null) {
                doc = dBuilder.newDocument()
                el = doc.createElement(ELEMENT_POLYGONS)
                doc.appendChild(el)
                if (el!!.ownerDocument.documentElement != null) {
                    el.ownerDocument.documentElement.setAttribute(ATTR_CREATOR, "Measure Map Pro - Android")
                    el.ownerDocument.documentElement.setAttribute(ATTR_DATE, Date().toDateString("yyyy MMM dd HH:mm"))
                }

                // The DATE text comes from Utils.getTime(), separate from the formatted date
                // attribute on the root.
                var elDate = doc.createElement(ELEMENT_DATE)
                el.appendChild(elDate)
                elDate.appendChild(doc.createTextNode(Utils.getTime()))

                // Each polygon is written in its own try block, so an exception is logged and
                // writing moves on to the next polygon.
                polygons?.let {
                    for (polygon in it){
                        try {
                            val elPolygon = doc.createElement(ELEMENT_POLYGON)
                            el.appendChild(elPolygon)
                            // The title position stands in for all three label positions written
                            // below.
                            val labelTitlePosition = polygon.labelTitlePosition?.let {pos -> pos }
                            val labelAreaPosition = labelTitlePosition
                            val labelPerimeterPosition = labelTitlePosition

                            var value = StringEscapeUtils.escapeXml(polygon.title)
                            addElement(doc, elPolygon, ELEMENT_NAME, value)

                            // A null description is written as an empty element.
                            value = StringEscapeUtils.escapeXml(if (polygon.description != null) polygon.description else "")
                            addElement(doc, elPolygon, ELEMENT_DESCRIPTION, value)

                            addElement(doc, elPolygon, ELEMENT_ISHOLE, "" + if (polygon.isHole) 1 else 0)
                            addElement(doc, elPolygon, ELEMENT_BLOCKED, "" + if (polygon.isLocked) 1 else 0)
                            addElement(doc, elPolygon, ELEMENT_SHAPE, "" + polygon.shape)
                            addElement(doc, elPolygon, ELEMENT_NOSURFACE, if (polygon.noSurface) "1" else "0")
                            addElement(doc, elPolygon, ELEMENT_SHOWPINS, if (polygon.showPins) "1" else "0")
                            addElement(doc, elPolygon, ELEMENT_SHOWDISTANCES, if (polygon.showDistances) "1" else "0")

                            // The colour code is always written as 6 with the colour in hex after
                            // it, so the reader always takes the custom-colour path.
                            addElement(doc, elPolygon, ELEMENT_LINECOLOR, "6")
                            addElement(doc, elPolygon, ELEMENT_LINECUSTOMCOLOR, "" + Utils.getHexFromColor(polygon.strokeColor))
                            // Written as half the width, cut to an integer: 7.0 becomes "3", which
                            // the reader turns back into 6.0.
                            addElement(doc, elPolygon, ELEMENT_LINEWIDTH, "" + (polygon.strokeWidth/2).toInt())

                            addElement(doc, elPolygon, ELEMENT_AREACOLOR, "6")
                            addElement(doc, elPolygon, ELEMENT_AREACUSTOMCOLOR, "" + Utils.getHexFromColor(polygon.fillColor))
                            // Alpha is turned into a 0–10 transparency: alpha 153 gives (255 −
                            // 153) × 10 / 255 = 4, and alpha 200 gives 2.157, rounded to 2.
                            addElement(
                                doc,
                                elPolygon,
                                ELEMENT_AREATRANSPARENCY,
                                "" + Math.round((255 - Color.alpha(polygon.fillColor)) * 10.0f / 255)
                            )

                            addElement(doc, elPolygon, ELEMENT_SHOWAREAMEASURE, if (polygon.showAreaMeasure) "1" else "0")
                            addElement(
                                doc,
                                elPolygon,
                                ELEMENT_SHOWPERIMETERMEASURE,
                                if (polygon.showPerimeterMeasure) "1" else "0"
                            )
                            addElement(doc, elPolygon, ELEMENT_SHOWLABELBACKGROUND, if (polygon.showTitleLabelBackground) "1" else "0")
                            // With no label position, "" + null writes the text "null", which the
                            // reader turns into NaN.
                            addElement(doc, elPolygon, ELEMENT_COORDINATEPOLYGONLABELLATITUDE,     "" + labelTitlePosition?.latitude)
                            addElement(doc, elPolygon, ELEMENT_COORDINATEPOLYGONLABELLONGITUDE,    "" + labelTitlePosition?.longitude)
                            addElement(doc, elPolygon, ELEMENT_COORDINATEPERIMETERLABELLATITUDE,   "" + labelPerimeterPosition?.latitude)
                            addElement(doc, elPolygon, ELEMENT_COORDINATEPERIMETERLABELLONGITUDE,  "" + labelPerimeterPosition?.longitude)
                            addElement(doc, elPolygon, ELEMENT_COORDINATEAREALABELLATITUDE,        "" + labelAreaPosition?.latitude)
                            addElement(doc, elPolygon, ELEMENT_COORDINATEAREALABELLONGITUDE,       "" + labelAreaPosition?.longitude)

                            val elPoints = doc.createElement(ELEMENT_POINTS)
                            elPolygon.appendChild(elPoints)

                            // POINTS is written even for a polygon with no points, as an empty
                            // element.
                            if (polygon.hasPoints()) for (point in polygon.points){
                                val elPoint = doc.createElement(ELEMENT_POINT)
                                elPoints.appendChild(elPoint)

                                addElement(doc, elPoint, ELEMENT_LAT, "" + point.latitude)
                                addElement(doc, elPoint, ELEMENT_LONG, "" + point.longitude)
                                // A NaN altitude is written as "0"; other values use their Double
                                // text.
                                addElement(doc, elPoint, ELEMENT_ALT, "" + if (point.altitude.isNaN()) 0 else point.altitude)

                                val elDescPoint = doc.createElement(ELEMENT_DESCPOINT)
                                elPoint.appendChild(elDescPoint)

                                val desc = point.getDescriptionPosition()
                                addElement(doc, elDescPoint, ELEMENT_SHOWDESC, if (point.showDescription) "1" else "0")
                                addElement(doc, elDescPoint, ELEMENT_SHOWDESCINREPORT, if (point.showInReport) "1" else "0")
                                addElement(doc, elDescPoint, ELEMENT_SHOWLABELBACKGROUND, if (point.showLabelBackground) "1" else "0")

                                value = StringEscapeUtils.escapeXml(point.description)

                                addElement(doc, elDescPoint, ELEMENT_DESC, value)
                                // The description label position is written after DESC and read
                                // back into labelLat2/labelLon2 by endPoint.
                                addElement(doc, elDescPoint, ELEMENT_DESCLAT, "" + desc.latitude)
                                addElement(doc, elDescPoint, ELEMENT_DESCLONG, "" + desc.longitude)

                            }
                            // GRID is written after POINTS, so it still belongs to the current
                            // polygon when read; nothing is written for a grid without a pivot.
                            polygon.grid?.let { grid ->
                                val elGrid = doc.createElement(ELEMENT_GRID)
                                elPolygon.appendChild(elGrid)
                                grid.pivot?.let { pivot ->
                                    addElement(doc,elGrid, ELEMENT_PIVOT_LAT, "${pivot.latitude}")
                                    addElement(doc,elGrid, ELEMENT_PIVOT_LNG, "${pivot.longitude}")
                                    addElement(doc,elGrid, ELEMENT_HEADING, "${grid.heading}")
                                    addElement(doc,elGrid, ELEMENT_CELL_WIDTH, "${grid.cellWidth}")
                                    addElement(doc,elGrid, ELEMENT_CELL_HEIGHT, "${grid.cellHeight}")
                                }
                            }
                        } catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                }
                // Spots are written after all polygons, as the reader's SHOWLABELBACKGROUND
                // routing expects; any exception while writing a spot is ignored and the next spot
                // is written.
                spots?.let{
                    for (spot in it){
                        try {
                            val elSpot = doc.createElement(ELEMENT_SPOT)
                            el.appendChild(elSpot)

                            var value = StringEscapeUtils.escapeXml(spot.name)
                            addElement(doc, elSpot, ELEMENT_NAME, value)
                            addElement(doc, elSpot, ELEMENT_SHOW_NAME, if (spot.showDescription) "1" else "0")
                            addElement(doc, elSpot, ELEMENT_SHOWLABELBACKGROUND, if (spot.showLabelBackground) "1" else "0")
                            addElement(doc, elSpot, ELEMENT_ICON, "" + spot.spotIconId)
                            // Like polygon colours, the icon colour is always written as code 6
                            // plus hex.
                            addElement(doc, elSpot, ELEMENT_SPOT_ICON_COLOR, "6")
                            addElement(doc, elSpot, ELEMENT_SPOT_ICON_CUSTOM_COLOR, "" + Utils.getHexFromColor(spot.spotIconColor))
                            addElement(doc, elSpot, ELEMENT_LAT, "" + spot.latitude)
                            addElement(doc, elSpot, ELEMENT_LONG, "" + spot.longitude)
                            addElement(doc, elSpot, ELEMENT_ALT, "" + if (spot.altitude.isNaN()) 0 else spot.altitude)

                            val elDescSpot = doc.createElement(ELEMENT_DESC_SPOT)
                            elSpot.appendChild(elDescSpot)

                            addElement(doc, elDescSpot, ELEMENT_SHOWDESCINREPORT, if (spot.showInReport) "1" else "0")
                            value = StringEscapeUtils.escapeXml(spot.description)
                            addElement(doc, elDescSpot, ELEMENT_DESC, value)
                            // The name-label coordinates are written directly under SPOT, after
                            // DESCSPOT, from the spot's description position.
                            addElement(doc, elSpot, ELEMENT_SPOT_NAME_LAT, "" + spot.getDescriptionPosition().latitude)
                            addElement(doc, elSpot, ELEMENT_SPOT_NAME_LONG, "" + spot.getDescriptionPosition().longitude)
                        } catch (e:Exception) {

                        }

                    }
                }
            }
            return doc
        }
        /**
         * Appends a new child element holding value as one text node.
         */
        private fun addElement(doc: Document, parent: Element, eleName: String, value: String) {
            val element = doc.createElement(eleName)
            parent.appendChild(element)
            element.appendChild(doc.createTextNode(value))
        }

        /**
         * Maps the colour codes of the file to colours: 0, 2, 3 and 4 have their own colour, and
         * every other code, such as 1 or 5, gives blue. Callers check for code 6 before calling.
         */
        internal fun getColorFromCode(colorCode:Int):Int{
            return when (colorCode){
                0 -> Color.RED
                2 -> Color.GREEN
                3 -> Color.YELLOW
                4 -> Color.WHITE
                else -> Color.BLUE
            }
        }
    }
}
