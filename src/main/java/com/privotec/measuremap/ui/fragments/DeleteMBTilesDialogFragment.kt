/*
 * Asks the user to confirm removing one offline MBTiles provider, chosen by its index in the app
 * core's provider list, and on Yes removes the provider and drops it from that list.
 */
package com.privotec.measuremap.ui.fragments

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.main.App
import com.privotec.measuremap.tiles.MBTilesOfflineProvider

class DeleteMBTilesDialogFragment : DialogFragment() {
    private val app = App.getInstance()

    companion object {
        private const val EXTRA_INDEX = "prov-index"

        // Stores the index in the fragment arguments, which the framework keeps when it recreates
        // the fragment; create the dialog only through this method, because onCreateDialog reads
        // the arguments with !!.
        fun newInstance(providerIndex: Int): DeleteMBTilesDialogFragment {
            return DeleteMBTilesDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_INDEX, providerIndex)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val providers = app.mmCore.mbTilesProviders
        // The index is resolved when the dialog is created, so an index past the end of the list
        // throws here.
        val provider: MBTilesOfflineProvider = providers[arguments!!.getInt(EXTRA_INDEX)]
        return MaterialDialog.Builder(requireActivity())
            .setTitle(R.string.remove_mbtiles)
            .setMessage(getString(R.string.remove_confirm) + " \'" + provider.name + "\'?")
            .setPositiveButton(R.string.yes) { dialog, which ->
                provider.remove()
                // Removes the provider first, then drops it from the shared list so it is no
                // longer offered.
                app.mmCore.mbTilesProviders.remove(provider)
                true
            }
            .setCancelButton(R.string.no,null)
            .setCancelOnTouchOutside(true)
            .create()
    }
}
