/*
 * Wraps Firebase auth, the realtime database, storage, analytics and crash reporting for the
 * signed-in user. Most calls read the current user again from FirebaseAuth and build paths under
 * "users", "places", "current_work" or the storage path "projects/<uid>/<deviceId>/project.mmp";
 * when nobody is signed in the reference getters return null and callers skip their work. The
 * object keeps in-memory counts of polygons, points and spots created in this session. saveCounts
 * takes and zeroes them before adding them to the stored totals, getTotals adds them to the stored
 * totals without writing, and signOut clears them before signing out. Project data is written to
 * XML in memory, uploaded per device, and read back by device id or by URL.
 */
package com.privotec.measuremap.framework.project.api.firebase

import android.net.Uri
import android.os.Bundle

import com.privotec.measuremap.framework.project.manager.VersionCheckManager
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.DeviceInfo
import com.privotec.measuremap.model.mapbox.MapboxFeature
import com.privotec.measuremap.model.mapbox.position
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.xml.AwesomeXmlManager
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StreamDownloadTask
import com.google.firebase.storage.UploadTask

import java.io.ByteArrayOutputStream
import java.util.UUID

object FirebaseApi {
    private fun getFireDatabase(): FirebaseDatabase {
        return FirebaseDatabase.getInstance()
    }

    /**
     * Read again on each access, so it follows sign-in changes at once; null while nobody is
     * signed in.
     */
    val currentUser: FirebaseUser? get() = FirebaseAuth.getInstance().currentUser

    val fireUserId: String?
        get() {
            val mCurrentUser = currentUser
            return mCurrentUser?.uid
        }

    /**
     * Resolves to places/<uid> for the user signed in at the moment of the call, or null when
     * signed out.
     */
    val placesReference: DatabaseReference?
        get() {
            val fireDatabase = (getFireDatabase() ?: FirebaseDatabase.getInstance())
            val currentUser = currentUser
            if (currentUser != null)
                return fireDatabase.reference.child("places").child(currentUser.uid)
            return null
        }

    /**
     * Resolves to users/<uid>, the node that holds devices, email and the three totals written by
     * resetStats and saveCounts; null when signed out.
     */
    val userReference: DatabaseReference?
        get() {
            val database = (getFireDatabase() ?: FirebaseDatabase.getInstance())
            val currentUser = currentUser
            if (currentUser != null)
                return database.reference.child("users").child(currentUser.uid)
            return null
        }

    /**
     * Tags crash reports with the uid; does nothing when signed out.
     */
    fun init() {
        val mCurrentUser = currentUser
        if (mCurrentUser != null) {
            FirebaseCrashlytics.getInstance().setUserId(mCurrentUser.uid)
        }
    }

    /**
     * When signed in, stores the email as main account, tags crashes, writes this device's info
     * and the email under the user node, then hands success and failure to
     * VersionCheckManager.checkVersion. The database writes are not awaited before the version
     * check starts.
     */
    fun updateUserInfo(success: () -> Unit,
                       failure: () -> Unit) {

        val mainActivity = App.getInstance();
        val androidId = Utils.getAndroidDeviceId(mainActivity);

        val mCurrentUser = currentUser
        if (mCurrentUser != null) {
            if (mCurrentUser.email != null) {
                AppPrefs.getInstance().setMainAccount(mCurrentUser.email!!)
            }
            FirebaseCrashlytics.getInstance().setUserId(mCurrentUser.uid);

            val userReference = userReference
            if (userReference != null) {
                if (androidId != null) {
                    userReference
                        .child("devices")
                        .child(androidId)
                        .updateChildren(DeviceInfo(mainActivity, true).toMap())
                }
                userReference.child("email").setValue(mCurrentUser.email)
            }
            val version = VersionCheckManager()
            version.checkVersion(success,failure)


        }
        // currentUser is read again here, so failure fires directly only when nobody is signed in
        // at this point; otherwise checkVersion decides which callback runs.
        if (currentUser == null) {
            failure()
        }
    }

    private fun getApp(): App {
        return App.getInstance()
    }

    /**
     * Reads api/android/update/immediate once; a missing node and a cancelled read both give false
     * to the callback.
     */
    fun checkUpdateType(callback: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val ref = database.getReference("api/android/update/immediate")
        val postListener: ValueEventListener = object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                var update = false
                if (dataSnapshot.exists()) {
                    update = dataSnapshot.getValue(Boolean::class.java)!!
                }
                callback.invoke(update)
            }

