/*
 * Extension helpers for project screens that open file pickers, show upgrade and purchase dialogs,
 * and export the current project. The file-browser helpers store a request code and callback on
 * the host before starting the activity, and the returned Intent is handed to that callback. The
 * purchase paths all build an IapManager with a lambda that picks the edition to buy. The buy
 * dialog marks each product card from install checks, with standardPurchased and proPurchased
 * turning owned editions into an already-owned state.
 */
package com.privotec.measuremap.extensions.project

import android.app.Activity
import android.content.Intent

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogBuyMeasuremapBinding
import com.privotec.measuremap.databinding.EditTextBinding
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.goToMarket
import com.privotec.measuremap.extensions.generic.isPackageInstalled
import com.privotec.measuremap.extensions.generic.launchApp
import com.privotec.measuremap.extensions.generic.launchAuthActivity
import com.privotec.measuremap.extensions.generic.setResizableText
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.ui.activity.BaseResultActivity
import com.privotec.measuremap.ui.activity.FileBrowserActivity
import com.privotec.measuremap.ui.activity.startForResultIntent
import com.privotec.measuremap.ui.fragments.base.BaseResultFragment
import com.privotec.measuremap.utils.AwesomeFileFilter
import com.privotec.measuremap.utils.FileTask
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.getPath

import org.jetbrains.anko.hintResource
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.longToast
import org.jetbrains.anko.textResource

fun BaseResultActivity.startFileBrowser(isLoad: Boolean, callback: (Intent) -> Unit) {
    // reserve a fresh request code and route its result to the callback
    nextRequestCode = autoGenerateRequestCode++
    nextResultCallback = { callback(it) }
    // isLoad travels to FileBrowserActivity as a boolean extra under the key "/filebrowserisload",
    // and the returned Intent reaches the callback stored above.
    AnkoInternals.internalStartActivityForResult(this, FileBrowserActivity::class.java, nextRequestCode,
            arrayOf("/filebrowserisload" to isLoad))
}

fun BaseResultFragment.startFileBrowser(isLoad: Boolean, callback: (Intent) -> Unit) {
    // reserve a fresh request code and route its result to the callback
    nextRequestCode = autoGenerateRequestCode++
    nextResultCallback = { callback(it) }
    // The intent is built from requireActivity(), which throws if the fragment is not attached.
    // Starting from the fragment sends the result to the fragment's own result handling, not the
    // activity's.
    startActivityForResult(AnkoInternals.createIntent(requireActivity(), FileBrowserActivity::class.java,
            arrayOf("/filebrowserisload" to isLoad)), nextRequestCode)
}

/**
 * Shows the upgrade prompt with a custom layout as its body; the overload below differs only by
 * showing a plain message instead.
 */
fun Activity.showUpgradeToProDialog(layoutId: Int, onPurchaseSuccess: ((productId: String) -> Unit)? = null) {
    MaterialDialog.Builder(this)
            .setTitle(R.string.upgrade_to_pro)

            .setCustomView(layoutId)
            .setPositiveButton(R.string.upgrade) { dialog, _ ->
                IapManager(this, { iap -> iap.purchaseProEdition() }, onPurchaseSuccess, true)
                return@setPositiveButton true
            }
            .setCancelButton(R.string.close, null)
            .create().show()
}

fun Activity.showUpgradeToProDialog(msg: String, onPurchaseSuccess: ((productId: String) -> Unit)? = null) {
    MaterialDialog.Builder(this)
            .setTitle(R.string.upgrade_to_pro)

            .setMessage(msg)
            .setPositiveButton(R.string.upgrade) { dialog, _ ->
                IapManager(this, { iap -> iap.purchaseProEdition() }, onPurchaseSuccess, true)
                return@setPositiveButton true
            }
            .setCancelButton(R.string.close, null)
            .create().show()
}

