/*
 * Browses one folder tree, either the app's external directory on the device or a linked Dropbox
 * account, so the user can pick files to load or choose a folder and name to save under. initViews
 * reads the arguments, sets the root and current folder, wires the filename field and starts the
 * loader. The loader is keyed by the browser type and always lists mCurrentFolder. onLoadFinished
 * installs the resulting adapter, and clicking a folder moves mCurrentFolder and restarts the
 * loader. Reading and writing are left to the host through Listener, so setListener must be called
 * first or load and save actions do nothing.
 */
package com.privotec.measuremap.ui.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader

import com.dropbox.core.DbxException
import com.dropbox.core.android.Auth
import com.dropbox.core.v2.files.CreateFolderErrorException
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.FileBrowserAdapter
import com.privotec.measuremap.adapter.FileBrowserAdapterLoader
import com.privotec.measuremap.adapter.base.BaseMultiSelectAdapter
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.FragmentFileBrowserBinding
import com.privotec.measuremap.extensions.initVerticalLayoutWithDivider
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.inflate
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.framework.project.storage.Directories
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.files.AwesomeLocalFile
import com.privotec.measuremap.ui.fragments.base.BaseFragment
import com.privotec.measuremap.ui.fragments.base.startForResult
import com.privotec.measuremap.utils.AwesomeFileFilter
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.getPath

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.setTextResource
import org.jetbrains.anko.uiThread

class FileBrowserFragment : BaseFragment<FragmentFileBrowserBinding>(), LoaderManager.LoaderCallbacks<FileBrowserAdapter> {

    /**
     * Receives the chosen files and save paths from the host. The fragment only navigates and
     * builds paths.
     */
    interface Listener {
        fun loadFiles(vararg files: AwesomeFile)
        fun onFileCheckedStateChanged(file: AwesomeFile, isChecked: Boolean)
        /**
         * type is the browser type when it comes from confirmSave, and 3 with an empty path when
         * it comes from saveFileAs.
         */
        fun saveFile(pathStr: String, type: Int)
    }

    private val app: App = App.getInstance()

    /**
     * Replaced on each onLoadFinished and cleared in onLoaderReset. It stays null until the first
     * load, so save, load and selection calls are skipped or see an empty listing before then.
     */
    private var mAdapter: FileBrowserAdapter? = null
    /**
     * Looked up in the host activity's layout, not in this fragment's binding. Being lateinit,
     * reading it before initViews assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var etFilename: EditText

    private var rootDir: String = ""
    /**
     * Starts at rootDir and changes when a folder is clicked. It feeds the loader and is the base
     * for paths built in addFolder and confirmSave.
     */
    private var mCurrentFolder: String = ""
    /**
     * After any edit this ends in ".mmp", compared case-insensitively. Before any edit it is the
     * localized no-name string plus ".mmp".
     */
    private var filenameToSave: String = ""

    private var type: Int = 0
    private var isLoadFile: Boolean = false

    private var listener: Listener? = null

    /**
     * Rebuilt on every read and keyed by path, so two selected entries with the same path collapse
     * into one. It is empty while there is no adapter.
     */
    val selectedFiles: Map<String, AwesomeFile>
        get() {
            val map = HashMap<String, AwesomeFile>()
            mAdapter?.let { adapter ->
                adapter.selectedPositions.values.forEach {
                    map[it.path] = it
                }
            }
            return map
        }

