package com.privotec.measuremap.model.map

import android.graphics.Color
import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.custom.AwesomePointsList
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.GridData
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.database.model.PolygonData
import com.privotec.measuremap.database.model.pivot
import com.privotec.measuremap.database.model.toPointData
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import com.privotec.measuremap.extensions.generic.toIntColor
import com.privotec.measuremap.extensions.map.clear
import com.privotec.measuremap.extensions.map.set
import com.privotec.measuremap.extensions.project.hasVersion
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.PolyUtils
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.AwesomeRoadsApi
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Polylabel
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.PolyUtil
import com.google.maps.android.SphericalUtil
import com.google.maps.android.geometry.Point
import com.google.maps.android.projection.SphericalMercatorProjection
import com.google.maps.android.ui.TextIconGenerator
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip

/**
 * The shape argument picks polygon (0), circle (1) or rectangle (2) and goes through the shape
 * setter in init; passing NO_ID as id makes init generate a new one.
 */
class AwesomePolygon(shape: Int = 0, id: String = NO_ID) : BaseGeometry() {

    private val app: App = App.instance
    /**
     * Gives access to the geometry collection, the current polygon, the map (doWithMap),
     * clustering and the point and geometry persistence that the methods below use.
     */
    private val mmCore: MeasureMapCore = app.mmCore

    /**
     * Runs the sendMessage coroutines on the main dispatcher. Because of the SupervisorJob, one
     * failed map update does not cancel the others already queued.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Assigned in init before any other code reads it, so every save and label id uses a set
     * value.
     */
    override lateinit var id: String

    /**
     * Any assignment, including the ones from setLabelTitle and the shape setter, marks the title
     * as set. After that the shape setter no longer generates a default name.
     */
    var title = DEF_POLYGON_NAME
        set(value) {
            field = value
            isTitleSet = true
            // The false argument means this save adds no undo checkpoint.
            saveToDB(false)
        }
    
    var description = ""

    override val name: String
        get() = title

    override val type: Int = BaseGeometry.TYPE_POLYGON
    /**
     * The model the live Polygon is built from. For shapes 0 and 2 its points are the vertex
     * positions. For a circle they are a generated ring, while points holds only the center and
     * one edge point.
     */
    val polygonOptions: PolygonOptions = PolygonOptions()
    var polygon: Polygon? = null

    /**
     * Set by updateArea. For polygons and rectangles the areas of the hole rings are already
     * subtracted.
     */
    var area = 0.0
    var perimeter = 0.0
        private set
    
    /**
     * Draws the outline for every shape. Polygons and rectangles get stroke width 0 on
     * polygonOptions in initialize, so for them the Path is the only visible edge.
     */
    private val path: Path = Path(this)
    /**
     * Distance between the circle center (first point) and the edge point (second point), as
     * returned by SphericalUtil.computeDistanceBetween. Only the circle methods change it.
     */
    var radius = 0.0
        private set

    /**
     * Reads and writes only polygonOptions. The flag reaches the map when the Polygon is next
     * created from these options.
     */
    override var clickable: Boolean
        get() = polygonOptions.isClickable
        set(isClickable) {
            polygonOptions.clickable(isClickable)
        }

    private val bufferJoinStyle = 1
    /**
     * Passed to PolyUtils.generateBufferPoints by createBuffer.
     */
    private val bufferMitreLimit = 5.0

    /**
     * Ordered vertices. index, prev and next on each PolygonPoint follow this order, and
     * updateIndexes renumbers them after inserts and removals.
     */
    val points = AwesomePointsList()
    /**
     * Buffers generated from this shape, keyed by the buffer's id. createBuffer and a buffer's
     * refreshHoles fill it, and removeUi removes every entry from the map.
     */
    val buffers = HashMap<String, AwesomePolygon>()
    /**
     * Polygons whose rings are cut out of this one. A buffer lists its parent here, and a hole
     * lists itself.
     */
    val holes = mutableListOf<AwesomePolygon>()

    /**
     * Kept next to parent so that a buffer can find its parent again by id in refreshHoles, for
     * example after loadFromData, which restores only the id.
     */
    var parentId: String? = null
    var parent: AwesomePolygon? = null

    // LABELS
    var titleLabel: Label? = null
    /**
     * A position set by the user or loaded from storage. When it is null, labelTitlePosition
     * computes a default.
     */
    var titleLabelPosition: LatLng? = null
    /**
     * Also applied to an existing title label at once; setLabelTitle applies it to later labels.
     */
    var showTitleLabelBackground: Boolean = true
        set(value) {
            field = value
            titleLabel?.hasBackground = value
        }
    /**
     * A circle reports its generated ring, not its two stored points. With a center and an edge
     * point this list therefore holds the whole ring.
     */
    val pointsLatLng: List<LatLng>
        get() = if (shape == 1) polygonOptions.points else points.points

    /**
     * Outer ring first, then the hole rings, the layout Polylabel.polylabel is given here. A hole
     * reports only its own ring.
     */
    val allPoints: List<List<LatLng>>
        get() {
            val list = ArrayList<List<LatLng>>()
            list.add(polygonOptions.points)
            if (!isHole) {
                list.addAll(polygonOptions.holes)
            }
            return list
        }

    /**
     * Builds a fresh, non-clickable copy from the current point positions and style for a preview.
     * The stroke width comes from the strokeWidth property, so polygons show a stroke here even
     * though polygonOptions has width 0.
     */
    val previewPolygonOptions: PolygonOptions
        get() {
            val po = polygonOptions
            return PolygonOptions()
                    .addAll(pointsLatLng)
                    .clickable(false)
                    .fillColor(fillColor)
                    .strokeColor(strokeColor)
                    .strokeWidth(strokeWidth)
                    .geodesic(po.isGeodesic)
        }

    /**
     * Null when there are no points. For a circle the bounds enclose the generated ring, because
     * pointsLatLng returns it.
     */
    val bounds: LatLngBounds?
        get() {
            if (pointsCount > 0) {
                val builder = LatLngBounds.Builder()
                for (latLng in pointsLatLng) {
                    builder.include(latLng)
                }
                return builder.build()
            }
            return null
        }

    /**
     * Null until the map Polygon has been created, and again after MSG_REMOVE_POLYGON.
     */
    val polygonPointsUi: List<LatLng>?
        get() = polygon?.points

    /**
     * Works with showPinsWhenUnlocked: pins are shown when this flag is on, or when the polygon is
     * unlocked and showPinsWhenUnlocked is on (see setPinsVisible).
     */
    var showPins = false
    var showPinsWhenUnlocked = true
    var showDistances: Boolean = false
    /**
     * Changed through setDescriptionLabelAlpha and setDistanceLabelsAlpha, which also apply the
     * value to the labels.
     */
    var descLabelAlpha: Int = 0
        private set
    var distanceLabelAlpha: Int = 0
        private set
    var showAreaMeasure: Boolean = true
    var showPerimeterMeasure: Boolean = false
    var showTitle: Boolean = true

    /**
     * When true the fill is hidden (polygonOptions.visible(!noSurface)), while the outline drawn
     * by path stays.
     */
    var noSurface = false
    /**
     * refreshHoles may reset this to false when no polygon contains this one.
     */
    var isHole = false
    var isBuffer = false

    /**
     * The options change before the message is posted, because the coroutine copies the color from
     * polygonOptions. Without a live Polygon the new color waits in the options for creation.
     */
    var fillColor: Int = SettingsPrefs.getInstance().areaColor
        set(color: Int) {
            field = color
            polygonOptions.fillColor(color)
            if (polygon != null) {
                sendMessage(MSG_SET_POLYGON_FILL_COLOR)
            }
            saveToDB()
        }
    /**
     * Only circles draw their stroke with the Polygon. For the other shapes the width goes only to
     * path.
     */
    var strokeWidth: Float = SettingsPrefs.getInstance().lineWidth.toFloat()
        set(width: Float) {
            field = width
            if (shape == 1) {
                polygonOptions.strokeWidth(width)
                if (polygon != null) {
                    sendMessage(MSG_SET_POLYGON_STROKE_WIDTH)
                }
            }
            path.width = width
            saveToDB()
        }
    /**
     * Same split as strokeWidth: circles update the Polygon stroke, and every shape updates the
     * path color.
     */
    var strokeColor: Int = SettingsPrefs.getInstance().lineColor
        set(color: Int) {
            if (shape == 1) {
                polygonOptions.strokeColor(color)
                if (polygon != null) {
                    sendMessage(MSG_SET_POLYGON_STROKE_COLOR)
                }
            }
            path.color = color
            field = color
            saveToDB()
        }
    /**
     * Applied at once to the existing title label; a new label takes it in setLabelTitle.
     */
    var descriptionTextSize: Int = 15
        set(size) {
            field = size
            titleLabel?.setTextSize(size)
            saveToDB()
        }
    /**
     * Resizes every existing distance label, then reclusters, because the label sizes take part in
     * clustering.
     */
    var distancesTextSize: Int = 14
        set(size) {
            field = size
            for (point in points) {
                point.distanceLabel?.setTextSize(size)
            }
            cluster()
            saveToDB()
        }

    /**
     * Set by removeUi. refreshHoles skips removed polygons so that they can no longer be a hole or
     * a parent.
     */
    var isRemoved: Boolean = false

    var isTitleSet = false
        private set

    /**
     * Held by refresh so that two rebuilds of the same polygon cannot interleave.
     */
    private val mLock = ReentrantLock()
    /**
     * Shared by all distance labels; createDistanceLabel sets the style, text size and padding
     * again before each use.
     */
    private val iconGenerator: TextIconGenerator

    // 0 = polygon, 1 = circle, 2 = rectangle
    var shape = 0
        set(shape) {
            // Default names count the geometries already in mmCore. For example, with 4 geometries
            // and shape 1 the title becomes "Circle-4". The title is set before the field, so the
            // title setter runs first.
            if (!isTitleSet) {
                val size = mmCore.geometries.size
                when (shape) {
                    0 -> title = DEF_POLYGON_NAME + size
                    1 -> title = DEF_CIRCLE_NAME + size
                    2 -> title = DEF_RECTANGLE_NAME + size
                }
            }
            field = shape
        }

    /**
     * A locked shape shows its title label. Unlocking makes the shape mmCore.currentPolygon (see
     * setLocked), and setLabelTitle builds the label only while it is locked.
     */
    var isLocked: Boolean = false

    /**
     * While false, update, updateArea and updatePerimeter do nothing. createBuffer and refresh use
     * it to set many properties without recomputing each time.
     */
    var canUpdate = true

