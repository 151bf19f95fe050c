/*
 * Maps a file's name extension to a light-theme icon drawable, with the mmp icon as the fallback
 * for any extension not listed.
 */
package com.privotec.measuremap.extensions.project

import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.getFileExtension
import com.privotec.measuremap.model.files.AwesomeFile

fun AwesomeFile.getFileDrawableId(): Int {
    // Lowercasing first means "Report.PDF" and "report.pdf" both pick the pdf icon, and any other
    // extension string takes the else branch.
    return when (name.getFileExtension().lowercase()) {
        "mmp" -> {
            R.drawable.ic_file_mmp_light
        }
        "gpx" -> {
            R.drawable.ic_file_gpx_light
        }
        "kml" -> {
            R.drawable.ic_file_kml_light
        }
        "kmz" -> {
            R.drawable.ic_file_kmz_light
        }
        "csv" -> {
            R.drawable.ic_file_csv_light
        }
        "pdf" -> {
            R.drawable.ic_file_pdf_light
        }
        "mbtiles" -> {
            R.drawable.ic_file_mbtiles_light
        }
        else -> {
            R.drawable.ic_file_mmp_light
        }
    }
}
