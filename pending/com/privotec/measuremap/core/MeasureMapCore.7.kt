package com.privotec.measuremap.core

import android.app.Activity
import android.text.Spanned
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.SpotIconSetPickerAdapter
import com.privotec.measuremap.custom.AwesomeColorPickerPopup
import com.privotec.measuremap.custom.CrosshairView
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.database.model.ContourData
import com.privotec.measuremap.databinding.DialogSpotCreateBinding
import com.privotec.measuremap.extensions.initVerticalLayoutWithSpacing
import com.privotec.measuremap.extensions.generic.hideSoftKeyboard
import com.privotec.measuremap.extensions.generic.setTintColor
import com.privotec.measuremap.extensions.generic.gone
import com.privotec.measuremap.extensions.generic.visible
import com.privotec.measuremap.extensions.project.toContourData
import com.privotec.measuremap.extensions.project.hasProVersion
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.imageutils.SpotIconFetcher
import com.privotec.measuremap.main.App
import com.privotec.measuremap.map.MapSettings
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.ContourLayer
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.TextIconGenerator
import java.io.File
import org.jetbrains.anko.dip

class MeasureMapCore {

    interface Listener {
        fun onMapReady(googleMap: GoogleMap)

        fun showBuyMeasureMapDialog()
        fun showLockPolygonDialog(poly: AwesomePolygon)
        fun onPolygonRemoved(poly: AwesomePolygon)
        fun updateHelpText()
        fun setOperationText(text: String?)
        fun updatePolygonMeasuresBox()
        fun showErrorMessage(text: String?)

        fun showSnackBar(text: String?)
        fun showSnackBar(text: Spanned?)


        fun showInfoWindow(geo: BaseGeometry?)
        fun setOperationIcon(resId: Int)
        fun updateSlideMeModeIcon()
        fun updateNextMenuOpen()
        fun isSPenDetached(): Boolean
        fun setOperationLoading(loading: Boolean)
        fun onChangesSaved()

        fun onMapCleared()
        fun onSavingChanges()

        fun getCrosshairView(): CrosshairView?
        fun getCrosshairTitle(): TextView?
        fun getCrosshairSubtitle(): TextView?
    }

    private var currentPolygon: AwesomePolygon? = null

    /**
     * Spots references
     */
    var currentSpotIcon = 0

    var currentSpotIconColor = 0


    /**
     * Map references
     */
    private var googleMap: GoogleMap? = null
    private var mbTilesProviders : MutableList<MBTilesOfflineProvider> = mutableListOf()
    private val contourLayers : MutableList<ContourLayer> = mutableListOf()
    private val app : App = App.getInstance()
    private lateinit var activity : AppCompatActivity
    private var pointDescriptionGenerator : TextIconGenerator? = null


    /**
     * Interface to listen to the core actions
     */
    var listener : Listener? = null

    fun addPolygonPoint(point: LatLng) {
        if (googleMap == null) return
        // Any preview is cleared first so it does not stay drawn next to the real point or spot
        // about to be added.
        clearPreview()
        // Crosshair mode 2 places spots instead of polygon points
        if (MapSettings.crosshairMode == 2) {
            addSpot(point)
        } else {
            addShape {
                currentPolygon?.let { p ->
                    // -1 means no limit on the number of points
                    val maxPoints = AppPrefs.getInstance().maxPoints
                    // A cap of -1 means no limit; otherwise a polygon already holding maxPoints
                    // points gets the upgrade dialog instead of a new point, so with maxPoints 10
                    // the eleventh tap is refused.
                    if (maxPoints != -1 && p.pointsCount >= maxPoints) {
                        listener?.showBuyMeasureMapDialog()
                    } else {
                        // The checkpoint is taken before the point is added, so an undo restores
                        // the polygon as it was before this tap.
                        addUndoCheckpoint()
                        playSound(R.raw.tick)
                        p.addPoint(point)
                        FirebaseApi.incrementPointsCreated()
                        listener?.updatePolygonMeasuresBox()
                    }
                }
            }
        }
    }

    fun addSpot(point : LatLng) {
        val dialogBinding = DialogSpotCreateBinding.inflate(activity.layoutInflater)
        // The dialog starts from the saved icon and colour, and every later pick writes straight
        // back to the settings, so a cancelled dialog still keeps the new choice.
        currentSpotIcon = SettingsPrefs.getInstance().spotIcon
        currentSpotIconColor = SettingsPrefs.getInstance().spotIconColor
        with(dialogBinding.rvIconSets) {
            initVerticalLayoutWithSpacing(activity.dip(4), false)
        }
        val clickListener : (Int) -> Unit = { newIcon ->

            currentSpotIcon = newIcon
            dialogBinding.ibIcon.setImageResource(SpotIconFetcher.getResourceById(activity, newIcon))

            SettingsPrefs.getInstance().spotIcon = newIcon
            updateIcons(dialogBinding)
        }
        val adapter = SpotIconSetPickerAdapter(SpotIconFetcher.getIconSets(activity), clickListener)
        dialogBinding.rvIconSets.adapter = adapter

        with(dialogBinding) {
            ibIcon.setImageResource(SpotIconFetcher.getResourceById(activity, currentSpotIcon))
            ivSpotColor.setOnClickListener { _ ->
                AwesomeColorPickerPopup(activity as Activity?, ivSpotColor, currentSpotIconColor)
                    .apply {
                        setHasAlpha(false)
                        setColorListener { color ->
                            dialogBinding.ivSpotColor.setBackgroundColor(color)
                            SettingsPrefs.getInstance().spotIconColor = color
                            currentSpotIconColor = color
                            updateIcons(dialogBinding)
                            // Icons in the picker are tinted with the current colour, so the whole
                            // list is redrawn after a colour change.
                            adapter.notifyDataSetChanged()
                        }
                    }.show()
            }
            updateIcons(dialogBinding)
            with(MaterialDialog.Builder(activity)) {
                setCustomView(dialogBinding.root)
                setCancelButton(R.string.cancel, null)
                setPositiveButton(R.string.create_spot, AddSpotAction(point, dialogBinding, this@MeasureMapCore))
                // The keyboard is hidden on every dismissal, whether by cancel or create, because
                // the title field may still hold focus.
                setOnDismissListener {
                    hideSoftKeyboard(app, dialogBinding.etTitle.windowToken)
                }
                create().show()
            }
        }
    }

