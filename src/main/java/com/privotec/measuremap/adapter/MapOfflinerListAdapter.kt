/*
 * Lists stored offline map areas, each row showing a small non-interactive Google map framed on
 * the area, a title and a status line chosen from the area's progress value. A header row with an
 * update button switches the header off through the adapter and asks TileFetcherIntentService to
 * refresh old cached tiles. Each row's delete button opens a confirmation dialog that cancels that
 * area's download and removes its record through the view model. Every item holder creates its
 * MapView once and keeps the GoogleMap it receives, and the shared setMapLocation sets the camera
 * bounds and map type for whichever item is bound.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.database.model.OfflineAreaData
import com.privotec.measuremap.database.model.getBounds
import com.privotec.measuremap.database.viewmodel.OfflineAreaViewModel
import com.privotec.measuremap.databinding.ItemMapOfflinerHeaderBinding
import com.privotec.measuremap.databinding.ItemMapOfflinerListBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.extensions.generic.toDateString
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.tiles.TileFetcherIntentService
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class MapOfflinerListAdapter(private val viewModel: OfflineAreaViewModel, data: List<OfflineAreaData>): BaseAdapter<OfflineAreaData>(data) {
    class HeaderViewHolder(itemView: View): HeaderHolder<OfflineAreaData>(itemView) {
        val binding = ItemMapOfflinerHeaderBinding.bind(itemView)

        override fun bind(adapter: BaseAdapter<OfflineAreaData>) {
            binding.btnUpdate.setOnClickListener {
                adapter.setHeaderViewEnabled(false)
                TileFetcherIntentService.updateOldCache(context)
            }
        }
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseAdapter.ItemHolder<OfflineAreaData> = ItemHolder(viewModel, parent.inflate(R.layout.item_map_offliner_list))

    override fun onCreateHeaderViewHolder(parent: ViewGroup): BaseAdapter.HeaderHolder<OfflineAreaData> = HeaderViewHolder(parent.inflate(R.layout.item_map_offliner_header))

    class ItemHolder(private val viewModel: OfflineAreaViewModel, itemView: View): BaseAdapter.ItemHolder<OfflineAreaData>(itemView) {

        val binding = ItemMapOfflinerListBinding.bind(itemView)

        // Guards the one-time MapView setup; map stays null until the async callback delivers the
        // GoogleMap.
        private var mMapInitialized = false
        private var map: GoogleMap? = null

        override fun bindItem(adapter: BaseAdapter<OfflineAreaData>, item: OfflineAreaData) {
            val binding = this.binding

            // When a recycled holder already has its map, it is reframed at once for the new item;
            // on the first bind map is still null and the async callback does the framing instead.
            map?.let {
                setMapLocation(it, item)
            }

            // For example name "Lake" with locality "North" gives the title "Lake · North".
            binding.tvTitle.text = if (item.locality == null) {
                item.name
            } else {
                "${item.name} \u00B7 ${item.locality}"
            }

            when {
                // Progress -2 shows the stored size and the update date with the bar hidden; -1
                // shows an indeterminate bar with the waiting text; 0 and above show a determinate
                // bar and a percentage, e.g. 42 gives "…42% (size)"; values below -2 only hide the
                // bar.
                item.progress == -2 -> {
                    val date = java.util.Date(item.timestamp).toDateString()
                    binding.pb.gone()
                    binding.tvSubtitle.text = "${Utils.humanReadableByteCount(item.size, true)} \u00B7 ${getString(R.string.updated_on)} $date"
                }
                item.progress == -1 -> {
                    setProgressDeterminate(false)
                    binding.pb.visible()
                    binding.tvSubtitle.text = "${context.getString(R.string.waiting_to_download)}..."
                }
                item.progress >= 0 -> {
                    val progress = item.progress
                    // The bar must be made determinate before its progress value is set, or the
                    // value would not be drawn.
                    setProgressDeterminate(true)
                    binding.pb.progress = progress
                    binding.pb.visible()
                    binding.tvSubtitle.text = "${context.getString(R.string.download_in_progress)}... $progress% (${Utils.humanReadableByteCount(item.size, true)})"
                }
                else -> binding.pb.gone()
            }
            // The listener is replaced on every bind so the dialog acts on the id of the item
            // currently shown.
            binding.ibDelete.setOnClickListener {
                MaterialDialog.Builder(context)
                        .setTitle(R.string.cancel_download)
                        .setMessage(R.string.cancel_download_msg)
                        .setCancelOnTouchOutside(true)
                        .setPositiveButton(R.string.yes) { _, _ ->
                            TileFetcherIntentService.cancelDownload(context, item.id)
                            viewModel.delete(item.id)
                            true
                        }
                        .setCancelButton(R.string.no){ _, _ -> true }
                        .create().show()
            }
            // Called on every bind but does work only once; the item passed on that first bind is
            // the one the async callback frames.
            initializeMapView(item)
        }

        private fun initializeMapView(item: OfflineAreaData) {
            if (!mMapInitialized) {
                mMapInitialized = true
                // The MapView lifecycle is driven by hand here, created with no saved state and
                // resumed at once, before the map is requested.
                binding.mv.onCreate(null)
                binding.mv.onResume()
                binding.mv.getMapAsync {
                    MapsInitializer.initialize(context)
                    map = it
                    // Zoom controls, gestures and the toolbar are switched off so the map acts as
                    // a fixed preview.
                    it.uiSettings.isZoomControlsEnabled = false
                    it.uiSettings.isAllGesturesEnabled = false
                    it.uiSettings.isMapToolbarEnabled = false

                    setMapLocation(map, item)
                }
            }
        }

        // Flips isIndeterminate only when it currently disagrees with the wanted mode, e.g.
        // determine true while the bar is indeterminate sets it to false.
        private fun setProgressDeterminate(determine: Boolean) {
            if (binding.pb.isIndeterminate == determine) {
                binding.pb.isIndeterminate = !determine
            }
        }
    }

    companion object {
        private fun setMapLocation(map: GoogleMap?, data: OfflineAreaData) {
            // downloadType 1 frames almost the whole world, latitude -84 to 84 and longitude -175
            // to 175, instead of the area's own bounds.
            val bounds = if(data.downloadType == 1) {
                LatLngBounds(LatLng(-84.0, -175.0), LatLng(84.0, 175.0))
            } else {
                data.getBounds()
            }
            // Move camera to the selected area
            map!!.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0))

            // Codes 0 to 3 select normal, satellite, hybrid and terrain; any other code keeps the
            // current type, and each type is set only when it differs from the current one.
            when(data.mapType){
                0 -> if (map.mapType != GoogleMap.MAP_TYPE_NORMAL) map.mapType = GoogleMap.MAP_TYPE_NORMAL
                1 -> if (map.mapType != GoogleMap.MAP_TYPE_SATELLITE) map.mapType = GoogleMap.MAP_TYPE_SATELLITE
                2 -> if (map.mapType != GoogleMap.MAP_TYPE_HYBRID) map.mapType = GoogleMap.MAP_TYPE_HYBRID
                3 -> if (map.mapType != GoogleMap.MAP_TYPE_TERRAIN) map.mapType = GoogleMap.MAP_TYPE_TERRAIN
            }
        }
    }
}
