/*
 * Drives a collapsible form that finds a point at a given distance and compass angle from the last
 * point of the current polygon and hands it to the Listener. The constructor wires the header,
 * search and clear clicks once, and expand also refreshes the distance hint before opening. A
 * search parses both fields and converts the distance to meters through MeasureUtil. It then takes
 * the start point from App.instance.mmCore.currentPolygon and projects it with
 * SphericalUtil.computeOffset. Finally it calls onSearch and logs a search_navigation_mode event.
 */
package com.privotec.measuremap.ui.fragments.search

import android.content.Context
import android.os.Bundle
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.SearchNavModeBinding
import com.privotec.measuremap.extensions.generic.notBlank
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible

class SearchNavSection(private val binding: SearchNavModeBinding, private val listener: Listener) {

    interface Listener {
        fun onExpanding()
        fun onSearch(point: LatLng, text: String, addPin: Boolean)
    }

    private val context: Context = binding.root.context

    init {
        binding.swNavAddPin.isChecked = false

        binding.clNavHeader.setOnClickListener {
            if (!binding.elNav.isExpanded) listener.onExpanding()
            binding.elNav.toggle()
        }

        binding.btnNavSearch.setOnClickListener {
            search(binding)
        }

        binding.ivNavClear.setOnClickListener {
            binding.etNavDistance.setText("")
            binding.etNavAngle.setText("")
            // Clear writes to the error view directly rather than going through hideError, with
            // the same visible result.
            binding.tvNavError.text = ""
            binding.tvNavError.gone()
        }
    }

    fun expand() {
        // The hint is rebuilt on every expand, so it names whatever distance unit MeasureUtil
        // reports at that moment.
        binding.etNavDistance.hint = context.getString(R.string.distance) + " (" + MeasureUtil.getDistanceUnit() + ")"
        binding.elNav.expand()
    }

    fun collapse() {
        binding.elNav.collapse()
    }

    private fun search(binding: SearchNavModeBinding) {
        if (binding.etNavDistance.text.toString().notBlank(binding.etNavAngle.text.toString())) {
            // Filled but non-numeric input returns early with the generic error, so nothing below
            // runs.
            val distance = binding.etNavDistance.text.toString().toDoubleOrNull() ?: return showError(binding)
            val distanceMeters = MeasureUtil.convertToMeters(distance)
            val degrees = binding.etNavAngle.text.toString().toDoubleOrNull() ?: return showError(binding)

            // With no current polygon the search ends silently, leaving any earlier error as it
            // was.
            val currentPolygon = App.instance.mmCore.currentPolygon ?: return

            // An empty polygon has no start point, so the user is told the operation is invalid.
            val lastPoint = if (currentPolygon.pointsCount > 0) {
                currentPolygon.lastPoint
            } else {
                val text = context.getString(R.string.pincision_invalid_op)
                setError(binding, text)
                return
            }

            // The angle must be within [0, 360] and the converted distance at least 0, and the
            // appended text shows these ranges to the user.
            if (lastPoint == null || !(degrees <= 360 && degrees >= 0 && distanceMeters >= 0)) {
                setError(binding, context.getString(R.string.values_not_valid) + ". ([0.0,360.0], [0.0,++])")
            } else {
                // computeOffset treats degrees as a heading clockwise from north and the distance
                // as meters: for example, 100 and 90 give a point 100 m east of the last point.
                val searchedPoint = SphericalUtil.computeOffset(lastPoint.position, distanceMeters, degrees)
                val text = "${searchedPoint.latitude},${searchedPoint.longitude}"

                // Here the listener is called before the error is hidden and the event is logged,
                // the reverse of the order in the DMS and UTM sections.
                listener.onSearch(point = searchedPoint, text = text, addPin = binding.swNavAddPin.isChecked)

                hideError(binding)

                val params = Bundle().apply {
                    putString("location", "${searchedPoint.latitude},${searchedPoint.longitude}")
                }

                FirebaseApi.logEvent("search_navigation_mode", params)
            }
        } else {
            showError(binding)
        }
    }

    private fun showError(binding: SearchNavModeBinding) {
        setError(binding, context.getString(R.string.pincision_invalid_op))
    }

    private fun hideError(binding: SearchNavModeBinding) {
        setError(binding, "")
    }

    private fun setError(binding: SearchNavModeBinding, error: String) {
        if (error.isBlank()) {
            binding.tvNavError.gone()
        } else {
            binding.tvNavError.text = error
            binding.tvNavError.visible()
        }
    }
}
