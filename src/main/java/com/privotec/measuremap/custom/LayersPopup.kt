/*
 * Builds a dropdown popup that lists offline MBTiles and contour layers above a list of selectable
 * map tile providers. Construction inflates the binding, creates a PopupWindow 320dp wide and half
 * the window tall, and fills both lists. show() rebuilds both lists before displaying and then
 * plays a circular reveal on the card. Tapping a layer moves the camera to it, tapping a provider
 * reports it through Listener, and confirming a layer deletion removes it; all three close the
 * popup. The provider list depends on purchase state, and a successful extra-maps purchase
 * rebuilds it.
 */
package com.privotec.measuremap.custom

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewAnimationUtils
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.PopupWindow
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.privotec.measuremap.R
import com.privotec.measuremap.adapter.LayersAdapter
import com.privotec.measuremap.adapter.MapExtensionsAdapter
import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.databinding.LayersLayoutBinding
import com.privotec.measuremap.extensions.generic.getWindowHeight
import com.privotec.measuremap.extensions.generic.setVisible
import com.privotec.measuremap.extensions.initVerticalLayoutWithDivider
import com.privotec.measuremap.extensions.initVerticalLayoutWithSpacing
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.framework.project.prefs.AppPrefs
import com.privotec.measuremap.framework.project.prefs.SettingsPrefs
import com.privotec.measuremap.iap.IapManager
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.tiles.MBTilesOfflineProvider
import com.privotec.measuremap.tiles.providers.ArcGISTileProvider
import com.privotec.measuremap.tiles.providers.ArcGISWorldStreetMapTileProvider
import com.privotec.measuremap.tiles.providers.BingMapsTileProvider
import com.privotec.measuremap.tiles.providers.GoogleMapsTileProvider
import com.privotec.measuremap.tiles.providers.HereMapsTileProvider
import com.privotec.measuremap.tiles.providers.MapBoxTileProvider
import com.privotec.measuremap.tiles.providers.OpenCycleMapsTileProvider
import com.privotec.measuremap.tiles.providers.OpenStreetMapsTileProvider
import com.privotec.measuremap.tiles.providers.TomTomTileProvider
import com.privotec.measuremap.tiles.providers.USGSTileProvider
import com.privotec.measuremap.tiles.providers.YandexMapsTileProvider
import com.privotec.measuremap.ui.fragments.MainMapFragment
import com.privotec.measuremap.utils.SLog
import com.google.android.gms.maps.CameraUpdateFactory
import androidx.appcompat.app.AppCompatActivity
import org.jetbrains.anko.dip
import kotlin.math.hypot
import kotlin.math.max

