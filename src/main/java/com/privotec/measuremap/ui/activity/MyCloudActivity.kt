/*
 * Activity screen for cloud backup of the current project through FirebaseApi: it uploads the
 * project, loads one saved by another device, copies this device's download link, or imports a
 * project from a typed URL. The initViews extension runs first. It leaves if the intro is
 * unfinished, reads the device count and last upload time from the realtime database, wires the
 * click handlers, and then fetches or restores the shareable link. Both load paths end in
 * closeAndLoadUrl, which passes the URL to MainActivity and finishes this screen. mShareableLink
 * survives recreation through the saved instance state.
 */
package com.privotec.measuremap.ui.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.webkit.URLUtil
import android.widget.Toast
import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.ActivityMyCloudBinding
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.ui.activity.base.BaseActivity
import com.privotec.measuremap.utils.Utils
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date

class MyCloudActivity : BaseActivity<ActivityMyCloudBinding>() {

    companion object {
        /**
         * Set as the intent action in closeAndLoadUrl, next to the project_url extra that carries
         * the address to load.
         */
        const val ACTION_LOAD_URL = "com.privotec.measuremap.action.LOAD_URL"

        const val DEVICE_PICKER_REQUEST_CODE = 8001
    }

    /**
     * Download URL of this device's project file. It stays null until updateShareableLink succeeds
     * or a saved state restores it, and onCopyLinkClick does nothing while it is null or blank.
     */
    private var mShareableLink: String? = null

    /**
     * Assigned in initViews after the intro check, and used later by the upload success and
     * last-upload callbacks to format times as relative text.
     */
    lateinit var prettyTime: PrettyTime

    private val app = App.getInstance()

