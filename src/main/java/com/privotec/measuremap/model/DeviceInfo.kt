/*
 * Describes this device for the Firebase database: id, name and a type read from resources, plus
 * polygon, spot and point counts read from the app's mmCore. The no-argument constructor keeps
 * every default so the object can be filled from stored data.
 */
package com.privotec.measuremap.model

import com.privotec.measuremap.R
import com.privotec.measuremap.main.App
import com.privotec.measuremap.utils.Utils
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
class DeviceInfo {
    var name: String = ""
    var deviceId: String? = null
    var deviceType: Int=0
    var polygonsCount: Long = 0
    var spotsCount: Long = 0
    var pointsCount: Long = 0
    var isOnline: Boolean = false
    var lastUploadTimestamp:Long=0L

    /**
     * With firstSet true, the three counts and lastUploadTimestamp stay zero; otherwise they are
     * read at construction time.
     */
    @JvmOverloads constructor(app:App, firstSet:Boolean=false){
        deviceId = Utils.getAndroidDeviceId(app)
        name = Utils.deviceName
        deviceType = app.resources.getInteger(R.integer.device_type)
        if(!firstSet) {
            polygonsCount = app.mmCore.polygonsCount.toLong()
            spotsCount = app.mmCore.spotsCount.toLong()
            pointsCount = app.mmCore.pointsCount.toLong()
            lastUploadTimestamp = System.currentTimeMillis()
        }
    }

    constructor()

    /**
     * Only id, name, type and an online flag go into the map; the counts and upload timestamp are
     * left out.
     */
    fun toMap():Map<String,Any>{

        val result:HashMap<String,Any> = HashMap()
        // Throws if deviceId is null, as it is after the no-argument constructor unless set later.
        result["deviceId"] = deviceId!!
        result["name"] = name
        // Written as true whatever the isOnline field holds.
        result["isOnline"] = true
        result["deviceType"] = deviceType

        return result
    }
}
