/*
 * Shows one polygon as a list: a summary header at adapter position 0, followed by one row per
 * polygon point. The point shown at adapter position p is mPoints[p - 1], and the row number shown
 * is p itself. Each point row is formatted in whichever coordinate system SettingsPrefs holds at
 * the moment it is bound. Its address and Street View views open maps and Street View for that
 * point. Both holder classes are bare containers: all binding happens in onBindViewHolder, by
 * binding the holder's itemView to the generated layout binding.
 */
package com.privotec.measuremap.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Html
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.AddressGetter
import com.privotec.measuremap.custom.AwesomePointsList
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.ItemPolygonInfoHeaderBinding
import com.privotec.measuremap.databinding.ItemPolygonInfoPointBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.extensions.generic.getWindowWidth
import com.privotec.measuremap.extensions.project.showInGoogleMaps
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.ui.activity.StreetViewActivity
import com.privotec.measuremap.utils.decimalToDM
import com.privotec.measuremap.utils.decimalToDMSSigned
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.constants.Ellipsoide

import java.util.Locale

import kotlinx.android.extensions.LayoutContainer

import org.jetbrains.anko.dip

import uk.me.jstott.jcoord.LatLng

/**
 * mPoints may be null; getItemCount then returns 0, so no row, not even the header, is ever bound
 * and the non-null assertion in onBindViewHolder is never reached.
 */