    override var selected: Boolean = false
        set(value) {
            // The early return keeps a second true from overwriting the saved original colors with
            // the gray ones.
            if (field == value) {
                return
            }
            // Saving is off while the temporary highlight colors are applied, so the gray colors
            // are not stored as the shape's style.
            disableSaveToDB()
            if (value) {
                // Remembered here and restored on deselect, together with the original colors.
                wasPinsShown = showPins
                origStrokeColor = strokeColor
                origFillColor = fillColor
                strokeColor = Color.GRAY
                fillColor = Color.argb(150, 80, 80, 80)
                setPinsVisible(true, false)
            } else {
                strokeColor = origStrokeColor
                fillColor = origFillColor
                setPinsVisible(wasPinsShown, false)
            }
            enableSaveToDB()
            field = value
        }

    private var origFillColor: Int = 0
    private var origStrokeColor: Int = 0
    private var wasPinsShown: Boolean = false

    /**
     * Collects every existing distance label, then the title label last.
     */
    val labels: ArrayList<Label>
        get() {
            val labels = ArrayList<Label>()
            for (point in points) {
                val label = point.distanceLabel
                if (label != null) {
                    labels.add(label)
                }
            }
            if (titleLabel != null) {
                labels.add(titleLabel!!)
            }
            return labels
        }

    /**
     * Returns the first polygon in mmCore whose contains() accepts this one, or null. contains()
     * is false for a hole and for itself.
     */
    val isContained: AwesomePolygon?
        get() {
            for (polygon in mmCore.geometries.polygons) {
                if (polygon != this && polygon.contains(this)) {
                    return polygon
                }
            }
            return null
        }

    val titleLabelId: String?
        get() = if (titleLabel != null) {
            titleLabel!!.id
        } else null

    val pointsCount: Int
        get() = points.size

    /**
     * True when there are no vertices; for a circle, when there is not even a center.
     */
    val isEmpty: Boolean
        get() = pointsCount == 0

    fun hasPoints(): Boolean {
        return pointsCount > 0
    }

    val lastPoint: PolygonPoint?
        get() = points.last

    val firstPoint: PolygonPoint?
        get() = points.first

    /**
     * A circle uses its center. Other shapes use the point Polylabel.polylabel computes from the
     * outer ring and hole rings, with 1.0 as the second argument.
     */
    val centerPosition: LatLng?
        get() = if (shape == 1) circleCenter else Polylabel.polylabel(allPoints, 1.0)

    /**
     * Fallback order: the stored titleLabelPosition, then the circle center or the polylabel point
     * (moved up for buffers), then the first point. The result is null only when all of these are
     * missing.
     */
    var labelTitlePosition: LatLng?
        get() {
            var position = titleLabelPosition
            if (position == null) {
                if (shape == 1) {
                    position = circleCenter
                } else {
                    position = Polylabel.polylabel(allPoints, 1.0)
                    if (isBuffer) {
                        // Create offset to position the label location's above the label icon
                        val projection = SphericalMercatorProjection(SphericalUtil.semiMajorAxis)
                        val worldPoint = projection.toPoint(position)
                        val offset = app.dip(20f)
                        position = projection.toLatLng(Point(worldPoint.x, worldPoint.y - offset))
                    }
                }
                if (position == null) {
                    val first = firstPoint
                    if (first != null) {
                        position = first.position
                    }
                }
            }
            return position
        }
        set(titlePosition) {
            // Goes through setLabelTitlePosition with noUndo false, so setting the property saves
            // with an undo checkpoint.
            setLabelTitlePosition(titlePosition, false)
        }

    /**
     * Like the computed part of labelTitlePosition, but it ignores the stored position and has no
     * first-point fallback. recenterTitleLabel uses it.
     */
    val titleLabelCenter: LatLng?
        get() {
            if (shape == 1) {
                return circleCenter
            } else {
                var position = Polylabel.polylabel(allPoints, 1.0)
                if (isBuffer) {
                    // Create offset to position the label location's above the label icon
                    val projection = SphericalMercatorProjection(SphericalUtil.semiMajorAxis)
                    val worldPoint = projection.toPoint(position)
                    val offset = app.dip(20f)
                    position = projection.toLatLng(Point(worldPoint.x, worldPoint.y - offset))
                }
                return position
            }
        }

    /**
     * Both settings must be on; setDistancesVisible and createDistanceLabel combine this with the
     * polygon's own flag.
     */
    private fun canShowDistanceLabel(): Boolean {
        return SettingsPrefs.getInstance().showLabels && SettingsPrefs.getInstance().showIntermediateDistances
    }

    /**
     * For circles the first point is the center; null when there are no points.
     */
    val circleCenter: LatLng?
        get() = if (hasPoints()) {
            points.getAsLatLng(0)
        } else null

    /**
     * Created lazily by createGrid; update() keeps it in step with the shape, and removeGrid drops
     * it.
     */
    var grid: Grid? = null

    init {
        // The property setters below each call saveToDB, and disabling saving first keeps them
        // from writing a half-built geometry. The constructor never enables saving for the polygon
        // itself; deepClone and createBuffer call enableSaveToDB when they are done.
        disableSaveToDB()
        Logger.d("AWESOME COLOR", "AWESOME COLOR " + app.getPrimaryColor())
        this.id = if (id != NO_ID) {
            id
        } else {
            FirebaseApi.newGeoId()
        }
        iconGenerator = TextIconGenerator(app)
        isLocked = false
        isTitleSet = false
        // Assigning through the setter generates the default title for the shape, since isTitleSet
        // was just cleared.
        this.shape = shape
        showAreaMeasure = true
        showPerimeterMeasure = false
        showPins = false
        showDistances = canShowDistanceLabel()
        showTitleLabelBackground = SettingsPrefs.getInstance().showPolygonTitleLabelBackground
        descriptionTextSize = SettingsPrefs.getInstance().descriptionSize
        distancesTextSize = SettingsPrefs.getInstance().distanceSize
        descLabelAlpha = SettingsPrefs.getInstance().descriptionAlpha
        distanceLabelAlpha = SettingsPrefs.getInstance().distanceAlpha
        // Must come after the colors and the stroke width are set, because initialize copies them
        // into polygonOptions and path.
        initialize()
        // Points is still empty during construction, so this affects nothing yet.
        enablePointsSaveToDB()
    }

    override fun deepClone(): AwesomePolygon {
        return deepClone(true)
    }

    /**
     * Builds a new shape with a fresh id and copies the style and flags. With retainPoints it also
     * copies the coordinates into new PolygonPoint objects with fresh ids, added without saving.
     * Holes, buffers, grid, parent links and the label position are not copied, and the clone's
     * saving is switched back on before it is returned.
     */
    fun deepClone(retainPoints: Boolean): AwesomePolygon {
        val polygon = AwesomePolygon(shape, NO_ID)
        polygon.disableSaveToDB()
        polygon.title = title
        polygon.description = description
        polygon.polygonOptions.set(polygonOptions)
        polygon.isLocked = isLocked
        polygon.isHole = isHole
        // The title was copied just before, so isTitleSet is already true and this assignment does
        // not rename the clone.
        polygon.shape = shape
        polygon.showPins = showPins
        polygon.noSurface = noSurface
        polygon.fillColor = fillColor
        polygon.strokeColor = strokeColor
        polygon.strokeWidth = strokeWidth
        polygon.showDistances = showDistances
        polygon.showAreaMeasure = showAreaMeasure
        polygon.descriptionTextSize = descriptionTextSize
        polygon.distancesTextSize = distancesTextSize
        polygon.distanceLabelAlpha = distanceLabelAlpha
        polygon.descLabelAlpha = descLabelAlpha
        polygon.showPerimeterMeasure = showPerimeterMeasure
        if (retainPoints && hasPoints()) {
            for (point in points) {
                // NO_ID gives each copied point a new id instead of sharing the source point's id.
                val newPoint = PolygonPoint(polygon, NO_ID, point.latitude, point.longitude, point.altitude)
                newPoint.disableSaveToDB()
                polygon.addShallowPoint(newPoint, false)
                newPoint.enableSaveToDB()
            }
        }
        polygon.enableSaveToDB()
        return polygon
    }

    /**
     * Replaces the options with a fresh style from the current settings. Circles keep their stroke
     * on the Polygon; the other shapes get stroke width 0, so path draws their edge. Called from
     * init and refresh, and in refresh it runs after shallowRemove has cleared the options.
     */
    private fun initialize() {
        if (shape == 1) {
            polygonOptions.set(
                    PolygonOptions()
                            .clickable(true)
                            .visible(SettingsPrefs.getInstance().showPolygons && !noSurface)
                            .geodesic(SettingsPrefs.getInstance().showGeodesic)
                            .zIndex(101f)
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(strokeWidth)
            )
        } else {
            polygonOptions.set(
                    PolygonOptions()
                            .clickable(true)
                            .visible(SettingsPrefs.getInstance().showPolygons && !noSurface)
                            .geodesic(SettingsPrefs.getInstance().showGeodesic)
                            .fillColor(fillColor)
                            .zIndex(101f)
                            .strokeWidth(0f)
            )
        }
        path.width = strokeWidth
        path.color = strokeColor
    }

    fun updatePointIcons() {
        for (point in points) {
            point.updateIcon()
        }
    }

    /**
     * Sets visibility on the options first, then on the live Polygon (via the message) and on the
     * outline.
     */
    fun setPolygonShown(visible: Boolean) {
        polygonOptions.visible(visible)
        if (polygon != null) {
            sendMessage(MSG_SET_POLYGON_VISIBILITY)
        }
        path.visible = visible
    }

    /**
     * Distance labels still depend on the settings through setDistancesVisible, and the title
     * label is shown only while locked.
     */
    fun setLabelsVisible(visible: Boolean) {
        setDistancesVisible(visible)
        setTitleLabelVisible(visible)
    }

    fun setPinsVisible(showPins: Boolean, animateMarkers: Boolean) {
        // Example: with showPins true and this.showPins false, a locked shape hides its pins,
        // while an unlocked one shows them if showPinsWhenUnlocked is on. A false argument always
        // hides them.
        val visible = showPins && (this.showPins || (!isLocked && showPinsWhenUnlocked))
        for (point in points) {
            if (visible && animateMarkers) {
                animateMarker(point.marker, point.position)
            }
            point.setPointVisible(visible)
        }
        // Pin visibility changes what is clustered, so the core reclusters after every call.
        app.mmCore.cluster()
    }

    fun setTitleLabelVisible(visible: Boolean) {
        // The title label is shown only while the shape is locked, whatever is passed in.
        titleLabel?.visible = isLocked && visible
    }

