/*
 * Lets the user switch track mode on or off, with a limit in seconds, in meters, or both, stored
 * in MapSettings. initViews copies the saved limits into trackModeTime and trackModeDistance. The
 * radio group picks which of the two the number picker edits, and each edit updates that field and
 * the summary text. What the two buttons do depends on MapSettings.trackButtonVisibility. When the
 * track button is hidden, the positive button enables track mode and cancel clears both limits.
 * When it is visible, the positive button disables track mode and cancel saves the picker's value.
 * setOnTrackModeListener must be called before any button is pressed.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.RadioGroup
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.ExtendedNumberPicker
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogTrackModeBinding
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.ui.fragments.base.BaseDialogFragment
import com.privotec.measuremap.utils.MeasureUtil

class TrackModeDialogFragment : BaseDialogFragment(), RadioGroup.OnCheckedChangeListener,
    ExtendedNumberPicker.OnNumberChangedListener {


    /**
     * Assigned in onCreateDialog; onCheckedChanged and onNumberChanged read this field, so they
     * must not run before it is set.
     */
    private lateinit var binding: DialogTrackModeBinding
    /**
     * Limit in seconds; 0 means no time limit.
     */
    private var trackModeTime: Int = 0
    /**
     * Limit in meters, whatever unit the picker shows; 0 means no distance limit.
     */
    private var trackModeDistance: Double = 0.toDouble()
    private lateinit var app: App

    /**
     * lateinit, so pressing a button before setOnTrackModeListener has been called throws.
     */
    private lateinit var onTrackModeListener: OnTrackModeListener

    interface OnTrackModeListener {
        fun onEnableTrackMode()
        fun onDisableTrackMode()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = App.getInstance()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding is assigned before initViews, because the check() call in initViews triggers
        // onCheckedChanged, which reads the binding field.
        binding = DialogTrackModeBinding.inflate(layoutInflater)
        initViews(binding)

        var positiveText = getString(R.string.enable)
        var cancelText = getString(R.string.cancel)

        // When the track button is showing, track mode is on, so the buttons become Disable and
        // Hide.
        if (MapSettings.trackButtonVisibility == View.VISIBLE) {
            positiveText = getString(R.string.disable)
            cancelText = getString(R.string.hide)
        }

        val dialogInstance = MaterialDialog.Builder(requireActivity())
            .setCancelOnTouchOutside(false)
            .setCustomView(binding.root)
            .setTitle(R.string.slideme_track)
            .setPositiveButton(positiveText) { dialog, which ->
                if (MapSettings.trackButtonVisibility != View.VISIBLE) {
                    // Track mode is off, so this enables it, possibly after the advice dialog.
                    checkAndStartTrackMode()
                } else {
                    // Disabling clears both limits, so the next dialog starts with an empty
                    // picker.
                    MapSettings.trackModeDistance = 0.0
                    MapSettings.trackModeTime = 0
                    MapSettings.trackButtonVisibility = View.GONE
                    onTrackModeListener.onDisableTrackMode()
                }
                true
            }
            .setCancelButton(cancelText) { dialogInterface: MaterialDialog, _: Int ->
                if (MapSettings.trackButtonVisibility != View.VISIBLE) {
                    MapSettings.trackModeDistance = 0.0
                    MapSettings.trackModeTime = 0
                } else {
                    // Only the mode whose radio button is checked is read from the picker. The
                    // other keeps its field value; for example, with time checked and 45 entered,
                    // time becomes 45 and distance stays as it was.
                    val checkedId = binding.sgTrackMode.checkedRadioButtonId
                    if (checkedId == R.id.rgTrackModeTime)
                        trackModeTime = binding.npTrack.enteredNumber.toInt()
                    else if (checkedId == R.id.rgTrackModeDistance)
                        trackModeDistance =
                            MeasureUtil.convertToMeters(binding.npTrack.enteredNumber.toDouble(), true)
                    MapSettings.trackModeTime = trackModeTime
                    MapSettings.trackModeDistance = trackModeDistance
                }
                true
            }
            .create()
        dialogInstance.setCanceledOnTouchOutside(true)
        return dialogInstance
    }

    private fun initViews(binding: DialogTrackModeBinding) {
        trackModeTime = MapSettings.trackModeTime
        trackModeDistance = MapSettings.trackModeDistance

        binding.npTrack.setTheme(com.codetroopers.betterpickers.R.style.BetterPickersDialogFragment_Light)
        binding.npTrack.setPlusMinusVisibility(View.GONE)
        binding.npTrack.setDecimalVisibility(View.GONE)
        binding.npTrack.setLabelText(getString(R.string.seconds))
        // A time of 0 clears the picker instead of showing 0.
        if (trackModeTime > 0)
            binding.npTrack.setNumber(trackModeTime.toDouble())
        else
            binding.npTrack.reset()
        binding.npTrack.setOnNumberChangedListener(this)
        binding.sgTrackMode.setOnCheckedChangeListener(this)
        // The listener is attached first, so the selection change reaches onCheckedChanged, which
        // sets the picker's label and value for time mode.
        binding.sgTrackMode.check(R.id.rgTrackModeTime)
        updateTextView()

    }

    private fun checkAndStartTrackMode() {
        // If intermediate distances or pins are enabled, the user is asked whether to turn them
        // off. Either answer then starts track mode.
        if (SettingsPrefs.getInstance().showIntermediateDistances
            || SettingsPrefs.getInstance().showPins
        ) {
            MaterialDialog.Builder(requireActivity())
                .setTitle(R.string.timer_advice)
                .setMessage(R.string.timer_advice_sum)
                .setPositiveButton(R.string.yes) { dialog, which ->
                    SettingsPrefs.getInstance().showIntermediateDistances = false
                    SettingsPrefs.getInstance().showPins = false
                    startTrackMode()
                    true
                }
                .setCancelButton(R.string.no) { dialog, whichButton ->
                    startTrackMode()
                    true
                }
                .setCancelOnTouchOutside(false)
                .create().show()
        } else
            startTrackMode()
    }

    /**
     * Commits both edited limits, marks the track button visible and notifies the listener, in
     * that order, so the listener sees the saved settings.
     */
    private fun startTrackMode() {
        MapSettings.trackModeTime = trackModeTime
        MapSettings.trackModeDistance = trackModeDistance
        MapSettings.trackButtonVisibility = View.VISIBLE
        onTrackModeListener.onEnableTrackMode()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Keeps this fragment instance across configuration changes, so the edited fields survive.
        retainInstance = true
    }

    /**
     * Switching modes reloads the picker from that mode's field and leaves the other field
     * unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.rgTrackModeTime) {
            binding.npTrack.setDecimalVisibility(View.GONE)
            binding.npTrack.setLabelText(getString(R.string.seconds))
            binding.npTrack.setNumber(trackModeTime.toDouble())
        } else if (checkedId == R.id.rgTrackModeDistance) {
            binding.npTrack.setDecimalVisibility(View.VISIBLE)
            binding.npTrack.setLabelText(MeasureUtil.getDistanceUnit(true))
            // trackModeDistance is in meters while the label shows the display unit, so it is
            // converted to the display unit here, rounded to drop the conversion's float noise.
            binding.npTrack.setNumber(Math.round(MeasureUtil.convertFromMeters(trackModeDistance, true) * 1e6) / 1e6)
        }
    }

    /**
     * Reads the picker's enteredNumber rather than the number argument. A distance entry is
     * converted from the display unit to meters before it is stored, so trackModeDistance always
     * holds meters.
     */
    override fun onNumberChanged(number: Double) {
        val checkedId = binding.sgTrackMode.checkedRadioButtonId
        if (checkedId == R.id.rgTrackModeTime)
            trackModeTime = binding.npTrack.enteredNumber.toInt()
        else if (checkedId == R.id.rgTrackModeDistance)
            trackModeDistance = MeasureUtil.convertToMeters(binding.npTrack.enteredNumber.toDouble(), true)
        updateTextView()
    }

    private fun updateTextView() {
        // getString and requireContext need an attached fragment, so updates that arrive while
        // detached are skipped.
        if (isAdded) {
            var hasText = false
            var trackModeMsg = getString(R.string.track_mode_msg)
            // Each limit that is above 0 is appended in a font tag with the primary color. With
            // time 30 and a distance set, the text reads as the message, then "30 seconds", then
            // "or", then the distance.
            if (trackModeTime > 0) {
                hasText = true
                trackModeMsg += "<font color='" + requireContext().getPrimaryColor() + "'> " +
                        trackModeTime.toString() + " " + getString(R.string.seconds).toLowerCase() + "</font>"
            }
            if (trackModeDistance > 0) {
                if (trackModeTime > 0)
                    trackModeMsg += " " + getString(R.string.or)
                hasText = true
                trackModeMsg += "<font color='" + requireContext().getPrimaryColor() + "'> " +
                        MeasureUtil.distanceToString(trackModeDistance) + "</font>"

            }
            // When both limits are 0 the summary view is hidden.
            if (hasText) {
                binding.tvTrackMode.text = Html.fromHtml(trackModeMsg)
                binding.tvTrackMode.visible()
            } else
                binding.tvTrackMode.gone()
        }
    }

    /**
     * Call this before the dialog's buttons can be pressed; the field is lateinit.
     */
    fun setOnTrackModeListener(onTrackModeListener: OnTrackModeListener) {
        this.onTrackModeListener = onTrackModeListener
    }

}
