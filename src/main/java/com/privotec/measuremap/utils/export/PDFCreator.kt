/*
 * Builds a PDF report of measured polygons and spots by assembling Android views and splitting
 * them into pages by their measured heights. createPDF runs on the UI thread and creates a header
 * and the body views. It adds each view to layoutPageParent so that the views get laid out and
 * measured. createPDFFromViewList then waits for that layout, moves each view onto an inflated
 * page container, puts a fresh numbered header at the top of every new page, and passes the pages
 * to PDFUtil, which reports back through the listener. Coordinates in the report follow the user's
 * coordinate-unit setting.
 */
package com.privotec.measuremap.utils.export

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.privotec.measuremap.extensions.generic.toNumberString
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BasePoint
import com.privotec.measuremap.utils.decimalToDM
import com.privotec.measuremap.utils.decimalToDMSSigned
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.MeasureUtil
import com.privotec.measuremap.utils.SLog
import com.privotec.measuremap.utils.Utils
import com.privotec.measuremap.utils.constants.Ellipsoide
import com.google.maps.android.SphericalUtil
import com.tejpratapsingh.pdfcreator.R
import com.tejpratapsingh.pdfcreator.utils.PDFUtil
import com.tejpratapsingh.pdfcreator.views.PDFBody
import com.tejpratapsingh.pdfcreator.views.PDFHeaderView
import com.tejpratapsingh.pdfcreator.views.PDFTableView
import com.tejpratapsingh.pdfcreator.views.PDFTableView.PDFTableRowView
import com.tejpratapsingh.pdfcreator.views.basic.PDFHorizontalView
import com.tejpratapsingh.pdfcreator.views.basic.PDFImageView
import com.tejpratapsingh.pdfcreator.views.basic.PDFLineSeparatorView
import com.tejpratapsingh.pdfcreator.views.basic.PDFTextView

import java.io.File
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

/**
 * The view objects it builds hold the activity as their context. layoutPageParent serves only as a
 * staging area for measuring views, which are later removed from it and reparented onto pages. The
 * listener is passed through unchanged to PDFUtil.generatePDF.
 */
