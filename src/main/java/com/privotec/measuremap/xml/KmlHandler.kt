package com.privotec.measuremap.xml

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import androidx.collection.LruCache
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.files.AwesomeFile
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import com.privotec.measuremap.model.map.Spot
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.maps.android.kml.KmlContainer
import com.google.maps.android.kml.KmlGeometry
import com.google.maps.android.kml.KmlGroundOverlay
import com.google.maps.android.kml.KmlLineString
import com.google.maps.android.kml.KmlMultiGeometry
import com.google.maps.android.kml.KmlParser
import com.google.maps.android.kml.KmlPlacemark
import com.google.maps.android.kml.KmlPoint
import com.google.maps.android.kml.KmlPolygon
import com.google.maps.android.kml.KmlStyle
import java.io.IOException
import java.io.InputStream
import java.net.MalformedURLException
import java.net.URL
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

class KmlHandler(private val mFile: AwesomeFile, private val maxPolygons: Int, private val maxPoints: Int) {

    private val geometries: MutableList<BaseGeometry> = ArrayList()

    /**
     * androidx LruCache counts entries unless sizeOf is overridden, so this holds up to 50 bitmaps
     * whatever their byte size. Evicted images are simply missed on the next lookup.
     */
    private val mImagesCache = LruCache<String, Bitmap>(LRU_CACHE_SIZE)

    private val mMarkerIconUrls = ArrayList<String>()

    private var mMarkerIconsDownloaded = false

    private val mGroundOverlayUrls = ArrayList<String>()

    private var mGroundOverlayImagesDownloaded = false

    private var mMap: GoogleMap? = null

    private var mPlacemarks = HashMap<KmlPlacemark, Any>()

    private var mStyleMaps = HashMap<String, String>()

    private var mContainers: List<KmlContainer> = ArrayList()

    private var mStyles = HashMap<String, KmlStyle>()

    private val mStylesRenderer = HashMap<String, KmlStyle>()

    private var mGroundOverlays = HashMap<KmlGroundOverlay, GroundOverlay>()

    private var isBigFile = false

    val kmlPlacemarks: Iterable<KmlPlacemark>
        get() = mPlacemarks.keys

    val nestedContainers: Iterable<KmlContainer>
        get() = mContainers

    val groundOverlays: Iterable<KmlGroundOverlay>
        get() = mGroundOverlays.keys

    init {
        mMap = App.instance.mmCore.map
    }