fun Activity.showBuyMeasureMapDialog() {
    val binding = DialogBuyMeasuremapBinding.inflate(layoutInflater)
    binding.tvProDesc.setResizableText(getString(R.string.buy_pro_version_sum), 4, true)
    binding.tvAgroDesc.setResizableText(getString(R.string.buy_agrommp_version_sum), 4, true)

    // Standard ownership is checked first so that the pro check below can override the standard
    // card when pro is owned.
    if (hasVersion("com.privotec.measuremap")) {
        standardPurchased(binding)
    } else {
        binding.buyDialogMmLl.setBackgroundResource(R.drawable.border_card_selected)
        binding.buyDialogMmLl.setOnClickListener{ purchaseStandardEdition { launchAuthActivity() }}
    }

    // When pro is owned, proPurchased also resets the standard card, so owning pro shows both
    // cards as already owned even if standard was never bought.
    if (hasVersion("com.privotec.measuremappro")) {
        proPurchased(binding)
    } else {
        binding.btnPurchasePro.isEnabled = true
        binding.buyDialogMmpRl.setBackgroundResource(R.drawable.border_card_selected)
        binding.buyDialogMmpRl.setOnClickListener{ purchaseProVersion { launchAuthActivity() }}
        binding.buyDialogMmLl.setOnClickListener{ purchaseStandardEdition { launchAuthActivity() }}
    }

    // The label reflects whether the app is installed when the dialog opens, while the click
    // handler below checks again at click time. For example, if the app is installed after the
    // dialog opens, the label still says purchase but a click launches it.
    binding.btnPurchaseAgro.textResource = if (isPackageInstalled("com.privotec.agromeasuremappro")) R.string.open else R.string.purchase
    binding.buyDialogAgrommpRl.setOnClickListener {
        if (isPackageInstalled("com.privotec.agromeasuremappro")) {
            launchApp("com.privotec.agromeasuremappro")
        } else {
            goToMarket("com.privotec.agromeasuremappro")
        }
    }

    // Everything is configured before the dialog is built; the close button returns true from its
    // handler.
    MaterialDialog.Builder(this)
            .setCustomView(binding.root)
            .setCancelButton(R.string.close) { dialog, _ -> true }
            .create().show()
}

/**
 * Hides the lite note, switches the standard card to the plain border and disables its button with
 * the already-owned label.
 */
private fun standardPurchased(binding: DialogBuyMeasuremapBinding) {
    binding.tvLiteNote.gone()
    binding.buyDialogMmLl.setBackgroundResource(R.drawable.border_card)
    binding.btnPurchaseStandard.isEnabled = false
    binding.btnPurchaseStandard.textResource = R.string.already_owned
}

/**
 * Applies the same changes as standardPurchased to the standard card, then does the same for the
 * pro card.
 */
private fun proPurchased(binding: DialogBuyMeasuremapBinding) {
    binding.tvLiteNote.gone()
    binding.buyDialogMmLl.setBackgroundResource(R.drawable.border_card)
    binding.buyDialogMmpRl.setBackgroundResource(R.drawable.border_card)
    binding.btnPurchaseStandard.isEnabled = false
    binding.btnPurchaseStandard.textResource = R.string.already_owned
    binding.btnPurchasePro.isEnabled = false
    binding.btnPurchasePro.textResource = R.string.already_owned
}

/**
 * Starts a standard-edition purchase; the buy dialog passes launchAuthActivity as the success
 * action.
 */
fun Activity.purchaseStandardEdition(onPurchaseSuccess: ((productId: String) -> Unit)? = null) {
    IapManager(this, { iap -> iap.purchaseStandardEdition() }, onPurchaseSuccess, true)
}

fun Activity.purchaseProVersion(onPurchaseSuccess: ((productId: String) -> Unit)? = null) {
    IapManager(this, { iap -> iap.purchaseProEdition() }, onPurchaseSuccess, true)
}

/**
 * Asks for a file name and exports the project, calling finished when the export completes, on
 * cancel, and on dismiss.
 */
fun BaseResultActivity.exportMmp(finished: () -> Unit) {
    val mmCore = App.getInstance().mmCore
    val binding = EditTextBinding.inflate(layoutInflater)
    val editText = binding.editText
    editText.hintResource = R.string.filename

    MaterialDialog.Builder(this)
            .setCustomView(binding.root)
            .setTitle(R.string.save_as)
            .setPositiveButton(R.string.save) { dialog, _ ->
                val filename = if (editText.text.toString().trim().isBlank()) "project" else editText.text.toString()
                // The polygons and spots are read from the shared app core at the moment save is
                // pressed.
                FileTask.exportMmp(this, filename, mmCore.polygons, mmCore.spots) { finished() }
                return@setPositiveButton true
            }
            .setCancelButton(R.string.close) { dialog, _ ->
                finished()
                return@setCancelButton true
            }
            .setOnDismissListener{ finished() }
            .create().show()
}

fun BaseResultActivity.loadFileFrom(callback: (file: AwesomeLocalFile) -> Unit) {
    val intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.type = "*/*"    // any type of file
    // The picker allows any MIME type, so support is decided afterwards by file name; the request
    // code 100010 is fixed rather than generated.
    startForResultIntent(intent, 100010) { intent ->
        SLog.d("FILE PATH DATA: " + intent.data)
        // A null data Uri or a path that cannot be resolved ends silently, without a toast or a
        // callback.
        intent.data?.let{
            it.getPath(this)?.let { path ->
                SLog.d("FILE PATH HERE: " + path)
                val dFile = AwesomeLocalFile(path)
                // Only files whose names pass the format filter reach the callback; all others get
                // the unsupported-format toast.
                if (AwesomeFileFilter.isFileFormatSupported(dFile.name)) {
                    callback(dFile)
                } else {
                    longToast(R.string.file_format_not_supported)
                }
            }
        }
    }
}
