/*
 * Shows saved geometries as a multi-select list in which each row has a small non-interactive map
 * preview, a name, a subtitle and info/delete buttons. Each bind calls initMapView, initInfo and
 * initSelected in that order. The preview map is set up once per holder and loads asynchronously.
 * The geometry to draw is kept in the MapView's tag, so a bind that happens before the map is
 * ready is still drawn when the map arrives. addGeometry clears the map, then draws either a
 * polygon fitted to its bounds or a spot marker.
 */
package com.privotec.measuremap.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.adapter.base.BaseMultiSelectAdapter
import com.privotec.measuremap.databinding.ItemGeometryListBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.extensions.generic.setVisible
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import org.jetbrains.anko.dip
import java.util.Locale

class GeometriesAdapter constructor(

    items: MutableList<BaseGeometry>,

    listener: BaseMultiSelectAdapter.Listener<BaseGeometry>

) :
    BaseMultiSelectAdapter<BaseGeometry>(items, listener = listener) {

    /**
     * Collects the MapView of each holder as it is created; being a set, it holds each view once.
     */
    private val mMaps = HashSet<MapView>()



    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(parent.inflate(R.layout.item_geometry_list)).apply {
            mMaps.add(binding.mv)
        }
        return holder
    }

    /**
     * The id comes from the hashCode of the geometry's id, an Int widened to Long, so equal ids
     * give equal item ids across rebinds.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id.hashCode().toLong()
    }

    inner class ViewHolder(itemView: View) : ItemHolder<BaseGeometry>(itemView) {

        private val app = App.instance

        val binding = ItemGeometryListBinding.bind(itemView)

        override val selectableView: View get() = itemView

        override fun onItemSelectedChanged(item: BaseGeometry, selected: Boolean) {
            binding.cb.isChecked = selected
        }

        /**
         * Stays null until the getMapAsync callback fires; until then, initMapView cannot draw
         * directly and relies on the MapView tag.
         */
        private var map: GoogleMap? = null

        /**
         * Holders are reused for many items, so this flag makes the MapView lifecycle calls and
         * getMapAsync run only on the first bind of each holder.
         */
        private var mMapInitialized = false

        override fun bindItem(adapter: BaseAdapter<BaseGeometry>, item: BaseGeometry) {

            binding.initMapView(item)
            binding.initInfo(item, adapter as GeometriesAdapter)
            binding.initSelected(adapter)
        }

        /**
         * In multi-select mode the map preview is hidden and the checkbox container shown;
         * otherwise the reverse.
         */
        private fun ItemGeometryListBinding.initSelected(adapter: GeometriesAdapter) {
            val isEnabled = adapter.multiSelectEnabled
            // INVISIBLE rather than GONE keeps the map's space in the layout, so the row does not
            // change size when multi-select is toggled.
            mv.visibility = if (isEnabled) View.INVISIBLE else View.VISIBLE
            clCheckbox.setVisible(isEnabled)
            cb.isChecked = isSelected
        }

        private fun ItemGeometryListBinding.initMapView(item: BaseGeometry) {
            if (mv != null && !mMapInitialized) {
                mMapInitialized = true
                // MapView needs its lifecycle forwarded by hand; here onCreate and onResume are
                // called once, directly, since the row has no hosting fragment lifecycle of its
                // own.
                mv.onCreate(null)
                mv.onResume()
                mv.getMapAsync { googleMap ->
                    MapsInitializer.initialize(context)
                    map = googleMap
                    googleMap.uiSettings.apply {
                        isAllGesturesEnabled = false
                        isZoomControlsEnabled = false
                        isMapToolbarEnabled = false
                    }
                    googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                    mv.isClickable = false
                    googleMap.clear()
                    // Reads the tag at callback time, not the item captured at setup. If the
                    // holder was rebound from A to B before the map was ready, B is drawn.
                    val existingItem = mv.tag as? BaseGeometry?
                    existingItem?.let {
                        addGeometry(googleMap, app, existingItem)
                    }
                }
            }
            // The tag is updated on every bind. If the map is ready, the item is drawn now;
            // otherwise the pending callback draws whatever the tag holds when it fires.
            mv.tag = item
            map?.let {
                addGeometry(it, app, item)
            }
        }

        private fun ItemGeometryListBinding.initInfo(item: BaseGeometry, adapter: GeometriesAdapter) {
            when (item.type) {
                BaseGeometry.TYPE_POLYGON -> {
                    val polygon = (item as AwesomePolygon)
                    val shape = polygon.shape
                    tvName.text = polygon.title
                    tvSubtitle.visibility = View.VISIBLE
                    // Shapes 0 and 1 show the full point count, shape 2 caps it at 4
                    when (shape) {
                        0, 1 -> {
                            tvSubtitle.text = polygon.pointsCount.toString() + " " + context.getString(R.string.points)
                                .uppercase(Locale.getDefault())
                        }
                        2 -> {
                            // For example, a shape-2 polygon with 6 points shows "4 POINTS", and
                            // one with 3 shows "3 POINTS".
                            tvSubtitle.text = (if (polygon.pointsCount > 4) 4 else polygon.pointsCount).toString() + " " + context.getString(
                                R.string.points
                            ).uppercase(Locale.getDefault())
                        }
                    }
                    ivLock.visibility = if (!polygon.isLocked) View.VISIBLE else View.GONE
                    ibMoreInfo.setOnClickListener {
                        // Skips the info window when the holder's position is past the current end
                        // of the list, as can happen after items were removed.
                        if (adapterPosition < adapter.itemCount) {
                            item.showInfoWindow()
                        }
                    }
                    ibDelete.setOnClickListener {
                        app.mmCore.deleteGeometryWithConfirmation(item) {
                            // adapterPosition is read when the confirmation callback runs, not at
                            // bind time, so it reflects shifts caused by earlier removals.
                            adapter.removeItem(adapterPosition)
                        }
                    }
                }
                BaseGeometry.TYPE_SPOT -> {
                    val spot = item as Spot
                    tvName.text = spot.name
                    tvSubtitle.visibility = View.GONE
                    ivLock.visibility = View.GONE
                    ibMoreInfo.setOnClickListener {
                        spot.showInfoWindow()
                    }
                    ibDelete.setOnClickListener {
                        app.mmCore.deleteGeometryWithConfirmation(spot) {
                            adapter.removeItem(adapterPosition)
                        }
                    }
                }
            }
        }

        /**
         * Any geometry can be selected and can start multi-select, but only by a normal click,
         * never by a long click.
         */
        override fun canStartMultiSelect(item: BaseGeometry): Boolean = true

        override fun isSelectable(item: BaseGeometry): Boolean = true

        override fun isSelectableWithLongClick(item: BaseGeometry): Boolean = false

    }

    /**
     * Clearing first keeps a reused map from showing the previous row's shapes alongside the new
     * one.
     */
    private fun addGeometry(googleMap: GoogleMap, context: Context, data: BaseGeometry){
        googleMap.clear()
        when (data.type){
            BaseGeometry.TYPE_POLYGON -> {
                (data as AwesomePolygon).also {
                    val polygonOptions = it.previewPolygonOptions
                    // A polygon is drawn only when its preview options have at least one point;
                    // otherwise the map stays cleared and the camera is not moved.
                    if(polygonOptions.points != null && polygonOptions.points.size > 0) {
                        googleMap.addPolygon(polygonOptions)
                        val boundsBuilder = LatLngBounds.builder()
                        for (point in it.pointsLatLng) {
                            boundsBuilder.include(point)
                        }
                        // The bounds come from pointsLatLng rather than the preview points, with 3
                        // pixels of padding around them.
                        googleMap.moveCamera(
                                CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 3))
                    }
                }
            }
            BaseGeometry.TYPE_SPOT -> {
                // The marker icon is a bitmap 20 dp square, converted to pixels for the current
                // screen density.
                val spotSize = context.dip(20)
                val spot = data as Spot
                val pos = spot.position
                googleMap.addMarker(MarkerOptions()
                        .position(pos)
                        .icon(SpotIconFetcher.getBitmap(context, spot.spotIconId, spotSize, spotSize))
                        .title(spot.name))
                // Spots have no extent to fit, so the camera centres on the marker at a fixed zoom
                // of 16.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 16.0f))
            }
        }
    }



}