    /**
     * Only shape icons take a colour: for them the colour swatch shows and the icon is tinted,
     * while other icons hide the swatch and drop any tint.
     */
    private fun updateIcons(dialogBinding: DialogSpotCreateBinding) {
        with(dialogBinding) {
            if (SpotIconFetcher.isSpotShapeIcon(currentSpotIcon)) {
                ivSpotColor.visible()
                ivSpotColor.setBackgroundColor(currentSpotIconColor)
                ibIcon.setTintColor(currentSpotIconColor)
            } else {
                ivSpotColor.gone()
                ibIcon.imageTintList = null
            }
        }
    }

    fun addRectangle() {
        // The checkpoint is taken even when there is no current polygon, unlike addCircle, which
        // only takes one inside the null check.
        addUndoCheckpoint()
        currentPolygon?.let {
            // The first two taps each add a crosshair point; once two exist, the next call saves
            // the shape instead of adding a third point.
            if(it.pointsCount < 2) {
                it.addPoint(getCrosshairCenter())
                FirebaseApi.incrementPointsCreated()
            }
            else
                it.savePoints{
                    listener?.showLockPolygonDialog(it)
                }
        }
        playSound(R.raw.tick)
        listener?.updatePolygonMeasuresBox()
    }

    fun addCircle() {
        currentPolygon?.let {
            addUndoCheckpoint()
            playSound(R.raw.tick)
            // The first call on an empty polygon fixes the centre and remembers it as the selected
            // point; the next call sets the radius, clears both selected points and saves.
            if (it.pointsCount == 0) {
                MapSettings.selectedPoint1 = it.setCircleCenter(getCrosshairCenter())
            } else {
                it.setCircleRadius(getCrosshairCenter())
                MapSettings.selectedPoint1 = null
                MapSettings.selectedPoint2 = null
                it.savePoints{
                    listener?.showLockPolygonDialog(it)
                }
            }
        }
        listener?.updatePolygonMeasuresBox()
    }

    fun showPinInfo() {
        val markerInfo: BaseGeometry? = getClosestGeometryToCrosshair()
        if(markerInfo != null) {
            markerInfo.showInfoWindow()
        }
    }

    /**
     * Builds a new generator each call from the current description alpha and size, so later
     * changes to those settings apply to new labels.
     */
    fun addLabelToPosition(text: String, point: LatLng, style: Int, draggable : Boolean): Marker? {
        val generator = TextIconGenerator(activity)
        generator.setStyle(style)
        generator.setAlpha(SettingsPrefs.getInstance().descriptionAlpha)
        generator.setTextSize(SettingsPrefs.getInstance().descriptionSize)
        return addLabelToPosition(text, point, generator, draggable)
    }

    fun addLabelToPosition(text: String?, point: LatLng, style: TextIconGenerator, draggable : Boolean): Marker? {
        // Returns null when no map is attached yet, and then no marker is added.
        return googleMap?.addMarker(MarkerOptions()
                .position(point)
                .draggable(draggable)
                .title(text)
                .icon(BitmapDescriptorFactory.fromBitmap(style.makeIcon(text))))
    }

    /**
     * Built once on first use, so the text size read here stays in effect even if the setting
     * changes later.
     */
    fun getPointDescriptionGenerator() : TextIconGenerator {
        if (pointDescriptionGenerator == null) {
            pointDescriptionGenerator = TextIconGenerator(app).apply{
                setStyle(2)
            }
            pointDescriptionGenerator?.setTextSize(SettingsPrefs.getInstance().descriptionSize)
            pointDescriptionGenerator?.setContentPadding(0,0,0,0)
        }
        // Safe to force because the block above always assigns the field when it is null.
        return pointDescriptionGenerator!!
    }

    /**
     * Without the pro version the call does nothing.
     */
    fun setMapProvider(mapProvider: Int) {
        if (hasProVersion()) {
            doWithMap(SetMapProviderAction(mapProvider, this))
        }
    }

    fun addMBTilesLayer(mbTilesFile: File): MBTilesOfflineProvider? {
        return addMBTilesLayer(mbTilesFile.absolutePath)
    }

    /**
     * Returns null without the pro version; otherwise the provider is kept in the list that
     * hasLayers checks.
     */
    fun addMBTilesLayer(path : String): MBTilesOfflineProvider? {
        if (hasProVersion()) {
            val provider = MBTilesOfflineProvider(app, path)
            mbTilesProviders.add(provider)
            return provider
        }
        else return null
    }

    /**
     * True when there is any MBTiles provider or any stored contour data.
     */
    fun hasLayers() : Boolean = mbTilesProviders.size > 0 || getContourViewModel().isNotEmpty()

    fun saveLayer(layer: Layer) {
        if (layer is ContourLayer) {
            getContourViewModel().insert(layer.toContourData())
            // Contour data is inserted on every save, but the layer object is added to the
            // in-memory list only once.
            if (!contourLayers.contains(layer)) {
                contourLayers.add(layer)
            }
        } else if (layer is ContourData) {
            getContourViewModel().insert(layer)
        }
    }
}