    fun handle():List<BaseGeometry>? {
        try {
            val stream = mFile.getInputStream()
            if (stream != null) {
                // The counting pass reads the first stream, so a fresh stream is opened below for
                // the real parse.
                val element = AwesomeXmlManager.KMLElementCount(stream)

                val count = element.count
                // Files with more than 60 counted elements, for example 61, are treated as big.
                // For them newPolygon turns off distance display.
                this.isBigFile = count > 60
                Logger.i(TAG, "GEO COUNT: $count; BIG FILE=$isBigFile")

                val innerStream = mFile.getInputStream()
                if (innerStream != null) {
                    val parser = createXmlParser(innerStream)
                    val kmlParser = KmlParser(parser)
                    kmlParser.parseKml()
                    innerStream.close()
                    storeKmlData(kmlParser.styles, kmlParser.styleMaps, kmlParser.placemarks,
                            kmlParser.containers, kmlParser.groundOverlays)

                    addLayerToMap()
                    return geometries
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns null when either stream is null or when anything in parsing or adding throws. On
        // success it returns the geometries collected, which may be an empty list.
        return null
    }

    private fun newPolygon() : AwesomePolygon {
        val poly = AwesomePolygon()
        // Points are added while canUpdate is false. It is set to true only after the last point,
        // just before the single update(true) call.
        poly.canUpdate = false
        poly.disableSaveToDB()
        poly.showDistances = !isBigFile
        return poly
    }

    /**
     * Store KML data
     *
     * @param styles        KML styles
     * @param styleMaps     KML style maps
     * @param placemarks    KML placemarks
     * @param folders       KML folders
     * @param groundOverlays KML ground overlays
     */
    fun storeKmlData(styles: HashMap<String, KmlStyle>,
                     styleMaps: HashMap<String, String>,
                     placemarks: HashMap<KmlPlacemark, Any>,
                     folders: List<KmlContainer>,
                     groundOverlays: HashMap<KmlGroundOverlay, GroundOverlay>) {

        // The parser's maps are stored by reference. The handler later writes created objects back
        // into these same maps.
        this.mStyles = styles
        this.mStyleMaps = styleMaps
        this.mPlacemarks = placemarks
        this.mContainers = folders
        this.mGroundOverlays = groundOverlays
    }

    /**
     * Add all KML feature objects from the KML document to the map
     */
    fun addLayerToMap() {

        // The renderer starts as a copy of the document-level styles, so the parser's map is left
        // untouched and removeLayerFromMap can clear the renderer on its own.
        mStylesRenderer.putAll(mStyles)

        // Style maps must be resolved before any placemark is added, because getPlacemarkStyle
        // looks up a placemark's styleId only in mStylesRenderer.
        assignStyleMap(mStyleMaps, mStylesRenderer)

        addGroundOverlays(mGroundOverlays, mContainers)

        // Container styles and style maps are merged into the shared renderer here, before the
        // top-level placemarks are added, so those placemarks can also resolve styles defined
        // inside folders. When two containers use the same id, the one processed later wins.
        addContainerGroupToMap(mContainers, true)

        addPlacemarksToMap(mPlacemarks)

        // The flag is set when the download starts, so only the first call to addLayerToMap starts
        // downloads. Overlays queued by later calls stay in the queue.
        if (!mGroundOverlayImagesDownloaded) {
            downloadGroundOverlays()
        }
    }

    /**
     * Remove all features (placemarks and ground overlays) for the layer
     */
    fun removeLayerFromMap() {
        removePlacemarks(mPlacemarks)
        // The placemarks' values are the app's own geometries, which removePlacemarks skips.
        geometries.forEach { it.remove() }
        removeGroundOverlays(mGroundOverlays)
        if (this.hasNestedContainers()) {
            removeContainers(this.nestedContainers)
        }
        // Clearing the renderer means a later addLayerToMap rebuilds it from the stored styles and
        // style maps.
        mStylesRenderer.clear()
    }

    /**
     * Add styled placemarks to the map
     *
     * @param placemarks HashMap of KmlPlacemarks and their created map objects
     */
    private fun addPlacemarksToMap(placemarks: HashMap<KmlPlacemark, Any>) {
        for (placemark in placemarks.keys) {
            val isPlacemarkVisible = getPlacemarkVisibility(placemark)
            val geometry = addPlacemarkToMap(placemark, isPlacemarkVisible)
            if (geometry != null) {
                // This only replaces the value of a key that already exists, so the HashMap's
                // structure does not change while its keys are being iterated. When no geometry is
                // created, the parser's original value is left in place.
                placemarks[placemark] = geometry
            }
        }
    }

    /**
     * Styles and adds a placemark to the map
     *
     * @param placemark           KmlPlacemark object
     * @param placemarkVisibility Placemark visibility
     */
    private fun addPlacemarkToMap(placemark: KmlPlacemark, placemarkVisibility: Boolean) : Any? {
        if (placemark.geometry != null) {

            val styleId = placemark.styleId
            val kmlGeometry = placemark.geometry
            val urlStyle = getPlacemarkStyle(styleId)
            val inlineStyle = placemark.inlineStyle

            return addToMap(placemark, kmlGeometry, urlStyle, inlineStyle, placemarkVisibility)
        }
        return null
    }

    /**
     * Adds all markers, polylines and polygons in a nested container including nested placemarks and
     * ground overlays to the map
     *
     * @param kmlContainers         Iterable of KmlContainer objects
     * @param isRootContainerVisible Show placemark geometry on the map or not
     */
    private fun addContainerGroupToMap(kmlContainers: Iterable<KmlContainer>, isRootContainerVisible: Boolean) {


        for (kmlContainer in kmlContainers) {
            // Visibility is inherited: a hidden folder hides all its descendants whatever their
            // own setting.
            val containerVisibility = getContainerVisibility(kmlContainer, isRootContainerVisible)


            if (kmlContainer.styles != null) {
                mStylesRenderer.putAll(kmlContainer.styles)
            }
            if (kmlContainer.styleMap != null) {
                val styleMap = kmlContainer.styleMap
                assignStyleMap(styleMap, mStylesRenderer)

            }

            addContainerObjectToMap(kmlContainer, containerVisibility)

            if (kmlContainer.hasContainers()) {
                addContainerGroupToMap(kmlContainer.containers, containerVisibility)
            }

        }
    }

    /**
     * Assigns a style corresponding to the styleUrl
     *
     * @param styleMap    HashMap of styleIds for (keys) and styleUrls (values)
     * @param styles      HashMap of KmlStyle objects
     */
    fun assignStyleMap(styleMap: HashMap<String, String>, styles: HashMap<String, KmlStyle>) {
        for (styleMapKey in styleMap.keys) {

            val styleUrl = styleMap[styleMapKey]

            if (styleUrl != null && styles.containsKey(styleUrl)) {
                val styleId = styles[styleUrl]
                if (styleId != null) {
                    // The style-map key is made to point at the same KmlStyle object as its
                    // target. For example, {"#m" -> "#s"} with a style "#s" adds "#m" -> style
                    // "#s". Entries whose target is not in styles are skipped.
                    styles[styleMapKey] = styleId
                }
            }
        }
    }

    /**
     * Check if this handler contains placemarks
     *
     * @return true if it contains placemarks, otherwise false
     */
    fun hasKmlPlacemarks(): Boolean {
        return mPlacemarks.size > 0
    }

    /**
     * Check if this handler contains nested containers
     *
     * @return true if it contains nested containers, otherwise false
     */
    fun hasNestedContainers(): Boolean {
        return mContainers.size > 0
    }

    /**
     * Remove the map objects of the placemarks from the map
     *
     * @param geometries HashMap of placemarks and their map objects
     */
    private fun removePlacemarks(geometries: HashMap<KmlPlacemark, Any>) {
        for (geometry in geometries.values) {
            // Only Marker, Polyline and Polygon values are removed. Any other stored value is left
            // as it is.
            when (geometry) {
                is Marker -> geometry.remove()
                is Polyline -> geometry.remove()
                is Polygon -> geometry.remove()
            }
        }
    }

    /**
     * Remove all nested containers
     *
     * @param containers Iterable of KmlContainer objects
     */
    private fun removeContainers(containers: Iterable<KmlContainer>) {
        for (container in containers) {
            val kmlPlacemarks = container.placemarksHashMap
            removePlacemarks(kmlPlacemarks)

            val kmlGroundOverlays = container.groundOverlayHashMap
            removeGroundOverlays(kmlGroundOverlays)

            val kmlContainers = container.containers
            removeContainers(kmlContainers)
        }
    }

    /**
     * Add ground overlays, including those in nested containers
     *
     * @param groundOverlays KML ground overlays
     * @param kmlContainers  Iterable of KmlContainer objects
     */
    private fun addGroundOverlays(groundOverlays: HashMap<KmlGroundOverlay, GroundOverlay>, kmlContainers: Iterable<KmlContainer>) {
        addGroundOverlays(groundOverlays)
        for (container in kmlContainers) {
            // Recurses through nested containers so their overlays are cached or queued the same
            // way.
            addGroundOverlays(container.groundOverlayHashMap, container.containers)
        }
    }

    /**
     * Add the ground overlays whose image is cached, queue the others for download
     *
     * @param groundOverlays KML ground overlays
     */
    private fun addGroundOverlays(groundOverlays: HashMap<KmlGroundOverlay, GroundOverlay>) {
        for (kmlGroundOverlay in groundOverlays.keys) {
            val groundOverlayUrl = kmlGroundOverlay.imageUrl

            // An overlay needs both an image URL and a LatLngBox. Overlays without either are
            // silently skipped.
            if (groundOverlayUrl != null && kmlGroundOverlay.latLngBox != null) {

                if (mImagesCache.get(groundOverlayUrl) != null) {

                    addGroundOverlayToMap(groundOverlayUrl, mGroundOverlays, true)
                } else {
                    // Image has not been downloaded
                    if (!mGroundOverlayUrls.contains(groundOverlayUrl)) {
                        // Each URL is queued at most once, however many overlays share it.
                        mGroundOverlayUrls.add(groundOverlayUrl)
                    }
                }
            }
        }
    }

    /**
     * Download all queued ground overlay images
     */
    private fun downloadGroundOverlays() {
        // Download all images
        mGroundOverlayImagesDownloaded = true

        // Each URL is removed after its task starts, so the queue is empty when the loop ends.
        val iterator = mGroundOverlayUrls.iterator()
        while (iterator.hasNext()) {
            val groundOverlayUrl = iterator.next()
            // Download the image
            GroundOverlayImageDownload(groundOverlayUrl).execute()
            iterator.remove()
        }
    }

    /**
     * Add a ground overlay to the map
     *
     * @param groundOverlayUrl   image url
     * @param groundOverlays     list of created ground overlays
     */
    private fun addGroundOverlayToMap(groundOverlayUrl: String, groundOverlays: HashMap<KmlGroundOverlay, GroundOverlay>, containerVisibility: Boolean) {
        // The cache lookup and BitmapDescriptor creation run off the main thread. The GoogleMap
        // call and the write into groundOverlays happen in the uiThread block, because map objects
        // may only be touched on the main thread.
        doAsync {
            val image = mImagesCache.get(groundOverlayUrl)
            if (image != null) {
                val bitmap = BitmapDescriptorFactory.fromBitmap(image)
                for (kmlGroundOverlay in groundOverlays.keys) {
                    // Every overlay that shares this image URL gets the same descriptor, so one
                    // download serves all of them.
                    if (kmlGroundOverlay.imageUrl == groundOverlayUrl) {
                        val options = kmlGroundOverlay.groundOverlayOptions.image(bitmap)
                        uiThread {
                            val googleMap = mMap
                            // The map is read once in init. If it was null then, no overlay is
                            // ever added and the cached image goes unused.
                            if (googleMap != null) {
                                val groundOverlay = googleMap.addGroundOverlay(options)
                                if (groundOverlay != null) {

                                    // The overlay is always added first and then hidden, so a
                                    // hidden overlay still exists and is still stored in
                                    // groundOverlays.
                                    if (!containerVisibility) {
                                        groundOverlay.isVisible = false
                                    }

                                    groundOverlays[kmlGroundOverlay] = groundOverlay
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Add ground overlay that has been contained in a nested container
     *
     * @param groundOverlayUrl Url where image is stored
     * @param kmlContainers    Iterable of KmlContainer objects
     */
    private fun addGroundOverlayInContainerGroups(groundOverlayUrl: String, kmlContainers: Iterable<KmlContainer>, containerVisibility: Boolean) {
        for (kmlContainer in kmlContainers) {
            val isContainerVisible = getContainerVisibility(kmlContainer, containerVisibility)
            addGroundOverlayToMap(groundOverlayUrl, kmlContainer.groundOverlayHashMap, isContainerVisible)
            if (kmlContainer.hasContainers()) {
                addGroundOverlayInContainerGroups(groundOverlayUrl, kmlContainer.containers, isContainerVisible)
            }
        }
    }

    /**
     * Remove ground overlays from the map
     *
     * @param mGroundOverlays HashMap of KmlGroundOverlay objects and their corresponding
     *                        GroundOverlay objects that have been drawn on the map
     */
    private fun removeGroundOverlays(mGroundOverlays: HashMap<KmlGroundOverlay, GroundOverlay>) {
        for (groundOverlay in mGroundOverlays.values) {
            groundOverlay.remove()
        }
    }

    /**
     * Apply a downloaded icon to the markers in nested containers
     *
     * @param iconUrl       URL of the icon
     * @param kmlContainers Iterable of KmlContainer objects that are nested on the current layer
     */
    private fun addContainerGroupIconsToMarkers(iconUrl: String, kmlContainers: Iterable<KmlContainer>) {
        for (kmlContainer in kmlContainers) {
            addIconToMarkers(iconUrl, kmlContainer.placemarksHashMap)

            if (kmlContainer.hasContainers()) {
                addContainerGroupIconsToMarkers(iconUrl, kmlContainer.containers)
            }
        }
    }

    /**
     * Check each marker in the layer to see if a marker icon style URL or style ID URL matches the current
     * icon URL which has been downloaded. If it does add it to the marker
     *
     * @param iconUrl    URL of the icon
     * @param placemarks HashMap of placemarks and their geometries
     */
    private fun addIconToMarkers(iconUrl: String, placemarks: HashMap<KmlPlacemark, Any>) {
        // Check if it matches the URL in the style id
        for (kmlPlacemark in placemarks.keys) {
            // Check if the marker is associated with the style

            val style = mStylesRenderer[kmlPlacemark.styleId]
            val inlineStyle = kmlPlacemark.inlineStyle

            val geometryType = kmlPlacemark.geometry.geometryType
            if (geometryType == "Point") {
                // The inline style's icon is checked first. The shared style is consulted only
                // when the inline style is absent or its icon URL differs.
                if (inlineStyle != null && iconUrl == inlineStyle.iconUrl) {
                    scaleBitmap(inlineStyle, placemarks, kmlPlacemark)
                } else if (style != null) {
                    if (iconUrl == style.iconUrl) {
                        scaleBitmap(style, placemarks, kmlPlacemark)
                    }
                }
            }

        }
    }

    /**
     * Scale the bitmap up or down
     *
     * @param style     style to scale the bitmap to
     * @param placemarks marker in the layer to which the bitmap is being scaled to
     * @param kmlPlacemark KmlPlacemark object
     */
    private fun scaleBitmap(style: KmlStyle, placemarks: HashMap<KmlPlacemark, Any>, kmlPlacemark: KmlPlacemark) {
        val scale = style.iconScale
        val url = style.iconUrl
        val image = mImagesCache.get(url)
        if (image != null) {
            val bitmap = scaleIcon(image, scale)

            // The value stored for this placemark must be a Marker, or the cast throws
            // ClassCastException.
            val marker = placemarks[kmlPlacemark] as Marker
            marker.setIcon(bitmap)
        }
    }

    /**
     * Add marker icons - check whether the Url has been downloaded, otherwise download it first
     *
     * @param styleUrl      Style Id or Inline Style Url
     * @param markerOptions MarkerOptions object where the resulting icon will be added
     */
    private fun addMarkerIcons(styleUrl: String, markerOptions: MarkerOptions) {
        // Check if the URL is in the cache
        if (mImagesCache.get(styleUrl) != null) {
            // Image has already been downloaded

            // Set marker bitmap icon
            val image = mImagesCache.get(styleUrl)
            if (image != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(image))
            }
        } else {
            // Image should be downloaded

            if (!mMarkerIconUrls.contains(styleUrl)) {
                mMarkerIconUrls.add(styleUrl)
            }
        }
    }

    /**
     * Download all queued marker icons
     */
    private fun downloadMarkerIcons() {
        // Download all images
        mMarkerIconsDownloaded = true
        val iterator = mMarkerIconUrls.iterator()
        while (iterator.hasNext()) {
            val iconUrl = iterator.next()
            // Download the image
            MarkerIconImageDownload(iconUrl).execute()
            iterator.remove()
        }
    }

    // Info windows are not used, so this does nothing
    private fun createInfoWindow() {
    }

    /**
     * Add the geometry to the map and style it
     *
     * @param kmlGeometry    Geometry from KmlPlacemark object
     * @param urlStyle      Style associated with the Geometry object
     * @param isPlacemarkVisible boolean flag indicating whether the placemark should be visible
     * @return the created object, or null if none was created
     */
    private fun addToMap(placemark:KmlPlacemark, kmlGeometry: KmlGeometry<*>, urlStyle: KmlStyle?, inlineStyle: KmlStyle?, isPlacemarkVisible: Boolean) : Any? {
        // Only Point and MultiGeometry use the visibility flag. Lines and polygons are always
        // created visible. Any other type yields null, as do lines and polygons once the polygon
        // limit is reached, as in the other readers.
        if (maxPolygons != -1 && geometries.size >= maxPolygons && kmlGeometry.geometryType in listOf("LineString", "Polygon")) return null
        when (kmlGeometry.geometryType) {
            "Point" -> {
                val spot = addPointToMap(placemark, kmlGeometry as KmlPoint, urlStyle, inlineStyle, isPlacemarkVisible)
                if (spot != null) {
                    spot.setPointVisible(isPlacemarkVisible)
                }
                return spot
            }
            "LineString" -> return addLineStringToMap(placemark, kmlGeometry as KmlLineString, urlStyle, inlineStyle)
            "Polygon" -> return addPolygonToMap(placemark, kmlGeometry as KmlPolygon, urlStyle, inlineStyle)
            "MultiGeometry" -> return addMultiGeometryToMap(placemark, kmlGeometry as KmlMultiGeometry, urlStyle, inlineStyle, isPlacemarkVisible)
        }
        return null
    }

    /**
     * Create a spot for the point and style it
     *
     * @param placemark KmlPlacemark object
     * @param point current KmlPoint object
     * @param style     the KmlStyle object with the style ID corresponding to the style URL
     *                  from the current KmlPlacemark object
     * @param markerInlineStyle Marker inline style
     * @param isPlacemarkVisible boolean flag indicating whether the placemark should be visible
     * @return Spot object, or null if the placemark is a pin
     */
    private fun addPointToMap(placemark:KmlPlacemark, point: KmlPoint, style: KmlStyle?, markerInlineStyle: KmlStyle?, isPlacemarkVisible: Boolean) : Spot? {
        // A placemark with an "IsPin" property gets no Spot, so it yields null and is not added to
        // geometries.
        if (placemark.hasProperty("IsPin")) {
            return null
        }

        val markerOptions = style?.markerOptions ?: MarkerOptions()

        markerOptions.position(point.geometryObject)

        val hasName = placemark.hasProperty("name")
        val hasDescription = placemark.hasProperty("description")
        var hasBalloonText = false
        var hasBalloonStyle = false

        if (style != null) {
            hasBalloonStyle = style.hasBalloonStyle()
            hasBalloonText = style.balloonOptions.containsKey("text")
        }

        // Add the marker icon if there is an Inline Style and it contains a URL
        if (style != null) {
            if (markerInlineStyle != null) {
                // An inline style replaces the url style's icon choice. The url style's icon is
                // used only as a fallback inside setInlinePointStyle.
                setInlinePointStyle(markerOptions, markerInlineStyle, style.iconUrl)
            } else if (style.iconUrl != null) {
                // Check the URL has already been downloaded
                addMarkerIcons(style.iconUrl, markerOptions)
            }
        }

        val latLng = markerOptions.position
        val spot = Spot(latLng, -2.0)
        spot.disableSaveToDB()
        spot.setAlpha(markerOptions.alpha)
        spot.name = "Spot"
        spot.setNameLabelVisible(isPlacemarkVisible)

        // Name precedence: balloon text, then name under a balloon style, then name plus
        // description, then name alone, then description alone. If none applies, the name stays
        // "Spot".
        if (hasBalloonStyle && hasBalloonText) {
            if (style != null) {
                spot.name = style.balloonOptions["text"].toString()
            }
        } else if (hasBalloonStyle && hasName) {
            spot.name = placemark.getProperty("name")

        } else if (hasName && hasDescription) {
            spot.name = placemark.getProperty("name")
            spot.descriptionText = placemark.getProperty("description")

        } else if (hasName) {
            spot.name = placemark.getProperty("name")

        } else if (hasDescription) {
            spot.descriptionText = placemark.getProperty("description")
        }

        // Saving stays disabled until create() and all property assignments are done.
        spot.create()
        spot.enableSaveToDB()
        geometries.add(spot)

        return spot
    }

    /**
     * Set the info window for the marker
     *
     * @param style     marker style
     * @param marker    Marker object
     * @param placemark KmlPlacemark object
     */
    private fun setMarkerInfoWindow(style: KmlStyle, marker: Marker, placemark: KmlPlacemark) {

        val hasName = placemark.hasProperty("name")
        val hasDescription = placemark.hasProperty("description")
        val hasBalloonStyle = style.hasBalloonStyle()
        val hasBalloonStyleText = style.balloonOptions.containsKey("text")

        // Create info window
        if (hasBalloonStyle && hasBalloonStyleText) {
            // Set custom text for info window description
            marker.title = style.balloonOptions["text"] as String?
            createInfoWindow()
        } else if (hasBalloonStyle && hasName) {
            marker.title = placemark.getProperty("name")
            createInfoWindow()

        } else if (hasName && hasDescription) {
            marker.title = placemark.getProperty("name")
            marker.snippet = placemark.getProperty("description")
            createInfoWindow()

        } else if (hasDescription) {
            marker.title = placemark.getProperty("description")
            createInfoWindow()

        }
    }

    /**
     * Set the marker icon style to the same as for the inline style, including if there is a http link
     * to an external icon
     *
     * @param markerOptions    MarkerOptions object to add the inline style to
     * @param inlineMarkerStyle Inline style for the point
     * @param markerUrlIconUrl  The styleURL associated with the KmlPlacemark object
     */
    private fun setInlinePointStyle(markerOptions: MarkerOptions, inlineMarkerStyle: KmlStyle, markerUrlIconUrl: String?) {
        val pointInlineMarkerOptions = inlineMarkerStyle.markerOptions
        if (inlineMarkerStyle.isStyleSet("heading")) {
            // Only properties flagged as set in the inline style are copied, so unset ones keep
            // the values from the url style's options.
            markerOptions.rotation(pointInlineMarkerOptions.rotation)
        }
        if (inlineMarkerStyle.isStyleSet("hotSpot")) {
            markerOptions.anchor(pointInlineMarkerOptions.anchorU, pointInlineMarkerOptions.anchorV)
        }
        if (inlineMarkerStyle.isStyleSet("markerColor")) {
            markerOptions.icon(pointInlineMarkerOptions.icon)
        }
        // An inline icon URL takes precedence over the styleUrl icon. Either one is used from the
        // cache or queued, never fetched here.
        if (inlineMarkerStyle.isStyleSet("iconUrl")) {
            // Uses the cached icon or queues it for download
            addMarkerIcons(inlineMarkerStyle.iconUrl, markerOptions)
        } else if (markerUrlIconUrl != null) {
            addMarkerIcons(markerUrlIconUrl, markerOptions)
        }
    }

    /**
     * Create a polygon without surface for the linestring and style it
     *
     * @param placemark KmlPlacemark object
     * @param lineString current KmlLineString object
     * @param style     the KmlStyle object with the polyline style ID corresponding to the style URL
     *                  from the current KmlPlacemark object. Can be null if there is no match in the
     *                  style URL and style ID values.
     * @param polylineInlineStyle Polyline inline style
     * @return AwesomePolygon object
     */
    private fun addLineStringToMap(placemark:KmlPlacemark, lineString: KmlLineString, style: KmlStyle?, polylineInlineStyle: KmlStyle?) : AwesomePolygon {

        val polygon = newPolygon()

        if (placemark.hasProperty("name")) {
            polygon.title = placemark.getProperty("name")
        }
        if (placemark.hasProperty("description")) {
            polygon.description = placemark.getProperty("description")
        }
        if (placemark.hasProperty("ShowPins")) {
            // Only the exact string "1" turns pins on. Any other present value turns them off, and
            // an absent property leaves the default.
            polygon.showPins = (placemark.getProperty("ShowPins") == "1")
        }

        // A LineString is shown as an AwesomePolygon without a surface, not as a map Polyline.
        polygon.noSurface = true

        if (polylineInlineStyle != null) {
            val polylineOptions = polylineInlineStyle.polylineOptions

            if (polylineInlineStyle.isStyleSet("outlineColor")) {
                Logger.i(TAG, "stroke color 1 => ${polylineOptions.color}")
                polygon.strokeColor = polylineOptions.color
            }

            if (polylineInlineStyle.isStyleSet("width")) {
                polygon.strokeWidth = polylineOptions.width
            }
            if (polylineInlineStyle.isLineRandomColorMode) {
                Logger.i(TAG, "random stroke color 1 => ${polylineOptions.color}")
                // Random color mode is applied after the explicit outline color, so it overrides
                // it. It is seeded from the inline color.
                polygon.strokeColor = KmlStyle.computeRandomColor(polylineOptions.color)
            }
        } else if (style?.isLineRandomColorMode == true) {
            val polylineOptions = style.polylineOptions
            Logger.i(TAG, "random stroke color 2 => ${polylineOptions.color}")
            polygon.strokeColor = KmlStyle.computeRandomColor(polylineOptions.color)
        }


        // Set LineString
        val coordinates = lineString.geometryObject
        coordinates.let {
            val size = it.size
            for (position in 0 until size) {
                // A point whose construction throws is skipped. The following points keep their
                // original position as index, so indices can have gaps.
                try {
                    val p = PolygonPoint(polygon, it[position], -2.0)
                    p.disableSaveToDB()
                    p.index = position
                    polygon.addShallowPoint(p)
                    p.enableSaveToDB()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        geometries.add(polygon)

        // Lock, enable updates, update once, then enable saving. Saving stays off until the
        // finished shape has been built.
        polygon.setLocked(true, false)
        polygon.canUpdate = true
        polygon.update(true)
        polygon.enableSaveToDB()

        return polygon
    }

    /**
     * Set the style for the line string to the same as for the inline style
     *
     * @param polylineOptions PolylineOptions object to add the inline style to
     * @param inlineStyle     Inline style for the line string
     */
    private fun setInlineLineStringStyle(polylineOptions: PolylineOptions, inlineStyle: KmlStyle) {
        val polylineInlineOption = inlineStyle.polylineOptions
        if (inlineStyle.isStyleSet("outlineColor")) {
            polylineOptions.color(polylineInlineOption.color)
        }
        if (inlineStyle.isStyleSet("width")) {
            polylineOptions.width(polylineInlineOption.width)
        }
        if (inlineStyle.isLineRandomColorMode) {
            polylineOptions.color(KmlStyle.computeRandomColor(polylineInlineOption.color))
        }
    }

    /**
     * Create a polygon (and its holes) for the KML polygon and style it
     *
     * @param placemark KmlPlacemark object
     * @param polygon current KmlPolygon object
     * @param style     the KmlStyle object with the style ID corresponding to the style URL
     *                  from the current KmlPlacemark object. Can be null if there is no match in the
     *                  style URL and style ID values.
     * @param inlineStyle Polygon inline style
     * @return AwesomePolygon object
     */
    private fun addPolygonToMap(placemark:KmlPlacemark, polygon: KmlPolygon, style: KmlStyle?, inlineStyle: KmlStyle?) : AwesomePolygon {

        val polyAwesome = newPolygon()

        if (placemark.hasProperty("name")) {
            polyAwesome.title = placemark.getProperty("name")
        }
        if (placemark.hasProperty("description")) {
            polyAwesome.description = placemark.getProperty("description")
        }

        if (placemark.hasProperty("ShowPins")) {
            polyAwesome.showPins = (placemark.getProperty("ShowPins") == "1")
        }

        polyAwesome.noSurface = false

        if (inlineStyle != null) {
            val polygonInlineOption = inlineStyle.polygonOptions

            // The fill color is taken only when fill is enabled and a fillColor is actually set.
            // The same rule holds for outline color and width under hasOutline.
            if (inlineStyle.hasFill() && inlineStyle.isStyleSet("fillColor")) {
                Logger.i(TAG, "poly fill color => ${Utils.getHexFromColorWithAlpha(polygonInlineOption.fillColor)}")
                polyAwesome.fillColor = polygonInlineOption.fillColor
            }
            if (inlineStyle.hasOutline()) {
                if (inlineStyle.isStyleSet("outlineColor")) {
                    polyAwesome.strokeColor = polygonInlineOption.strokeColor
                }
                if (inlineStyle.isStyleSet("width")) {
                    polyAwesome.strokeWidth = polygonInlineOption.strokeWidth
                }
            }
            if (inlineStyle.isPolyRandomColorMode) {
                // Random fill mode runs after the explicit fill color and overrides it.
                polyAwesome.fillColor = KmlStyle.computeRandomColor(polygonInlineOption.fillColor)
            }
        } else if (style?.isPolyRandomColorMode == true) {
            polyAwesome.fillColor = KmlStyle.computeRandomColor(style.polygonOptions.fillColor)
        }

        val coordinates = polygon.getOuterBoundaryCoordinates()

        if (coordinates != null) {

            val size = coordinates.size

            for (position in 0 until size) {
                try {
                    val p = PolygonPoint(polyAwesome, coordinates[position], -2.0)
                    p.disableSaveToDB()
                    p.index = position
                    polyAwesome.addShallowPoint(p)
                    p.enableSaveToDB()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (this.maxPoints != -1) {
                    // At most maxPoints outer-boundary points are added: with maxPoints = 100,
                    // positions 0 to 99 are added and the loop stops after 99. A maxPoints of 0
                    // still adds one point, because the check runs only after position 0 has been
                    // added.
                    if (position >= this.maxPoints - 1) {
                        break
                    }
                }
            }
        }

        geometries.add(polyAwesome)

        polyAwesome.setLocked(true, false)
        polyAwesome.canUpdate = true
        polyAwesome.update(true)

        // Holes are built only when both limits are -1 (unlimited). With any limit set, inner
        // boundaries are dropped and only the possibly truncated outer ring is kept.
        if (this.maxPoints == -1 && this.maxPolygons == -1) {
            //innerBoundary
            val innerBac = polygon.innerBoundaryCoordinates

            for (innerCoordinates in innerBac) {

                val innerPolyAwesome = newPolygon()

                val size = innerCoordinates.size

                for (position in 0 until size) {
                    try {
                        val p = PolygonPoint(innerPolyAwesome, innerCoordinates[position], -2.0)
                        p.disableSaveToDB()
                        p.index = position
                        innerPolyAwesome.addShallowPoint(p)
                        p.enableSaveToDB()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                geometries.add(innerPolyAwesome)

                // Holes use the three-argument setLocked and a plain update(), unlike the outer
                // ring.
                innerPolyAwesome.setLocked(true, true, false)
                innerPolyAwesome.canUpdate = true
                innerPolyAwesome.update()

                // The hole is linked to the outer polygon, which was already updated above. The
                // outer polygon's saving is turned on only after all its holes exist.
                innerPolyAwesome.setIsHole(polyAwesome, true, false)
                innerPolyAwesome.setLabelTitle(innerPolyAwesome.title, null, true)
                innerPolyAwesome.enableSaveToDB()
            }
        }

        polyAwesome.enableSaveToDB()

        return polyAwesome
    }

    /**
     * Set the style for the polygon to the same as for the inline style
     *
     * @param polygonOptions PolygonOptions object to add the inline style to
     * @param inlineStyle    Inline style for the polygon
     */
    private fun setInlinePolygonStyle(polygonOptions: PolygonOptions, inlineStyle: KmlStyle) {
        val polygonInlineOption = inlineStyle.polygonOptions

        if (inlineStyle.hasFill() && inlineStyle.isStyleSet("fillColor")) {
            polygonOptions.fillColor(polygonInlineOption.fillColor)
        }
        if (inlineStyle.hasOutline()) {
            if (inlineStyle.isStyleSet("outlineColor")) {
                polygonOptions.strokeColor(polygonInlineOption.strokeColor)
            }
            if (inlineStyle.isStyleSet("width")) {
                polygonOptions.strokeWidth(polygonInlineOption.strokeWidth)
            }
        }

        if (inlineStyle.isPolyRandomColorMode) {
            polygonOptions.fillColor(KmlStyle.computeRandomColor(polygonInlineOption.fillColor))
        }
    }

    /**
     * Recursive function to get nested geometries inside a KmlMultiGeometry object and style them
     *
     * @param placemark KmlPlacemark object
     * @param urlStyle KmlStyle object with same id as the style URL (null if no style URL and/or
     *                  the KmlStyle object doesn't have the same id as the style URL)
     * @param kmlMultiGeometry current KmlMultiGeometry object
     * @param inlineStyle KmlStyle for inline style
     * @param isPlacemarkVisible Show geometry or not
     * @return list of the objects created for the nested geometries
     */
    private fun addMultiGeometryToMap(placemark:KmlPlacemark, kmlMultiGeometry: KmlMultiGeometry, urlStyle: KmlStyle?, inlineStyle: KmlStyle?, isPlacemarkVisible: Boolean) : List<Any> {
        val geoms = ArrayList<Any>()

        // This local name hides the class field. Nested geometries are still added to the field
        // through the addPointToMap, addLineStringToMap and addPolygonToMap calls.
        val geometries = kmlMultiGeometry.getGeometryObject()
        geometries.let {
            for (geometry in geometries) {
                // Recurses for nested MultiGeometry. Null results are dropped, so the list can be
                // empty. Every part shares the placemark's name, description and styles.
                addToMap(placemark, geometry, urlStyle, inlineStyle, isPlacemarkVisible)?.let {
                    geoms.add(it)
                }
            }
        }
        return geoms
    }

    /**
     * Retrieve KmlStyle object in order to style placemarks
     *
     * @param styleTag Style id / style url
     * @return KmlStyle object that contains the KML style from a style tag, null
     * if the KmlPlacemark doesn't contain the style
     */
    private fun getPlacemarkStyle(styleTag: String?): KmlStyle? {
        if (styleTag != null) {
            return mStylesRenderer[styleTag]
        }
        return null
    }

    /**
     * Add container object to the map
     *
     * @param kmlContainer       Current KmlFolder object
     * @param isContainerVisible Flag indicating whether to show the geometry on the map
     */
    private fun addContainerObjectToMap(kmlContainer: KmlContainer, isContainerVisible: Boolean) {
        // Get placemarks that are in a folder
        for (kmlPlacemark in kmlContainer.placemarks) {
            // A placemark is shown only if both it and every enclosing container are visible.
            val isPlacemarkVisible = getPlacemarkVisibility(kmlPlacemark)

            // Placemarks without geometry are stored with a null value
            kmlContainer.setPlacemark(kmlPlacemark, addPlacemarkToMap(kmlPlacemark, isContainerVisible && isPlacemarkVisible))
        }
    }

    /**
     * Create an asynchronous task to download the marker icon
     */
    private inner class MarkerIconImageDownload(private val mIconUrl: String) : AsyncTask<String, Void, Bitmap>() {

        /**
         * Malformed URLs and I/O errors yield null. Data that BitmapFactory cannot decode also
         * yields null, and that is logged in onPostExecute.
         */
        override fun doInBackground(vararg params: String): Bitmap? {
            return try {
                val ip = FirebasePerfUrlConnection.getContent(URL(mIconUrl))
                BitmapFactory.decodeStream(ip as InputStream)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            if (bitmap == null) {
                Logger.e(TAG, "Image at this URL could not be found $mIconUrl")
            } else {
                // onPostExecute runs on the main thread. The bitmap is cached first, because the
                // icon methods below read it back from mImagesCache.
                mImagesCache.put(mIconUrl, bitmap)
                addIconToMarkers(mIconUrl, mPlacemarks)
                addContainerGroupIconsToMarkers(mIconUrl, mContainers)
            }
        }
    }

    /**
     * Create an asynchronous task to download the ground overlay image
     */
    private inner class GroundOverlayImageDownload(private val mGroundOverlayUrl: String) : AsyncTask<String, Void, Bitmap>() {


        override fun doInBackground(vararg params: String): Bitmap? {
            return try {
                val ip = FirebasePerfUrlConnection.getContent(URL(mGroundOverlayUrl))
                BitmapFactory.decodeStream(ip as InputStream)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                null
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }

        override fun onPostExecute(bitmap: Bitmap?) {
            if (bitmap == null) {
                Logger.e(TAG, "Image at this URL could not be found $mGroundOverlayUrl")
            } else {
                // The image is cached before both add calls, because addGroundOverlayToMap reads
                // it from mImagesCache and not from this parameter.
                mImagesCache.put(mGroundOverlayUrl, bitmap)
                addGroundOverlayToMap(mGroundOverlayUrl, mGroundOverlays, true)
                // Nested overlays get their visibility from their container chain, starting from a
                // visible root.
                addGroundOverlayInContainerGroups(mGroundOverlayUrl, mContainers, true)
            }
        }
    }

    companion object {
        private val TAG = "KmlHandler"

        // Maximum number of cached images
        private val LRU_CACHE_SIZE = 50

        @Throws(XmlPullParserException::class)
        private fun createXmlParser(stream: InputStream): XmlPullParser {
            val factory = XmlPullParserFactory.newInstance()
            // KML uses an XML namespace, so the parser must resolve namespaces.
            factory.isNamespaceAware = true
            val parser = factory.newPullParser()
            // A null encoding lets the parser detect it from the byte order mark or XML
            // declaration.
            parser.setInput(stream, null)
            return parser
        }

        /**
         * Check if a feature has a visibility element and check if it is set to 1 (true) or 0 (false)
         *
         * @param kmlFeature Feature to check
         * @return Visibility of placemark
         */
        private fun getPlacemarkVisibility(kmlFeature: KmlPlacemark): Boolean {
            // Visible unless a "visibility" property is present and parses to 0. Any other integer
            // counts as visible. A value that is not an integer makes parseInt throw
            // NumberFormatException, which handle() catches, so the whole file then yields null.
            return !kmlFeature.hasProperty("visibility") || Integer.parseInt(kmlFeature.getProperty("visibility")) != 0
        }

        /**
         * Scale the icon image
         *
         * @param unscaledBitmap bitmap image
         * @param scale          Value to scale image to
         * @return Scaled bitmap descriptor
         */
        private fun scaleIcon(unscaledBitmap: Bitmap, scale: Double): BitmapDescriptor {
            // Each side is truncated after scaling. For example, 32 x 32 at scale 1.5 gives 48 x
            // 48, and at scale 0.5 gives 16 x 16. A scale that brings either side to 0 makes
            // createScaledBitmap throw IllegalArgumentException. Passing false turns off bilinear
            // filtering.
            return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(unscaledBitmap,
                    (unscaledBitmap.width * scale).toInt(), (unscaledBitmap.height * scale).toInt(), false))
        }

        /**
         * Determine whether a container is visible, based on its visibility property and its parent
         *
         * @param kmlContainer               Current KmlContainer object
         * @param isParentContainerVisible Boolean flag indicating if the parent container should be visible
         */
        fun getContainerVisibility(kmlContainer: KmlContainer, isParentContainerVisible: Boolean): Boolean {
            // Check container visibility is not set to 0 (false)
            val isContainerVisible = !kmlContainer.hasProperty("visibility") ||
                    Integer.parseInt(kmlContainer.getProperty("visibility")) != 0
            // Absence of "visibility" counts as visible, and a false parent always wins. A
            // non-integer value throws NumberFormatException.
            return isParentContainerVisible && isContainerVisible
        }
    }

}
