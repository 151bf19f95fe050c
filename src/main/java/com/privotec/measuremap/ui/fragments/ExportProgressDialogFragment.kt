/*
 * Shows a progress dialog for an export whose options come from the fragment arguments, with one
 * row per output file. When the dialog view is created, the hide button is hidden and exportNow
 * reads the options, sets up the rows, then starts an ExportWorker. The worker's listener forwards
 * per-file start and finish events to helpers that map a file type string to its row and set a
 * loading, success or failed look. When the worker reports completion, the button returns as a
 * close button and canClose becomes true, which its handler returns.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogExportProgressBinding
import com.privotec.measuremap.databinding.ItemExportBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.setVisible
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.generic.withActivity
import com.privotec.measuremap.ui.fragments.base.BaseDialogFragment
import com.privotec.measuremap.utils.export.ExportOptions
import com.privotec.measuremap.utils.export.ExportWorker
import org.jetbrains.anko.setImageResource
import org.jetbrains.anko.setTextColorResource

/**
 * Dialog displayed while exporting current map to various file formats (PDF, MMP, KML, ...).
 */
class ExportProgressDialogFragment : BaseDialogFragment() {

    companion object {

        /**
         * Key for the options in the arguments bundle; newInstance writes it and exportNow reads
         * it, so both must use this constant.
         */
        private const val EXTRA_OPTIONS = "options"

        /**
         * Creates a new instance.
         */
        fun newInstance(options: ExportOptions): ExportProgressDialogFragment {
            return ExportProgressDialogFragment().apply {
                // Arguments are kept by the framework when the fragment is recreated, so the
                // options are still there for a later exportNow.
                arguments = Bundle().apply { putParcelable(EXTRA_OPTIONS, options) }
            }
        }
    }

    /**
     * Inflated in onCreateDialog and read by every row helper, so none of them may run before
     * onCreateDialog or lateinit access throws.
     */
    private lateinit var binding: DialogExportProgressBinding

    /**
     * Returned by the hide button handler; stays false until onExportFinished sets it.
     */
    private var canClose = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogExportProgressBinding.inflate(layoutInflater)