    /**
     * force re-applies the visibility even when the flag is unchanged, as loadFromData and refresh
     * need. Turning pins on also turns showPinsWhenUnlocked back on.
     */
    fun setPinsAlwaysVisible(showPins: Boolean, force: Boolean, animateMarkers: Boolean) {
        if (showPins) {
            showPinsWhenUnlocked = true
        }
        if (this.showPins != showPins || force) {
            this.showPins = showPins
            setPinsVisible(showPins, animateMarkers)
        }
        this.showPins = showPins
        saveToDB()
    }

    fun setDistancesVisible(visible: Boolean) {
        // The stored flag is the effective value, so with the settings off it is saved as false
        // even when true was requested.
        val visibleProper = visible && canShowDistanceLabel()
        // The labels are touched and reclustered only when the effective value changes.
        if (showDistances != visibleProper) {
            for (point in points) {
                point.setDistanceVisible(visibleProper)
            }
            cluster()
        }
        showDistances = visibleProper
        saveToDB()
    }

    /**
     * The snapped list is fetched before setPoints runs. If the call throws, the exception is only
     * printed and the points stay unchanged.
     */
    fun snapToRoads() {
        try {
            setPoints(AwesomeRoadsApi.snapToRoadsLatLng(app.geoApiContext, pointsLatLng))
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cluster() {
        mmCore.cluster()
    }

    /**
     * Reuses the given PolygonPoint objects through addShallowPoint without saving them.
     */
    fun setPoints(points: AwesomePointsList) {
        removeAllPoints()
        for (point in points) {
            addShallowPoint(point, false)
        }
    }

    /**
     * Goes through addPoint, so shape rules apply: for a circle the first position becomes the
     * center and later ones set the radius. Pins are not animated and points are not saved.
     */
    fun setPoints(points: List<LatLng>?) {
        removeAllPoints()
        if (points != null) {
            for (point in points) {
                addPoint(point, false, false)
            }
        }
    }

    /**
     * Replaces the points with new PolygonPoint objects added through addShallowPoint. For shape 0
     * this skips the per-point update() that addPoint would run, and the points are saved.
     */
    fun setPointsShallow(points: List<LatLng>?) {
        removeAllPoints()
        if (points != null) {
            for (point in points) {
                addShallowPoint(PolygonPoint(this, point), false)
            }
        }
    }

    /**
     * Same as setPointsShallow above, with the caller choosing whether the new points are saved.
     */
    fun setPointsShallow(points: List<LatLng>?, savePoints: Boolean) {
        removeAllPoints()
        if (points != null) {
            for (point in points) {
                addShallowPoint(PolygonPoint(this, point), savePoints)
            }
        }
    }

    /**
     * Renames to "Hole-" plus the geometry count only when a live Polygon exists, the shape is
     * becoming a hole and no custom title was set. The save at the end adds an undo checkpoint
     * only when the hole flag changed.
     */
    fun setIsHole(poly: AwesomePolygon?, isHole: Boolean, force: Boolean) {
        if (polygon != null && (isHole != this.isHole || force) && isHole &&
                !isTitleSet) {
            setLabelTitle("Hole-" + mmCore.geometries.size)
        }
        // A null poly clears the parent object but leaves parentId as it was.
        parent = poly
        if (poly != null) {
            parentId = poly.id
        }
        val isHoleChanged = this.isHole != isHole
        this.isHole = isHole
        // Check for holes
        refreshHoles()
        // Check for holes in parent
        poly?.refreshHoles()
        saveToDB(isHoleChanged)
    }

    fun refreshHoles() {
        // Both the option rings and the holes list are rebuilt from scratch, so repeated calls do
        // not pile up duplicate rings.
        polygonOptions.holes.clear()
        holes.clear()

        // Works on a copy of mmCore's polygon list, so the loops below see a fixed set of
        // polygons.
        val polygons = ArrayList(mmCore.polygons)
        if (isBuffer) {
            // A buffer takes as its hole the first live polygon it contains that is a hole or is
            // its parent by id. Its ring is cut out, and the link is written both ways
            // (parent.buffers and this.parent).
            val parent: AwesomePolygon? = polygons
                    .stream()
                    .filter { p -> !p.isRemoved && (p.isHole || p.id == parentId) && contains(p) }
                    .findFirst()
                    .orElse(null)

            if (parent != null) {
                holes.add(parent)
                parent.buffers[id] = this
                this.parent = parent
                parentId = parent.id
                val points = parent.pointsLatLng
                if (points.isNotEmpty()) {
                    polygonOptions.addHole(points)
                }
            }
        } else if (!isHole) {
            // A plain polygon takes every live hole polygon whose vertices all lie inside it, and
            // claims each one by setting its parent and parentId.
            for (polygon in polygons) {
                if (!polygon.isRemoved && polygon.isHole && contains(polygon) && polygon.id !== id) {
                    holes.add(polygon)
                    polygon.parent = this
                    polygon.parentId = id
                    val points = polygon.pointsLatLng
                    if (points.isNotEmpty()) {
                        polygonOptions.addHole(points)
                    }
                }
            }
        } else if (isHole) {
            // A hole keeps its flag only while some live polygon contains it. If none does, isHole
            // turns false, and the change is saved when saving is enabled.
            var found: AwesomePolygon? = null

            found = polygons
                    .firstOrNull { p -> !p.isRemoved && p.contains(this) }

            var areHole = false
            if (found != null) {
                val subtract = pointsLatLng
                if (subtract.isNotEmpty()) {
                    polygonOptions.addHole(subtract)
                    holes.add(this)
                    areHole = true
                }
            }
            val isHoleChanged = isHole != areHole && canSave
            isHole = areHole
            if (isHoleChanged) {
                saveToDB(false)
            }
        }
        // Without a live Polygon the rings stay only in polygonOptions and reach the map when the
        // Polygon is created from those options.
        if (polygon != null) {
            if (polygonOptions.holes.size > 0) {
                sendMessage(MSG_SET_POLYGON_HOLES)
            } else {
                sendMessage(MSG_CLEAR_POLYGON_HOLES)
            }
        }
        // Runs afterwards because the hole rings just rebuilt are subtracted from the area.
        updateArea()
    }

    /**
     * Clears the hole's flag and parent with force, so the hole is refreshed even if its flag is
     * unchanged, then drops it from this polygon's list.
     */
    fun removeHole(hole: AwesomePolygon?) {
        if (hole != null) {
            hole.setIsHole(null, false, true)
            holes.remove(hole)
        }
    }

    /**
     * Applies to both the fill Polygon and the outline path.
     */
    fun setGeodesic(isGeodesic: Boolean) {
        polygonOptions.geodesic(isGeodesic)
        if (polygon != null) {
            sendMessage(MSG_SET_POLYGON_GEODESIC)
        }
        path.setGeodesic(isGeodesic)
    }

    /**
     * Delegates with the defaults: the closing point is saved and an undo checkpoint is added.
     */
    fun close() {
        setClosed(true)
    }

    fun lock() {
        setLocked(true, false)
    }

    fun unlock() {
        setLocked(false, false)
    }

    /**
     * Locking builds or refreshes the title label; isLocked is set first because setLabelTitle
     * returns early while the shape is unlocked. Unlocking makes this the current polygon after
     * locking the previous current one. With saveCurrent false, that lock is done with the other
     * polygon's saving turned off.
     */
    @JvmOverloads
    fun setLocked(locked: Boolean, force: Boolean, animatePins: Boolean = true,
                  saveCurrent: Boolean = true) {
        if (isLocked != locked || force) {
            isLocked = locked
            if (locked) {
                setLabelTitle(title, false)
                titleLabel?.visible = true
                setPinsVisible(showPins, false)
                // Also saves every point through savePoints(false).
                updateIndexes()
            }
            else {
                // If there is a current polygon, lock it
                val currentPolygon = mmCore.currentPolygon
                if (currentPolygon != null && id != currentPolygon.id) {
                    if (saveCurrent) {
                        currentPolygon.setLocked(true, false, animatePins)
                    }
                    else {
                        currentPolygon.disableSaveToDB()
                        currentPolygon.setLocked(true, false, animatePins)
                        currentPolygon.enableSaveToDB()
                    }

                }
                mmCore.currentPolygon = this
                titleLabel?.visible = false
                setPinsVisible(SettingsPrefs.getInstance().showPins, animatePins)
                cluster()
            }
        }
        isLocked = locked
        saveToDB()
    }

    /**
     * Closes by appending a copy of the first point's position. Nothing happens for circles, for
     * empty or already closed shapes, or when closed is false.
     */
    fun setClosed(closed: Boolean, savePoint: Boolean = true, addUndoCheckpoint: Boolean = true) {
        val isClosed = isClosed
        if (hasPoints() && closed && shape != 1 && !isClosed) {
            val first = firstPoint
            if (first != null) {
                addPoint(first.position, true, savePoint, addUndoCheckpoint)
            }
            // The point before the new closing point is the old last point, and its icon is
            // refreshed now that it is no longer last.
            lastPoint?.prev?.updateIcon()
        }
    }

    /**
     * A shape counts as closed when its first and last points have equal positions.
     */
    val isClosed: Boolean
        get() {
            var isClosed = false
            if (hasPoints()) {
                val firstPoint = firstPoint
                val lastPoint = lastPoint
                if (lastPoint != null && firstPoint != null && firstPoint.equalsPosition(lastPoint)) {
                    isClosed = true
                }
            }
            return isClosed
        }

    /**
     * The options always get the new visibility. The live Polygon gets a message only on change or
     * with force, so a later Polygon creation still sees the current value.
     */
    fun setNoSurface(noSurface: Boolean, force: Boolean) {
        polygonOptions.visible(!noSurface)
        if ((this.noSurface != noSurface || force) && polygon != null) {
            sendMessage(MSG_SET_POLYGON_VISIBILITY)
        }
        this.noSurface = noSurface
        saveToDB()
    }

    /**
     * Uses join style 1 and end cap 1.
     */
    fun createBuffer(distance: Double): AwesomePolygon? {
        return createBuffer(distance, 1)
    }

    fun createBuffer(distance: Double, joinStyle: Int): AwesomePolygon? {
        // Each join style gets a matching end cap: 2 gives 2, 3 gives 3, and any other value, such
        // as 1 or 7, gives 1.
        val endCapStyle = when (joinStyle) {
            2 -> 2
            3 -> 3
            else -> 1
        }
        return createBuffer(distance, joinStyle, endCapStyle)
    }

    fun createBuffer(distance: Double, joinStyle: Int, endCapStyle: Int): AwesomePolygon? {
        return createBuffer(distance, joinStyle, endCapStyle, true)
    }

    /**
     * Returns null when PolyUtils cannot produce buffer options. Otherwise it creates a locked
     * buffer polygon with the outer ring and one locked hole polygon for each ring from index 1
     * on, adds them all to mmCore.geometries and records the buffer in buffers. With save true,
     * each geometry is stored first and its points in the callback.
     */
    fun createBuffer(distance: Double, joinStyle: Int, endCapStyle: Int, save: Boolean): AwesomePolygon? {
        val polygonOptions = PolyUtils.generateBufferPoints(this, distance, joinStyle, endCapStyle, bufferMitreLimit, false) ?: return null

        val polygon = AwesomePolygon(shape, NO_ID)
        polygon.disableSaveToDB()
        polygon.title = title + "-buffer"
        polygon.parent = this
        polygon.parentId = id
        polygon.isBuffer = true
        // canUpdate stays off while style and points are set, so the buffer is measured only once,
        // in the update() below.
        polygon.canUpdate = false
        polygon.strokeColor = polygonOptions.strokeColor
        polygon.strokeWidth = polygonOptions.strokeWidth
        polygon.fillColor = polygonOptions.fillColor
        polygon.setGeodesic(polygonOptions.isGeodesic)
        polygon.setPointsShallow(polygonOptions.points)
        // Added to the geometries before the holes, so each hole's refreshHoles can find a
        // containing polygon.
        mmCore.geometries.add(polygon)

        val holes = polygonOptions.holes
        val holesSize = holes.size
        for (i in 1 until holesSize) {
            val hole = AwesomePolygon(shape, NO_ID)
            hole.disableSaveToDB()
            hole.title = polygon.title + "-hole " + i
            hole.parent = polygon
            hole.parentId = polygon.id
            hole.isBuffer = false
            hole.isHole = true
            hole.canUpdate = false
            hole.strokeColor = polygonOptions.strokeColor
            hole.strokeWidth = polygonOptions.strokeWidth
            hole.fillColor = polygonOptions.fillColor
            hole.setGeodesic(polygonOptions.isGeodesic)
            hole.setPointsShallow(holes[i])
            mmCore.geometries.add(hole)
            // Runs before canUpdate is restored. Its own updateArea is skipped, and update() below
            // measures the hole.
            hole.refreshHoles()
            hole.canUpdate = true
            hole.update()
            hole.lock()
            if (save) {
                hole.enableSaveToDB()
                hole.saveToDB(false) {
                    hole.savePoints { }
                }
            }
        }
        // The order matters: update() measures the buffer, lock() builds its label, and
        // refreshHoles then finds the parent shape and cuts it out of the buffer.
        polygon.canUpdate = true
        polygon.update()
        polygon.lock()
        polygon.refreshHoles()
        if (save) {
            polygon.enableSaveToDB()
            polygon.saveToDB(callback = {
                polygon.savePoints { }
            })
        }
        buffers[polygon.id] = polygon
        return polygon
    }

    /**
     * Computes buffer options for preview without creating a geometry, using the same join style
     * to end cap mapping as createBuffer.
     */
    fun generateBufferPoints(distance: Double, joinStyle: Int, isFullCircle: Boolean): PolygonOptions? {
        val endCapStyle = when (joinStyle) {
            2 -> 2
            3 -> 3
            else -> 1
        }
        return generateBufferPoints(distance, joinStyle, endCapStyle, isFullCircle)
    }

    fun generateBufferPoints(distance: Double, joinStyle: Int, endCapStyle: Int, isFullCircle: Boolean): PolygonOptions? {
        return PolyUtils.generateBufferPoints(this, distance, joinStyle, endCapStyle, 5.0, isFullCircle)
    }

    fun split(p1: PolygonPoint, p2: PolygonPoint): AwesomePolygon {
        return split(p1.index, p2.index)
    }

    /**
     * Splits the outline between two vertex indices into two new closed, locked shapes. The
     * original is locked without saving and then deleted through mmCore.deleteGeometry. Each half
     * is saved with an undo checkpoint, and its points are saved in the callback without resetting
     * redo. Returns the first half.
     */
    fun split(start: Int, end: Int): AwesomePolygon {
        val polygon1 = deepClone(false)
        val polygon2 = deepClone(false)

        // The indices are ordered first, so split(5, 2) and split(2, 5) give the same result.
        // Index 0 of the result feeds polygon1 and index 1 feeds polygon2.
        val twoAwesomePolygonPointsList = points.split(polygon1, polygon2, Math.min(start, end), Math.max(start, end))
        disableSaveToDB()
        setLocked(true, false)
        enableSaveToDB()
        // The original is locked before deletion, so it stops being the current polygon before it
        // goes away.
        mmCore.deleteGeometry(this, true)

        polygon1.disableSaveToDB()
        mmCore.geometries.add(polygon1)
        // The clone already carries the original title, so a shape named "Polygon-3" yields
        // "Polygon-3-1" and "Polygon-3-2".
        polygon1.title = polygon1.title + "-1"
        polygon1.setPoints(twoAwesomePolygonPointsList[0])
        polygon1.setClosed(true, false)
        // Forced so that the title label is built even though nothing changed in the lock state.
        polygon1.setLocked(true, true)
        polygon1.recenterTitleLabel()
        polygon1.update()

        polygon1.enableSaveToDB()
        polygon1.saveToDB(true) {
            polygon1.savePoints(false) { }
        }

        polygon2.disableSaveToDB()
        mmCore.geometries.add(polygon2)
        polygon2.title = polygon2.title + "-2"
        polygon2.setPoints(twoAwesomePolygonPointsList[1])
        polygon2.setClosed(true, false)
        polygon2.setLocked(true, true)
        polygon2.recenterTitleLabel()
        polygon2.update()

        polygon2.enableSaveToDB()
        polygon2.saveToDB(true) {
            polygon2.savePoints(false) { }
        }
        cluster()
        return polygon1
    }

    fun createGrid(gridData: GridData) {
        createGrid(gridData.pivot, gridData.gridHeading, gridData.gridCellWidth, gridData.gridCellHeight)
    }

    /**
     * The Grid object is created once and reused; later calls only reset its lines. Saves with an
     * undo checkpoint.
     */
    fun createGrid(startPoint: LatLng, heading: Double, cellWidth: Double, cellHeight: Double) {
        if (grid == null) {
            grid = Grid(this)
        }
        grid?.setGridLines(startPoint, heading, cellWidth, cellHeight)
        saveToDB(true)
    }

    fun removeGrid() {
        grid?.remove()
        grid = null
        saveToDB(true)
    }

    /**
     * Stores the alpha and applies it to every existing distance label, then reclusters.
     */
    fun setDistanceLabelsAlpha(alpha: Int) {
        for (point in points) {
            point.distanceLabel?.setAlphaInt(alpha)
        }
        cluster()
        distanceLabelAlpha = alpha
        saveToDB()
    }

    fun setDescriptionLabelAlpha(alpha: Int) {
        titleLabel?.setAlphaInt(alpha)
        descLabelAlpha = alpha
        saveToDB()
    }

    override fun toString(): String {
        return title
    }

    fun getPointById(pointId: String): PolygonPoint? {
        return points.getById(pointId)
    }

    /**
     * Dispatches on shape. For a circle, the position becomes the edge point only when the Polygon
     * exists and there are points; otherwise it places or moves the center. Unknown shapes return
     * null.
     */
    @JvmOverloads
    fun addPoint(point: LatLng, animatePin: Boolean = true, savePoint: Boolean = true, addUndoCheckpoint: Boolean = true): PolygonPoint? {
        return when (shape) {
            0, 2 -> addPolygonPoint(PolygonPoint(this, point), animatePin, savePoint, addUndoCheckpoint)
            1 ->
                if (polygon != null && !isEmpty) {
                    setCircleRadius(point)
                } else {
                    setCircleCenter(point)
                }
            else -> {
                null
            }
        }
    }

    /**
     * For circles this variant decides only by the point count: the first point becomes the center
     * and any later one the radius point.
     */
    fun addPoint(point: PolygonPoint, animatePin: Boolean, savePoint: Boolean = true, addUndoCheckpoint: Boolean): PolygonPoint? {
        when (shape) {
            0, 2 -> return addPolygonPoint(point, animatePin, savePoint, addUndoCheckpoint)
            1 -> return if (pointsCount == 0) {
                setCircleCenter(point)
            } else {
                setCircleRadius(point)
            }
            else -> return null
        }
    }

    fun addPolygonPoint(aPoint: PolygonPoint, animatePin: Boolean, savePoint: Boolean = true, addUndoCheckpoint: Boolean): PolygonPoint {
        return addPolygonPoint(aPoint, animatePin, savePoint, addUndoCheckpoint, true)
    }

    /**
     * Appends at the end, so the new index equals the old count (for example 3 when three points
     * exist). The first point runs update() before create() so that the map Polygon exists early.
     * Later points run update() after create(), and the previous point's icon is refreshed and
     * saved.
     */
    fun addPolygonPoint(aPoint: PolygonPoint, animatePin: Boolean, savePoint: Boolean = true, addUndoCheckpoint: Boolean, showPin: Boolean): PolygonPoint {
        setClosed(false)
        // The actual point added to the poly shape
        polygonOptions.add(aPoint.position)
        aPoint.index = if (pointsCount > 0) {
            pointsCount
        } else {
            0
        }
        aPoint.animateMarker = animatePin
        val isFirst = pointsCount == 0
        points.add(aPoint)
        if (isFirst) {
            update()
        }
        // The pin visibility change is made with the point's saving off, so only create() below
        // stores the point.
        aPoint.disableSaveToDB()
        if (!showPin || !showPinsWhenUnlocked) {
            aPoint.setPointVisible(showPin)
        }
        aPoint.enableSaveToDB()

        aPoint.create(true, savePoint, addUndoCheckpoint)
        aPoint.prev?.let {
            it.updateIcon()
            it.saveToDB(false)
        }

        if (!isFirst) {
            update()
        }

        return aPoint
    }

    fun addShallowPoint(ap: PolygonPoint): PolygonPoint? {
        return addShallowPoint(ap, true)
    }

    /**
     * For shape 0 it appends the point and its position to the options without update(), animation
     * or an undo checkpoint, and hides the pin unless pins are shown. Other shapes go through
     * addPoint with animation, saving and undo all off.
     */
    fun addShallowPoint(ap: PolygonPoint, savePoint: Boolean): PolygonPoint? {
        if (shape == 0) {
            ap.animateMarker = false
            points.add(ap)
            polygonOptions.add(ap.position)
            if (!showPins || !showPinsWhenUnlocked) {
                ap.setPointVisible(false)
            }
            ap.parent = this

            ap.create(false, savePoint, false)
            return ap
        }
        return addPoint(ap, false, false, false)
    }

    fun insertPointBeforeId(point: PolygonPoint, nextPointId: String, animatePin: Boolean): PolygonPoint? {
        val firstPointId = firstPoint
        // Check if we have the point in the list
        val nextPoint = getPointById(nextPointId)

        // Inserts only when the next point exists and is not the first point. Otherwise the point
        // is appended at the end with saving and no undo checkpoint.
        return if (nextPoint != null && (firstPointId == null || firstPointId.id != nextPointId)) {
            Logger.i(TAG, "insertPointBeforeId - Insert Point Before: $nextPointId   " + point.id)
            insertPointBefore(point, nextPoint, animatePin)
        } else {
            Logger.i(TAG, "insertPointBeforeId - Adding point: $nextPointId   ${point.id}")
            // Add point at the end
            addPoint(point, true, true, false)
        }
    }

    fun insertPoint(point: LatLng, indexPoint: PolygonPoint): PolygonPoint {
        return insertPoint(point, indexPoint, true)
    }

    fun insertPoint(point: LatLng, indexPoint: PolygonPoint, animatePin: Boolean): PolygonPoint {
        return insertPointBefore(PolygonPoint(this, point), indexPoint, animatePin)
    }

    /**
     * The new point takes the index of the point it is inserted before, and updateIndexes then
     * renumbers and saves all points. The next point's distance label is refreshed, because its
     * distance is now measured from the inserted point.
     */
    fun insertPointBefore(aPoint: PolygonPoint, indexPoint: PolygonPoint, animatePin: Boolean): PolygonPoint {
        aPoint.index = if (hasPoints()) {
            indexPoint.index
        } else {
            0
        }
        aPoint.animateMarker = animatePin
        val isFirst = isEmpty
        points.addBefore(aPoint, indexPoint)
        Logger.d(TAG, "Inserting point to index=" + aPoint.index + "; old=" + indexPoint.index)
        if (isFirst) {
            update()
        }
        aPoint.create()
        updateIndexes()

        aPoint.prev?.updateIcon()
        aPoint.next?.updateIcon()
        aPoint.next?.updateDistanceLabel()
        if (animatePin) {
            animateMarker(aPoint.marker, aPoint.position)
        }

        if (!isFirst) {
            update()
        }

        return aPoint
    }

    /**
     * Measures the great-circle distance from `from` to `to`, places the label at their midpoint
     * and attaches it to `to`. The text comes from MeasureUtil, and the alpha is read from the
     * settings rather than from distanceLabelAlpha.
     */
    fun createDistanceLabel(from: PolygonPoint, to: PolygonPoint): Label {
        iconGenerator.setStyle(9)
        iconGenerator.setTextSize(distancesTextSize)
        iconGenerator.setContentPadding(0, 0, 0, 0)

        val distance = SphericalUtil.computeDistanceBetween(from.position, to.position).toFloat()
        val distanceText = MeasureUtil.distanceToString(distance.toDouble())

        val markerOptions = MarkerOptions()
                .apply {
                    // Requires both this shape's showDistances and the two global settings.
                    visible(showDistances && canShowDistanceLabel())
                    position(SphericalUtil.computeMidPoint(from.position, to.position))
                    alpha(Label.convertAlpha(SettingsPrefs.getInstance().distanceAlpha))
                    draggable(false)
                    anchor(0.5f, 0.5f)
                    zIndex(104f)
                    title(distanceText)
                }

        return Label(to, markerOptions, "point-distance-label", iconGenerator, true)
    }

    /**
     * Creates the center point when there is none; otherwise it moves the existing center.
     */
    fun setCircleCenter(position: LatLng): PolygonPoint {
        var ap = firstPoint
        if (ap == null) {
            ap = PolygonPoint(this, position)
            ap.animateMarker = true
            ap.create()

            points.add(ap)
        } else {
            ap.move(position, true)
        }
        return ap
    }

    /**
     * When a center already exists the passed point is not added; the existing center is created
     * again and returned.
     */
    fun setCircleCenter(ap: PolygonPoint): PolygonPoint {
        var ap = ap
        val firstPoint = points.first
        if (firstPoint == null) {
            points.add(ap)
        } else {
            ap = firstPoint
        }
        ap.animateMarker = true
        ap.create()
        return ap
    }

    /**
     * Needs a center, since the !! throws when there are no points. Example: a center and an edge
     * point 100 m apart give radius 100, and the ring is regenerated around the center. A second
     * point that already exists is moved; otherwise one is created.
     */
    fun setCircleRadius(point: LatLng): PolygonPoint {
        val pAp: PolygonPoint
        val center = circleCenter!!

        radius = SphericalUtil.computeDistanceBetween(center.latitude, center.longitude,
                point.latitude, point.longitude)
        val circlePoints = Utils.getCirclePoints(center.latitude, center.longitude, radius)
        polygonOptions.points.clear()
        polygonOptions.addAll(circlePoints)
        if (pointsCount > 1) {
            pAp = lastPoint!!
            pAp.disableSaveToDB()
            pAp.move(point, false, false)
            pAp.enableSaveToDB()
            // Keeps the stored position list in step with the moved edge point before the path is
            // redrawn from it.
            points.points[1] = point
            path.setPoints(points.points)
        } else {
            pAp = PolygonPoint(this, point)
            pAp.animateMarker = true
            points.add(pAp)
            pAp.create()
        }
        pAp.updateDistanceLabel()
        update()
        return pAp
    }

    /**
     * Like the LatLng version, but it adds the passed point only when the center is the only
     * point. refresh calls it with the existing edge point to rebuild the ring.
     */
    fun setCircleRadius(ap: PolygonPoint): PolygonPoint {
        val center = circleCenter!!

        radius = SphericalUtil.computeDistanceBetween(center.latitude, center.longitude,
                ap.latitude, ap.longitude)
        val circlePoints = Utils.getCirclePoints(center.latitude, center.longitude, radius)
        polygonOptions.points.clear()
        polygonOptions.addAll(circlePoints)
        if (pointsCount == 1) {
            ap.animateMarker = true
            points.add(ap)
            ap.create()
        }
        ap.updateDistanceLabel()
        update()
        return ap
    }

    /**
     * Set four points that create a rectangle
     */
    fun setRectanglePoints(p1: LatLng, p2: LatLng, p3: LatLng, p4: LatLng) {
        // Only for rectangles. The first four existing points are reused by walking next links and
        // moved without saving; missing corners are created with addPoint. Example: with two
        // points, A and B are moved and C and D are added. Starting from an empty shape, setClosed
        // then appends a copy of the first point, which gives five points.
        if (shape != 2) {
            return
        }
        // Point A
        var point: PolygonPoint? = null
        if (pointsCount > 0) {
            point = firstPoint
            point?.disableSaveToDB()
            point?.move(p1, false)
            point?.enableSaveToDB()
        } else {
            point = addPoint(p1)
        }
        // Point B
        if (pointsCount > 1) {
            point = point!!.next
            point?.disableSaveToDB()
            point?.move(p2, false, false)
            point?.enableSaveToDB()
        } else {
            point = addPoint(p2)
        }
        // Point C
        if (pointsCount > 2) {
            point = point!!.next
            point?.disableSaveToDB()
            point?.move(p3, false, false)
            point?.enableSaveToDB()
        } else {
            point = addPoint(p3)
        }
        // Point D
        if (pointsCount > 3) {
            point = point!!.next
            point?.disableSaveToDB()
            point?.move(p4, false, false)
            point?.enableSaveToDB()
        } else {
            point = addPoint(p4)
        }
        setClosed(true)

        val points1 = points.points

        // The options are rebuilt from the final point list, replacing the positions that addPoint
        // appended one by one.
        polygonOptions.points.clear()
        polygonOptions.addAll(points1)
        cluster()
        update()
    }

    /**
     * Does nothing while saving is disabled. resetRedo lets callers such as updateIndexes save
     * without calling mmCore.precommitChnaged.
     */
    fun savePoints(resetRedo: Boolean = true, callback: () -> Unit) {
        if (canSave) {
            mmCore.onSavingChanges()
            if (resetRedo) {
                mmCore.precommitChnaged()
            }
            doSavePoints(callback)
            mmCore.onChangesSaved()
        }
    }

    /**
     * Converts every point into PointData and stores them in one insertAll call; the callback runs
     * when it finishes.
     */
    private fun doSavePoints(callback: () -> Unit) {
        val pointsToSave = ArrayList<PointData>()
        for (point in points) {
            pointsToSave.add(point.toPointData())
        }
        mmCore.pointViewModel.insertAll(pointsToSave) { callback() }
    }

    /**
     * moveByOffset calls this after moving, so moved points carry altitude 0.
     */
    fun resetElevations() {
        for (point in points) {
            point.altitude = 0.0
        }
    }

    fun move(to: LatLng) {
        move(to.latitude, to.longitude)
    }

    /**
     * Moves the shape so that its first point lands on the target, with an undo checkpoint.
     */
    fun move(latitude: Double, longitude: Double) {
        val firstPoint = firstPoint
        move(firstPoint, latitude, longitude, true)
    }

    fun move(pivot: PolygonPoint?, toLatitude: Double, toLongitude: Double,
             addUndoCheckpoint: Boolean) {
        move(pivot, LatLng(toLatitude, toLongitude), addUndoCheckpoint)
    }

    /**
     * Does nothing on an empty shape.
     */
    fun move(pivot: PolygonPoint?, to: LatLng, addUndoCheckpoint: Boolean) {
        if (hasPoints()) {
            moveByOffset(pivot, to, addUndoCheckpoint)
        }
    }

    /**
     * Turns the target into offsets in degrees. Example: pivot at (10, 20) and target (10.5, 19)
     * give offsets 0.5 and -1.
     */
    fun moveByOffset(pivot: PolygonPoint?, to: LatLng?, addUndoCheckpoint: Boolean) {
        if (pivot == null) {
            Logger.e(TAG, "PIVOT IS NULL")
            return
        }
        if (to == null) {
            Logger.e(TAG, "To point IS NULL")
            return
        }
        moveByOffset(pivot, to.latitude - pivot.latitude, to.longitude - pivot.longitude, addUndoCheckpoint)
    }

    /**
     * Adds the same latitude and longitude offsets to every point, the title label position and
     * all holes. For other shapes, the non-pivot points are moved silently and stored in one
     * batch, and the pivot moves last with saving on and the caller's undo flag. Saving for the
     * polygon is restored only if it was enabled on entry.
     */
    fun moveByOffset(pivot: PolygonPoint?, offsetX: Double, offsetY: Double,
                     addUndoCheckpoint: Boolean) {
        if (pivot == null) {
            Logger.e(TAG, "PIVOT IS NULL")
            return
        }
        val pointsCount = pointsCount
        val canSave1 = canSave
        disableSaveToDB()

        if (pointsCount > 0) {
            if (shape != 1) {
                val pivotId = pivot.id
                val pointsData = ArrayList<PointData>()
                for (point in this.points) {
                    if (point.id != pivotId) {
                        point.disableSaveToDB()
                        point.moveOffset(offsetX, offsetY, false, false)
                        point.enableSaveToDB()
                        pointsData.add(point.toPointData())
                    }
                }
                mmCore.pointViewModel.insertAll(pointsData)
                pivot.enableSaveToDB()
                pivot.moveOffset(offsetX, offsetY, true, addUndoCheckpoint)
                resetElevations()
            } else if (pointsCount > 1) {
                // Move the circle from its center point
                val center = circleCenter
                // A circle moves its center and its edge point by the same offsets and regenerates
                // the ring from the recomputed radius.
                if (center != null) {
                    val newCenter = LatLng(center.latitude + offsetX, center.longitude + offsetY)
                    val firstP = firstPoint
                    val otherP = if (firstP != null) firstP.next else null
                    if (firstP != null && otherP != null) {
                        firstP.enableSaveToDB()
                        firstP.move(newCenter, true, addUndoCheckpoint)
                        otherP.enableSaveToDB()
                        otherP.moveOffset(offsetX, offsetY, true, false)
                        radius = SphericalUtil.computeDistanceBetween(
                            firstP.latitude,
                            firstP.longitude,
                            otherP.latitude,
                            otherP.longitude
                        )
                        points.clear()
                        points.add(firstP)
                        points.add(otherP)
                        polygonOptions.points.clear()
                        polygonOptions.addAll(Utils.getCirclePoints(newCenter, radius))
                    }
                }
            }
        }
        if (titleLabel != null) {
            val position = titleLabel!!.position
            if (position != null) {
                titleLabelPosition = LatLng(position.latitude + offsetX, position.longitude + offsetY)
            }
        }

        val labelTitlePosition = this.titleLabelPosition
        if (labelTitlePosition != null) {
            titleLabel?.position = labelTitlePosition
        }

        // Leaving the selection restores the original colors before the shape is redrawn.
        selected = false
        update()
        // Holes follow with their own first point as pivot, without undo checkpoints of their own.
        for (hole in holes) {
            if (hole != this) {
                hole.moveByOffset(hole.firstPoint, offsetX, offsetY, false)
            }
        }

        // Re-evaluates hole links at the new position.
        setIsHole(parent, isHole, false)
        updateIndexes()
        if (canSave1) {
            enableSaveToDB()
        }

        saveToDB(false)
    }

    fun moveBy(distance: Double, heading: Double, addUndoCheckpoint: Boolean) {
        moveBy(null, null, distance, heading, addUndoCheckpoint)
    }

    /**
     * Moves every point by a distance and heading. The pivot (given, or the first point) moves
     * last with the caller's undo flag, or jumps to `to` when `to` is given. Circles move their
     * center with SphericalUtil.computeOffset, where distance is in metres and heading in degrees
     * clockwise from north. Unlike moveByOffset, this method does not switch saving off itself.
     */
    fun moveBy(pivotP: PolygonPoint?, to: LatLng?, distance: Double, heading: Double,
               addUndoCheckpoint: Boolean) {
        val numPoints = pointsCount
        if (numPoints > 0) {
            if (shape != 1) {
                val pivotPoint: PolygonPoint
                val pivId: String
                if (pivotP == null) {
                    pivotPoint = firstPoint!!
                    pivId = pivotPoint.id
                } else {
                    pivId = pivotP.id
                    pivotPoint = pivotP
                }
                val pointsData = ArrayList<PointData>()
                for (point in this.points) {
                    if (point.id != pivId) {
                        point.disableSaveToDB()
                        point.moveBy(distance, heading, true, false)
                        point.enableSaveToDB()
                        pointsData.add(point.toPointData())
                    }
                }

                // The batch of moved non-pivot points is stored only while saving is enabled.
                if (canSave) mmCore.pointViewModel.insertAll(pointsData)

                if (to == null) {
                    pivotPoint.moveBy(distance, heading, true, addUndoCheckpoint)
                } else {
                    pivotPoint.move(to, true, addUndoCheckpoint)
                }
            } else if (numPoints > 1) {
                // Move from the center
                val center = circleCenter
                if (center != null) {
                    val circleCenter = SphericalUtil.computeOffset(center, distance, heading)

                    val p = points.first
                    val o = p?.next

                    if (p != null && o != null) {
                        p.enableSaveToDB()
                        p.move(circleCenter, true, addUndoCheckpoint)
                        o.enableSaveToDB()
                        o.moveBy(distance, heading, true, false)
                        radius = SphericalUtil.computeDistanceBetween(p.latitude, p.longitude, o.latitude, o.longitude)
                        points.clear()
                        points.add(p)
                        points.add(o)

                        polygonOptions.points.clear()
                        polygonOptions.addAll(Utils.getCirclePoints(circleCenter, radius))
                    }
                }
            }
        }

        if (titleLabel != null) {
            val position = titleLabel!!.position
            if (position != null) {
                titleLabelPosition = SphericalUtil.computeOffset(position, distance, heading)
            }
        }
        val labelPosition = titleLabelPosition
        if (labelPosition != null) {
            titleLabel?.position = labelPosition
        }

        selected = false
        update()
        for (hole in holes) {
            if (hole != this) {
                hole.moveBy(null, null, distance, heading, addUndoCheckpoint)
            }
        }

        setIsHole(parent, isHole, false)
        updateIndexes()
    }

    fun precalculateMove(pivotPoint: PolygonPoint, fromPoint: LatLng, toPos: LatLng): List<LatLng> {
        return precalculateMove(pivotPoint, fromPoint, toPos.latitude, toPos.longitude)
    }

    /**
     * Returns the new positions for a preview without changing anything. Example: fromPoint (1, 1)
     * and target (2, 3) shift each point by +1 latitude and +2 longitude, and the pivot goes
     * exactly to the target. A circle returns its ring around the target, or an empty list with
     * fewer than two points.
     */
    fun precalculateMove(pivotPoint: PolygonPoint?, fromPoint: LatLng, toLatitude: Double, toLongitude: Double): List<LatLng> {
        var newPoints: MutableList<LatLng> = ArrayList()
        if (pointsCount <= 0) {
            return newPoints
        }
        if (shape == 1) {
            if (pointsCount > 1) {
                newPoints = Utils.getCirclePoints(toLatitude, toLongitude, radius)
            }
            return newPoints
        }
        val offsetLatitude = toLatitude - fromPoint.latitude
        val offsetLongitude = toLongitude - fromPoint.longitude
        var pivotId: String? = null
        if (pivotPoint != null) {
            pivotId = pivotPoint.id
        }
        for (point in points) {
            if (point.id == pivotId) {
                newPoints.add(LatLng(toLatitude, toLongitude))
            } else {
                newPoints.add(LatLng(point.latitude + offsetLatitude,
                        point.longitude + offsetLongitude))
            }
        }
        return newPoints
    }

    fun movePoint(index: Int, to: LatLng): Boolean {
        return movePoint(points[index], to)
    }

    /**
     * Moves the first point for which equals with the LatLng is true; false when none matches.
     */
    fun movePoint(point: LatLng, to: LatLng): Boolean {
        for (point1 in points) {
            if (point1.equals(point)) {
                return movePoint(point1, to, true)
            }
        }
        return false
    }

    /**
     * Moves the point, recalculates its index and redraws the outline. updateAfter false skips the
     * circle rebuild and update(), so callers can batch several moves.
     */
    fun movePoint(point: PolygonPoint?, to: LatLng, updateAltitude: Boolean = true, updateAfter: Boolean = true, addUndoCheckpoint: Boolean = true): Boolean {
        if (point != null) {
            point.move(to, updateAltitude, addUndoCheckpoint)
            point.calculateIndex()
            path.setPoints(points.points)
            if (updateAfter) {
                updateCircle()
                update()
            }
        }
        return false
    }

    /**
     * For a circle, derives the radius from the first two points, trims points to those two and
     * regenerates the ring.
     */
    private fun updateCircle() {
        if (pointsCount > 1 && shape == 1) {
            val pivotP = firstPoint
            val otherP: PolygonPoint? = if (pivotP != null) pivotP.next else null
            if (pivotP != null && otherP != null) {
                radius = SphericalUtil.computeDistanceBetween(pivotP.latitude, pivotP.longitude,
                        otherP.latitude, otherP.longitude)
                points.clear()
                points.add(pivotP)
                points.add(otherP)
                polygonOptions.points.clear()
                polygonOptions.addAll(Utils.getCirclePoints(pivotP.latitude, pivotP.longitude, radius))
                update()
            }
        }
    }

    fun removePointById(pointId: String): Boolean {
        return removePoint(points.getById(pointId))
    }

    fun removePointByIndex(index: Int): Boolean {
        return removePoint(points[index])
    }

    fun removePointAt(point: LatLng): Boolean {
        for (pointIt in points) {
            if (pointIt.position == point) {
                return removePoint(pointIt)
            }
        }
        return false
    }

    /**
     * The neighbors are captured before removal. Afterwards the point after gets a new distance
     * label, and the neighbors that became first or last get new icons. Indexes are renumbered and
     * saved, then update() runs.
     */
    fun removePoint(point: PolygonPoint?): Boolean {
        if (point != null) {
            var lnAfter: PolygonPoint? = null
            var lnBefore: PolygonPoint? = null
            if (pointsCount > 1) {
                lnAfter = point.next
                lnBefore = point.prev
            }
            point.remove()
            points.remove(point)
            if (lnAfter != null) {
                lnAfter.updateDistanceLabel()
                if (lnAfter == firstPoint) {
                    lnAfter.updateIcon()
                }
            }
            if (lnBefore != null && lnBefore == lastPoint) {
                lnBefore.updateIcon()
            }

            // Reconcile the index of the points
            updateIndexes()

            update()
        }
        return false
    }

    /**
     * Renumbers the points and saves them all without resetting redo.
     */
    private fun updateIndexes() {
        points.updateIndexes()
        savePoints(false) { }
    }

    /**
     * Only makes the marker visible, inside mmCore.doWithMap.
     */
    private fun animateMarker(marker: Marker?, toPosition: LatLng?) {
        if (marker != null) {
            mmCore.doWithMap {
                marker.isVisible = true
            }
        }
    }

    fun update() {
        update(false)
    }

    fun enableUpdate() {
        canUpdate = true
    }

    fun disabledUpdate() {
        canUpdate = false
    }

    /**
     * Redraws the outline, posts the points to the map and recomputes area, perimeter and the
     * label with saving off, then restores saving if it was on and reclusters. When no live
     * Polygon existed at entry, an extra saveToDB() runs, and the follow-up save (skipped with
     * noSave) adds an undo checkpoint; otherwise that save has none.
     */
    fun update(noSave: Boolean) {
        if (canUpdate) {
            path.setPoints(points.points)
            // Read before the message is posted; the Polygon is created later, in setPointsUi on
            // the main thread.
            val shouldSaveToDB = polygon == null
            val canSaveCur = canSave
            disableSaveToDB()
            polygonOptions.visible(!noSurface)
            sendMessage(MSG_SET_POINTS)
            updateArea(false)
            updatePerimeter(false)
            Logger.d(TAG, "update - (area=" + area + "; perimeter=" + perimeter + ")")
            setLabelTitle(title, false)
            grid?.update()
            if (canSaveCur) {
                enableSaveToDB()
            }
            cluster()
            if (shouldSaveToDB) {
                saveToDB()
            }
            if (!noSave) {
                if (shouldSaveToDB) {
                    saveToDB(true)
                }
                else {
                    saveToDB(false)
                }
            }
        }
    }

    /**
     * Adds the Polygon only once, and only when the options have points. The tag on the map
     * Polygon points back to this object.
     */
    private fun createPolygonUi() {
        if (polygon == null &&
                polygonOptions.points.isNotEmpty()
        ) {
            mmCore.doWithMap {
                SLog.d("CREATE POLY 22: ${polygonOptions.isVisible}")
                val newPolygon = it.addPolygon(polygonOptions)
                newPolygon.tag = this
                polygon = newPolygon
            }
        }
    }

    /**
     * Runs inside the MSG_SET_POINTS coroutine. It creates the Polygon from the options when
     * missing, then pushes the current positions. For circles the path gets the center and edge
     * points, for other shapes the vertex list.
     */
    fun setPointsUi() {
        val list = pointsLatLng
        if (polygon == null &&
                polygonOptions.points.isNotEmpty()
        ) {
            mmCore.doWithMap { map ->
                SLog.d("CREATE POLY 333: ${polygonOptions.isVisible}")
                val newPolygon = map.addPolygon(polygonOptions)
                newPolygon.tag = this
                polygon = newPolygon
            }
        }

        if (list.isNotEmpty()) {
            polygon?.points = list
            if (shape == 1) {
                path.setPoints(points.points)
            } else {
                path.setPoints(list.toMutableList())
            }
        }
    }

    fun updateArea() {
        updateArea(true)
    }

    /**
     * Polygons and rectangles sum the hole ring areas with SphericalUtil.computeArea in BigDecimal
     * and subtract them from the outer area; holes themselves subtract nothing. Example: an outer
     * area of 1000 with holes of 100 and 50 gives 850. Circles use the radius.
     */
    fun updateArea(updateTitle: Boolean) {
        if (canUpdate) {
            if (shape == 0 || shape == 2) {
                // Subtract the area of the holes
                var holesArea = BigDecimal(0)
                if (!isHole && polygonOptions.holes != null) {
                    for (hole in polygonOptions.holes) {
                        val holeArea = SphericalUtil.computeArea(hole)
                        holesArea = holesArea.add(BigDecimal(holeArea))
                    }
                }

                area = BigDecimal(Utils.getPolygonArea(pointsLatLng))
                        .subtract(holesArea)
                        .toDouble()
            } else if (shape == 1) {
                area = Utils.getCircleArea(radius)
            }
            // updateTitle rebuilds the label with its icon so that the shown measure follows.
            if (updateTitle && titleLabel != null) {
                setLabelTitle(title, true)
            }
        }
    }

    fun setDescriptionText(descriptionText: String) {
        description = descriptionText
        saveToDB(false)
    }

    fun enablePointsSaveToDB() {
        for (point in points) {
            point.enableSaveToDB()
        }
    }

    private fun updatePerimeter() {
        updatePerimeter(true)
    }

    /**
     * Polygons and rectangles take the length of the drawn path; circles compute it from the
     * radius.
     */
    private fun updatePerimeter(updateTitle: Boolean) {
        if (canUpdate) {
            when (shape) {
                0 -> perimeter = path.updateLength()
                1 -> perimeter = Utils.getCirclePerimeter(radius)
                2 -> perimeter = path.updateLength()
            }
            if (updateTitle && titleLabel != null) {
                setLabelTitle(title)
            }
        }
    }

    /**
     * Same as the full overload, using the computed label position.
     */
    fun setLabelTitle(text: String, makeIcon: Boolean) {
        setLabelTitle(text, labelTitlePosition, makeIcon)
    }

    /**
     * Always stores the title, which also marks it as set, but builds the label only while locked.
     * The text joins the enabled lines: title, area, perimeter. Example: with showTitle and
     * showAreaMeasure on and the perimeter off, the text is the title, a line break, then the
     * area. The first locked call creates the label; later calls only change its text and
     * position.
     */
    @JvmOverloads
    fun setLabelTitle(title: String, pos: LatLng? = labelTitlePosition, makeIcon: Boolean = false) {
        this.title = title
        if (!isLocked) {
            return
        }
        var tempTitle: String = ""
        if (showTitle) {
            tempTitle += title
        }
        if (showAreaMeasure) {
            if (tempTitle.isNotBlank()) {
                tempTitle += "\n"
            }
            tempTitle += MeasureUtil.areaToString(area)
        }

        if (showPerimeterMeasure) {
            if (tempTitle.isNotBlank()) {
                tempTitle += "\n"
            }
            tempTitle += MeasureUtil.distanceToString(perimeter.toFloat().toDouble())
        }
        // Falls back to the stored position, then to the computed one. When creating the label the
        // position must be non-null, and with no stored position, no computed center and no points
        // it is null.
        var position = pos
        if (position == null) {
            position = titleLabelPosition
            if (position == null) {
                position = labelTitlePosition
            }
        }
        if (titleLabel == null) {
            val labelId = id
            val markerOptions = MarkerOptions()
                    .position(position!!)
                    .visible(SettingsPrefs.getInstance().showLabels && isLocked)
                    .alpha(Label.convertAlpha(SettingsPrefs.getInstance().descriptionAlpha))
                    .draggable(true)
                    .zIndex(107f)
                    .title(tempTitle)

            val label = Label(this, markerOptions, "isTitleLabel$labelId", isClustered = true)
            label.style = 8
            label.hasBackground = showTitleLabelBackground
            label.textSize = descriptionTextSize.toFloat()
            label.create()
            titleLabel = label
            isTitleSet = true
        } else {
            titleLabel?.hasBackground = showTitleLabelBackground
            titleLabel?.setTitle(tempTitle, makeIcon)
        }
        val currentLabel = titleLabel
        if (currentLabel != null) {
            if (position != null) {
                currentLabel.position = position
            }
            currentLabel.visible = isLocked && SettingsPrefs.getInstance().showLabels
        }

        saveToDB(false)
    }

    fun updateTitleLabel() {
        setLabelTitle(title, null, true)
    }

    /**
     * A null position clears the stored override but leaves the label where it is. noUndo true
     * saves without an undo checkpoint.
     */
    fun setLabelTitlePosition(titlePosition: LatLng?, noUndo: Boolean) {
        titleLabelPosition = titlePosition
        if (titlePosition != null) {
            titleLabel?.position = titlePosition
        }
        saveToDB(!noUndo)
    }

    /**
     * Uses the computed center and ignores any stored position, without an undo checkpoint.
     */
    fun recenterTitleLabel() {
        setLabelTitlePosition(titleLabelCenter, true)
    }

    /**
     * Rebuilds every map object from the points and properties this object holds. Clustering and
     * updates are suspended while the shape is torn down, restyled and re-created. Lock, surface
     * and hole state are re-applied with force, hole rings are rebuilt under mmCore.locker, and
     * the previous clustering state is restored before the final update().
     */
    fun refresh() {
        mLock.lock()
        try {
            val canClusterCur = mmCore.canCluster
            mmCore.canCluster = false
            canUpdate = false
            shallowRemove()
            initialize()
            path.canUpdate = false // So when constructing it does not repaint
            val pointsSize = pointsCount
            if (shape != 1) {
                // shallowRemove cleared the options, so the vertex positions are added back here
                // before each point is created again.
                polygonOptions.addAll(points.points)
                var i = 0
                for (point in points) {
                    point.parent = this
                    point.index = i
                    point.create(true, true, false)
                    i++
                }
            } else {
                if (pointsSize > 0) {
                    val firstP = firstPoint
                    if (firstP != null) {
                        val circlePoints = Utils.getCirclePoints(firstP.position, radius)
                        polygonOptions.addAll(circlePoints)
                        setCircleCenter(firstP)
                    }
                }
                if (pointsSize > 1) {
                    val pAp = points[1]
                    setCircleRadius(pAp)
                }
            }
            if (pointsSize > 0) {
                sendMessage(MSG_SET_POINTS)
            }
            setLabelTitle(title)
            setLocked(isLocked, true, false)
            setNoSurface(noSurface, true)
            setIsHole(parent, isHole, true)
            // Plain polygons and buffers rebuild their hole rings here; holes already refreshed in
            // setIsHole above.
            if (!isHole || isBuffer) {
                synchronized(mmCore.locker) {
                    refreshHoles()
                }
            }
            path.canUpdate = true
            mmCore.canCluster = canClusterCur
            canUpdate = true
            update()
        } finally {
            mLock.unlock()
        }
    }

    /**
     * Removes the map objects (markers, title label, Polygon, outline) but keeps points and
     * properties, so refresh can rebuild from them.
     */
    fun shallowRemove() {
        for (point in points) {
            point.remove()
        }
        titleLabel?.remove()
        titleLabel = null
        if (polygon != null) {
            sendMessage(MSG_REMOVE_POLYGON)
        }
        polygonOptions.clear()
        holes.clear()
        path.remove()
    }

    fun reloadMeasures() {
        for (point in points) {
            point.updateDistanceLabelMeasure()
        }
        if (titleLabel != null) {
            setLabelTitle(title, labelTitlePosition, true)
        }
    }

    /**
     * Re-applies the global settings and this shape's colors and label style, and posts them to
     * the live Polygon in one message.
     */
    fun refreshUi() {
        titleLabel?.setAlphaInt(descLabelAlpha)
        titleLabel?.setTextSize(descriptionTextSize)

        polygonOptions.visible(SettingsPrefs.getInstance().showPolygons)
        polygonOptions.fillColor(fillColor)
        polygonOptions.strokeWidth(0.toFloat())
        polygonOptions.geodesic(SettingsPrefs.getInstance().showGeodesic)
        if (polygon != null) {
            sendMessage(MSG_REFRESH_UI)
        }
        path.refreshUi()
    }

    /**
     * Marks the shape removed, removes its points without saving, its labels, grid and Polygon,
     * then removes its holes (except a buffer's parent, which is the source shape) and all its
     * buffers. With removeFromParent it also detaches from its parent. clusterAfter suspends
     * clustering during this cascade and clusters once at the end.
     */
    fun removeUi(removeFromParent: Boolean, clusterAfter: Boolean = true) {
        isRemoved = true
        if (clusterAfter) {
            mmCore.canCluster = false
        }
        for (point in points) {
            point.disableSaveToDB()
            point.remove()
            point.enableSaveToDB()
        }
        points.clear()
        titleLabel?.remove()
        titleLabel = null
        grid?.remove()
        if (polygon != null) {
            sendMessage(MSG_REMOVE_POLYGON)
        }
        polygonOptions.clear()
        for (hole in holes) {
            if (hole != this) {
                if (!isBuffer || hole != parent) {
                    mmCore.removePolygon(hole) { }
                }
            }
        }

        for (buffer in buffers.values) {
            mmCore.removePolygon(buffer) { }
        }
        // Find parent and remove this polygon from the parent's holes or buffers
        if (removeFromParent && parent != null) {
            if (isHole) {
                parent!!.holes.remove(this)
                parent!!.refreshHoles()
            } else if (isBuffer) {
                if (isBuffer) {
                    parent!!.buffers.remove(id)
                    parent!!.refreshHoles()
                }
            }
        }
        path.remove()
        if (clusterAfter) {
            mmCore.canCluster = true
            cluster()
        }
    }

    /**
     * Clears the points in memory and deletes the stored points for this id, then removes the
     * outline and the live Polygon. The next MSG_SET_POINTS creates a new Polygon.
     */
    fun removeAllPoints() {
        for (ap in this.points) {
            ap.disableSaveToDB()
            ap.remove()
            ap.enableSaveToDB()
        }
        this.points.clear()
        mmCore.pointViewModel.deletePolygonPoints(id)

        val points = polygonOptions.points
        points?.clear()
        path.remove()
        sendMessage(MSG_REMOVE_POLYGON)
        mmCore.canCluster = true
        cluster()
    }

    /**
     * Returns 1 or 0 instead of a Boolean so that getOverlapHits can add up the hits. The test
     * follows the geodesic flag of the options.
     */
    fun contains(p: LatLng): Int {
        val poly = PolyUtil.closePolygon(pointsLatLng)
        return if (PolyUtil.containsLocation(p, poly, polygonOptions.isGeodesic)) 1 else 0
    }

    /**
     * True only when every position of the other shape's ring from PolyUtil.closePolygon lies
     * inside this shape. A hole never contains anything, and nothing contains itself.
     */
    fun contains(poly2: AwesomePolygon): Boolean {
        val poly2Points = poly2.pointsLatLng
        if (poly2 !== this && !isHole) {
            return contains(PolyUtil.closePolygon(poly2Points).toMutableList())
        }
        return false
    }

    /**
     * Counts only positions of the other shape lying inside this one, so one such position is
     * enough.
     */
    fun overlaps(poly2: AwesomePolygon): Boolean {
        val poly2Points = poly2.pointsLatLng
        return getOverlapHits(PolyUtil.closePolygon(poly2Points).toMutableList()) > 0
    }

    private fun contains(polyPoint2: List<LatLng>): Boolean {
        return getOverlapHits(polyPoint2) == polyPoint2.size
    }

    private fun getOverlapHits(polyPoint2: List<LatLng>): Int {
        var hits = 0
        for (position2 in polyPoint2) {
            hits += contains(position2)
        }
        return hits
    }

    // winding number algorithm
    fun winds(p: LatLng): Int {
        // Returns the winding number of p from PolyUtils.winds, or 0 when the ring is null.
        val poly = PolyUtil.closePolygon(pointsLatLng)

        var windingNumber = 0

        if (poly != null) {
            val polyLatLng = poly.toTypedArray()
            windingNumber = PolyUtils.winds(polyLatLng, p)
        }
        return windingNumber
    }

    /**
     * Saving is off while the stored values go through their setters, so loading does not write
     * the row back. The id comes first, so labels and later saves use the stored id. A stored
     * unlocked shape becomes mmCore.currentPolygon through setLocked.
     */
    override fun loadFromData(data: GeometryData) {
        val polyData: PolygonData = data as PolygonData
        canSave = false
        id = data.id
        title = polyData.title
        description = polyData.description
        strokeColor = polyData.strokeColor.toIntColor()
        strokeWidth = polyData.strokeWidth
        fillColor = polyData.fillColor.toIntColor()
        // The measures are those of the points the polygon holds, not the stored row's.
        updateArea(false)
        updatePerimeter(false)
        setLocked(polyData.isLocked, false)
        setIsHole(null, polyData.isHole, false)
        showPinsWhenUnlocked = polyData.showPinsWhenUnlocked
        setPinsAlwaysVisible(polyData.showPinsAlways, false, false)
        setNoSurface(polyData.noSurface, false)
        showDistances = polyData.showDistances
        showTitle = polyData.showTitle
        showAreaMeasure = polyData.showAreaMeasure
        showPerimeterMeasure = polyData.showPerimeterMeasure
        SLog.d("loadFromData: data.showTitleLabelBackground = " + polyData.showTitleLabelBackground)
        showTitleLabelBackground = polyData.showTitleLabelBackground
        descriptionTextSize = polyData.descriptionTextSize
        distancesTextSize = polyData.distancesTextSize
        setDescriptionLabelAlpha(polyData.descriptionAlpha)
        setDistanceLabelsAlpha(polyData.distancesAlpha)
        isBuffer = polyData.isBuffer
        parentId = polyData.parentId
        setLabelTitlePosition(polyData.titlePosition, false)
        if (polyData.grid != null) {
            // The grid is rebuilt from its stored pivot, heading and cell size.
            createGrid(polyData.grid!!)
        }
        canSave = true
    }

    /**
     * When saving is off, the callback still runs at once, so chained work such as savePoints is
     * reached; savePoints checks canSave itself.
     */
    override fun saveToDB(addUndoCheckpoint: Boolean, callback: (() -> Unit)?) {
        if (canSave) {
            mmCore.saveGeometry(this, addUndoCheckpoint, callback)
        } else if (callback != null) {
            callback()
        }
    }

    // Applies the pending change to the map polygon on the main thread
    private fun sendMessage(msg: Int): Job {
        // The Polygon is read when the coroutine runs, not when the message is posted, so earlier
        // messages that created or removed it are taken into account. Callers do not wait for the
        // returned Job, so every value must already be in polygonOptions before the call.
        return mainScope.launch {
            val polygon = polygon
            SLog.d("CREATE POLY: ${polygonOptions.isVisible}")
            when (msg) {
                MSG_CREATE_POLYGON -> createPolygonUi()
                MSG_REFRESH_UI -> {
                    if (polygon != null) {
                        polygon.isVisible = polygonOptions.isVisible
                        polygon.isGeodesic = polygonOptions.isGeodesic
                        polygon.fillColor = polygonOptions.fillColor
                        polygon.strokeWidth = polygonOptions.strokeWidth
                        polygon.strokeColor = polygonOptions.strokeColor
                    }
                }
                MSG_REMOVE_POLYGON -> {
                    if (polygon != null) {
                        polygon.remove()
                        // Clearing the field lets setPointsUi and createPolygonUi add a new
                        // Polygon later.
                        this@AwesomePolygon.polygon = null
                    }
                }
                MSG_SET_POLYGON_HOLES -> {
                    if (polygon != null) {
                        polygon.holes = polygonOptions.holes
                    }
                }
                MSG_CLEAR_POLYGON_HOLES -> {
                    if (polygon != null) {
                        polygon.holes.clear()
                        polygon.holes = ArrayList()
                    }
                }
                MSG_SET_POINTS -> setPointsUi()
                MSG_SET_POLYGON_VISIBILITY -> if (polygon != null) {
                    polygon.isVisible = polygonOptions.isVisible
                }
                MSG_SET_POLYGON_FILL_COLOR -> if (polygon != null) {
                    polygon.fillColor = polygonOptions.fillColor
                }
                MSG_SET_POLYGON_STROKE_WIDTH ->
                    if (polygon != null) {
                        polygon.strokeWidth = polygonOptions.strokeWidth
                    }
                MSG_SET_POLYGON_STROKE_COLOR ->
                    if (polygon != null) {
                        polygon.strokeColor = polygonOptions.strokeColor
                    }
                MSG_SET_POLYGON_GEODESIC -> if (polygon != null) {
                    polygon.isGeodesic = polygonOptions.isGeodesic
                }
            }
        }
    }

    override fun create() {
        refresh()
    }

    override fun remove() {
        shallowRemove()
    }

    override fun showInfoWindow() {
        mmCore.showInfoWindow(this)
    }

    fun updateElevationAsync() {}

    companion object {

        private val TAG = "AwesomePolygon"
        /**
         * The default base name depends on what hasVersion reports for the installed app.
         */
        val DEF_POLYGON_NAME = if (hasVersion("com.privotec.agromeasuremappro")) "Field-" else "Polygon-"
        const val DEF_CIRCLE_NAME = "Circle-"
        const val DEF_RECTANGLE_NAME = "Rectangle-"
        const val DEF_HOLE_NAME = "Hole-"

        /**
         * Passed as id to mean "generate a new id", both for polygons and for points.
         */
        const val NO_ID = "NO_ID"

        /**
         * Keys used only inside sendMessage; their values just need to be distinct.
         */
        private const val MSG_CREATE_POLYGON = 0

        private const val MSG_SET_POINTS = 3
        private const val MSG_SET_POLYGON_VISIBILITY = 4
        private const val MSG_SET_POLYGON_STROKE_WIDTH = 6
        private const val MSG_SET_POLYGON_STROKE_COLOR = 7
        private const val MSG_SET_POLYGON_FILL_COLOR = 8
        private const val MSG_SET_POLYGON_GEODESIC = 12
        private const val MSG_SET_POLYGON_HOLES = 13
        private const val MSG_REFRESH_UI = 14
        private const val MSG_REMOVE_POLYGON = 15
        private const val MSG_CLEAR_POLYGON_HOLES = 16
    }
}
