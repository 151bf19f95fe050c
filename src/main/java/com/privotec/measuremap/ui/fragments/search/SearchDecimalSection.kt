/*
 * Drives an expandable search panel that turns a typed decimal latitude and longitude into a map
 * point. search validates the two fields. Valid input logs an analytics event and passes the
 * point, a "lat,lng" label and the add-pin switch state to the Listener. Invalid or blank input
 * shows an inline error instead. A header click calls onExpanding only when the panel is closed,
 * before toggling it.
 */
package com.privotec.measuremap.ui.fragments.search

import android.content.Context
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.SearchDecimalBinding
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.google.android.gms.maps.model.LatLng
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible

class SearchDecimalSection(val binding: SearchDecimalBinding, private val listener: Listener) {


    private val context = binding.root.context

    init {
        // The add-pin switch starts off each time a section is built.
        binding.sDecimalAddPin.isChecked = false
        binding.clDecimalHeader.setOnClickListener {
            if (!binding.elDecimal.isExpanded) {
                listener.onExpanding()
            }
            binding.elDecimal.toggle()
        }
        // Only the search IME action on the longitude field triggers a search; other actions
        // return false, so the default handling still runs.
        binding.etDecimalLng.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(binding)
                true
            } else false
        }
        binding.btnDecimalSearch.setOnClickListener { search(binding) }
        binding.ivDecimalClear.setOnClickListener {
            binding.etDecimalLat.setText("")
            binding.etDecimalLng.setText("")
            this.setError(binding, "")
        }
    }

    private fun search(binding: SearchDecimalBinding) {
        val lat = binding.etDecimalLat.text.toString()
        val lng = binding.etDecimalLng.text.toString()
        if (lat.isNotBlank() && lng.isNotBlank()) {
            val latAsDouble = lat.toDoubleOrNull()
            val lngAsDouble = lng.toDoubleOrNull()
            // Latitude must be strictly between -86 and 86, and longitude within -180..180
            // inclusive. For example, 85.5 passes, while 86 or a non-numeric entry shows the
            // error.
            if (latAsDouble != null && lngAsDouble != null && latAsDouble < 86 && latAsDouble > -86 && lngAsDouble <= 180 && lngAsDouble >= -180) {
                // The label uses Kotlin Double formatting, so inputs "12" and "5" give "12.0,5.0".
                val locationName = "$latAsDouble,$lngAsDouble"
                val location = LatLng(latAsDouble, lngAsDouble)
                hideError(binding)

                val bundle = Bundle()
                bundle.putString("location", "${location.latitude},${location.longitude}")
                FirebaseApi.logEvent("search_decimal", bundle)

                listener.onSearch(
                        location,
                        locationName,
                        binding.sDecimalAddPin.isChecked
                )
            } else {
                showError(binding)
            }
        } else {
            showError(binding)
        }
    }

    private fun hideError(binding: SearchDecimalBinding) {
        this.setError(binding, "")
    }

    private fun showError(binding: SearchDecimalBinding) {
        this.setError(binding, context.getString(R.string.values_not_valid) + ". ([-85,+85], [-180,+180])")
    }

    private fun setError(binding: SearchDecimalBinding, error: String) {
        // A blank message hides the error view; hideError and the clear button both reset the
        // error this way.
        if (error.isBlank()) {
            binding.tvDecimalError.gone()
        } else {
            binding.tvDecimalError.text = error
            binding.tvDecimalError.visible()
        }
    }

    fun expand() {
        binding.elDecimal.expand()
    }

    fun collapse() {
        binding.elDecimal.collapse()
    }

    interface Listener {
        fun onExpanding()

        fun onSearch(point: LatLng, text: String, addPin: Boolean)
    }
}