        return MaterialDialog.Builder(requireActivity())
                .setCustomView(binding.root)
                .setTitle(R.string.exporting)
                .setCancelOnTouchOutside(false)
                .setCancelButton(R.string.hide) { _, _ ->
                    canClose
                }
                .create().apply {
                    // The button stays hidden while exporting, and the export starts only from
                    // this callback rather than directly in onCreateDialog.
                    doWhenViewCreated {
                        cancelButton.gone()
                        exportNow()
                    }
                }
    }

    /**
     * Display "processing" UI for specified [fileType].
     */
    fun onCreateFileStart(fileType: String) = doIfAttached {
        binding.run {
            // Types not listed match no branch and change nothing; for example "pdf" shows the
            // spinner on itemPdf.
            when (fileType) {
                "mmp" -> loading(itemMmp)
                "kml" -> loading(itemKml)
                "geojson" -> loading(itemGeoJson)
                "csv" -> loading(itemCsv)
                "png" -> loading(itemPng)
                "pdf" -> loading(itemPdf)
                "gpx" -> loading(itemGpx)
                "dxf" -> loading(itemDxf)
                "txt" -> loading(itemTxt)
            }
        }
    }

    /**
     * Display "failed" UI for specified [fileType].
     */
    private fun onCreateFileFailed(fileType: String) = doIfAttached {
        binding.run {
            // Same type-to-row mapping as onCreateFileStart; failed() sets no text color, so the
            // row keeps the color left by loading or prepare.
            when (fileType) {
                "mmp" -> failed(itemMmp)
                "kml" -> failed(itemKml)
                "geojson" -> failed(itemGeoJson)
                "csv" -> failed(itemCsv)
                "png" -> failed(itemPng)
                "pdf" -> failed(itemPdf)
                "gpx" -> failed(itemGpx)
                "dxf" -> failed(itemDxf)
                "txt" -> failed(itemTxt)
            }
        }
    }

    /**
     * Display "success" UI for specified [fileType].
     */
    fun onCreateFileFinish(fileType: String) = doIfAttached {
        binding.run {
            // Hides the spinner and shows a green check on the row for this type; unknown types
            // are ignored.
            when (fileType) {
                "mmp" -> success(itemMmp)
                "kml" -> success(itemKml)
                "geojson" -> success(itemGeoJson)
                "csv" -> success(itemCsv)
                "png" -> success(itemPng)
                "pdf" -> success(itemPdf)
                "gpx" -> success(itemGpx)
                "dxf" -> success(itemDxf)
                "txt" -> success(itemTxt)
            }
        }
    }

    /**
     * Defines UI visibility for this item.
     */
    private fun setVisible(itemBinding: ItemExportBinding, visible: Boolean) = itemBinding.root.setVisible(visible)

    /**
     * Prepare UI for this item.
     */
    private fun prepare(itemBinding: ItemExportBinding, fileName: String, fileType: String) {
        itemBinding.run {
            // Puts the row in its pending state: no spinner, an invisible icon and secondary text
            // color.
            clpb.hide()
            ivIcon.visibility = View.INVISIBLE
            tv.setTextColorResource(com.tejpratapsingh.pdfcreator.R.color.colorSecondaryText)
            // For filename "plot" and type "kml" the row reads "plot.kml".
            tv.text = "$fileName.$fileType"
        }
    }

    /**
     * Display "processing" UI for this item.
     */
    private fun loading(itemBinding: ItemExportBinding) {
        itemBinding.run {
            clpb.show()
            // INVISIBLE rather than gone keeps the icon's layout space, so a later success or
            // failed icon can appear in place.
            ivIcon.visibility = View.INVISIBLE
            tv.setTextColorResource(R.color.colorPrimaryText)
        }
    }

    /**
     * Display "success" UI for this item.
     */
    private fun success(itemBinding: ItemExportBinding) {
        itemBinding.run {
            clpb.hide()
            // The drawable is set before the icon is made visible, so the old image is never
            // shown.
            ivIcon.setImageResource(R.drawable.ic_check_circle_green)
            ivIcon.visible()
            tv.setTextColorResource(R.color.colorPrimaryText)
        }
    }

    /**
     * Display "failed" UI for this item.
     */
    private fun failed(itemBinding: ItemExportBinding) {
        itemBinding.run {
            clpb.hide()
            ivIcon.setImageResource(R.drawable.ic_clear_red)
            ivIcon.visible()
        }
    }

    /**
     * Launches exporting task with currently defined options.
     */
    fun exportNow() = withActivity { act ->
        arguments?.getParcelable<ExportOptions>(EXTRA_OPTIONS)?.also { options ->
            // Display UI
            initViews(binding, options)
            // Export current map
            ExportWorker(act, binding.layoutPdfPreview, object : ExportWorker.OnExportListener {
                // Overall start and progress events update nothing; rows react only to per-file
                // start and finish events.
                override fun onExportStarted() {

                }

                override fun onExportProgressChanged(progress: Int) {

                }

                override fun onCreateFileStart(fileType: String) {
                    // The qualified this is needed because this listener method has the same name;
                    // an unqualified call would call itself again.
                    this@ExportProgressDialogFragment.onCreateFileStart(fileType)
                }

                override fun onCreateFileFinish(fileType: String) {
                    this@ExportProgressDialogFragment.onCreateFileFinish(fileType)
                }

                // Turns the hidden hide button into a visible close button; canClose is set before
                // showing it so the first tap dismisses the dialog.
                override fun onExportFinished(uris: List<Uri>) = doIfAttached {
                    // The cast is nullable because dialog can be null, in which case only canClose
                    // changes.
                    val materialDialog = dialog as MaterialDialog?
                    materialDialog?.cancelButtonText = R.string.close
                    canClose = true
                    materialDialog?.cancelButton?.visible()
                }
            }).export(options)
        }
    }

    /**
     * Initializes UI according to selecting export options.
     */
    private fun initViews(binding: DialogExportProgressBinding, options: ExportOptions) {
        val filename = options.filename
        binding.run {
            // Each row's visibility follows its flag in the options.
            setVisible(itemMmp, options.createMmp)
            setVisible(itemKml, options.createKml)
            setVisible(itemGeoJson, options.createGeoJson)
            setVisible(itemCsv, options.createCsv)
            setVisible(itemPng, options.createPng)
            setVisible(itemPdf, options.createPdf)
            setVisible(itemGpx, options.createGpx)
            setVisible(itemDxf, options.createDxf)
            setVisible(itemTxt, options.createTxt)

            // All nine rows are prepared, hidden ones too, so every row starts pending with the
            // same base name and its own extension.
            prepare(itemMmp, filename, "mmp")
            prepare(itemKml, filename, "kml")
            prepare(itemGeoJson, filename, "geojson")
            prepare(itemCsv, filename, "csv")
            prepare(itemPng, filename, "png")
            prepare(itemPdf, filename, "pdf")
            prepare(itemGpx, filename, "gpx")
            prepare(itemDxf, filename, "dxf")
            prepare(itemTxt, filename, "txt")
        }
    }
}