    /**
     * Database callbacks launch view updates on this main-dispatcher scope, and SupervisorJob
     * keeps one failed launch from cancelling the others.
     */
    val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * The picker result supplies device_id, which is then turned into a download URL. If
     * getProjectFileUrl returns null, the safe calls skip both listeners and nothing visible
     * happens.
     */
    private fun onLoadClick() {
        startActivityForResult<CloudDevicesPickerActivity> { intent ->
            val deviceId = intent.getStringExtra("device_id")
            FirebaseApi.getProjectFileUrl(deviceId)?.addOnSuccessListener { uri ->
                closeAndLoadUrl(uri.toString())
            }?.addOnFailureListener {
                Toast.makeText(this, R.string.failed_to_retrieve_file, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun onSaveClick(binding: ActivityMyCloudBinding) {
        // An upload starts only when the core holds geometries; an empty project gets a toast
        // instead of a task.
        if (app.mmCore.hasGeometries()) {
            binding.tvLastUpload.setText(R.string.generating)
            FirebaseApi.logEvent("my_cloud_upload_start")
            FirebaseApi.saveProjectData()?.addOnProgressListener { taskSnapshot ->
                val progress = (100.0 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount).toInt()
                binding.tvLastUpload.setText("${getString(R.string.uploading)}... $progress%")
            }?.addOnSuccessListener {
                FirebaseApi.logEvent("my_cloud_upload_success")
                // After a successful upload, the label shows the current moment as a relative time
                // instead of reading the timestamp back from the database.
                binding.tvLastUpload.setText("${getString(R.string.last_save)} ${prettyTime.format(Date(System.currentTimeMillis()))}")
            }?.addOnFailureListener { exception ->
                FirebaseApi.logEvent("my_cloud_upload_fail")
                Toast.makeText(this, "${getString(R.string.failed_to_save)} (${exception.message})", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, R.string.nothing_to_save, Toast.LENGTH_LONG).show()
        }
    }

    private fun onCopyLinkClick() {
        // The copy buttons stay clickable even when there is no link, so this guard makes a press
        // without a link a silent no-op.
        if (!mShareableLink.isNullOrBlank()) {
            FirebaseApi.logEvent("my_cloud_copy_url")
            val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("MMP file Url", mShareableLink)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, R.string.shareable_link_copied, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onImportUrl() {
        val view = layoutInflater.inflate(R.layout.edit_text, null)
        val editText = view.findViewById<TextInputLayout>(R.id.textInputLayout)
        val internalEditText = view.findViewById<TextInputEditText>(R.id.edit_text)

        // Validation runs on every keystroke. Trimming with it <= ' ' removes spaces and control
        // characters at both ends before URLUtil checks the text.
        internalEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (URLUtil.isValidUrl(s.toString().trim { it <= ' ' })) {
                    editText.isErrorEnabled = false
                } else {
                    internalEditText.error = getString(R.string.invalid_url)
                    editText.isErrorEnabled = true
                }
            }
        })

        // The positive button checks the trimmed text again, because the watcher only marks errors
        // and cannot block the press. An invalid link shows the error and never reaches
        // closeAndLoadUrl.
        MaterialDialog.Builder(this)
                .setTitle(R.string.import_from_url)
                .setCustomView(editText)
                .setPositiveButton(R.string.menu_load) { _, _ ->

                    val link = internalEditText.text.toString().trim { it <= ' ' }
                    if (URLUtil.isValidUrl(link)) {
                        editText.isErrorEnabled = false
                        closeAndLoadUrl(link)
                    } else {
                        internalEditText.error = getString(R.string.invalid_url)
                        editText.isErrorEnabled = true
                    }

                    false
                }
                .setCancelButton(R.string.cancel, null)
                .create().show()
    }

    override fun inflateLayout(): ActivityMyCloudBinding {
        return ActivityMyCloudBinding.inflate(layoutInflater)
    }

    override fun ActivityMyCloudBinding.initViews(savedInstanceState: Bundle?) {
        // Without a finished intro the screen closes at once and returns before prettyTime or any
        // listener is set up.
        if (!AppPrefs.getInstance().introFinished) {
            finish()
            return
        }

        prettyTime = PrettyTime()

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayUseLogoEnabled(false)
            setDisplayShowHomeEnabled(false)
        }

        initFirebase(this)
        initViews(this)
        // On a fresh start the link is fetched and the button stays off until that fetch succeeds.
        // After recreation the stored value is reused without a new request, and the button is
        // enabled only when that value is non-null.
        if (savedInstanceState == null) {
            btnCopyLink.isEnabled = false
            updateShareableLink(this)
        } else {
            mShareableLink = savedInstanceState.getString("shareable_link")
            btnCopyLink.isEnabled = mShareableLink != null
        }

        // Help opens automatically only on the first visit, because the flag is cleared right
        // after the check.
        if (AppPrefs.getInstance().firstMyCloudOpen) {
            showHelp()
        }
        AppPrefs.getInstance().firstMyCloudOpen = false

        FirebaseApi.logEvent("my_cloud_start")
    }

    private fun initFirebase(binding: ActivityMyCloudBinding) {
        val androidDeviceId = Utils.getAndroidDeviceId(app)
        FirebaseApi.userReference?.let { user ->
            user.child("devices").addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // Shows one fewer than the number of children under devices; for example,
                        // three entries display 2.
                        val devicesCount = dataSnapshot.childrenCount - 1
                        mainScope.launch {
                            binding.tvDevicesCount.text = "$devicesCount ${getString(R.string.devices_available)}"
                        }
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                }
            })
            // Without an Android device id, the last-upload query is skipped and the label keeps
            // its layout text.
            if (androidDeviceId != null) {
                user.child("devices").child(androidDeviceId).child("lastUploadTimestamp").addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.exists()) {
                            val timestamp = dataSnapshot.getValue(Long::class.java)
                            if (timestamp != null) {
                                mainScope.launch {
                                    binding.tvLastUpload.text = "${getString(R.string.last_save)} ${prettyTime.format(Date(timestamp))}"
                                }
                            }
                        } else {
                            // This branch sets the text directly, while the branch above posts its
                            // update through mainScope.
                            binding.tvLastUpload.text = "${getString(R.string.last_save)}: ${getString(R.string.never)}"
                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                    }
                })
            }
        }

        // The displayed path is put together from the signed-in user's email and Utils.deviceName;
        // nothing in this method checks that path against storage.
        FirebaseAuth.getInstance().currentUser?.let { user ->
            binding.tvDeviceCloudFile.text = "/${user.email}/${Utils.deviceName}/project.mmp"
        }

    }

    /**
     * The auto-backup switch writes straight to SettingsPrefs on each change. Both copy buttons
     * share onCopyLinkClick, so both copy the same mShareableLink.
     */
    private fun initViews(binding: ActivityMyCloudBinding) {
        binding.swAutoBackup.isChecked = SettingsPrefs.getInstance().autoBackupCloudOnClose
        binding.swAutoBackup.setOnCheckedChangeListener { _, isChecked ->  SettingsPrefs.getInstance().autoBackupCloudOnClose = isChecked }
        binding.llLoadFromCloud.setOnClickListener { onLoadClick() }
        binding.llSaveToCloud.setOnClickListener { onSaveClick(binding) }
        binding.btnCopyLink.setOnClickListener { onCopyLinkClick() }
        binding.btnCopyFileLink.setOnClickListener { onCopyLinkClick() }
        binding.btnImportLink.setOnClickListener { onImportUrl() }
    }

    /**
     * Asks for the download URL of this device's own project file. A success stores the URL and
     * enables copying; a failure disables copying and shows a toast.
     */
    private fun updateShareableLink(binding: ActivityMyCloudBinding) {
        val androidDeviceId = Utils.getAndroidDeviceId(app)
        FirebaseApi.getProjectFileUrl(androidDeviceId)?.addOnSuccessListener { uri ->
            mShareableLink = uri.toString()
            binding.btnCopyLink.isEnabled = true
        }?.addOnFailureListener { exception ->
            binding.btnCopyLink.isEnabled = false
            Toast.makeText(this, R.string.failed_to_retrieve_shareable_link, Toast.LENGTH_LONG).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // A null link is stored as well, so initViews restores it as null and keeps the copy
        // button disabled.
        outState.putString("shareable_link", mShareableLink)
        super.onSaveInstanceState(outState)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.help, menu)
        return true
    }

    /**
     * The home arrow finishes the activity, the help item reopens the help dialog, and any other
     * item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            R.id.action_help -> {
                showHelp()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showHelp() {
        MaterialDialog.Builder(this)
            .setCustomView(R.layout.my_cloud_help)
            .setPositiveButton(R.string.close, null)
            .create().show()
    }

    /**
     * The same intent is set as the result and also started as a new activity, so MainActivity
     * gets the URL either way. finish() only schedules the close, so the log call after it still
     * runs.
     */
    fun closeAndLoadUrl(url: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("project_url", url)
        intent.action = ACTION_LOAD_URL
        setResult(Activity.RESULT_OK, intent)
        startActivity(intent)
        finish()
        FirebaseApi.logEvent("my_cloud_import_finish")
    }

    /**
     * Logged on every destroy, which includes the early finish() in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        FirebaseApi.logEvent("my_cloud_finish")
    }
 }
