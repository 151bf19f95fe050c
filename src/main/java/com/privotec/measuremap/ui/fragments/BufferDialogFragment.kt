/*
 * Lets the user buffer an existing polygon by a distance, with a live map preview before the
 * buffer is built. The polygon id from the arguments is resolved in initViews, which fills the
 * name and distance fields and redraws the original and buffered shapes whenever the distance or
 * join style changes. The join style code lives in SettingsPrefs, so the segmented control, the
 * preview and the final createBuffer call all read the same value. Confirming runs the buffer work
 * on an IO coroutine, logs analytics around it, then dismisses on the main thread. The MapView's
 * lifecycle is forwarded from the fragment callbacks, which need binding, and binding is only set
 * in onCreateDialog.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogBufferPolygonBinding
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.ui.fragments.base.BaseDialogFragment
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BufferDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TAG = "BufferDialogFragment"
        /**
         * The id is stored under "/polygonId", the key initViews reads back, so the two strings
         * must match.
         */
        fun newInstance(polyId: String) =
            BufferDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("/polygonId", polyId)
                }
            }
    }

    /**
     * Set by initViews from the id lookup; while it is null, updatePreview returns early and
     * createBuffer skips the buffer step but still dismisses.
     */
    internal var mPolygon: AwesomePolygon? = null

    private lateinit var binding: DialogBufferPolygonBinding

    private var mDialog: MaterialDialog? = null

    /**
     * Filled in asynchronously by getMapAsync; until it arrives, updatePreview computes the buffer
     * but draws nothing.
     */
    private var mapPreview: GoogleMap? = null

    /**
     * These overlays are reused: the first preview adds them to the map and later previews replace
     * their points and holes, so one pair stays on the map.
     */
    private var previewPoly: Polygon? = null
    private var previewBuffer: Polygon? = null

    private var app: App = App.getInstance()

    /**
     * A SupervisorJob keeps one failed child coroutine from cancelling the others in the same
     * scope.
     */
    internal val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogBufferPolygonBinding.inflate(layoutInflater)
        val builder = MaterialDialog.Builder(requireActivity())
            .setTitle(R.string.create_buffer)
            .setCustomView(binding.root)
            .setPositiveButton(getString(R.string.create)) { _, _ ->
                val distanceS = binding.etDistance.text.toString()
                // Blank text creates nothing; the text watcher only enables this button after the
                // field parses to a nonzero number.
                if (distanceS.isNotBlank()) {
                    val distance = distanceS.toDouble()
                    // The same conversion flag is used for the preview, so the committed distance
                    // in meters matches what the preview showed.
                    val finalDistanceValue = MeasureUtil.convertToMeters(distance, true)
                    val joinStyle = SettingsPrefs.getInstance().bufferJoinStyle
                    createBuffer(finalDistanceValue, joinStyle) {
                    }
                }
                false
            }
        val dialog = builder.setCancelButton(getString(R.string.cancel)) { _, _ -> true }
            .create()
        dialog.setOnShowListener { dialogInterface ->

        }
        dialog.setOnDialogCreatedListener(object : MaterialDialog.OnDialogCreatedListener{
            override fun onDialogCreated(dialog: MaterialDialog) {
                // This runs once the dialog's views exist: the button starts enabled only if the
                // field already holds text, and then initViews wires up the rest.
                dialog.setPositiveButtonEnabled(binding.etDistance.text.toString().isNotEmpty())
                initViews(binding)
            }
        })
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        mDialog = dialog
        return dialog
    }

    private fun createBuffer(distance: Double, joinStyle: Int, listener: () -> Unit) {
        ioScope.launch {
            // join style codes: 2 = mitre, 3 = square (bevel), anything else = round
            val join = when (joinStyle) {
                2 -> "mitre"
                3 -> "bevel"
                else -> "round"
            }
            // The same bundle is logged before and after mPoly.createBuffer, so the start and
            // finish events carry matching name, point count, distance and join values.
            mPolygon?.let { mPoly ->
                val bundle = Bundle()
                bundle.putString("name", mPoly.title)
                bundle.putString("points_count", "${mPoly.pointsCount}")
                bundle.putString("distance", "$distance")
                bundle.putString("join_style", "$join")
                FirebaseApi.logEvent("create_buffer_start", bundle)
                mPoly.createBuffer(distance, joinStyle)
                FirebaseApi.logEvent("create_buffer_finish", bundle)
            }

            //dialog dismiss always
            mainScope.launch {
                this@BufferDialogFragment.dismiss()
                listener()
            }
        }
    }

    private fun initViews(binding: DialogBufferPolygonBinding) {
        // Missing arguments or an id with no matching polygon close the dialog right away.
        if (arguments != null) {
            val id = arguments?.getString("/polygonId")
            val p = app.mmCore.getPolygonById(id)
            this.mPolygon = p
            // onCreate must reach the MapView before getMapAsync; it gets no saved state here.
            binding.mv.onCreate(null)
            binding.mv.getMapAsync { googleMap ->
                this.mapPreview = googleMap;
            }
            if (p != null) {
                // The field gets a suggested name, for example "Field A" becomes "Field A-buffer".
                binding.etName.setText(p.title + "-buffer")


                binding.tilDistance.setHint(
                    getString(R.string.distance) + " (${MeasureUtil.getDistanceUnit(true)})"
                )
                binding.etDistance.setHint(
                    getString(R.string.distance) + " (${MeasureUtil.getDistanceUnit(true)})"
                )
                binding.etDistance.addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(s: Editable) {
                    }

                    override fun beforeTextChanged(
                        s: CharSequence, start: Int,
                        count: Int, after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence, start: Int,
                        before: Int, count: Int
                    ) {
                        // Empty or unparsable text leaves distance at 0.0, which is handled like a
                        // zero entry. For example, "" or "abc" disables the button and keeps the
                        // old preview, while "15" enables it, converts 15 to meters and redraws.
                        var distance: Double = 0.0
                        try {
                            distance = s.toString().toDouble();
                        } catch (e: Exception) {

                        }

                        if (distance != 0.0) {
                            mDialog?.setPositiveButtonEnabled(true)

                            val joinStyle = SettingsPrefs.getInstance().bufferJoinStyle
                            val newDistance = MeasureUtil.convertToMeters(distance, true)
                            updatePreview(newDistance, joinStyle)
                        } else {
                            mDialog?.setPositiveButtonEnabled(false)
                        }
                    }
                })
                // The button starts disabled after the watcher is attached, until the user types a
                // nonzero number.
                mDialog?.setPositiveButtonEnabled(false)

                // This maps the stored code to a button: 2 selects mitre, 3 selects square, and
                // any other code selects round.
                var joinStyleId = R.id.btnJoinStyleRound
                when (SettingsPrefs.getInstance().bufferJoinStyle) {
                    2 -> joinStyleId = R.id.btnJoinStyleMitre
                    3 -> joinStyleId = R.id.btnJoinStyleSquare
                }
                binding.sgJoinStyle.check(joinStyleId)
                // A style change writes its code (1 for round) into prefs, so a later Create reads
                // the new style. The preview is redrawn only if the distance field has text.
                binding.sgJoinStyle.setOnCheckedChangeListener { group, checkedId ->
                    val joinStyleId = when (checkedId) {
                        R.id.btnJoinStyleMitre -> 2
                        R.id.btnJoinStyleSquare -> 3
                        else -> 1
                    }

                    val prefs = SettingsPrefs.getInstance()
                    prefs.bufferJoinStyle = joinStyleId

                    val distance = binding.etDistance.text.toString()

                    if (distance.isNotBlank()) {
                        val distanceValue = MeasureUtil.convertToMeters(
                            distance.toDouble(), true
                        )
                        updatePreview(distanceValue, joinStyleId)
                    }
                }
            } else {
                this@BufferDialogFragment.dismiss()
            }
        } else {
            this@BufferDialogFragment.dismiss()
        }
    }

    /**
     * The MapView gets no lifecycle calls of its own, so resume, pause and destroy are passed
     * through here using the binding made in onCreateDialog.
     */
    override fun onResume() {
        super.onResume()
        binding.mv.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mv.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding.mv.onDestroy()
        Logger.i(TAG, "onDestroyView")
    }

    /**
     * The original polygon is drawn from its stored options, and the buffer from
     * generateBufferPoints with the preview flag set. A null buffer result leaves the map
     * unchanged.
     */
    private fun updatePreview(distance: Double, joinStyle: Int) {
        if (mPolygon == null) {
            return
        }
        val localPolygon = mPolygon!!
        val polygonOptions = localPolygon.polygonOptions
        val bufferPolygonOptions = localPolygon.generateBufferPoints(distance, joinStyle, true)

        if (bufferPolygonOptions == null) {
            return
        }

        if (mapPreview != null) {


            if (previewPoly!= null) {
                previewPoly?.points = polygonOptions.points
                previewPoly?.holes = polygonOptions.holes
            } else {
                previewPoly = mapPreview?.addPolygon(polygonOptions)
            }

            if (previewBuffer!= null) {
                previewBuffer?.points = bufferPolygonOptions.points
                previewBuffer?.holes = bufferPolygonOptions.holes
            } else {
                previewBuffer = mapPreview?.addPolygon(bufferPolygonOptions)
            }

            // The camera fits the outer points of both the original and the buffer, with 10 pixels
            // of padding, so the whole buffer stays in view as the distance grows.
            val boundsBuilder = LatLngBounds.Builder()
            polygonOptions.points.forEach {
                boundsBuilder.include(it)
            }
            bufferPolygonOptions.points.forEach {
                boundsBuilder.include(it)
            }
            mapPreview?.moveCamera(
                CameraUpdateFactory.newLatLngBounds(
                    boundsBuilder.build(), 10
                )
            )
        }
    }
}