            override fun onCancelled(databaseError: DatabaseError) {
                callback.invoke(false)
            }
        }
        ref.addListenerForSingleValueEvent(postListener)
    }

    /**
     * Built on first access once a user id exists and kept afterwards, so later reads keep the
     * path of the user present at that first access.
     */
    private var currentWorkRef: DatabaseReference? = null
        get() {
            val userId = fireUserId
            if (field == null && userId != null) {
                val database = getFireDatabase()
                field = database.getReference("current_work/$userId")
            }
            return field
        }

    /**
     * push() only generates a key on the client and writes nothing. It falls back to a random UUID
     * when no user is signed in.
     */
    fun newGeoId(): String {
        val geoRef = currentWorkRef
        if (geoRef != null) {
            var id = geoRef.push().key
            if (id != null) {
                // A leading "-" is removed, e.g. "-Nxyz" becomes "Nxyz".
                if (id.startsWith("-")) id = id.substring(1)
                return id
            }
        }

        // The 36-character UUID minus its four hyphens gives 32 characters.
        return UUID.randomUUID().toString().replace("-".toRegex(), "")
    }

    @JvmOverloads
    fun logEvent(event: String, b: Bundle? = null) {
        // The analytics user id is set on every call and cleared to null when signed out.
        val analytics = FirebaseAnalytics.getInstance(getApp())
        val user = currentUser
        analytics.setUserId(user?.uid)
        analytics.logEvent(event, b)
    }

    /**
     * Zeroes only the stored totals; the in-memory session counts are left as they are.
     */
    fun resetStats() {
        val userRef = userReference
        if (userRef != null) {
            val stats: MutableMap<String, Any> = java.util.HashMap()
            stats["totalPolygonsCreated"] = 0
            stats["totalPointsCreated"] = 0
            stats["totalSpotsCreated"] = 0
            userRef.ref.updateChildren(stats)
        }
    }

    /**
     * Session counts; saveCounts adds them to the stored totals and getTotals adds them to what it
     * reports.
     */
    private var pointsCreated = 0

    private var polygonsCreated = 0
    private var spotsCreated = 0

    @JvmOverloads
    fun incrementPolygonsCreated(num: Int = 1) {
        polygonsCreated += num
        logEvent("polygon_created")
    }

    @JvmOverloads
    fun incrementPointsCreated(num: Int = 1) {
        // Unlike polygons and spots, points log no analytics event.
        pointsCreated += num
    }

    fun incrementSpotsCreated() {
        spotsCreated++
        logEvent("spot_created")
    }

    /**
     * Called by saveCounts right after it takes the counts, and by signOut.
     */
    fun resetCounts() {
        polygonsCreated = 0
        spotsCreated = 0
        pointsCreated = 0
    }


    /**
     * Makes one read and then one updateChildren call, not a transaction, so two saves whose reads
     * overlap can each add to the same old totals.
     */
    fun saveCounts() {
        val userRef = userReference
        if (userRef != null) {
            // The counts are taken now, for this user, so that each counts once and none reaches
            // an account that signs in before the stored totals are read.
            val polygons = polygonsCreated
            val points = pointsCreated
            val spots = spotsCreated
            // Zeroed before the asynchronous read, so creations made while the read is pending go
            // into the next save instead of being lost or counted twice.
            resetCounts()
            userRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    // The taken counts are added to the stored totals, e.g. 3 new polygons plus a
                    // stored 10 gives 13.
                    var totalPoly = polygons.toLong()
                    var totalPoints = points.toLong()
                    var totalSpots = spots.toLong()

                    if (dataSnapshot.exists()) {
                        // Stored totals are added only when all three exist. If any one is
                        // missing, all three are written as this session's counts alone, e.g. a
                        // stored polygon total of 10 with no spot total gives 3 after adding 3
                        // polygons.
                        if (dataSnapshot.child("totalPolygonsCreated").exists()
                            && dataSnapshot.child("totalPointsCreated").exists()
                            && dataSnapshot.child("totalSpotsCreated").exists()
                        ) {
                            totalPoly += dataSnapshot.child("totalPolygonsCreated")
                                .getValue(Long::class.java)!!
                            totalPoints += dataSnapshot.child("totalPointsCreated")
                                .getValue(Long::class.java)!!
                            totalSpots += dataSnapshot.child("totalSpotsCreated")
                                .getValue(Long::class.java)!!
                        }
                    }
                    val stats: MutableMap<String, Any> = java.util.HashMap()
                    stats["totalPolygonsCreated"] = totalPoly
                    stats["totalPointsCreated"] = totalPoints
                    stats["totalSpotsCreated"] = totalSpots
                    // dataSnapshot.ref is the same user node that was read, so the totals land
                    // where they were taken from.
                    dataSnapshot.ref.updateChildren(stats)
                }

                // If the read is cancelled, nothing is written and the taken counts are not
                // stored.
                override fun onCancelled(error: DatabaseError) {}
            })
        }
    }

    /** The stored totals plus this session's counts: polygons, points and spots created by the signed-in user. */
    fun getTotals(callback: (Long, Long, Long) -> Unit) {
        // When signed out, or when the read is cancelled, the callback never runs. Unlike
        // saveCounts, each missing total counts as 0 on its own, and the session counts are read
        // when the data arrives, not at call time.
        userReference?.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                fun total(key: String) = dataSnapshot.child(key).getValue(Long::class.java) ?: 0L
                callback(total("totalPolygonsCreated") + polygonsCreated, total("totalPointsCreated") + pointsCreated,
                    total("totalSpotsCreated") + spotsCreated)
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    /*region Geocoding Logs*/
    fun addSearchToAnalytics(place: MapboxFeature, searchTerm: String) {
        val location = place.position;
        val analytics = FirebaseAnalytics.getInstance(getApp())
        val b = Bundle()
        // Position is sent as one "latitude,longitude" string, e.g. "48.2,16.37".
        b.putString("location", "${location.latitude},${location.longitude}")
        b.putString("search_term", searchTerm)
        b.putString("address", place.placeName)
        analytics.logEvent("search", b)
    }
    /*endregion*/

    /*region Project data*/

    fun saveProjectData(): UploadTask? {
        // Returns null when signed out, without a device id, or when the core has no geometries.
        // Otherwise the whole project is written to XML in memory and uploaded, replacing this
        // device's earlier file.
        val storage = FirebaseStorage.getInstance()
        val user = currentUser
        val deviceId = Utils.getAndroidDeviceId(App.getInstance())
        val core = App.getInstance().mmCore
        if (user != null && deviceId != null && core.hasGeometries()) {
            val outputStream = ByteArrayOutputStream()
            AwesomeXmlManager.saveXml(outputStream, core.polygons, core.spots);
            val xmlBytes = outputStream.toByteArray()
            val uploadTask = storage.reference
                .child("projects")
                .child(user.uid)
                .child(deviceId)
                .child("project.mmp")
                .putBytes(xmlBytes)
            uploadTask.addOnSuccessListener { snapshot: UploadTask.TaskSnapshot ->
                val userRef = userReference
                if (userRef != null) {
                    // setValue replaces the whole device node, whereas updateUserInfo merges
                    // fields into it with updateChildren.
                    userRef.child("devices").child(deviceId)
                        .setValue(DeviceInfo(App.getInstance()))
                }
            }
            return uploadTask
        }
        return null
    }

    /**
     * Uses the same path as saveProjectData. The device id is a parameter, so the same user's
     * upload from another device can be reached; returns null when signed out or the id is null.
     */
    fun getProjectFileUrl(deviceId: String?): Task<Uri>? {
        val storage = FirebaseStorage.getInstance()
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null && deviceId != null) {
            return storage.reference
                .child("projects")
                .child(user.uid)
                .child(deviceId)
                .child("project.mmp")
                .downloadUrl
        }
        return null
    }

    /**
     * Opens that same per-device file as a stream instead of a URL, with the same null cases.
     */
    fun getProjectStream(deviceId: String?): StreamDownloadTask? {
        val storage = FirebaseStorage.getInstance()
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null && deviceId != null) {
            return storage.reference
                .child("projects")
                .child(user.uid)
                .child(deviceId)
                .child("project.mmp").stream

        }
        return null
    }

    /**
     * Any storage URL is accepted; the only check made here is that someone is signed in.
     */
    fun getFileStreamFromUrl(url: String): StreamDownloadTask? {
        val storage = FirebaseStorage.getInstance()
        val user = FirebaseAuth.getInstance().currentUser
        if (user != null) {
            return storage.getReferenceFromUrl(url).stream
        }
        return null
    }

    /*endregion*/

    /*region Authentication*/
    fun signOut() {
        // Counts are cleared first so that unsaved session counts are discarded, not carried into
        // the next account.
        resetCounts()
        FirebaseAuth.getInstance().signOut()
    }
    /*endregion*/
}
