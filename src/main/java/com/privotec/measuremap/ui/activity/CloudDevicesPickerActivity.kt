/*
 * Reads the user's devices once from the database, lists them in the shared list layout with a
 * progress indicator, and closes with the picked device's id.
 */
package com.privotec.measuremap.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.CloudDevicesAdapter
import com.privotec.measuremap.databinding.ActivityCloudDevicesPickerBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.initVerticalLayoutWithDivider
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.model.DeviceInfo
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

/**
 * Lists the devices stored under the user's "devices" node (see FirebaseApi.updateUserInfo) and
 * returns the picked one's id as the "device_id" extra with RESULT_OK.
 */
class CloudDevicesPickerActivity : BaseActivity<ActivityCloudDevicesPickerBinding>() {

    override fun inflateLayout() = ActivityCloudDevicesPickerBinding.inflate(layoutInflater)

    override fun ActivityCloudDevicesPickerBinding.initViews(savedInstanceState: Bundle?) {
        setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.my_devices)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }
        // No caller gives the button an action.
        fab.gone()

        layoutRv.rv.initVerticalLayoutWithDivider()
        // With no devices the empty text is shown instead of the list.
        layoutRv.rv.setEmptyView(layoutRv.tvEmpty)
        layoutRv.tvEmpty.setText(R.string.no_cloud_devices_found)
        // The indicator stays until showDevices hides it, on every path.
        layoutRv.clp.show()

        val devicesReference = FirebaseApi.userReference?.child("devices")
        // Without a user reference there is nothing to read, so the empty list is shown at once.
        if (devicesReference == null) {
            showDevices(emptyList())
            return
        }
        // Reads once; later changes to the node do not update the list.
        devicesReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // Children that cannot be read as DeviceInfo are left out.
                showDevices(dataSnapshot.children.mapNotNull { it.getValue(DeviceInfo::class.java) })
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // The error text replaces the empty text, so an empty list shows the error.
                layoutRv.tvEmpty.setText(R.string.error_load_cloud_devices)
                showDevices(emptyList())
            }
        })
    }

    private fun ActivityCloudDevicesPickerBinding.showDevices(devices: List<DeviceInfo>) {
        layoutRv.clp.hide()
        val adapter = CloudDevicesAdapter(devices)
        // A tap ends the picker at once with the device id; the back arrow ends it with no result.
        adapter.setOnItemClickListener { _, item, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("device_id", item.deviceId))
            finish()
        }
        layoutRv.rv.adapter = adapter
    }
}