class PolygonInfoGridAdapter(
    private val activity: Activity,
    private val mPoints: AwesomePointsList?,
    private val mPolygon: AwesomePolygon
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val app: App = App.getInstance()
    private val positionsMapper = SparseBooleanArray()
    private var STREETVIEW_IMAGE_WIDTH: Int = app.getWindowWidth() / activity.resources.getInteger(R.integer.polygon_info_cols)
    private var STREETVIEW_IMAGE_HEIGHT: Int = app.dip(100f)

    private fun showPinEditDescription(aPoint: PolygonPoint?) {
        if (aPoint != null) {
            val inflater = activity.inflate(R.layout.dialog_pin_description, null)
            val etDescription = inflater.findViewById<EditText>(R.id.etDescription)
            val swShowDescriptionOnMap = inflater.findViewById<SwitchCompat>(R.id.swShowDescOnMap)
            val swShowInReport = inflater.findViewById<SwitchCompat>(R.id.swShowInReport)
            if (aPoint.description != null) etDescription.setText(aPoint.description)
            swShowDescriptionOnMap.isChecked = aPoint.showDescription
            swShowInReport.isChecked = aPoint.showInReport
            MaterialDialog.Builder(activity)
                .setCancelOnTouchOutside(true)
                .setCustomView(inflater)
                .setPositiveButton(R.string.save) { _, _ ->
                    aPoint.showInReport = swShowInReport.isChecked
                    aPoint.setDescriptionVisible(swShowDescriptionOnMap.isChecked)
                    aPoint.description = etDescription.text.toString()
                    notifyDataSetChanged()
                    true
                }
                .setCancelButton(R.string.cancel) { _, _ ->
                    true
                }
                .create()
                .show()
        }
    }

    /**
     * viewType comes from getItemViewType, so only position 0 gets the header layout and every
     * other position gets the point layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val holder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        if (viewType == TYPE_HEADER) {
            val inflatedView = parent.inflate(R.layout.item_polygon_info_header)
            holder = HeaderViewHolder(inflatedView)
        } else {
            val inflatedView = parent.inflate(R.layout.item_polygon_info_point)
            holder = PointViewHolder(inflatedView)
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The header reads mPolygon on each bind, so its lock icon, title, counts, area and
        // perimeter reflect the polygon's state at bind time.
        if (holder.itemViewType == TYPE_HEADER) {
            val binding = ItemPolygonInfoHeaderBinding.bind(holder.itemView)
            if (mPolygon.isLocked) binding.ivLocked.setImageResource(R.drawable.ic_lock_outline) else binding.ivLocked.setImageResource(R.drawable.ic_unlock)
            binding.tvTitle.text = mPolygon.title
            // A non-null description is parsed as HTML, so tags in it are rendered rather than
            // shown literally; a null description clears the field.
            binding.tvPolyDescription.text = if (mPolygon.description == null) "" else Html.fromHtml(mPolygon.description)
            // For example, with 5 points and a "points" string of "Points", this shows "5 POINTS",
            // upper-cased with the device's default locale.
            binding.tvCount.text = "${mPolygon.pointsCount} ${activity.getString(R.string.points).uppercase(Locale.getDefault())}"
            binding.tvArea.text = MeasureUtil.areaToString(mPolygon.area)
            binding.tvPerimeter.text = MeasureUtil.distanceToString(mPolygon.perimeter)
        } else {
            val binding = ItemPolygonInfoPointBinding.bind(holder.itemView)
            // The header takes position 0, so rows are shifted by one: position 1 shows mPoints[0]
            // with the number "1".
            val point = mPoints!![position - 1]
            AddressGetter.loadAddress(point, binding.tvAddress)
            binding.tvNum.text = "$position"
            // The unit preference is read on every bind, so a changed setting shows on the next
            // rebind. A value outside 0 to 4 sets none of tvLat, tvLng or tvSystem.
            when (SettingsPrefs.getInstance().coordinateUnit) {
                0 -> {
                    binding.tvLat.text = point.latitude.toNumberString(8)
                    binding.tvLng.text = point.longitude.toNumberString(8)
                    binding.tvSystem.text = "DEC"
                }
                1 -> {
                    binding.tvLat.text = decimalToDMSSigned(point.latitude)
                    binding.tvLng.text = decimalToDMSSigned(point.longitude)
                    binding.tvSystem.text = "DMS"
                }
                2 -> {
                    binding.tvLat.text = decimalToDM(point.latitude)
                    binding.tvLng.text = decimalToDM(point.longitude)
                    binding.tvSystem.text = "DM"
                }
                3 -> {
                    // utmDatum indexes both parallel Ellipsoide arrays, so it must be a valid
                    // index into each of them.
                    val utmDatum = SettingsPrefs.getInstance().utmDatum
                    val utm = Utils.toUTMRef(point.position, Ellipsoide.EQUATORIAL_RADIUS[utmDatum],
                            Ellipsoide.ECCENTRICITY_SQUARED[utmDatum])
                    // In UTM mode the two coordinate fields hold the zone and then easting and
                    // northing, not latitude and longitude.
                    binding.tvLat.text = "${utm.lngZone} ${utm.latZone}"
                    binding.tvLng.text = "${utm.easting.toNumberString(5)} ${utm.northing.toNumberString(5)}"
                    binding.tvSystem.text = "UTM"
                }
                4 -> {
                    // This LatLng is the jcoord class, not a map SDK type; toOSRef converts the
                    // point to an Ordnance Survey grid reference.
                    val os = LatLng(point.latitude, point.longitude).toOSRef()
                    binding.tvLat.text = os.easting.toNumberString(5)
                    binding.tvLng.text = os.northing.toNumberString(5)
                    binding.tvSystem.text = "OS"
                }
            }
            // these altitude values are shown as missing
            if (point.altitude == 0.0 || point.altitude == -3.0 || point.altitude == -2.0) {
                binding.tvAlt.text = "---"
            } else {
                // Any other altitude, including other negative values, is formatted by MeasureUtil
                // with an argument of 4.
                binding.tvAlt.text = "${MeasureUtil.distanceToString(point.altitude, 4)}"
            }
            binding.tvAngle.text = "${point.getAngle()}°"
            binding.tvDescription.text = point.description ?: ""
            // The listeners are set again on every bind, so a recycled view always acts on the
            // point it currently shows. A missing address is passed as an empty string, while the
            // coordinates are always passed.
            binding.tvAddress.setOnClickListener {
                (activity as Context).showInGoogleMaps(point.address ?: "", point.latitude, point.longitude)
            }
            binding.ivStreetView.setOnClickListener {
                StreetViewActivity.start(activity, point.position)
            }
        }
    }

    /**
     * One extra row for the header: 4 points give 5 items.
     */
    override fun getItemCount() = if (mPoints == null) 0 else mPoints.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_ITEM

    companion object {
        /**
         * These two values link getItemViewType to the layout chosen in onCreateViewHolder and the
         * branch taken in onBindViewHolder.
         */
        internal val TYPE_HEADER = 0
        internal val TYPE_ITEM = 1
        private val ANIM_DEFAULT_SPEED = 1000L
    }

    class HeaderViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    class PointViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer
}
