/*
 * A polygon vertex shown as a map marker, chained to its neighbours through prev and next, with an
 * optional distance label for the segment that ends at it. The marker's visibility combines the
 * parent's pin flags with the global showPins setting, and its icon colour depends on selection,
 * lock state and first or last position. Moving a point refreshes its own label and the next
 * point's label, because both segments touch it. The azimuth and angle setters never move a point
 * themselves; they compute a target and pass it to parent.movePoint. Saving is blocked through
 * canSave while loadFromData runs.
 */
package com.privotec.measuremap.model.map

import com.privotec.measuremap.R
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.database.model.PointData
import com.privotec.measuremap.extensions.map.set
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.BitmapHolder
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.SphericalUtil

class PolygonPoint : BasePoint {

    override val type: Int = BaseGeometry.TYPE_POINT
    var parent: AwesomePolygon? = null
    var distanceLabel: Label? = null
    /**
     * Neighbour links: without prev there is no distance label, and next is used to refresh the
     * following segment's label after a move.
     */
    var prev: PolygonPoint? = null
    var next: PolygonPoint? = null
    var prevId: String? = null
    var nextId: String? = null
    /**
     * Stored order value, loaded from PointData and shown as name; calculateIndex instead looks up
     * the current position in parent.points, so the two can differ.
     */
    var index: Int = 0

    /**
     * String concatenation turns a null parentId into text, so a point without a parent gets
     * "isPinPointnull".
     */
    override fun getSnippet(): String {
        return TYPE_PIN_POINT + parentId
    }

    /**
     * Points built from a bare LatLng get the literal id "NO_ID".
     */
    constructor(parent: AwesomePolygon?, point: LatLng) : this(parent, "NO_ID", point.latitude, point.longitude)

    constructor(parent: AwesomePolygon?, point: LatLng, altitude: Double) : this(parent, "NO_ID", point.latitude, point.longitude, altitude)

    constructor(parent: AwesomePolygon?, id: String, latitude: Double, longitude: Double, altitude: Double = 0.0,
                descriptionText: String = "") : super(id, latitude, longitude, altitude, descriptionText, false) {
        // Saving is switched off while the defaults are applied and switched back on afterwards.
        disableSaveToDB()
        this.parent = parent
        setDefaultOptions()
        enableSaveToDB()
    }

    private fun getIconSize(): Int {
        return SettingsPrefs.getInstance().pinIconSize
    }

    val parentId: String?
        get() = parent?.id

    override val name: String get() {
        return index.toString()
    }

    fun getHeading(): Double {
        return azimuth
    }

    override fun setDefaultOptions() {
        val parent = parent
        // && binds tighter than ||, so this reads: no parent, or (showPins or unlocked with
        // showPinsWhenUnlocked) and the global setting. A parentless point is always visible,
        // while a locked parent with showPins false hides it.
        options.set(MarkerOptions()
                .visible(
                        parent == null
                                || (parent.showPins
                                || !parent.isLocked
                                && parent.showPinsWhenUnlocked)
                                && SettingsPrefs.getInstance().showPins)
                .draggable(false)
                .position(LatLng(latitude, longitude))
                .snippet(getSnippet())
                .zIndex(105.0f))

        initDistanceLabel()
        initDescriptionLabel(descriptionText)
    }

    // Creates the label for the segment from prev to this point, or drops it when it should not be shown.
    private fun initDistanceLabel() {
        val parent = parent ?: return
        val firstPoint = parent.firstPoint
        // No label on the first point, on a point without prev, or when the parent hides
        // distances; an existing label is removed and cleared.
        if (!parent.showDistances
                || firstPoint == null
                || firstPoint === this
                || prev == null) {
            if (distanceLabel != null) {
                distanceLabel!!.remove()
                distanceLabel = null
            }
            return
        }

        // An existing label is kept, so it is created only once; indexCount is shared by all
        // points and gives each new label the next number.
        if (distanceLabel == null && prev != null) {
            distanceLabel = parent.createDistanceLabel(prev!!, this)
            // createDistanceLabel may return null, which leaves the point without a label.
            if (distanceLabel == null) return
            distanceLabel!!.index = indexCount++
        }
    }

    /**
     * Gives -1 both without a parent and when the point is not in parent.points.
     */
    fun calculateIndex(): Int {
        return if (parent != null) {
            parent!!.points.indexOf(this)
        } else -1
    }

