/*
 * Shows a list of DeviceInfo records as rows with an icon chosen from the device type, the name,
 * how long ago the device last uploaded, and its polygon, point and spot counts. The adapter gives
 * each row a stable id, and each holder rebinds every view from the item it is given.
 */
package com.privotec.measuremap.adapter

import android.view.View
import android.view.ViewGroup
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.base.BaseAdapter
import com.privotec.measuremap.databinding.CloudDeviceListItemBinding
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.model.DeviceInfo
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

class CloudDevicesAdapter(data: List<DeviceInfo>) : BaseAdapter<DeviceInfo>(data) {

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // Ids come from the deviceId hash, so a device keeps its id when rows move. A missing item
        // or a null deviceId falls back to the position, e.g. 3L for row 3.
        return item?.deviceId?.hashCode()?.toLong() ?: position.toLong()
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(parent.inflate(R.layout.cloud_device_list_item))

    class ItemViewHolder(itemView: View) : BaseAdapter.ItemHolder<DeviceInfo>(itemView) {

        private val prettyTime = PrettyTime()

        override fun bindItem(adapter: BaseAdapter<DeviceInfo>, item: DeviceInfo) {
            val binding = CloudDeviceListItemBinding.bind(itemView)
            binding.ivDevice.setImageResource(when(item.deviceType) {

                // TODO - define device types
                0 -> R.drawable.ic_phone
                1 -> R.drawable.ic_tablet_7
                else -> R.drawable.ic_tablet_10
            })
            binding.tvName.text = item.name
            // Date reads lastUploadTimestamp as epoch milliseconds, and PrettyTime turns it into a
            // phrase relative to now.
            binding.tvLastSave.text = getString(R.string.last_save) + " " + prettyTime.format(Date(item.lastUploadTimestamp))
            binding.tvPolygonCount.text = "${item.polygonsCount} ${getString(R.string.polygons)}"
            binding.tvPointsCount.text = "${item.pointsCount} ${getString(R.string.points)}"
            binding.tvSpotsCount.text = "${item.spotsCount} ${getString(R.string.spots)}"
        }
    }
}