class PDFCreator(
    private val context: Activity,
    private val polygons: List<AwesomePolygon>,
    private val spots: List<Spot>,
    private val layoutPageParent: LinearLayout,
    private val listener: PDFUtil.PDFUtilListener) {

    /**
     * Set from the first header's measured height once layout has finished. It stays 0 when no
     * header view is passed, and in that case later pages get no header.
     */
    private var heightRequiredByHeader: Int = 0
    /**
     * Added to the fit test for the next view and reserved at the end of a page only when it is
     * positive. While it stays 0, both of those steps have no effect.
     */
    private var heightRequiredByFooter: Int = 0

    private fun getString(resourceId:Int) : String{
        return context.getString(resourceId)
    }

    /**
     * All work is posted to the UI thread because it creates views and attaches them to a layout.
     * The header is added to the list before the body, so it is the first view placed on page 1.
     * The PDF is written asynchronously, after the views have been measured.
     */
    fun createPDF(outFile: File) {
        context.runOnUiThread {
            //Init List to hold all views
            val tempViewList = ArrayList<View>()

            //Add HeaderView
            val headerView: PDFHeaderView = getHeaderView(0)

            if (headerView != null) {
                val view = headerView.view
                view.tag = "PDFHeaderView"
                tempViewList.add(view)

                //Add Temp View
                addViewToTempLayout(layoutPageParent, view)
            }

            // The body views go into the same list as the header and keep their order, and that
            // order is the order they appear in the PDF.
            val baseView: PDFBody = getBodyViews()

            for (view in baseView.childViewList) {
                val childView = view.view

                childView.tag = "PDFBody"

                tempViewList.add(childView)

                //Add Temp View
                addViewToTempLayout(layoutPageParent, childView)
            }

            Logger.i("PDFCreator", "createPDF 1")
            // The header view is passed separately so that its measured height can be reused when
            // starting each later page.
            createPDFFromViewList(headerView?.view, tempViewList, outFile, listener)
        }
    }

    private fun addViewToTempLayout(layoutPageParent: LinearLayout, viewToAdd: View) {
        layoutPageParent.addView(viewToAdd)
    }

    private fun createPDFFromViewList(headerView: View?, tempViewList: ArrayList<View>, outFile: File, pdfUtilListener: PDFUtil.PDFUtilListener) {
        // Views only report a real height after a layout pass, so the pagination is posted to run
        // after the last view. The list always holds at least the header at this point, so the
        // last-index access has an element to read.
        Logger.i("PDFCreator", "createPDFFromViewList 1")
        // Wait until the last view is laid out so that view heights are known
        tempViewList[tempViewList.size - 1].post {
            // The posted block already runs on the UI thread, so this call runs its body right
            // away rather than queueing it again.
            context.runOnUiThread {
                val marginVertical =
                    context.resources.getDimensionPixelSize(R.dimen.pdf_margin_vertical)

                val layoutInflater = context.layoutInflater

                val pages = ArrayList<View>()

                var currentPageHeight = 0
                var pageCounter = 1

                // This is the usable height of a page: the page dimension minus the top and bottom
                // margins. For example, a 1000 px page with a 50 px margin leaves 900 px.
                val pageHeight =
                    context.resources.getDimensionPixelSize(R.dimen.pdf_height) - (2 * marginVertical)

                // The parent is passed only so that the inflated page gets proper layout params.
                // With attachToRoot false, the page is not added to layoutPageParent.
                var currentPageView =
                    layoutInflater.inflate(
                        R.layout.item_pdf_page,
                        layoutPageParent,
                        false
                    ) as ViewGroup
                currentPageView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.colorWhite
                    )
                )
                pages.add(currentPageView)

                if (headerView != null) {
                    heightRequiredByHeader = headerView.height
                }

                // Greedy fill: each view goes on the current page unless it would push the running
                // height past pageHeight. With pageHeight 900 and heights 300, 400 and 300, the
                // first two fill to 700, and 700 + 300 > 900 starts page 2 with the third view.
                for (view in tempViewList) {
                    val viewHeight = view.height

                    // A view taller than pageHeight still triggers a new page and is added to it
                    // anyway, so that page overflows.
                    if (currentPageHeight + viewHeight > pageHeight) {
                        currentPageView = layoutInflater.inflate(
                            R.layout.item_pdf_page,
                            layoutPageParent,
                            false
                        ) as ViewGroup
                        currentPageView.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.colorWhite
                            )
                        )
                        pages.add(currentPageView)
                        currentPageHeight = 0

                        //Add header view if exists
                        if (heightRequiredByHeader > 0) {
                            val headerView = getHeaderView(pageCounter).view
                            // The header is attached to the staging layout and then removed
                            // straight away, so it ends up only on the page container.
                            addViewToTempLayout(layoutPageParent, headerView)
                            currentPageHeight += heightRequiredByHeader
                            layoutPageParent.removeView(headerView)
                            currentPageView.addView(headerView)
                            pageCounter++
                        }
                    }

                    currentPageHeight += viewHeight

                    // An Android view can have only one parent, so it must leave the staging
                    // layout before addView, or the page add would throw.
                    layoutPageParent.removeView(view)
                    currentPageView.addView(view)


                    //Will this fit on page
                    val index = tempViewList.indexOf(view)

                    // True when the next view would not fit together with the footer reserve, or
                    // when this is the final view. Either way, this view ends its page.
                    val onLastPage = if (tempViewList.size > index + 1) {
                        val nextElement = tempViewList[index + 1]
                        currentPageHeight + nextElement.height + heightRequiredByFooter > pageHeight
                    } else {
                        true
                    }

                    //Reserve room for the footer if one exists
                    if (onLastPage && heightRequiredByFooter > 0) {
                        currentPageHeight += heightRequiredByFooter
                    }
                }

                Logger.i("PDFCreator", "createPDFFromViewList 4")
                // Receives the page containers in order; the result, or a failure, is delivered
                // through pdfUtilListener.
                PDFUtil.getInstance()
                    .generatePDF(pages, outFile.absolutePath, pdfUtilListener)
            }
        }
    }

    /**
     * Stacks a centered page-number line, then a row with a 50x50 px launcher icon and the bold
     * dark-gray app name, then a white separator line.
     */
    private fun getHeaderView(pageIndex: Int): PDFHeaderView {
        val headerView = PDFHeaderView(context)

        // Page Counter
        val pageCounter = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.SMALL)
        // The page number is 1-based, so pageIndex 0 prints "Page: 1".
        pageCounter.setText(String.format(Locale.getDefault(), "Page: %d", pageIndex + 1))
        pageCounter.setLayout(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                0f
            )
        )
        val pageCounterView = pageCounter.view
        pageCounterView.gravity = Gravity.CENTER_HORIZONTAL
        headerView.addView(pageCounter)

        val horizontalView = PDFHorizontalView(context)
        val imageView = PDFImageView(context)

        val imageLayoutParam =
            LinearLayout.LayoutParams(
                50,
                50,
                0f
            )

        imageView.setImageScale(ImageView.ScaleType.CENTER_INSIDE)
        imageView.setImageResource(com.privotec.measuremap.R.mipmap.ic_launcher)
        // Leaves 10 px between the icon and the app name.
        imageLayoutParam.setMargins(0, 0, 10, 0)
        imageView.setLayout(imageLayoutParam)

        horizontalView.addView(imageView)


        val mainTextView =
            PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.H2)
        val spannable =
            SpannableString(context.getString(com.privotec.measuremap.R.string.app_name))
        spannable.setSpan(
            ForegroundColorSpan(Color.DKGRAY), 0, spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mainTextView.setText(spannable)
        // Zero width with weight 1 makes the title take all of the row's width left after the
        // fixed-size icon.
        mainTextView.setLayout(
            LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                1f
            )
        )
        val mainTextViewView = mainTextView.view
        mainTextViewView.gravity = Gravity.CENTER_VERTICAL
        mainTextViewView.setTypeface(mainTextViewView.typeface, Typeface.BOLD)
        horizontalView.addView(mainTextView)

        headerView.addView(horizontalView)

        val lineSeparatorView = PDFLineSeparatorView(context).setBackgroundColor(Color.WHITE)
        headerView.addView(lineSeparatorView)

        return headerView
    }

    /**
     * Lays out, in order: the date, the total area and perimeter, an optional map image, then one
     * section per polygon and one per spot. The date and totals are read at call time.
     */
    fun getBodyViews(): PDFBody {
        val polygons: List<AwesomePolygon> = polygons
        val spots: List<Spot> = spots
        // The map bitmap is taken from the application object. When it is null, the image is
        // skipped and the text after it moves up.
        val mapBitmap = App.getInstance().tempBitmap
        val baseView = PDFBody()
        // The timestamp is printed with the Date's default toString form, not a localized format.
        val date = Calendar.getInstance(Locale.getDefault()).time
        val cabecalko = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.SMALL)
        cabecalko.setText(getString(com.privotec.measuremap.R.string.date) + ": " + date)
        baseView.addView(cabecalko)
        // Empty text views act as vertical spacers between sections.
        baseView.addView(newPdfTextView(""))

        //TOTALAREA

        val areaTotal = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.SMALL)
        areaTotal.setText(getString(com.privotec.measuremap.R.string.total_area) + ": " +
                App.getInstance().mmCore.totalAreaString)
        baseView.addView(areaTotal)

        val perimeterTotal = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.SMALL)
        perimeterTotal.setText(getString(com.privotec.measuremap.R.string.total_perimter) + ": " +
                App.getInstance().mmCore.totalPerimterString)
        baseView.addView(perimeterTotal)

        baseView.addView(newPdfTextView(""))

        // MAPIMAGE
        if (mapBitmap != null) {
            val mapImageView = PDFImageView(context)
            // The map is given a fixed height of 600 px; CENTER_INSIDE then scales it to fit
            // within that box without cropping.
            val imageLayoutParam =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    600,
                    1f
                )
            imageLayoutParam.gravity = Gravity.CENTER_HORIZONTAL
            mapImageView.setImageScale(ImageView.ScaleType.CENTER_INSIDE)
            mapImageView.setImageBitmap(mapBitmap)
            mapImageView.setLayout(imageLayoutParam)
            SLog.d("Adding IMAGE HERE")
            baseView.addView(mapImageView)
        }

        baseView.addView(newPdfTextView(""))
        baseView.addView(newPdfTextView(""))


        // Each polygon section shows its name, area and perimeter, a "points" heading, and, when
        // it has points, a table of them, followed by a black rule and spacers.
        for (polygon in polygons) {
            val polName = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.H3)
            polName.setText(polygon.name)
            polName.view.setTypeface(polName.view.getTypeface(), Typeface.BOLD)
            baseView.addView(polName)
            baseView.addView(PDFLineSeparatorView(context).setBackgroundColor(Color.WHITE))

            val polArea = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.P)
            polArea.setText(
                context.getString(com.privotec.measuremap.R.string.area) + ": " +
                        MeasureUtil.areaToString(polygon.area)
            )
            baseView.addView(polArea)

            val polPerimeter = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.P)
            polPerimeter.setText(
                context.getString(com.privotec.measuremap.R.string.perimeter) + ": " +
                        MeasureUtil.distanceToString(polygon.perimeter)
            )
            baseView.addView(polPerimeter)
            baseView.addView(PDFLineSeparatorView(context).setBackgroundColor(Color.WHITE))

            baseView.addView(newPdfTextView(""))

            // The points heading is added even when the polygon has no points, in which case no
            // table follows it.
            val points = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.H3)
            points.setText(context.getString(com.privotec.measuremap.R.string.points))
            baseView.addView(points)

            if (polygon.hasPoints()) {
                // The header row has seven columns, and pointToRow produces seven cells per point,
                // so the columns line up.
                val headerRow = PDFTableRowView(context)
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.point)))
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.latitude)))
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.longitude)))
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.altitude)))
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.distance_to_next)))
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.angle)))
                headerRow.addToRow(newPdfTextView(getString(com.privotec.measuremap.R.string.description)))
                // The first point's row is required by the table constructor. The rest are
                // appended in list order and numbered from 0, so the rows read n. 0, n. 1, and so
                // on.
                val table =
                    PDFTableView(context, headerRow, pointToRow(polygon.points[0], 0))
                var counter = 1
                for (p in 1 until polygon.points.size) {
                    table.addRow(pointToRow(polygon.points[p], counter))
                    counter++
                }
                baseView.addView(table)
            }
            baseView.addView(PDFLineSeparatorView(context).setBackgroundColor(Color.BLACK))
            baseView.addView(newPdfTextView(""))
            baseView.addView(newPdfTextView(""))
            baseView.addView(newPdfTextView(""))
        }
        // Each spot shows its icon and name in one row, then its latitude, longitude, altitude, an
        // optional address and, if the spot is marked for the report, its description.
        for (singleSpot in spots) {
            val spotHv = PDFHorizontalView(context)

            val spotName = PDFTextView(context, PDFTextView.PDF_TEXT_SIZE.H3)
            spotName.setText(singleSpot.name)

            val imageView = PDFImageView(context)

            val imageLayoutParam =
                LinearLayout.LayoutParams(
                    40,
                    40,
                    0f
                )

            imageView.setImageScale(ImageView.ScaleType.CENTER_INSIDE)
            // The icon resource is looked up from the spot's stored icon id.
            imageView.setImageResource(
                SpotIconFetcher.getResourceById(
                    context,
                    singleSpot.spotIconId
                )
            )
            imageLayoutParam.setMargins(0, 0, 10, 0)
            imageView.setLayout(imageLayoutParam)

            spotHv.addView(imageView)
            spotHv.addView(spotName)
            baseView.addView(spotHv)
            // Under the UTM and OSGB settings, index 0 holds the easting and index 1 the northing,
            // but the labels still read latitude and longitude.
            val coords = getCoordinates(singleSpot)
            baseView.addView(
                newPdfTextView(
                    getString(com.privotec.measuremap.R.string.latitude) + ": " + coords[0]
                )
            )
            baseView.addView(
                newPdfTextView(
                    getString(com.privotec.measuremap.R.string.longitude) + ": " + coords[1]
                )
            )
            // Spot altitude is shown with 4 decimals, while table rows use 2.
            baseView.addView(
                newPdfTextView(
                    getString(com.privotec.measuremap.R.string.altitude) + ": " + MeasureUtil.distanceToString(
                        singleSpot.altitude,
                        4
                    )
                )
            )
            val address: String? = singleSpot.address
            // The address line is omitted when there is no address.
            if (address != null) {
                baseView.addView(newPdfTextView(address))
            }

            baseView.addView(newPdfTextView(""))
            if (singleSpot.showInReport) baseView.addView(newPdfTextView("" + singleSpot.descriptionText))
        }
        return baseView
    }

    /**
     * All body text made here uses paragraph size P.
     */
    private fun newPdfTextView(text: String): PDFTextView {
        val tv = PDFTextView(
            context,
            PDFTextView.PDF_TEXT_SIZE.P
        )
        tv.setText(text)
        return tv
    }

    /**
     * Produces one table row in header column order: number, the two coordinate strings, altitude,
     * distance to the next point, angle and description.
     */
    private fun pointToRow(ap: PolygonPoint, number: Int): PDFTableRowView {
        val row = PDFTableRowView(context)
        val coord: Array<String?> = getCoordinates(ap)
        row.addToRow(newPdfTextView("n. $number"))
        row.addToRow(newPdfTextView("" + coord[0]))
        row.addToRow(newPdfTextView("" + coord[1]))
        row.addToRow(newPdfTextView("" + MeasureUtil.distanceToString(ap.altitude, 2)))
        val nextPoint = ap.next
        // The last point, or one whose next point has no position, gets an empty distance cell so
        // that the row keeps as many cells as the header.
        if (nextPoint != null && nextPoint.position != null) {
            // SphericalUtil gives the great-circle distance in meters on a spherical Earth model.
            val distance = SphericalUtil.computeDistanceBetween(ap.position, nextPoint.position!!)
            row.addToRow(
                newPdfTextView(
                    "" + MeasureUtil.distanceToString(
                        distance,
                        2
                    )
                )
            )
        } else {
            row.addToRow(newPdfTextView(""))
        }
        // The angle is formatted with 2 decimals.
        row.addToRow(newPdfTextView("" + ap.getAngle().toNumberString(2)))
        // The description appears only for points marked showInReport; otherwise the cell stays
        // empty.
        row.addToRow(newPdfTextView("" + if (ap.showInReport) ap.descriptionText else ""))
        return row
    }


    /**
     * Returns two strings, whose meaning depends on the coordinateUnit setting. An unmatched
     * setting value leaves both as empty strings. The NumberFormat uses the default locale, so
     * grouping and decimal separators follow the device; it is used only by the UTM and OSGB
     * cases.
     */
    private fun getCoordinates(ap: BasePoint): Array<String?> {
        val coordinate = arrayOfNulls<String>(2)
        val numberFormat =
            NumberFormat.getNumberInstance(Locale.getDefault())
        numberFormat.maximumFractionDigits = 4
        val coordinateType: Int = SettingsPrefs.getInstance().coordinateUnit
        var latValue = ""
        var lngValue = ""
        // 0 = decimal, 1 = DMS signed, 2 = DM, 3 = UTM, 4 = UK OSGB36
        when (coordinateType) {
            0 -> {
                numberFormat.maximumFractionDigits = 8
                // Decimal degrees are printed to 9 places through toNumberString rather than
                // through numberFormat.
                latValue = ap.latitude.toNumberString(9)
                lngValue = ap.longitude.toNumberString(9)
            }
            1 -> {
                latValue = decimalToDMSSigned(ap.latitude)
                lngValue = decimalToDMSSigned(ap.longitude)
            }
            2 -> {
                latValue = decimalToDM(ap.latitude)
                lngValue = decimalToDM(ap.longitude)
            }
            3 -> {
                numberFormat.maximumFractionDigits = 4
                // The datum setting indexes both ellipsoid arrays, so it must be a valid index
                // into each. This branch also requires the point to have a position.
                val datum: Int = SettingsPrefs.getInstance().utmDatum
                val coordUTM = Utils.toUTMRef(
                    ap.position!!,
                    Ellipsoide.EQUATORIAL_RADIUS[datum],
                    Ellipsoide.ECCENTRICITY_SQUARED[datum]
                )
                latValue = "" + numberFormat.format(coordUTM.easting)
                // The northing is followed by two spaces, then the longitude zone and the latitude
                // zone with nothing between them.
                lngValue =
                    "" + numberFormat.format(coordUTM.northing) + "  " + coordUTM.lngZone + "" + coordUTM.latZone
            }
            4 -> {
                numberFormat.maximumFractionDigits = 4
                val coordUK =
                    uk.me.jstott.jcoord.LatLng(ap.latitude, ap.longitude)
                val coordUKUTM = coordUK.toOSRef()
                latValue = "" + numberFormat.format(coordUKUTM.easting)
                lngValue = "" + numberFormat.format(coordUKUTM.northing)
            }
        }
        coordinate[0] = latValue
        coordinate[1] = lngValue
        return coordinate
    }
}