class LayersPopup(
    private val activity: AppCompatActivity,
    private val listener: Listener,
) : View.OnClickListener {

    /**
     * The app singleton and its core supply the layers, the camera, the current map type and layer
     * deletion.
     */
    private val app: App = App.getInstance()
    private val mmCore: MeasureMapCore = app.mmCore

    /**
     * Assigned in create(), which runs from init, so it is set before any public method can be
     * called.
     */
    private lateinit var popupWindow: PopupWindow

    /**
     * Must stay declared above the init block: initializers run in order, and create() reads this
     * binding.
     */
    private val binding = LayersLayoutBinding.inflate(activity.layoutInflater)

    init {
        binding.create()
    }

    fun isShowing(): Boolean {
        return popupWindow.isShowing
    }

    /**
     * Calling this again replaces popupWindow with a new window and reloads both lists.
     */
    fun LayersLayoutBinding.create() {
        this@LayersPopup.popupWindow = PopupWindow(
            /* contentView = */ root,
            /* width = */ app.dip(320f),
            /* height = */ app.getWindowHeight() / 2,
        ).apply {
            isFocusable = true
            // A non-null background, together with isOutsideTouchable, lets touches outside the
            // popup dismiss it on older platform versions.
            setBackgroundDrawable(BitmapDrawable())
            isOutsideTouchable = true
            // -1 selects the platform's default window animation; the reveal in show() is
            // separate.
            animationStyle = -1
        }

        initLayers()
        initProviders()
    }

    private fun LayersLayoutBinding.initLayers() {
        rvLayers.initVerticalLayoutWithDivider()
        rvLayers.isNestedScrollingEnabled = false
        // Fills the list right away so it has rows even before the first show().
        loadLayers()
    }

    private fun LayersLayoutBinding.initProviders() {
        rvProviders.initVerticalLayoutWithSpacing(spacing = activity.dip(8))
        rvProviders.isNestedScrollingEnabled = false
        loadProviders()
    }

    /**
     * Deletes only on the positive button. Closing afterwards drops the stale row, and the next
     * show() rebuilds the list.
     */
    private fun showRemoveLayerDialog(layer: Layer) {
        MaterialDialog.Builder(activity)
            .setTitle(R.string.remove_layer)
            .setMessage("${app.getString(R.string.remove_confirm)} '${layer.name}'")
            .setPositiveButton(R.string.yes, { dialog, which ->
                mmCore.deleteLayer(layer)
                hide()
                true
            })
            .setCancelButton(R.string.no, { dialog, which -> true })
            .create()
            .show()
    }

    /**
     * Rebuilds both adapters from current core and preference state. It is used before showing and
     * after a purchase.
     */
    private fun refresh() {
        binding.loadLayers()
        loadProviders()
    }

    private fun LayersLayoutBinding.loadLayers() {
        // MBTiles layers come before contour layers, and this order sets the row order.
        val data: MutableList<Layer> = ArrayList<Layer>().apply {
            addAll(mmCore.mbTilesProviders)
            addAll(mmCore.contourLayers)
        }

        // Hides the whole layers section when there are no layers.
        llLayers.setVisible(data.isNotEmpty())
        rvLayers.adapter = LayersAdapter(
            items = data,
            listener = object : LayersAdapter.Listener {
                override fun onRemoveClick(item: Layer) {
                    showRemoveLayerDialog(item)
                }
            },
        ).apply {
            // Fits the camera to the layer's bounds with 30 pixels of padding, then closes the
            // popup.
            setOnItemClickListener { holder, item, position ->
                mmCore.animateCamera(CameraUpdateFactory.newLatLngBounds(item.bounds, 30))
                // On the main screen an MBTiles layer's row also opens the layer's detail.
                (item as? MBTilesOfflineProvider)?.let { (activity as? MainMapFragment.Listener)?.showLayerInfoWindow(it) }
                hide()
            }
        }
    }

    private fun loadProviders() {
        val data: MutableList<ProviderItem> = ArrayList()
        val mapType = mmCore.mapType

        // Locked unless currentVersion equals that exact package string or the extra-maps flag is
        // set. For example, any other version with the flag false gives true, so only the Google
        // row is built.
        val isLocked: Boolean = AppPrefs.getInstance().currentVersion != "com.privotec.wheelitoff" &&
                !AppPrefs.getInstance().extraMapsPurchased
        if (isLocked) {
            /**
             * If app is not complete version, add only google map layer.
             */
            data.add(
                ProviderItem(
                    id = 0,
                    title = "Google Maps",
                    url = GoogleMapsTileProvider.getUrl(mapType, 1f, 0, 0, 0),
                ),
            )
        } else {
            /**
             * Complete version or extra maps purchased, load all layers.
             */
            data.add(
                ProviderItem(
                    id = 0,
                    title = "Google Maps",
                    url = GoogleMapsTileProvider.getUrl(mapType, 1f, 0, 0, 0),
                ),
            )
            // These ids are not row positions. Each id is what gets reported and logged for its
            // provider, so rows can be reordered but an id should stay with its provider.
            data.add(
                ProviderItem(
                    id = 1,
                    title = "Bing Maps",
                    url = BingMapsTileProvider.getUrl(mapType, 0, 0, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 2,
                    title = "MapBox",
                    url = MapBoxTileProvider.getUrl(mapType, 2, 2, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 12,
                    title = "TomTom",
                    url = TomTomTileProvider.getUrl(mapType, 2, 2, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 3,
                    title = "Here Maps",
                    url = HereMapsTileProvider.getUrl(mapType, 1f, 2, 2, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 8,
                    title = "Arc GIS",
                    url = ArcGISTileProvider.getUrl(mapType, 2, 2, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 10,
                    title = "World Street Map",
                    url = ArcGISWorldStreetMapTileProvider.getUrl(mapType, 2, 2, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 5,
                    title = "Open Street Map Standard",
                    url = OpenStreetMapsTileProvider.getUrl(mapType, 0, 0, 0),
                ),
            )
            data.add(
                ProviderItem(
                    id = 6,
                    title = "Open Cycle Map",
                    url = OpenCycleMapsTileProvider.getUrl(mapType, 2, 2, 2),
                ),
            )
            data.add(
                ProviderItem(
                    id = 11,
                    title = "USGS Maps",
                    url = USGSTileProvider.getUrl(mapType, 0, 0, 0),
                ),
            )
            data.add(
                ProviderItem(
                    id = 9,
                    title = "Yandex Map",
                    url = YandexMapsTileProvider.getUrl(mapType, 0, 0, 0),
                ),
            )
        }

        // The adapter is given the currently saved provider and the lock flag along with the rows.
        binding.rvProviders.adapter = MapExtensionsAdapter(
            this,
            SettingsPrefs.getInstance().currentTileProvider,
            isLocked,
            data,
        ).apply {
            setOnItemClickListener { holder, item, position ->
                val id = item.id
                // Records the new selection on the adapter before notifyDataSetChanged rebinds the
                // rows.
                mapProvider = id

                val bundle = Bundle().apply {
                    // The analytics event carries the provider id as a string.
                    putString("item_id", id.toString())
                }
                FirebaseApi.logEvent(event = "map_provider_selected", b = bundle)

                // The listener is responsible for applying and storing the provider. This popup
                // only reports the id.
                listener.onMapProviderChanged(mapProvider = id)
                notifyDataSetChanged()
                hide()
            }
        }
    }

    fun show(anchor: View) {
        // Rebuilds first, so deletions or purchases made since the last opening are reflected.
        refresh()
        popupWindow.showAsDropDown(anchor)

        binding.cvWrapper.apply {
            // Posting waits until the card has been laid out, so width and height are real values
            // rather than zero.
            post {
                if (canAnimate()) {
                    // The reveal grows from the bottom centre, and its radius reaches the farthest
                    // corner. For a 320×400 card: cx=160, cy=400, hypot(160, 400) ≈ 430.8.
                    val cx = width / 2
                    val cy = height
                    val radius = hypot(
                        x = max(a = cx, b = width - cx).toDouble(),
                        y = max(a = cy, b = height - cy).toDouble(),
                    ).toFloat()
                    ViewAnimationUtils.createCircularReveal(this, cx, cy, 0f, radius).apply {
                        interpolator = AccelerateDecelerateInterpolator()
                        duration = 400
                        start()
                    }
                }
            }
        }
    }

    /**
     * createCircularReveal throws on a view that is detached, so the reveal is skipped in that
     * case.
     */
    private fun CardView.canAnimate(): Boolean {
        return ViewCompat.isAttachedToWindow(this) && parent != null
    }

    fun getActivity(): AppCompatActivity {
        return activity
    }

    /**
     * Same as dismiss().
     */
    fun hide() {
        dismiss()
    }

    fun dismiss() {
        // The guard makes repeated calls harmless when the popup is already closed.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    override fun onClick(view: View) {
        // Only the buy button is handled. Other view ids are ignored.
        when (view.id) {
            R.id.btnBuy -> {
                purchaseExtraMaps()
            }
        }
    }

    private fun purchaseExtraMaps() {
        FirebaseApi.logEvent(event = "extra_maps_purchase_start")

        // The purchase starts only once IapManager reports it is initialized. On success,
        // refresh() re-reads the purchase flag and rebuilds the lists.
        IapManager(
            activity = activity,
            onInitialized = { it.purchaseExtraMaps() },
            onPurchaseSuccess = {
                SLog.d("onPurchaseSuccess")
                refresh()
            },
        )
    }

    /**
     * Describes one provider row. id is the value reported to Listener, and url is a sample tile
     * address built from the current map type.
     */
    class ProviderItem(
        val id: Int,
        val title: String,
        val url: String,
    )

    /**
     * Implemented by the host to switch the map's tile provider to the given id.
     */
    interface Listener {
        fun onMapProviderChanged(mapProvider: Int)
    }
}
