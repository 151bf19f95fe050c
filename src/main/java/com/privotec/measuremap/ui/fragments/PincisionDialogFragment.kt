/*
 * Adds one point to the current polygon. The point is placed relative to the polygon's last point,
 * using a typed distance, a typed heading, or both. Two switches choose which values are fixed,
 * and a value whose switch is off is taken from the map's crosshair center. Every text change and
 * switch change goes through validateValues, which enables the positive button only when
 * canContinue finds the enabled fields parseable and in range. On confirm, the chosen mode and
 * fixed value are stored in MapSettings, the point goes to app.mmCore, and an analytics event
 * records the mode.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogPincisionBinding
import com.privotec.measuremap.extensions.generic.hideSoftKeyboard
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.ui.fragments.base.BaseDialogFragment
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil

class PincisionDialogFragment: BaseDialogFragment() {

    private val app = App.getInstance()
    /**
     * Assigned near the end of onCreateDialog, so the watchers and switch listeners, which all
     * reach it through validateValues or setPositiveButtonText, must not fire before then.
     */
    private lateinit var mDialog: MaterialDialog
    private lateinit var binding: DialogPincisionBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated first because every listener and the dialog's custom view reference this
        // binding.
        binding = DialogPincisionBinding.inflate(layoutInflater)

        //init values
        binding.tvUnit.text = MeasureUtil.getDistanceUnit(true)

        //dist
        binding.etDistance.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            // Button state comes from validateValues, which checks both switches, while the error
            // below reflects only this field, even when its switch is off.
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                validateValues()
                val dist = charSequence.toString()
                // Negative distances, text that is no number yet and empty input show the error,
                // while zero is accepted and adds a point on top of the last one.
                if (dist.isNotEmpty()){
                    // NaN compares false with every number, so unparsable text such as "-" or "."
                    // fails the check and takes the error branch.
                    val distValue = dist.toDoubleOrNull() ?: Double.NaN
                    if (distValue >= 0.0){
                        binding.tilDistance.isErrorEnabled = false
                    } else {
                        binding.etDistance.error = getString(R.string.invalid_value)
                        binding.tilDistance.isErrorEnabled = true
                    }
                } else {
                    binding.etDistance.error = getString(R.string.invalid_value)
                    binding.tilDistance.isErrorEnabled = true
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        //angle
        binding.etAngle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                validateValues()
                val angle = charSequence.toString()
                if (angle.isNotEmpty()){
                    val angleValue = angle.toDoubleOrNull() ?: Double.NaN
                    // The range is inclusive: "0" and "360" pass, while "-1", "361" and NaN fail.
                    if (angleValue in 0.0..360.0){
                        binding.tilAngle.isErrorEnabled = false
                    } else {
                        binding.etAngle.error = getString(R.string.invalid_value)
                        binding.tilAngle.isErrorEnabled = true
                    }
                } else {
                    binding.etAngle.error = getString(R.string.invalid_value)
                    binding.tilAngle.isErrorEnabled = true
                }
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })

        //switches
        binding.swAngle.setOnCheckedChangeListener { _, value ->
            binding.etAngle.isEnabled = value
            // Turning the angle off forces distance on, so the listeners never leave both switches
            // off.
            if (!value) {
                // This fires the distance listener only if its state actually changes. That
                // listener's true branch hides the message and resets the label to add, so the
                // lines after this must run after it to show the fixed-distance state.
                binding.swDistance.isChecked = true
                mDialog.setPositiveButtonText(R.string.set_angle)
                binding.tvMessage.setText(R.string.pincision_with_fixed_distance)
                binding.tvMessage.visibility = View.VISIBLE
            } else {
                binding.tvMessage.visibility = View.GONE
                mDialog.setPositiveButtonText(R.string.add)
            }
            validateValues()
        }
        binding.swDistance.setOnCheckedChangeListener { _, value ->
            binding.etDistance.isEnabled = value
            if (!value) {
                // Mirrors the angle switch: the forced check runs first, and the label and message
                // below override what its listener set.
                binding.swAngle.isChecked = true
                mDialog.setPositiveButtonText(R.string.set_distance)
                binding.tvMessage.setText(R.string.pincision_with_fixed_angle)
                binding.tvMessage.visibility = View.VISIBLE
            } else {
                binding.tvMessage.visibility = View.GONE
                mDialog.setPositiveButtonText(R.string.add)
            }
            validateValues()
        }

        mDialog =  with(MaterialDialog.Builder(requireActivity())) {
            setCustomView(binding.root)
            setPositiveButton(getString(R.string.add)) { _, _ ->
                val mmCore = app.mmCore
                val polygon = mmCore.currentPolygon
                // With no current polygon or no last point, nothing is added or logged and the
                // handler returns false.
                val lastPosition = polygon?.lastPoint?.position ?: return@setPositiveButton false

                val addDistance = binding.swDistance.isChecked
                val addAngle = binding.swAngle.isChecked
                val bundle = Bundle()

                val newPosition: LatLng
                if (addDistance && addAngle){
                    // The parse relies on the button being enabled only after canContinue parsed
                    // these same fields.
                    val distance = binding.etDistance.text.toString().toDouble()
                    val angle = binding.etAngle.text.toString().toDouble()
                    // Modes are 0 for both values typed, 1 for a fixed distance and 2 for a fixed
                    // angle. Mode 0 leaves pincisionFixedValue untouched.
                    MapSettings.pincisionMode = 0

                    // The heading is in degrees clockwise from north. For example, an angle of 90
                    // puts the new point due east of the last one, at the typed distance converted
                    // to meters.
                    newPosition = SphericalUtil.computeOffset(lastPosition, MeasureUtil.convertToMeters(distance, true), angle)
                    mmCore.addPolygonPoint(newPosition)

                    bundle.putString("type", "add")
                } else if (addDistance && !addAngle){
                    val distance = binding.etDistance.text.toString().toDouble()
                    MapSettings.pincisionMode = 1
                    val distanceMeters = MeasureUtil.convertToMeters(distance, true)
                    // For mode 1 the stored fixed value is in meters, not in the displayed unit.
                    MapSettings.pincisionFixedValue = distanceMeters

                    val crosshairCenter = mmCore.getCrosshairCenter()
                    // The direction comes from the crosshair while the length stays fixed, so the
                    // point lies on the line toward the crosshair at the typed distance.
                    val angle = SphericalUtil.computeHeading360(lastPosition, crosshairCenter)
                    newPosition = SphericalUtil.computeOffset(lastPosition, distanceMeters, angle)
                    mmCore.addPolygonPoint(newPosition)

                    bundle.putString("type", "add_fixed_distance")
                } else if (!addDistance && addAngle){
                    val angle = binding.etAngle.text.toString().toDouble()
                    MapSettings.pincisionMode = 2
                    // For mode 2 the stored fixed value is the heading in degrees.
                    MapSettings.pincisionFixedValue = angle

                    val crosshairCenter = mmCore.getCrosshairCenter()
                    // The crosshair's distance in meters is reused along the typed heading, so the
                    // point lands at the crosshair's range but in the fixed direction.
                    val distance = SphericalUtil.computeDistanceBetween(lastPosition, crosshairCenter)
                    newPosition = SphericalUtil.computeOffset(lastPosition, distance, angle)
                    mmCore.addPolygonPoint(newPosition)

                    bundle.putString("type", "add_fixed_angle")
                }

                // The type key tells the three modes apart in the logged event.
                FirebaseApi.logEvent("pincision", bundle)

                return@setPositiveButton true
            }
            setCancelButton(getString(R.string.cancel)){ _, _ ->
                return@setCancelButton true
            }
            setCancelOnTouchOutside(true)
            create()
        }

        when {
            binding.swDistance.isChecked && binding.swAngle.isChecked -> binding.tvMessage.visibility = View.GONE
            binding.swDistance.isChecked -> {
                binding.tvMessage.setText(R.string.pincision_with_fixed_distance)
                binding.tvMessage.visibility = View.VISIBLE
            }
            binding.swAngle.isChecked -> {
                binding.tvMessage.setText(R.string.pincision_with_fixed_angle)
                binding.tvMessage.visibility = View.VISIBLE
            }
        }
        mDialog.doWhenViewCreated { mDialog.setPositiveButtonEnabled(canContinue()) }

        return mDialog
    }

    private fun validateValues() {
        val canContinue = canContinue()
        mDialog.setPositiveButtonEnabled(canContinue)
    }

    /**
     * Whitespace and control characters are trimmed before parsing. For example, " 5 " gives a
     * valid distance of 5, and an empty field throws and ends in the catch. If neither switch is
     * on, the result is false.
     */
    private fun canContinue(): Boolean {
        val distance = binding.swDistance.isChecked
        val angle = binding.swAngle.isChecked
        try {
            if (distance && angle) {
                val angleStr = binding.etAngle.text.toString().trim { it <= ' ' }
                val distanceStr = binding.etDistance.text.toString().trim { it <= ' ' }
                val angleValue = angleStr.toDouble()
                val distanceValue = distanceStr.toDouble()
                return angleStr.isNotEmpty() && distanceStr.isNotEmpty() && angleValue in 0.0..360.0 && distanceValue >= 0
            } else if (distance) {
                val distanceStr = binding.etDistance.text.toString().trim { it <= ' ' }
                val distanceValue = distanceStr.toDouble()
                return distanceStr.isNotEmpty() && distanceValue >= 0
            } else if (angle) {
                val angleStr = binding.etAngle.text.toString().trim { it <= ' ' }
                val angleValue = angleStr.toDouble()
                return angleStr.isNotEmpty() && angleValue in 0.0..360.0
            }
        } catch (e: Exception) {
            /* unparsable input counts as invalid */
        }
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Closes any keyboard left open by the text fields.
        activity?.hideSoftKeyboard()
    }

    /**
     * Clearing the fields fires both text watchers, which show the invalid-value errors and
     * disable the positive button.
     */
    fun reset() = doIfVisible {
        binding.etDistance.setText("")
        binding.etAngle.setText("")
    }

}
