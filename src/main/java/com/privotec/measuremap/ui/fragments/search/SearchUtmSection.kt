/*
 * Drives a collapsible form that turns a UTM reference (easting, northing, latitude band letter
 * and zone number) into a latitude and longitude and hands it to the Listener. The constructor
 * wires the header, search and clear clicks once. A search runs validate, parses the four fields
 * and converts them with jcoord's UTMRef.toLatLng, then range-checks the result. It then logs a
 * search_utm event and calls onSearch, and errors share a single view that setError shows or
 * hides.
 */
package com.privotec.measuremap.ui.fragments.search

import android.content.Context
import android.os.Bundle
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.SearchUtmBinding
import com.privotec.measuremap.extensions.generic.notBlank
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.google.android.gms.maps.model.LatLng
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible
import uk.me.jstott.jcoord.UTMRef

class SearchUtmSection(private val binding: SearchUtmBinding, private val listener: Listener) {

    /**
     * Receives the section's events: onSearch gets the converted point, a label built from the UTM
     * parts and the add-pin switch state.
     */
    interface Listener {
        fun onExpanding()
        fun onSearch(point: LatLng, text: String, addPin: Boolean)
    }

    private val context: Context = binding.root.context

    init {
        // The switch starts off, so addPin is false unless the user turns it on.
        binding.swUtmAddPin.isChecked = false

        binding.clUtmHeader.setOnClickListener {
            if (!binding.elUtm.isExpanded) {
                listener.onExpanding()
            }
            binding.elUtm.toggle()
        }

        binding.btnUtmSearch.setOnClickListener {
            search(binding)
        }

        binding.ivUtmClear.setOnClickListener {
            binding.etUtmEasting.setText("")
            binding.etUtmNorthing.setText("")
            binding.etUtmLatZone.setText("")
            binding.etUtmLngZone.setText("")
            showError(binding)
        }
    }

    private fun search(binding: SearchUtmBinding) {
        if (validate(binding)) {
            val easting = binding.etUtmEasting.text.toString().toDouble()
            val northing = binding.etUtmNorthing.text.toString().toDouble()
            // Only the first character of the band field is used, so "UX" is read as 'U'.
            val latZone = binding.etUtmLatZone.text.toString().first()
            val lngZone = binding.etUtmLngZone.text.toString().toInt()

            val utmCoords = UTMRef(easting, northing, latZone, lngZone).toLatLng()

            // These are the same bounds as the DMS form: latitude strictly inside ±86 and
            // longitude within ±180 inclusive.
            if (!(utmCoords.lat < 86 && utmCoords.lat > -86
                    && utmCoords.lng <= 180 && utmCoords.lng >= -180)) {
                showError(binding)
            } else {
                val utmLatLng = LatLng(utmCoords.lat, utmCoords.lng)
                // The label lists zone, band, easting and northing in that order, and the doubles
                // print with a decimal: 33, U, 500000 and 5500000 give "33 U 500000.0 5500000.0".
                val text = "$lngZone $latZone $easting $northing"

                // The error is hidden before logging and before the listener call, so a successful
                // search leaves the error view hidden.
                hideError(binding)

                val params = Bundle().apply {
                    putString("location", "${utmLatLng.latitude},${utmLatLng.longitude}")
                }

                FirebaseApi.logEvent("search_utm", params)

                listener.onSearch(point = utmLatLng, text = text, addPin = binding.swUtmAddPin.isChecked)
            }
        } else {
            showError(binding)
        }
    }

    /**
     * True only when all four fields are filled, easting and northing are numbers and neither zone
     * input layout shows its own error.
     */
    private fun validate(binding: SearchUtmBinding): Boolean {
        return binding.etUtmEasting.text.toString().notBlank(
                binding.etUtmNorthing.text.toString(),
                binding.etUtmLatZone.text.toString(),
                binding.etUtmLngZone.text.toString()) &&
                binding.etUtmEasting.text.toString().toDoubleOrNull() != null &&
                binding.etUtmNorthing.text.toString().toDoubleOrNull() != null &&
                !binding.tilUtmLatZone.isErrorEnabled &&
                !binding.tilUtmLngZone.isErrorEnabled
    }

    private fun showError(binding: SearchUtmBinding) {
        setError(binding, context.getString(R.string.values_not_valid))
    }

    private fun hideError(binding: SearchUtmBinding) {
        setError(binding, "")
    }

    /**
     * Empty or blank text hides the view, which is how hideError clears it.
     */
    fun setError(binding: SearchUtmBinding, error: String) {
        if (error.isNullOrBlank()) {
            binding.tvUtmError.gone()
        } else {
            binding.tvUtmError.text = error
            binding.tvUtmError.visible()
        }
    }

    fun expand() {
        binding.elUtm.expand()
    }

    fun collapse() {
        binding.elUtm.collapse()
    }
}