    companion object {

        private val TAG = "FileBrowserFragment"

        /**
         * The request code passed to startForResult in loadFileFrom.
         */
        private const val LOAD_FROM_REQUEST_CODE = 8006

        const val TYPE_LOCAL = 0
        const val TYPE_DROPBOX = 1
        const val TYPE_GDRIVE = 2

        /**
         * initViews reads these keys back. Keeping them in the arguments Bundle lets them survive
         * fragment recreation.
         */
        fun newInstance(type: Int, isLoadFile: Boolean): FileBrowserFragment {

            val args = Bundle()
            args.putInt("/filebrowsertype", type)
            args.putBoolean("/filebrowserisload", isLoadFile)

            val fragment = FileBrowserFragment()
            fragment.arguments = args

            return fragment
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun inflateView(inflater: LayoutInflater): FragmentFileBrowserBinding = FragmentFileBrowserBinding.inflate(inflater)

    override fun FragmentFileBrowserBinding.initViews() {
        // Keeps this instance across configuration changes, so fields such as mCurrentFolder keep
        // their values.
        retainInstance = true

        arguments?.let { bundle ->
            type = bundle.getInt("/filebrowsertype")
            isLoadFile = bundle.getBoolean("/filebrowserisload")
        }

        setHasOptionsMenu(true)
        rootDir = getRootDirectory(type)
        // Every run of initViews resets browsing to the root.
        mCurrentFolder = rootDir
        filenameToSave = getString(R.string.no_name).plus(".mmp")

        layoutRv.rv.setEmptyView(layoutRv.tvEmpty)
        layoutRv.rv.initVerticalLayoutWithDivider(true)

        activity?.let {
            etFilename = it.findViewById<View>(R.id.etFilename) as EditText
        }

        // On API 30 and up, local browsing hides the list and shows one button. That button opens
        // the system picker when loading, or hands off to the host through saveFileAs when saving.
        if (type == FileBrowserFragment.TYPE_LOCAL && Build.VERSION.SDK_INT >= 30) {
            layoutRv.root.gone()
            llExternal.visible()

            btnSaveLoadExternal.setTextResource(if (isLoadFile) R.string.load_externally else R.string.save_externally)
            btnSaveLoadExternal.setOnClickListener {
                if (isLoadFile) loadFileFrom() else saveFileAs()
            }
        }

        if (isLoadFile) {
            (etFilename.parent as View).gone()
        } else {
            etFilename.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {

                }

                // Example: "Plan" becomes "Plan.mmp", "plan.MMP" is kept as typed, and clearing
                // the field gives ".mmp".
                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                    filenameToSave = charSequence.toString()

                    if (!filenameToSave.toLowerCase().endsWith(".mmp")) {
                        filenameToSave = filenameToSave.plus(".mmp")
                    }
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })
        }

        // Runs before reloadData so an unlinked Dropbox browser shows the link button instead of
        // an empty message.
        checkDropbox()
        btnLinkDropbox.setOnClickListener {
            // Starts the Dropbox sign-in flow. When the user returns, onResume checks the token
            // again and reloads.
            Auth.startOAuth2Authentication(requireActivity(), "YOUR_DROPBOX_APP_KEY")
        }

        reloadData()
    }