    /**
     * The clone gets a fresh id from FirebaseApi.newGeoId.
     */
    override fun deepClone(): PolygonPoint {
        return deepClone(FirebaseApi.newGeoId())
    }

    /**
     * Only position, altitude, description and display flags are copied; prev, next, index and
     * distanceLabel stay at their defaults, so the clone is unlinked.
     */
    fun deepClone(id: String): PolygonPoint {
        val clone = PolygonPoint(parent, id, latitude, longitude, altitude, descriptionText)
        clone.descriptionText = descriptionText
        clone.showInReport = showInReport
        clone.showDescription = showDescription
        clone.showLabelBackground = showLabelBackground
        clone.address = address
        return clone
    }

    /**
     * Same copy, but attached to another parent and given the id "NO_ID".
     */
    fun deepClone(parent: AwesomePolygon): PolygonPoint {
        val clone = PolygonPoint(parent, "NO_ID", latitude, longitude, altitude, descriptionText)
        clone.descriptionText = descriptionText
        clone.showInReport = showInReport
        clone.showDescription = showDescription
        clone.showLabelBackground = showLabelBackground
        clone.address = address
        return clone
    }

    /**
     * The passed options are copied, then visibility and snippet are recomputed with the same rule
     * as setDefaultOptions, so caller values for those two are replaced.
     */
    override fun setMarkerOptions(options: MarkerOptions) {
        this.options.set(options)
        val parent = parent
        this.options.visible(parent == null
                || (parent.showPins
                || !parent.isLocked
                && parent.showPinsWhenUnlocked)
                && SettingsPrefs.getInstance().showPins).snippet(getSnippet())
        position = options.position
    }

    /**
     * Priority: no icon while hidden, then grey when selected, blue when the parent is locked,
     * green for the first point, purple for the last, otherwise red. A locked polygon's first
     * point is therefore blue, not green.
     */
    override fun generateIcon(): BitmapDescriptor? {
        val iconSize = getIconSize()
        val parent = parent

        var iconRes = 0
        if (visible) {
            if (selected) {
                iconRes = R.drawable.ic_pin_grey
            } else if (parent != null && parent.isLocked) {
                iconRes = R.drawable.ic_pin_blue
            } else if (parent != null && this == parent.firstPoint) {
                iconRes = R.drawable.ic_pin_green
            } else if (parent != null && this == parent.lastPoint) {
                iconRes = R.drawable.ic_pin_purple
            } else {
                iconRes = R.drawable.ic_pin_red
            }
        }

        return if (iconRes > 0) {
            BitmapHolder.getBitmapFromResource(app, iconRes, iconSize, iconSize)
        } else null
    }

    override fun move(to: LatLng, updateAltitude: Boolean) {
        move(to, updateAltitude, true)
    }

    /**
     * Both segments touching this point change length; the next !== this check skips a point
     * linked to itself.
     */
    override fun move(to: LatLng, updateAltitude: Boolean, addUndoCheckpoint: Boolean) {
        super.move(to, updateAltitude, addUndoCheckpoint)

        updateDistanceLabel()
        if (next != null && next !== this) {
            next!!.updateDistanceLabel()
        }
    }

    /**
     * When no label exists yet, one is attempted first; it may still be null, in which case the
     * flag is ignored.
     */
    fun setDistanceVisible(distanceVisible: Boolean) {
        if (distanceLabel == null) {
            updateDistanceLabel()
        }
        if (distanceLabel != null) {
            distanceLabel!!.visible = distanceVisible
        }
    }

    /**
     * The label shows the spherical distance from prev and sits at the geodesic midpoint of the
     * segment.
     */
    fun updateDistanceLabel() {
        initDistanceLabel()
        if (distanceLabel != null && prev != null) {
            val distance = SphericalUtil.computeDistanceBetween(prev!!.latitude, prev!!.longitude, latitude, longitude)
            distanceLabel!!.title = MeasureUtil.distanceToString(distance)
            distanceLabel!!.position = SphericalUtil.computeMidPoint(prev!!.latitude, prev!!.longitude, latitude, longitude)
        }
    }

    /**
     * Rewrites only the text, leaving the position alone, and never creates a label.
     */
    fun updateDistanceLabelMeasure() {
        if (distanceLabel != null && prev != null) {
            val distance = SphericalUtil.computeDistanceBetween(prev!!.latitude, prev!!.longitude, latitude, longitude)
            distanceLabel!!.title = MeasureUtil.distanceToString(distance)
        }
    }

