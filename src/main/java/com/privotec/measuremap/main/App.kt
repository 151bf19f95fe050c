/*
 * Application class that, on creation, stores itself as a static instance and then builds the
 * app-wide services in a fixed order: the map core, tile flags copied from user settings, crash
 * collection, a font-injecting view inflater, database disk persistence, a geo API context and an
 * offline area repository. Other code reaches these through App.instance or getInstance, so they
 * are usable only after onCreate has run. Dropbox access is built lazily: initDropbox makes one
 * client from a stored or newly obtained token, and unlinkDropbox forgets the token, the user id
 * and the client.
 */
package com.privotec.measuremap.main

import android.graphics.Bitmap

import androidx.multidex.MultiDexApplication

import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.http.OkHttp3Requestor
import com.dropbox.core.v2.DbxClientV2
import com.privotec.measuremap.database.AppDatabase
import com.privotec.measuremap.database.repo.OfflineAreaRepository
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.tiles.TileFetcherIntentService
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.FirebaseDatabase
import com.google.maps.GeoApiContext

import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.calligraphy3.R
import io.github.inflationx.viewpump.ViewPump

class App: MultiDexApplication() {
    var tempBitmap: Bitmap? = null
    
    companion object {
        // Read as App.instance as well as App.getInstance(); the getter's JVM name keeps the two apart.
        @get:JvmName("instanceOrThrow")
        lateinit var instance: App
            private set

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has assigned
         * instance.
         */
        fun getInstance(): App{
            return instance
        }
    }
    lateinit var mmCore: com.privotec.measuremap.core.MeasureMapCore

    lateinit var viewPump : ViewPump

    /**
     * These defaults hold only until initTileSettings overwrites them from SettingsPrefs during
     * onCreate.
     */
    var mIsCacheTile = true
    var mAutoUpdateTiles = true
    var mHDTiles = false

    lateinit var geoApiContext : GeoApiContext

    var clusteringEnabled = true
        set(value) {
            field = value
            if(value) {
                mmCore.clusterManager?.cluster()
            }
        }

    var dropboxClient: DbxClientV2? = null
    private set

    private lateinit var offlineAreaRepo: OfflineAreaRepository

    override fun onCreate() {
        super.onCreate()
        // instance is set first so that each init step, and anything it triggers, can already use
        // getInstance. initCore must also come before anything that reads mmCore.
        instance = this
        initCore()
        initTileSettings()
        initCrashlytics()
        initCalligraphy()
        initFirebase()
        initGeoApi()
        initOfflineAreaRepo()
    }

    private fun initCore(){
        val core = com.privotec.measuremap.core.MeasureMapCore()
        mmCore = core
    }

    /** The tile flags start as the user left their settings; the settings screen keeps them in step when switched. */
    private fun initTileSettings(){
        val settings = SettingsPrefs.getInstance()
        mIsCacheTile = settings.autoDownloadOfflineMaps
        mAutoUpdateTiles = settings.autoUpdateOfflineMaps
        mHDTiles = settings.showHdTiles
    }

    private fun initCrashlytics(){
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    private fun initCalligraphy(){
        viewPump = ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(com.privotec.measuremap.R.string.font_product_sans_regular))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build()
        ViewPump.init(viewPump)
    }


    private fun initFirebase(){
        val instances = FirebaseApp.getApps(this)
        // FirebaseDatabase.getInstance needs a default FirebaseApp, so persistence is turned on
        // only when at least one app is registered. Persistence has to be set before the database
        // is used anywhere else.
        if (instances.isNotEmpty()){
            FirebaseDatabase.getInstance().setPersistenceEnabled(true)
        }
    }

    private fun initGeoApi(){
        geoApiContext = GeoApiContext.Builder()
                .apiKey("YOUR_GOOGLE_SERVER_KEY")
                .build()
    }
    
    private fun initOfflineAreaRepo(){
        val db = AppDatabase.getDatabase()
        offlineAreaRepo = OfflineAreaRepository(db.offlineAreaDao())
    }

    fun checkForTileDownloads() {
        // Reads the LiveData's current value without observing it, so if the areas have not loaded
        // yet the call does nothing. Areas with progress from -1 to 99 are restarted; for example,
        // an area at progress 100 or -2 is skipped.
        offlineAreaRepo.allAreas.value?.forEach {
            if(it.progress > -2 && it.progress < 100) {
                // download type 1 marks an update of already cached tiles
                if(it.downloadType == 1) {
                    AppPrefs.getInstance().isUpdatingTiles = true
                    TileFetcherIntentService.updateOldCache(this)
                } else {
                    TileFetcherIntentService.startDownload(this, it.id, 0)
                }
            }
        }
    }

    fun initDropbox() : DbxClientV2?{
        // A stored token wins. Otherwise the token from a just-finished Auth flow is saved and
        // used, and if neither exists the client is left as it was and may be returned as null.
        val token = AppPrefs.getInstance().dropboxToken
        if(token.isBlank()) {
            val accessToken = Auth.getOAuth2Token()
            if (accessToken != null) {
                AppPrefs.getInstance().dropboxToken = accessToken
                initDropboxClient(accessToken)
            }
        } else {
            initDropboxClient(token)
        }

        // The user id is written only when Auth reports one that differs from the saved value.
        val uid = Auth.getUid()
        val savedUid = AppPrefs.getInstance().dropboxUserId
        if (uid != null && uid != savedUid) {
            AppPrefs.getInstance().dropboxUserId = uid
        }

        return dropboxClient
    }

    private fun initDropboxClient(token: String) {
        // An existing client is kept even when a different token is passed, so a new token takes
        // effect only after unlinkDropbox has cleared the client.
        if (dropboxClient == null) {
            val requestConfig = DbxRequestConfig.newBuilder(packageName)
                    .withHttpRequestor(OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                    .build()
            dropboxClient = DbxClientV2(requestConfig, token)
        }
    }

    fun hasDropboxToken() : Boolean {
        // Checks only the stored token, so true does not mean that a client has been built.
        return !AppPrefs.getInstance().dropboxToken.isBlank()
    }

    fun unlinkDropbox() {
        // Clearing all three lets the next initDropbox start again from the Auth flow and build a
        // new client.
        AppPrefs.getInstance().dropboxToken = ""
        AppPrefs.getInstance().dropboxUserId = ""

        dropboxClient = null

    }

}
