/*
 * Lets the user pick files to load or choose a path to save, and reports the choice back to the
 * calling activity as a result. The activity closes at once if the intro is not finished.
 * Otherwise it reads the load/save mode, then asks for file permission before building a pager of
 * FileBrowserFragment tabs. Each fragment calls back through a Listener that forwards to
 * onFileCheckedStateChanged, loadFiles or saveFile. Chosen files are not put in the result intent
 * directly: they are stored in ObjectHolder, and only the returned id goes into the intent.
 */
package com.privotec.measuremap.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.FileBrowserPagerAdapter
import com.privotec.measuremap.databinding.ActivityFileBrowserBinding
import com.privotec.measuremap.extensions.generic.requestFilesPermission
import com.privotec.measuremap.framework.generic.ObjectHolder
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.privotec.measuremap.ui.fragments.FileBrowserFragment
import com.privotec.measuremap.utils.Utils

class FileBrowserActivity: BaseActivity<ActivityFileBrowserBinding>() {

    //region VARIABLES
    private var app = App.getInstance()
    private var adapter: FileBrowserPagerAdapter? = null
    /**
     * True when the browser is opened for loading; it picks the toolbar icon and is passed to the
     * pager adapter.
     */
    private var isLoadFile = false
    //endregion

    companion object {
        /**
         * Result extra holding the id that ObjectHolder.put returned for the map of chosen files,
         * keyed by path.
         */
        const val EXTRA_SELECTED_FILES_OBJECT_ID = "selected_files_object_id"
        const val EXTRA_PATH = "path"
        const val EXTRA_ACTION = "action"
        const val ACTION_LOAD_FILES = "com.privotec.measuremap.action.LOAD_FILES"
    }

    //region MAIN METHODS
    override fun inflateLayout() = ActivityFileBrowserBinding.inflate(layoutInflater)

    override fun ActivityFileBrowserBinding.initViews(savedInstanceState: Bundle?) {
        if (!AppPrefs.getInstance().introFinished) {
            finish()
            return
        }

        // Must be read before initToolbar and initTabs, which both depend on it; if the extra is
        // missing, the browser opens in load mode.
        isLoadFile = intent.getBooleanExtra("/filebrowserisload", true)
        app.initDropbox()
        initToolbar(binding)
        initAddFolderBtn(binding)
        initTabs(binding)
    }

    private fun initToolbar(binding: ActivityFileBrowserBinding) {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeButtonEnabled(true)
            setDisplayUseLogoEnabled(false)

            if (isLoadFile) {
                setIcon(R.drawable.ic_folder_white)
                setLogo(R.drawable.ic_folder_white)
            } else {
                setIcon(R.drawable.ic_save_white)
                setLogo(R.drawable.ic_save_white)
            }

            binding.toolbar.title = ""
            title = ""
        }
    }

    private fun initAddFolderBtn(binding: ActivityFileBrowserBinding) {
        binding.ibAddFolder.setOnClickListener {
            // Acts on the fragment of the visible page only, and does nothing until the permission
            // callback has created the adapter.
            adapter?.getFragmentAt(binding.vp.currentItem)?.showNewFolderDialog()
        }
    }

    private fun initTabs(binding: ActivityFileBrowserBinding) {
        requestFilesPermission {
            // Without permission the activity closes with no result set.
            ownPermission -> if (!ownPermission) { finish(); return@requestFilesPermission }

            // The adapter exists only after permission is granted, so until then
            // getAllSelectedFiles returns an empty map.
            adapter = FileBrowserPagerAdapter(supportFragmentManager, this, isLoadFile,
                    object: FileBrowserFragment.Listener {
                        override fun onFileCheckedStateChanged(file: AwesomeFile, isChecked: Boolean) = this@FileBrowserActivity.onFileCheckedStateChanged(file, isChecked)
                        override fun loadFiles(vararg files: AwesomeFile) = this@FileBrowserActivity.loadFiles(*files)
                        override fun saveFile(pathStr: String, type: Int) = this@FileBrowserActivity.saveFile(pathStr, type)
                    })
            binding.vp.adapter = adapter
            binding.tabLayout.setupWithViewPager(binding.vp)
        }
    }
    //endregion

    //region SYSTEM
    override fun onResume() {
        super.onResume()
        app.initDropbox()
    }
    //endregion

    //region PRIVATE
    private fun onFileCheckedStateChanged(selected: AwesomeFile, isChecked: Boolean) {
        binding.apply {
            // The subtitle shows the total selected across every tab and is recounted on each
            // change.
            toolbar.title = Utils.getColoredString(getString(R.string.multi_file), "#ffffff")
            toolbar.subtitle = Utils.getColoredString("(${getAllSelectedFiles().size}) ${getString(R.string.selected)}", "#ffffff")
        }
    }

    private fun loadFiles(vararg files: AwesomeFile) {
        // Keyed by path, so a file both passed in and checked counts once; e.g. loadFiles(a) with
        // a.path "/x" while "/x" is also checked gives one entry.
        val targetFiles = HashMap<String, AwesomeFile>()
        files.forEach { targetFiles[it.path] = it }
        targetFiles.putAll(getAllSelectedFiles())

        // With nothing passed and nothing checked, a toast is shown and the activity stays open.
        if (!targetFiles.isEmpty()) {
            val intent = Intent()
            val objectId = ObjectHolder.put(targetFiles)
            intent.putExtra(EXTRA_SELECTED_FILES_OBJECT_ID, objectId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else {
            Toast.makeText(this, R.string.no_file_selected, Toast.LENGTH_LONG).show()
        }
    }

    private fun getAllSelectedFiles(): HashMap<String, AwesomeFile> {
        val allSelectedFiles = HashMap<String, AwesomeFile>()
        // If two fragments hold the same path, the later fragment's entry wins.
        adapter?.getFragments()?.forEach { allSelectedFiles.putAll(it.selectedFiles) }
        return allSelectedFiles
    }

    private fun saveFile(pathStr: String?, action: Int) {
        // A null path finishes without setResult, so the caller sees the default RESULT_CANCELED.
        if (pathStr != null) {
            val intent = Intent()
            intent.putExtra(EXTRA_PATH, pathStr)
            intent.putExtra(EXTRA_ACTION, action)
            setResult(Activity.RESULT_OK, intent)
            // The event is logged only when a path was given.
            FirebaseApi.logEvent("save_file")
        }
        finish()
    }
    //endregion
}
