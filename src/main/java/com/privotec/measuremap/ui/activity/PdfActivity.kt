/*
 * Builds a PDF report of the measurement project held in MeasureMapCore and lets the user share
 * the saved file. The PDF library's base activity drives the flow: onCreate calls createPDF, which
 * asks getHeaderView for each page and getFooterView and getBodyViews for the content;
 * onNextClicked then receives the saved file and hands it to a share chooser. The body lists the
 * date and totals, an optional map bitmap, one section per polygon with a table of its points, and
 * one block per spot. Every coordinate in the tables and spot blocks goes through getCoordinates,
 * which formats it according to the coordinate unit chosen in SettingsPrefs. Callers open the
 * screen through start, which passes the file and directory names as extras.
 */
package com.privotec.measuremap.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.content.FileProvider
import com.privotec.measuremap.R
import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.decimalToDM
import com.privotec.measuremap.utils.decimalToDMSSigned
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.constants.Ellipsoide
import com.google.maps.android.SphericalUtil
import com.tejpratapsingh.pdfcreator.activity.PDFCreatorActivity
import com.tejpratapsingh.pdfcreator.utils.PDFUtil
import com.tejpratapsingh.pdfcreator.views.PDFBody
import com.tejpratapsingh.pdfcreator.views.PDFFooterView
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView
import com.tejpratapsingh.pdfcreator.views.PDFTableView
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView
import java.io.File
import java.net.URLConnection
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale
import uk.me.jstott.jcoord.OSRef
import uk.me.jstott.jcoord.UTMRef

class PdfActivity : PDFCreatorActivity() {

