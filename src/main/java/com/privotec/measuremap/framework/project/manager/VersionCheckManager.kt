/*
 * Works out which app tier the signed-in user has and stores it, with point and polygon limits, in
 * AppPrefs. It first reads the user's "apps" node in Firebase and checks for installed packages:
 * it starts from lite, then raises the tier to standard and then to pro. It then reads the user's
 * in_app_purchase node to apply purchased upgrades and the extra-maps flag. success runs after
 * that lookup whether it succeeds or fails, or at once when there is no user id; failure runs only
 * when the apps read fails, and neither runs if userReference is null.
 */
package com.privotec.measuremap.framework.project.manager

import com.privotec.measuremap.extensions.generic.hasExtraMaps
import com.privotec.measuremap.extensions.generic.hasProductId
import com.privotec.measuremap.extensions.generic.isPackageInstalled
import com.privotec.measuremap.extensions.generic.toJSONString
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.SLog
import com.google.firebase.database.FirebaseDatabase

class VersionCheckManager {
    fun checkVersion(success: () -> Unit, failure: () -> Unit) {
        FirebaseApi.userReference?.child("apps")?.get()?.addOnSuccessListener {
            val appPrefs = AppPrefs.getInstance()
            SLog.d("checkVersion APPS")
            // Lite is the default and is overwritten below when a higher tier is found.
            appPrefs.setCurrentVersion("com.privotec.measuremaplite")

            // Limits for the lite version; -1 means unlimited
            var maxPolys = -1
            val maxPoints: Int

            // Child keys are package names with the dots removed, so "com.privotec.measuremap" is
            // looked up as "comprivotecmeasuremap".
            if (it.hasChild("com.privotec.measuremap".replace(".", "")) || App.getInstance().isPackageInstalled("com.privotec.measuremap")) {
                SLog.d("checkVersion MM STANDARD")
                appPrefs.setCurrentVersion("com.privotec.measuremap")
                maxPoints = -1
            } else {
                // Without standard, the point limit is 6.
                maxPoints = 6
            }
            // The pro check runs after the standard check, so pro wins when both are present and
            // both limits become -1 (unlimited).
            if (it.hasChild("com.privotec.measuremappro".replace(".", "")) || App.getInstance().isPackageInstalled("com.privotec.measuremappro")) {
                SLog.d("checkVersion MM PRO")
                appPrefs.setCurrentVersion("com.privotec.measuremappro")
                appPrefs.setMaxPolys(-1)
                appPrefs.setMaxPoints(-1)
            } else {
                // Without pro, one polygon is allowed, and points are 6 or unlimited depending on
                // the standard check above.
                maxPolys = 1
                appPrefs.setMaxPolys(maxPolys)
                appPrefs.setMaxPoints(maxPoints)
            }

            FirebaseApi.fireUserId?.let { userId ->
                FirebaseDatabase.getInstance().reference.child("in_app_purchase").child(userId).get().addOnSuccessListener { value ->
                    SLog.d("IAP here: " + value.value?.toJSONString())

                    if (value.hasExtraMaps()) {
                        AppPrefs.getInstance().setExtraMapsPurchased(true)
                        SLog.d("IAP here: EXTRA MAPS")
                    }

                    // Purchased upgrades only change the current version and are skipped when
                    // hasProVersion() already reports pro. If both products are found, pro is set
                    // last.
                    if (value.hasProductId("upgrade_mm_standard") && !hasProVersion()) {
                        AppPrefs.getInstance().setCurrentVersion("com.privotec.measuremap")
                        SLog.d("IAP here: STANDARD")
                    }
                    if (value.hasProductId("upgrade_mm_pro") && !hasProVersion()) {
                        AppPrefs.getInstance().setCurrentVersion("com.privotec.measuremappro")
                        SLog.d("IAP here: PRO")
                    }

                    success.invoke()
                }.addOnFailureListener {
                    // A failed purchase read still counts as success and keeps the tier taken from
                    // the apps node.
                    success.invoke()
                }
            } ?: success.invoke()
        }?.addOnFailureListener {
            // Only a failed read of the apps node reaches failure.
            failure.invoke()
        }
    }
}