    private fun getRootDirectory(type: Int): String {
        // 0 is TYPE_LOCAL. Every other type is rooted at "/".
        return if (type == 0) {
            Directories.getExternalAppDir().absolutePath
        } else {
            "/"
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.filebrowser_menu, menu)

        if (isLoadFile) {
            menu.findItem(R.id.menu_save_load_file).title = Utils.getColoredString(getString(R.string.menu_load), "#ffffff")
            menu.findItem(R.id.menu_save_load_external).title = Utils.getColoredString(getString(R.string.load_from).plus("..."), "#ffffff")
        } else {
            menu.findItem(R.id.menu_save_load_file).title = Utils.getColoredString(getString(R.string.menu_save), "#ffffff")
            menu.findItem(R.id.menu_save_load_external).title = Utils.getColoredString(getString(R.string.save_as).plus("..."), "#ffffff")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Both menu items branch on isLoadFile. The result always comes from super, not from
        // whether an item was handled.
        if (id == R.id.menu_save_load_file) {
            if (isLoadFile) {
                loadSelectedFiles()
            } else {
                saveFile()
            }
        } else if (id == R.id.menu_save_load_external) {
            if (isLoadFile) {
                loadFileFrom()
            } else {
                saveFileAs()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads on every resume, so the listing is refreshed after returning from other screens,
     * including the Dropbox sign-in.
     */
    override fun onResume() {
        super.onResume()

        checkDropbox()

        reloadData()
    }

    private fun checkDropbox() {
        // hideLoading repeats this check, so the empty message stays hidden whenever the Dropbox
        // account is unlinked.
        if (type == FileBrowserFragment.TYPE_DROPBOX && !app.hasDropboxToken()) {
            binding.btnLinkDropbox.visible()
            binding.layoutRv.tvEmpty.gone()
        } else {
            binding.btnLinkDropbox.gone()
        }
    }

    fun showNewFolderDialog() {

        // The dialog title is set twice. The later call appends mCurrentFolder to show where the
        // folder will be created.
        val etName = requireActivity().inflate(R.layout.dialog_input) as EditText
        etName.hint = getString(R.string.name)

        MaterialDialog.Builder(requireActivity())
                .setTitle(R.string.file_browser_create_folder)
                .setCancelOnTouchOutside(true)
                .setCustomView(etName)
                .setCancelButton(R.string.cancel) { dialog, which -> true }
                .setPositiveButton(R.string.create) { dialog, which ->

                    addFolder(etName.text.toString())

                    true
                }
                .setTitle(getString(R.string.file_browser_create_folder)+mCurrentFolder)
                .create()
                .show()
    }

    /**
     * Rejects only null or empty names; a blank name made of spaces passes through.
     */
    private fun addFolder(folderName: String?) {

        if (folderName == null || folderName == "") {

            Toast.makeText(activity, R.string.file_browser_folder_name_empty, Toast.LENGTH_LONG).show()
            return
        }

        var pathStr = mCurrentFolder

        // Adds a separator only when missing. For example, "/" plus "Maps" gives "/Maps", and
        // "/data/app" plus "Maps" gives "/data/app/Maps".
        if (!pathStr.endsWith("/")) {
            pathStr = pathStr.plus("/")
        }

        pathStr = pathStr.plus(folderName)

        when (type) {
            FileBrowserFragment.TYPE_LOCAL -> {
                val newDir = File(pathStr)

                if (newDir.exists()) {
                    Toast.makeText(activity, R.string.file_browser_folder_exists, Toast.LENGTH_LONG).show()
                } else {
                    // mkdirs also creates missing parent folders. The listing is reloaded only on
                    // this branch.
                    newDir.mkdirs()
                    reloadData()
                }
            }
            FileBrowserFragment.TYPE_DROPBOX -> {

                val finalPathStr = pathStr

                // The Dropbox request runs on a background thread, and all UI work goes through
                // uiThread. If there is no Dropbox client, the call is skipped and reloadData
                // still runs.
                doAsync {
                    try {
                        App.getInstance().dropboxClient?.files()?.createFolderV2(finalPathStr)

                        uiThread {
                            reloadData()
                        }
                    } catch (e: CreateFolderErrorException) {
                        e.printStackTrace()

                        val toastMessage = if (e.userMessage != null) e.userMessage.text else "Failed to create folder"

                        uiThread {
                            Toast.makeText(requireActivity(), toastMessage, Toast.LENGTH_LONG).show()
                        }
                    } catch (e: DbxException) {
                        e.printStackTrace()

                        uiThread {
                            Toast.makeText(requireActivity(), "Dropbox Error ID: " + e.requestId, Toast.LENGTH_LONG).show()
                        }
                    } catch (alreadyExists: Exception) {

                        uiThread {
                            Toast.makeText(requireActivity(), R.string.file_browser_folder_exists, Toast.LENGTH_LONG).show()
                        }
                        alreadyExists.printStackTrace()
                    }

                }

            }
        }
    }

    /**
     * Compares filenameToSave case-insensitively with the names in the current listing, skipping
     * null names. The first match opens the replace dialog; with no match, or no adapter, the save
     * goes ahead directly.
     */
    private fun saveFile() {

        var fileExists = false

        mAdapter?.let { adapter ->
            for (file in adapter.items) {

                val name = file.name

                if (name != null) {
                    if (filenameToSave.toLowerCase() == name.toLowerCase()) {
                        fileExists = true
                        showReplaceFileDialog()
                        break
                    }
                }
            }
        }

        if (!fileExists) {
            confirmSave()
        }
    }

    /**
     * Passes an empty path and 3 instead of a built path and the browser type.
     */
    private fun saveFileAs() {
        listener?.saveFile("", 3)
    }

    /**
     * Does nothing when no item is selected.
     */
    private fun loadSelectedFiles() {
        mAdapter?.let { adapter ->
            if (adapter.selectedCount > 0) {

                listener?.loadFiles(*adapter.selectedItems.toTypedArray())
            }
        }
    }

    /**
     * In save mode, clicking a file copies its name into the field, and the TextWatcher then
     * updates filenameToSave. Clicking a folder restarts the loader directly, without reloadData's
     * isAdded check.
     */
    private fun loadFile(f: AwesomeFile) {

        if (!f.isFolder) {
            if (!isLoadFile) {

                etFilename.setText(f.name)
            } else {

                listener?.loadFiles(f)
            }
        } else { // It's a folder

            mCurrentFolder = f.path

            LoaderManager.getInstance(this).restartLoader(type, null, this)
        }
    }

    private fun loadFileFrom() {

        // All MIME types are offered. Support is checked afterwards by the file's name, and a URI
        // that yields no path is silently ignored.
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"

        startForResult(intent, LOAD_FROM_REQUEST_CODE) {

            val uri = it.data

            uri?.let {

                val filePath = it.getPath(requireActivity())

                filePath?.let {
                    SLog.d("FILE PATH HERE: $it")

                    val f = AwesomeLocalFile(it)

                    if (AwesomeFileFilter.isFileFormatSupported(f.name)) {

                        listener?.loadFiles(f)
                    } else {
                        Toast.makeText(activity, R.string.file_format_not_supported, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    /**
     * Yes saves over the existing file through confirmSave; No only closes the dialog.
     */
    private fun showReplaceFileDialog() {

        MaterialDialog.Builder(requireActivity())
                .setTitle(getString(R.string.already_exists))
                .setMessage("'$filenameToSave' ${getString(R.string.already_exists_msg)}")
                .setCancelOnTouchOutside(true)
                .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                    confirmSave()
                    true
                }
                .setCancelButton(getString(R.string.no)) { dialog, which ->
                    true
                }
                .create()
                .show()
    }

    /**
     * Builds the target path the same way addFolder does. For example, "/Docs" and "Plan.mmp" give
     * "/Docs/Plan.mmp".
     */
    private fun confirmSave() {

        var pathStr = mCurrentFolder

        if (!pathStr.endsWith("/")) {
            pathStr = pathStr.plus("/")
        }

        pathStr = pathStr.plus(filenameToSave)

        listener?.saveFile(pathStr, type)
    }

    /**
     * The loader id is the browser type, so the type parameter matches the field here. The local
     * listener below shadows the field, which is why the forwarding calls use
     * this@FileBrowserFragment.
     */
    override fun onCreateLoader(type: Int, args: Bundle?): Loader<FileBrowserAdapter> {
        showLoading()

        val listener = object : BaseMultiSelectAdapter.Listener<AwesomeFile> {

            override fun onItemClick(item: AwesomeFile, position: Int) {

                loadFile(item)
            }

            override fun onItemSelected(item: AwesomeFile) {

                this@FileBrowserFragment.listener?.onFileCheckedStateChanged(item, true)
            }

            override fun onItemDeselected(item: AwesomeFile) {

                this@FileBrowserFragment.listener?.onFileCheckedStateChanged(item, false)
            }

            override fun onAllItemsDeselected() {

            }

            override fun onAllItemsSelected() {

            }
        }

        // The loader captures mCurrentFolder at creation time, so navigating needs a restart
        // rather than a new query.
        return FileBrowserAdapterLoader(requireActivity(), mCurrentFolder, type, isLoadFile, listener)
    }

    override fun onLoadFinished(loader: Loader<FileBrowserAdapter>, adapter: FileBrowserAdapter?) {
        hideLoading()

        mAdapter = adapter
        // Each new listing starts with nothing selected.
        adapter?.clearSelection()
        binding.layoutRv.rv.adapter = adapter
    }

    /**
     * Only the reference is dropped; the RecyclerView keeps whatever adapter it was last given.
     */
    override fun onLoaderReset(loader: Loader<FileBrowserAdapter>) {
        mAdapter = null
    }

    fun reloadData() {

        // Skips the reload when the fragment is not attached, for example when an async Dropbox
        // result arrives after the user has left.
        if (this.isAdded) {
            LoaderManager.getInstance(this).restartLoader(type, null, this)
        }
    }

    fun cancelReload() {
        // Destroys the loader for this type, and LoaderManager then calls onLoaderReset, which
        // clears mAdapter.
        LoaderManager.getInstance(this).destroyLoader(type)
    }

    /**
     * Hides both the list and the empty view while the progress indicator shows; hideLoading
     * reverses this.
     */
    private fun showLoading() {

        binding.layoutRv.clp.visible()
        binding.layoutRv.clp.show()

        binding.layoutRv.rv.gone()
        binding.layoutRv.tvEmpty.gone()
    }

    private fun hideLoading() {

        binding.layoutRv.clp.hide()

        binding.layoutRv.rv.visible()

        if (type == FileBrowserFragment.TYPE_DROPBOX && !app.hasDropboxToken()) {
            binding.layoutRv.tvEmpty.gone()
        } else {
            binding.layoutRv.tvEmpty.visible()
        }
    }

    /**
     * Has no effect until a listing has loaded, because mAdapter is null until then.
     */
    fun enableMultiSelection() {
        mAdapter?.startMultiSelection()
    }

    fun disableMultiSelection() {
        mAdapter?.stopMultiSelection()
    }
}
