/*
 * Shows an export dialog with one switch per output format and a filename field, and starts the
 * export from its positive button. The binding is inflated in onCreateDialog, and getView,
 * initViews, saveOptions and generateAndExport all read that same lateinit field, so none of them
 * may run before the dialog is created. Switch states are loaded from SettingsPrefs when the view
 * exists and written back on every dismissal. Export hands a snapshot of the switches to
 * ExportProgressDialogFragment.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogExportBinding
import com.privotec.measuremap.extensions.generic.withActivity
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.fragments.base.BaseDialogFragment
import com.privotec.measuremap.utils.export.ExportOptions

class ExportDialogFragment : BaseDialogFragment() {

    private lateinit var app: App
    private lateinit var binding: DialogExportBinding

    companion object {

        fun newInstance() = ExportDialogFragment()

    }

    /**
     * Returns the root of the binding inflated in onCreateDialog, so calling it earlier throws the
     * lateinit access error.
     */
    override fun getView(): LinearLayout {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app = App.getInstance()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The binding has to exist before the builder below takes its root as the custom view.
        binding = DialogExportBinding.inflate(layoutInflater)

        val builder = MaterialDialog.Builder(requireActivity())
            .setTitle(getString(R.string.menu_export))
            .setCustomView(binding.root)
            .setPositiveButton(getString(R.string.menu_export)) { dialog, which ->
                generateAndExport(binding)
                return@setPositiveButton true
            }
            .setCancelButton(getString(R.string.cancel)) { dialog, which ->
                return@setCancelButton true
            }

        return builder.create().apply {
            // Keeps the keyboard hidden when the dialog opens, even though it contains the
            // filename field.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            // Switch states are applied through doWhenViewCreated rather than directly here.
            doWhenViewCreated {
                initViews(binding)
            }
        }
    }

    private fun initViews(binding: DialogExportBinding) {
        val prefs = SettingsPrefs.getInstance()
        binding.swPdf.isChecked = prefs.exportPdf
        binding.swPng.isChecked = prefs.exportPng
        binding.swKml.isChecked = prefs.exportKml
        binding.swGeoJson.isChecked = prefs.exportGeoJson
        binding.swCsv.isChecked = prefs.exportCsv
        binding.swDxf.isChecked = prefs.exportDxf
        binding.swGpx.isChecked = prefs.exportGpx
        binding.swMmp.isChecked = prefs.exportMmp
        binding.swTxt.isChecked = prefs.exportTxt

        // These four formats are shown only with the pro version. Their checked state loaded above
        // is kept either way and is still saved and passed to the export.
        binding.swGeoJson.visibility = if(hasProVersion()) View.VISIBLE else View.GONE
        binding.swCsv.visibility = if(hasProVersion()) View.VISIBLE else View.GONE
        binding.swDxf.visibility = if(hasProVersion()) View.VISIBLE else View.GONE
        binding.swTxt.visibility = if(hasProVersion()) View.VISIBLE else View.GONE
    }

    /**
     * Saving runs on every dismissal, so switch changes persist after both export and cancel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        saveOptions(binding)
        super.onDismiss(dialog)
    }

    private fun saveOptions(binding: DialogExportBinding) {
        val prefs = SettingsPrefs.getInstance()
        prefs.exportPdf = binding.swPdf.isChecked
        prefs.exportPng = binding.swPng.isChecked
        prefs.exportKml = binding.swKml.isChecked
        prefs.exportGeoJson = binding.swGeoJson.isChecked
        prefs.exportDxf = binding.swDxf.isChecked
        prefs.exportCsv = binding.swCsv.isChecked
        prefs.exportMmp = binding.swMmp.isChecked
        prefs.exportGpx = binding.swGpx.isChecked
        prefs.exportTxt = binding.swTxt.isChecked
    }

    /**
     * Reads the switches at click time rather than the saved preferences, which are only written
     * on dismissal.
     */
    private fun generateAndExport(binding: DialogExportBinding) {
        withActivity {
            // A blank or whitespace-only name such as "  " becomes "Untitled". Any other text is
            // kept exactly as typed, including surrounding spaces.
            val prjName = binding.etFilename.text.toString().let {
                return@let it.ifBlank { "Untitled" }
            }

            // The ExportOptions arguments are positional, so this order (name, mmp, pdf, kml,
            // geoJson, png, csv, gpx, dxf, txt) must follow the constructor's parameter order.
            val dialog = ExportProgressDialogFragment.newInstance(
                ExportOptions(
                    prjName,
                    binding.swMmp.isChecked,
                    binding.swPdf.isChecked,
                    binding.swKml.isChecked,
                    binding.swGeoJson.isChecked,
                    binding.swPng.isChecked,
                    binding.swCsv.isChecked,
                    binding.swGpx.isChecked,
                    binding.swDxf.isChecked,
                    binding.swTxt.isChecked
                )
            )
            // The activity passed in as it supplies the fragment manager that hosts the progress
            // dialog, tagged "export-progress".
            dialog.show(it.supportFragmentManager, "export-progress")
        }
    }
}
