/*
 * Holds an export file name and one on/off flag per output format, and can be passed between
 * Android components as a Parcelable. The two derived properties read the flags in the same fixed
 * order (PNG, PDF, MMP, GeoJSON, CSV, GPX, KML, DXF, TXT). Parcel writing and reading use a
 * different order, which must stay the same on both sides.
 */
package com.privotec.measuremap.utils.export

import android.os.Parcel
import android.os.Parcelable

class ExportOptions(var filename: String = "", var createMmp: Boolean = false, var createPdf: Boolean = false,
                    var createKml: Boolean = false, var createGeoJson: Boolean = false, var createPng: Boolean = false,
                    var createCsv: Boolean = false, var createGpx: Boolean = false, var createDxf: Boolean = false,
                    var createTxt: Boolean = false) : Parcelable {

    /**
     * Counts the flags that are set, from 0 when none are set up to 9 when all are. For example,
     * createPdf and createPng give 2.
     */
    val exportCount: Int
        get() {
            var count = 0
            if (createPng)
                count++
            if (createPdf)
                count++
            if (createMmp)
                count++
            if (createGeoJson)
                count++
            if (createCsv)
                count++
            if (createGpx)
                count++
            if (createKml)
                count++
            if (createDxf)
                count++
            if (createTxt)
                count++

            return count
        }

    val formats: String
        get() {
            // Each selected format adds its extension plus a space, so createPng and createCsv
            // give "png csv " with a trailing space. When no flag is set the result is empty.
            var formats = ""
            if (createPng)
                formats += "${FileType.PNG} "
            if (createPdf)
                formats += "${FileType.PDF} "
            if (createMmp)
                formats += "${FileType.MMP} "
            if (createGeoJson)
                formats += "${FileType.GEO_JSON} "
            if (createCsv)
                formats += "${FileType.CSV} "
            if (createGpx)
                formats += "${FileType.GPX} "
            if (createKml)
                formats += "${FileType.KML} "
            if (createDxf)
                formats += "${FileType.DXF} "
            if (createTxt)
                formats += "${FileType.TXT} "

            return formats
        }

    companion object CREATOR : Parcelable.Creator<ExportOptions> {
        /**
         * The filename is read with !!, so a parcel holding a null string throws here. Each stored
         * int is read back as true only when it is nonzero.
         */
        override fun createFromParcel(parcel: Parcel): ExportOptions {
            // Read order matches writeToParcel
            return ExportOptions(parcel.readString()!!, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0,
                    parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ExportOptions?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the filename, then one int per flag (1 or 0) in constructor order. A new flag must be
     * added at the same position here and in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filename)
        parcel.writeInt(if(createMmp) 1 else 0)
        parcel.writeInt(if(createPdf) 1 else 0)
        parcel.writeInt(if(createKml) 1 else 0)
        parcel.writeInt(if(createGeoJson) 1 else 0)
        parcel.writeInt(if(createPng) 1 else 0)
        parcel.writeInt(if(createCsv) 1 else 0)
        parcel.writeInt(if(createGpx) 1 else 0)
        parcel.writeInt(if(createDxf) 1 else 0)
        parcel.writeInt(if(createTxt) 1 else 0)
    }
}
