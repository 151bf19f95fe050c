/*
 * Room type converters that store a Date as epoch milliseconds and a LatLng as the text
 * "latitude,longitude". Null maps to null in both directions.
 */
package com.privotec.measuremap.database.util

import androidx.room.TypeConverter
import com.google.android.gms.maps.model.LatLng
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value != null) Date(value) else null
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromLatLng(position: LatLng?): String? {
        return if(position != null) "${position.latitude},${position.longitude}" else null
    }

    @TypeConverter
    fun toLatLng(latLngStr: String?) : LatLng?{
        return if(latLngStr != null) {
            // Example: "52.5,13.4" splits into two parts, which are read back as LatLng(52.5,
            // 13.4); only the first two parts are used.
            val list = latLngStr.split(",")
            LatLng(list[0].toDouble(), list[1].toDouble())
        } else null


    }
}