    /**
     * Assigned in onCreate before createPDF runs; getBodyViews reads polygons, spots and totals
     * from it, so the assignment must stay ahead of the createPDF call.
     */
    private lateinit var mmCore: MeasureMapCore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mmCore = App.instance.mmCore
        // The button comes from the PDF library's own layout, so it is looked up by the library's
        // resource id and only its label is changed here.
        val btnSave = findViewById<Button>(com.tejpratapsingh.pdfcreator.R.id.buttonSendEmail)
        btnSave.text = getString(com.privotec.measuremap.R.string.save) + " PDF"
        // Null when the activity is launched without going through start, since nothing else puts
        // this extra.
        val fileName: String? = intent.getStringExtra(EXTRA_FILENAME)
        val dirPath: String? = intent.getStringExtra(EXTRA_DIR_NAME)
        // Success is left to the library's screen, while failure shows a toast and closes the
        // activity, so the user is never left on an empty preview.
        createPDF(fileName, object : PDFUtil.PDFUtilListener {
            override fun pdfGenerationSuccess(savedPDFFile: File) {
            }

            override fun pdfGenerationFailure(exception: Exception) {
                Toast.makeText(this@PdfActivity, "Failed to create PDF", Toast.LENGTH_SHORT).show()
                finish()
            }

        })
    }

    /**
     * Builds the header for one page from three stacked parts: a centred page label, a row with
     * the launcher icon and the app name, and a white separator. pageIndex is zero-based, so the
     * first page (index 0) prints "Page: 1".
     */
    override fun getHeaderView(pageIndex: Int): PDFHeaderView? {

        val headerView = PDFHeaderView(applicationContext)
        var pdfTextView = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.SMALL)
        var headerString = String.format(Locale.getDefault(), "Page: %d", pageIndex + 1)
        pdfTextView.setText(headerString)
        pdfTextView.setLayout(LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0f))
        pdfTextView.getView().gravity = Gravity.CENTER_HORIZONTAL
        headerView.addView(pdfTextView)

        var pdfHorizontalView = PDFHorizontalView(applicationContext)

        val pdfImageView = PDFImageView(applicationContext)
        // A fixed 50 by 50 box with 10 of right margin keeps the icon the same size on every page,
        // whatever the bitmap size.
        val pdfImageViewParams = LinearLayout.LayoutParams(50, 50, 0f)
        pdfImageView.setImageScale(ImageView.ScaleType.CENTER_INSIDE)
        pdfImageView.setImageResource(R.mipmap.ic_launcher)
        pdfImageViewParams.setMargins(0, 0, 10, 0)
        pdfImageView.setLayout(pdfImageViewParams)
        pdfHorizontalView.addView(pdfImageView)

        var headerPdfTextView = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.H2)
        var spannableString = SpannableString(getString(com.privotec.measuremap.R.string.app_name))
        spannableString.setSpan(ForegroundColorSpan(Color.DKGRAY), 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        headerPdfTextView.setText(spannableString)

        // Width 0 with weight 1 lets the title take all of the row's width left over after the
        // fixed icon and its margin.
        headerPdfTextView.setLayout(LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        headerPdfTextView.getView().gravity = Gravity.CENTER_VERTICAL
        headerPdfTextView.getView().setTypeface(headerPdfTextView.getView().typeface, Typeface.BOLD)
        pdfHorizontalView.addView(headerPdfTextView)

        headerView.addView(pdfHorizontalView)
        val pdfLineSeparatorView = PDFLineSeparatorView(applicationContext)
        pdfLineSeparatorView.setBackgroundColor(Color.WHITE)
        headerView.addView(pdfLineSeparatorView)

        return headerView
    }

    /**
     * Returning null means no footer is added to any page.
     */
    override fun getFooterView(page: Int): PDFFooterView? {
        return null
    }

    /**
     * Builds every body view in print order: date, total area and perimeter, the map image if one
     * exists, then each polygon section, then each spot block.
     */
    override fun getBodyViews(): PDFBody? {

        val polygons = mmCore.polygons
        val spots = mmCore.spots

        // Taken from the app-wide holder rather than from the intent; the image block below is
        // skipped when it is null.
        val bitmap = App.instance.tempBitmap

        val pdfBody = PDFBody()

        val c = Calendar.getInstance(Locale.getDefault())

        pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.SMALL).apply {
            // c.time is a Date, so the text uses Date's default toString form, not a localized
            // date format.
            setText(getString(com.privotec.measuremap.R.string.date) + ": " + c.time)
        })
        // Empty text views serve as blank lines between blocks throughout the body.
        pdfBody.addView(newPdfTextView(""))

        pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.SMALL).apply {
            setText(getString(com.privotec.measuremap.R.string.total_area) + ": " + mmCore.totalAreaString)
        })
        pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.SMALL).apply {
            setText(getString(com.privotec.measuremap.R.string.total_perimter) + ": " + mmCore.totalPerimterString)
        })
        pdfBody.addView(newPdfTextView(""))


        if (bitmap != null) {
            val pdfImageView = PDFImageView(applicationContext).apply {
                // Inside this apply the receiver is the LayoutParams, so setImageScale and
                // setImageBitmap resolve to the enclosing PDFImageView while gravity sets the
                // params' gravity; the image is capped at 600 high.
                setLayout(LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 600, 1f).apply {
                    setImageScale(ImageView.ScaleType.CENTER_INSIDE)
                    setImageBitmap(bitmap)
                    gravity = Gravity.CENTER_HORIZONTAL
                })
            }
            pdfBody.addView(pdfImageView)
        }
        pdfBody.addView(newPdfTextView(""))
        pdfBody.addView(newPdfTextView(""))


        // Polygons
        for (polygon in polygons) {
            pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.H3).apply {
                setText(polygon.name)
                view.setTypeface(view.typeface, Typeface.BOLD)
            })

            pdfBody.addView(PDFLineSeparatorView(applicationContext).setBackgroundColor(Color.WHITE))

            pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
                setText(getString(com.privotec.measuremap.R.string.area) + ": " + MeasureUtil.areaToString(polygon.area))
            })

            pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
                setText(getString(com.privotec.measuremap.R.string.perimeter) + ": " + MeasureUtil.distanceToString(polygon.perimeter))
            })

            pdfBody.addView(PDFLineSeparatorView(applicationContext).setBackgroundColor(Color.WHITE))

            // Empty space
            pdfBody.addView(newPdfTextView(""))

            // This heading is printed even for a polygon without points, in which case no table
            // follows it.
            pdfBody.addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.H3).apply {
                setText(getString(com.privotec.measuremap.R.string.points))
            })


            // Table
            if (polygon.hasPoints()) {
                val pdfTableRowHeaderView = PDFTableView.PDFTableRowView(applicationContext).apply {
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.point)))
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.latitude)))
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.longitude)))
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.altitude)))
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.distance_to_next)))
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.angle)))
                    addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.description)))
                }


                // The table constructor takes the header row together with the first data row, so
                // point 0 is passed here and the loop below starts at 1. i and index advance
                // together, so a polygon with 3 points gets rows "n. 0", "n. 1" and "n. 2".
                val pdfTable = PDFTableView(
                        applicationContext,
                        pdfTableRowHeaderView,
                        pointToRow(polygon.points[0], 0))
                var i = 1
                var index = 1
                val size = polygon.points.size
                while (i < size) {
                    val row = pointToRow(polygon.points[i], index)
                    pdfTable.addRow(row)
                    i++
                    index++
                }
                pdfBody.addView(pdfTable)
            }
            // A black separator closes each polygon section, unlike the white separators inside
            // it, followed by three blank lines.
            pdfBody.addView(PDFLineSeparatorView(applicationContext).setBackgroundColor(Color.BLACK))

            pdfBody.addView(newPdfTextView(""))
            pdfBody.addView(newPdfTextView(""))
            pdfBody.addView(newPdfTextView(""))
        }
        // Spots
        for (spot in spots) {
            pdfBody.addView(PDFHorizontalView(applicationContext).apply {
                addView(PDFImageView(applicationContext).apply {
                    // As with the map image, setImageScale and setImageResource inside this apply
                    // reach the outer PDFImageView, while setMargins applies to these 40 by 40
                    // params.
                    setLayout(LinearLayout.LayoutParams(40, 40, 0f).apply {
                        setImageScale(ImageView.ScaleType.CENTER_INSIDE)
                        setImageResource(SpotIconFetcher.getResourceById(this@PdfActivity , spot.spotIconId))
                        setMargins(0, 0, 10, 0)
                    })
                })
                addView(PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.H3).apply {
                    setText(spot.name)
                })
            })

            // For the UTM and grid units, the lines labelled latitude and longitude carry the
            // easting and the northing, as returned by getCoordinates.
            val coords = getCoordinates(spot)
            pdfBody.addView(newPdfTextView(getString(com.privotec.measuremap.R.string.latitude) +": " + coords[0]))
            pdfBody.addView(newPdfTextView(getString(com.privotec.measuremap.R.string.longitude) +": " + coords[1]))
            pdfBody.addView(newPdfTextView(getString(com.privotec.measuremap.R.string.altitude) + ": " + MeasureUtil.distanceToString(spot.altitude,4)))
            val address = spot.address
            if (address != null) {
                pdfBody.addView(newPdfTextView(address))
            }
            pdfBody.addView(newPdfTextView(""))
            // The description appears only for spots flagged for the report, after a blank line
            // that is printed either way.
            if (spot.showInReport) {
                pdfBody.addView(newPdfTextView("" + spot.descriptionText))
            }
        }
        return pdfBody
    }

    /**
     * Paragraph-size text view used for table cells, plain body lines and the blank spacer lines.
     */
    private fun newPdfTextView(text: String) = PDFTextView(applicationContext, PDFTextView.PDF_TEXT_SIZE.P).apply {
            setText(text)
    }

    /**
     * Builds one table row with the same seven columns as the header: label, two coordinate cells,
     * altitude, distance to the next point, angle and description.
     */
    private fun pointToRow(ap: PolygonPoint, index: Int) = PDFTableView.PDFTableRowView(applicationContext).apply {
        val coords = getCoordinates(ap)
        // Great-circle distance in meters from this point to the next one; null when there is no
        // next point or it has no position.
        val dis = ap.next?.position?.let { SphericalUtil.computeDistanceBetween(ap.position, it) }
        addToRow(newPdfTextView("n. $index"))
        addToRow(newPdfTextView("" + coords[0]))
        addToRow(newPdfTextView("" + coords[1]))
        addToRow(newPdfTextView("" + MeasureUtil.distanceToString(ap.altitude,2)))
        // A point without a next point gets an empty distance cell, so the row keeps the header's
        // seven columns.
        addToRow(newPdfTextView(dis?.let { "" + MeasureUtil.distanceToString(it,2) } ?: ""))
        addToRow(newPdfTextView("" + ap.getAngle().toNumberString(2)))
        // The description column stays empty unless the point is flagged for the report, so the
        // row keeps its seven cells either way.
        addToRow(newPdfTextView("" + if (ap.showInReport) ap.descriptionText else ""))
    }

    /**
     * Returns two strings, latitude-like text first and longitude-like text second, formatted for
     * the unit in SettingsPrefs. An unit value outside 0 to 4 matches no branch, and both entries
     * stay as empty strings.
     */
    private fun getCoordinates(ap: BasePoint): Array<String?> {
        val coords = arrayOfNulls<String>(2)

        // Used only by the UTM and grid branches; it groups digits and picks the decimal sign by
        // locale and keeps at most four fraction digits.
        val nf = NumberFormat.getNumberInstance(Locale.getDefault())
        nf.maximumFractionDigits = 4
        var lat = ""
        var lng = ""

        when (SettingsPrefs.getInstance().coordinateUnit) {
            // decimal degrees
            0 -> {
                nf.maximumFractionDigits = 8
                lat = ap.latitude.toNumberString(9)
                lng = ap.longitude.toNumberString(9)
            }
            // degrees, minutes, seconds
            1 -> {
                lat = decimalToDMSSigned(ap.latitude)
                lng = decimalToDMSSigned(ap.longitude)
            }
            // degrees, decimal minutes
            2 -> {
                lat = decimalToDM(ap.latitude)
                lng = decimalToDM(ap.longitude)
            }
            // UTM: easting first, then northing with zone
            3 -> {
                nf.maximumFractionDigits = 4
                val datum: Int = SettingsPrefs.getInstance().utmDatum
                // The datum setting indexes both Ellipsoide arrays, so it must stay within their
                // bounds; each index pairs a radius with its eccentricity squared.
                val utm: UTMRef  = Utils.toUTMRef(ap.position, Ellipsoide.EQUATORIAL_RADIUS[datum], Ellipsoide.ECCENTRICITY_SQUARED[datum])
                lat = "" + nf.format(utm.easting)
                // The zone is appended after two spaces as lngZone followed directly by latZone.
                lng = "" + nf.format(utm.northing) + "  " + utm.lngZone + utm.latZone

            }
            // Ordnance Survey grid: easting first, then northing
            4 -> {
                nf.maximumFractionDigits = 4
                val ll = uk.me.jstott.jcoord.LatLng(ap.latitude, ap.longitude)
                // Converts to the Ordnance Survey National Grid, whose easting and northing are
                // formatted like the UTM ones.
                val os: OSRef = ll.toOSRef()
                lat = "" + nf.format(os.easting)
                lng = "" + nf.format(os.northing)
            }
        }
        coords[0] = lat
        coords[1] = lng
        return coords
    }


    /**
     * Shares the saved PDF through a content URI; the authority packageName plus ".provider" must
     * match a FileProvider declared with that authority, or getUriForFile throws.
     */
    override fun onNextClicked(savedPDFFile: File) {
        val intent = Intent(Intent.ACTION_SEND)
        val uri = FileProvider.getUriForFile(applicationContext, applicationContext.packageName + ".provider", savedPDFFile)
        val mimeType = URLConnection.guessContentTypeFromName(savedPDFFile.name)
        intent.setDataAndType(uri, mimeType)
        // Lets the receiving app read the content URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val attachmentUri: Uri = uri
        // ACTION_SEND receivers read the attachment from EXTRA_STREAM, so the same URI is set both
        // as data and as stream.
        intent.putExtra(Intent.EXTRA_STREAM, attachmentUri)
        startActivity(Intent.createChooser(intent, "Share PDF to"))
    }

    companion object {
        private const val EXTRA_FILENAME = "filename"
        private const val EXTRA_DIR_NAME = "dir_name"

        /**
         * Entry point for opening this screen; NEW_TASK allows ctx to be a non-Activity context
         * such as the application.
         */
        fun start(ctx: Context, dirName: String, filename: String) {
            val intent = Intent(ctx, PdfActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra(EXTRA_DIR_NAME, dirName)
                putExtra(EXTRA_FILENAME, filename)
            }
            ctx.startActivity(intent)
        }
    }
}