    /**
     * The distance label is created after the marker itself.
     */
    override fun create(makeIcon: Boolean, saveToDB: Boolean, addUndoCheckpoint: Boolean) {
        super.create(makeIcon, saveToDB, addUndoCheckpoint)

        initDistanceLabel()
        if (distanceLabel != null) {
            distanceLabel!!.create()
        }
    }

    /**
     * The label is taken off the map before the marker, but the reference is kept.
     */
    override fun remove() {
        if (distanceLabel != null) {
            distanceLabel!!.remove()
        }
        super.remove()
    }

    override fun saveToDB(addUndoCheckpoint: Boolean, callback: (() -> Unit)?) {
        // Writes only when the marker is created or hidden, and only while canSave is true, which
        // loadFromData turns off.
        if ((isCreated || !visible) && canSave) {
            Logger.d(TAG, "saving point to database (id=$id)")
            mmCore.saveGeometry(this, addUndoCheckpoint, callback)
        }
    }

    fun getAngle(): Float {
        val parent = parent
        // Returns 0 unless both neighbours and a parent exist.
        if (next == null || prev == null || parent == null) return 0f
        return SphericalUtil.computeAngle(prev!!.position, position, next!!.position).toFloat()
    }

    // Moves the next point so that the angle at this point becomes the given value.
    fun setAngle(angle: Double) {
        var angle = angle
        val prev = prev
        val next = next
        Logger.d("Point Details", "SET ANGLE 22 " + angle)
        if (prev == null || next == null) return

        Logger.d("Point Details", "SET ANGLE 33 " + angle)

        // The new direction is the heading toward prev minus the angle, kept at the current
        // distance to next. Example: prev due north gives heading 0, and an angle of 90 gives
        // heading -90, so next goes due west at the same distance.
        val azimuth = SphericalUtil.computeHeading360(position, prev.position)
        angle = azimuth - angle

        val point = SphericalUtil.computeOffset(position, getDistanceToNext(), angle)
        if (point != null) {
            Logger.d("Polygon Point", "Set point wooohooo")
            val parent = parent
            parent?.movePoint(next, point, true)
        }
    }

    /**
     * Heading from prev to this point, or 0 without prev; the setter keeps the distance to prev
     * and moves this point along the new heading, and without a parent nothing moves.
     */
    var azimuth: Double
        get() {
            if (prev != null) {
                return SphericalUtil.computeHeading360(prev!!.position, position)
            }
            return 0.0
        }
        set(azimuth) {
            if (prev != null) {
                val position = SphericalUtil.computeOffset(prev!!.position, getDistanceToPrev(), azimuth)
                val parent = parent
                parent?.movePoint(this, position, true)
            }
        }

    fun getDistanceToPrev(): Double {
        if (prev == null) {
            return 0.0
        }
        return SphericalUtil.computeDistanceBetween(prev!!.position, position)
    }

    fun getDistanceToNext(): Double {
        if (next == null) {
            return 0.0
        }
        return SphericalUtil.computeDistanceBetween(position, next!!.position)
    }

    override fun loadFromData(data: GeometryData) {
        // Any GeometryData other than PointData fails here with a ClassCastException.
        data as PointData
        canSave = false
        id = data.id
        setDescription(data.description, true)
        setDescriptionVisible(data.showDescription)
        val descriptionLabelPosition = data.descriptionLabelPosition
        setDescriptionLabelPosition(descriptionLabelPosition.latitude, descriptionLabelPosition.longitude)
        showInReport = data.showInReport
        showLabelBackground = data.showLabelBackground
        index = data.index

        val point = LatLng(data.latitude, data.longitude)
        val parent = parent
        // A locked parent handles the move through parent.move, an unlocked one through movePoint;
        // without a parent the point moves itself and updates altitude.
        if (parent != null) {
            if (parent.isLocked) {
                parent.move(this, point, true)
            } else {
                parent.movePoint(this, point, true, true)
            }
        } else {
            move(point, true)
        }
        // Saving is allowed again only after the position has been applied.
        canSave = true
    }

    fun equalsPosition(toPoint: PolygonPoint): Boolean {
        // Exact double comparison with no tolerance, so points a rounding step apart are not
        // equal.
        return latitude == toPoint.latitude && longitude == toPoint.longitude
    }

    companion object {
        private val TAG = "AwesomePoint"
        /**
         * Never reset in the shown code, so label numbers keep rising across all polygons.
         */
        internal var indexCount = 0
        const val TYPE_PIN_POINT = "isPinPoint"
    }
}
