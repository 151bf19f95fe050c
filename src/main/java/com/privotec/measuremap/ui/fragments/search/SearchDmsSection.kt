/*
 * Drives a collapsible form that takes a latitude and a longitude as degrees, minutes and seconds,
 * turns them into a decimal point and hands it to the Listener. The constructor wires the header,
 * search and clear clicks and two text watchers once. After that, expand and collapse can be
 * called from outside, and the header click reports onExpanding only when it opens the form. A
 * search reads all six fields and validates them, then converts each axis with convertDmsToDecimal
 * and range-checks the result. It then logs a search_dms event and calls onSearch, and errors
 * appear in a single view that setError shows or hides.
 */
package com.privotec.measuremap.ui.fragments.search

import android.content.Context
import android.os.Bundle
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.SearchDmsBinding
import com.privotec.measuremap.extensions.generic.addTextWatcher
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.notBlank
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.utils.convertDmsToDecimal
import com.google.android.gms.maps.model.LatLng
import com.privotec.measuremap.extensions.generic.visible

class SearchDmsSection(private val binding: SearchDmsBinding, private val listener: Listener) {

    /**
     * Receives the section's events: onSearch gets the converted point, a display label and
     * whether the add-pin switch was on.
     */
    interface Listener{
        fun onExpanding()
        fun onSearch(point: LatLng, text: String, addPin: Boolean)
    }

    /**
     * Taken from the root view so the error messages can be read from string resources.
     */
    private val context: Context = binding.root.context

    init {
        // The add-pin switch starts off each time a section is built, so addPin is false unless
        // the user turns it on.
        binding.swDmsAddPin.isChecked = false

        binding.clDmsHeader.setOnClickListener {
            // The expanded state is read before toggle changes it, so onExpanding fires only when
            // going from collapsed to expanded.
            if (!binding.elDms.isExpanded) {
                listener.onExpanding()
            }
            binding.elDms.toggle()
        }

        binding.btnDmsSearch.setOnClickListener {
            search(binding)
        }

        binding.ivDmsClear.setOnClickListener {
            binding.etDmsLatDegrees.setText("")
            binding.etDmsLatMinutes.setText("")
            binding.etDmsLatSeconds.setText("")
            binding.etDmsLngDegrees.setText("")
            binding.etDmsLngMinutes.setText("")
            binding.etDmsLngSeconds.setText("")
            // Clearing also hides any earlier error, since the fields are now empty.
            hideError(binding)
        }

        // Hemisphere letter follows the sign of the entered degrees
        binding.etDmsLatDegrees.addTextWatcher { text ->
            val lat = if (text == "-" || text.toDoubleOrNull() != null && 1 / text.toDouble() < 0)
                "S"
            else
                "N"

            // Dividing 1 by the value catches negative zero: "-0" parses to -0.0 and 1 / -0.0 is
            // negative infinity, so the label shows S, while "0" gives positive infinity and shows
            // N. A lone "-" does not parse, so it needs its own check.
            binding.tvDmsLatDir.text = lat

        }

        binding.etDmsLngDegrees.addTextWatcher { text ->
            val lng = if (text == "-" || text.toDoubleOrNull() != null && 1 / text.toDouble() < 0)
                "W"
            else
                "E"

            binding.tvDmsLngDir.text = lng

        }
    }

    fun expand() {
        binding.elDms.expand()
    }

    fun collapse() {
        binding.elDms.collapse()
    }

    private fun search(binding: SearchDmsBinding) {
        val latDegrees = binding.etDmsLatDegrees.text.toString()
        val latMinutes = binding.etDmsLatMinutes.text.toString()
        val latSeconds = binding.etDmsLatSeconds.text.toString()
        val lngDegrees = binding.etDmsLngDegrees.text.toString()
        val lngMinutes = binding.etDmsLngMinutes.text.toString()
        val lngSeconds = binding.etDmsLngSeconds.text.toString()

        if (!latDegrees.notBlank(latMinutes, latSeconds, lngDegrees, lngMinutes, lngSeconds)
                || binding.tilDmsLatDegrees.isErrorEnabled
                || binding.tilDmsLatMinutes.isErrorEnabled
                || binding.tilDmsLatSeconds.isErrorEnabled
                || binding.tilDmsLngDegrees.isErrorEnabled
                || binding.tilDmsLngMinutes.isErrorEnabled
                || binding.tilDmsLngSeconds.isErrorEnabled
                || listOf(latDegrees, latMinutes, latSeconds, lngDegrees, lngMinutes, lngSeconds).any { it.toDoubleOrNull() == null }) {
            showError(binding)
        } else {
            val lat = convertDmsToDecimal(null, latDegrees.toDouble(), latMinutes.toDouble(), latSeconds.toDouble())
            val lng = convertDmsToDecimal(null, lngDegrees.toDouble(), lngMinutes.toDouble(), lngSeconds.toDouble())

            // Latitude must lie strictly between -86 and 86, while longitude may reach ±180
            // inclusive: for example, 86.0 is rejected but 180.0 is accepted.
            if (!(lat < 86 && lat > -86 && lng <= 180 && lng >= -180)) {
                showError(binding)
            } else {
                val latLng = LatLng(lat, lng)
                val text = latDegrees + "°" + latMinutes + "'" + latSeconds + "'' N  " +
                        lngDegrees + "°" + lngMinutes + "'" + lngSeconds + "'' E"

                // The error is cleared before logging and before the listener runs, so a
                // successful search leaves the error view hidden.
                hideError(binding)

                val params = Bundle().apply {
                    // The logged location is the decimal pair, such as "41.5,-2.25", not the DMS
                    // text the user entered.
                    putString("location", "${latLng.latitude},${latLng.longitude}")
                }

                FirebaseApi.logEvent("search_dms", params)

                listener.onSearch(point = latLng, text = text, addPin = binding.swDmsAddPin.isChecked)
            }
        }
    }

    private fun showError(binding: SearchDmsBinding) {
        setError(binding, context.getString(R.string.values_not_valid))
    }

    private fun hideError(binding: SearchDmsBinding) {
        setError(binding, "")
    }

    /**
     * A blank message hides the view, which is how hideError clears it by passing an empty string.
     */
    private fun setError(binding: SearchDmsBinding, error: String) {
        if (error.isNullOrBlank()) {
            binding.tvDmsError.gone()
        } else {
            binding.tvDmsError.text = error
            binding.tvDmsError.visible()
        }
    }


}
