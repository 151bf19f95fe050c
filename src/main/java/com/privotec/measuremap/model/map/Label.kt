/*
 * Keeps a text label for a map: its state lives in one MarkerOptions, and its icon is a bitmap
 * rendered from the title by a TextIconGenerator. A clustered label is handed to the core's
 * cluster manager, which later reports the marker it built through onMarkerCreated. An unclustered
 * label builds and removes its own marker through sendMessage. Each setter first writes the
 * options and then, if a marker exists, queues a coroutine on the main dispatcher that copies the
 * new value onto it. create() does nothing until the title is non-empty and the label is visible.
 */
package com.privotec.measuremap.model.map

import android.graphics.Bitmap

import com.privotec.measuremap.core.MeasureMapCore
import com.privotec.measuremap.database.model.GeometryData
import com.privotec.measuremap.extensions.generic.map
import com.privotec.measuremap.extensions.map.set
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.main.App
import com.privotec.measuremap.model.map.base.BaseGeometry
import com.privotec.measuremap.utils.Logger
import com.privotec.measuremap.utils.Utils
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.ui.TextIconGenerator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class Label(
    val parent: BaseGeometry?,
    options: MarkerOptions?,
    val labelType: String = TYPE_NORMAL_LABEL,
    private val iconGenerator: TextIconGenerator = TextIconGenerator(App.instance),
    private val isClustered : Boolean = true
) : BaseGeometry(), ClusterItem {

    /**
     * Shared core, used for clustering, for adding and removing markers and for focusing the map.
     */
    private val mmCore: MeasureMapCore = App.instance.mmCore

    companion object {
        private const val TAG = "Label"

        /**
         * Codes that select which change sendMessage copies from the options onto the marker.
         */
        private const val MSG_SET_POSITION = 0
        private const val MSG_SET_DRAGGABLE = 1
        private const val MSG_SET_VISIBILITY = 2
        private const val MSG_SET_ALPHA = 3
        private const val MSG_UPDATE_ICON = 4
        private const val MSG_CREATE_MARKER = 5
        private const val MSG_REMOVE_MARKER = 6
        private const val MSG_SHOW_INFO_WINDOW = 7

        /**
         * The chosen type is stored as the options snippet in init.
         */
        const val TYPE_NORMAL_LABEL = "isNormalLabel"
        const val TYPE_DISTANCE_LABEL = "point-distance-label"
        const val TYPE_TITLE_LABEL = "isTitleLabel"
        const val TYPE_POINT_DESC_LABEL = "point-description"

        /**
         * Función que recibe una escala entre 0 y 255
         * y devuelve un valor entre 0 y 1 que corresponde con el alpha del markador
         */
        fun convertAlpha(alpha: Int): Float {
            return alpha.map(0f, 255f, 0f, 1f)
        }

        /**
         * Función que crea una nueva geometría Label
         * a partir de otro geometría Label
         * @param oldLabel se refiere al label viejo desde donde se copiaran los datos
         */
        fun create(oldLabel: Label) = Label(
            parent = oldLabel.parent,
            options = MarkerOptions().set(oldLabel.options),
            labelType = oldLabel.labelType,
            iconGenerator = oldLabel.iconGenerator,
            isClustered = oldLabel.isClustered
        )

    }

    /**
     * Set in init to the parent's id when there is a parent, so the label shares its geometry's
     * id; otherwise set to a new id from FirebaseApi.
     */
    override lateinit var id: String

    override val name: String
        get() = options.title ?: ""

    /**
     * The single store of label state; a null argument gives default options.
     */
    override val options: MarkerOptions = options ?: MarkerOptions()

    override var selected: Boolean = false

    override val type: Int
        get() = BaseGeometry.TYPE_LABEL

    var index: Int = 0

    /**
     * SupervisorJob keeps one failing message from cancelling the scope for later messages.
     */
    private val mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private var marker:Marker? = null

    override var clickable: Boolean = true

    override var visible: Boolean
        get() = options.isVisible
        set(value) {
            // Written before create() runs, because create() only adds the label when visible is
            // true.
            options.visible(value)
            if (value) {
                create()
            } else {
                remove()
            }
            if (marker != null) {
                sendMessage(MSG_SET_VISIBILITY)
            }
        }

    override var position: LatLng
        get() = options.position
        set(value) {
            options.position(value)
            // Sent even without a marker; the safe call then makes it a no-op.
            sendMessage(MSG_SET_POSITION)
        }

    override var icon: BitmapDescriptor?
        get() = options.icon
        set(value) {
            // Only stores the icon; updateIcon is what pushes it to a live marker.
            options.icon(value)
        }

    var draggable: Boolean
        get() = options.isDraggable
        set(value) {
            options.draggable(value)
            if (marker != null) {
                sendMessage(MSG_SET_DRAGGABLE)
            }
        }

    var alpha: Float
        get() = options.alpha
        set(value) {
            options.alpha(value)
            if (marker != null) {
                sendMessage(MSG_SET_ALPHA)
            }
        }

    /**
     * Kept in the field so hasBackground can restore it after switching the generator to style 0.
     */
    var style : Int = 0
        set(value) {
            iconGenerator.setStyle(value)
            field = value
        }

    var textSize: Float = 0f
        get() {
            // Always reads the generator, so the backing field is written but never read.
            return iconGenerator.getTextSize()
        }
        set(value) {
            iconGenerator.setTextSize(value)
            field = value
        }

    var title: String
        get() = options.title ?: ""
        set(value) {
            // Re-renders the icon and re-clusters.
            setTitle(value, true)
        }

    override var animateMarker: Boolean = true

    /**
     * Blocks create() from adding the same label twice; cleared by remove().
     */
    private var isCreated: Boolean = false

    /**
     * Text, size and style of the last rendered bitmap, used by makeIcon to skip re-rendering.
     */
    private var mCurrentCreatedText: String? = null
    private var mCurrentTextSize: Float = -1f
    private var currentIconStyle: Int = 0

    init {
        id = if (parent != null) {
            parent.id
        } else {
            FirebaseApi.newGeoId()
        }
        this.options.snippet(labelType)
        iconGenerator.setContentPadding(0, 0, 0, 0)
        // No icon is rendered at construction, but a clustered label still triggers a re-cluster.
        setTitle(name, false)
    }

    fun show() {
        visible = true
    }

    fun hide() {
        visible = false
    }

    var hasBackground: Boolean = true
        set(value) {
            // Turning the background off sets the generator to style 0 but leaves the style field
            // unchanged, so turning it on restores the earlier style.
            if (value) {
                iconGenerator.setStyle(style)
            } else {
                iconGenerator.setStyle(0)
            }
            field = value
            updateIcon()
        }

    fun setTextSize(size: Int) {
        iconGenerator.setTextSize(size.toFloat())
        // Reassigning the title runs its setter: the new size misses the makeIcon cache, so the
        // icon is redrawn, then the label is re-clustered.
        title = title
    }

    override fun makeIcon(): BitmapDescriptor? {
        // A hidden label renders nothing and returns its current icon.
        if (visible) {
            mCurrentCreatedText?.let {
                // Cache hit: with the same text, size and style, the existing icon is kept.
                if (it == options.title && mCurrentTextSize == iconGenerator.getTextSize() &&
                    currentIconStyle == iconGenerator.getStyle().toInt()) {
                    options.icon(icon)
                    return icon
                }
            }
            val title = options.title
            val bitmap: Bitmap? = iconGenerator.makeIcon(title)
            // If the bitmap or title is null, the previous icon stays.
            if (bitmap != null && title != null) {
                mCurrentCreatedText = title
                mCurrentTextSize = iconGenerator.getTextSize()
                currentIconStyle = iconGenerator.style.toInt()
                icon = BitmapDescriptorFactory.fromBitmap(bitmap)
                return icon
            }
        }
        return icon
    }

    fun setAlphaInt(alpha: Int) {
        this.alpha = Utils.map(alpha.toDouble(), 0.0, 255.0, 0.0, 1.0).toFloat()
    }

    fun setTitle(text: String?, makeIcon: Boolean) {
        this.options.title(text)
        if (makeIcon) {
            updateIcon()
        }
        if (isClustered) {
            mmCore.cluster()
        }
    }

    fun updateIcon() {
        if (visible) {
            this.makeIcon()?.let {
                options.icon(it)
                if (marker != null) {
                    sendMessage(MSG_UPDATE_ICON)
                }
            }
        }
    }

    override fun create() {
        // A label with no text is never added.
        if (title.isEmpty())
            return

        // Passes false so no icon is drawn here; it only triggers a re-cluster when clustered.
        setTitle(this.options.title, false)

        if (visible && !isCreated) {
            if(isClustered) {
                // Without a cluster manager, isCreated stays false, so a later create() can try
                // again.
                if (marker == null && mmCore.clusterManager != null) {
                    mmCore.clusterManager?.addItem(this)
                    isCreated = true
                    mmCore.cluster()
                }
            } else {
                // The icon is drawn before the marker message. isCreated is set before the
                // coroutine runs, so repeated calls queue only one create message.
                makeIcon()
                sendMessage(MSG_CREATE_MARKER)
                isCreated = true
            }
        }

    }

    override fun remove() {

        if (isClustered) {
            // For clustered labels the renderer supplies the marker, so only the reference is
            // dropped here.
            marker = null
            if (isCreated) {
                isCreated = false
                mmCore.clusterManager?.removeItem(this)
                mmCore.cluster()
            }
        } else {
            // Cleared at once, as create() sets it, so a create() straight after remove() queues
            // a new marker behind the removal.
            isCreated = false
            sendMessage(MSG_REMOVE_MARKER)
            Logger.i(TAG, "remove - (title=${options.title})")
        }

    }
    /**
     * Nothing is persisted; only the callback is run.
     */
    override fun saveToDB(addUndoCheckpoint: Boolean, callback: (() -> Unit)?) {
        callback?.invoke()
    }

    /**
     * The parent shows the info window; with no parent, nothing happens.
     */
    override fun showInfoWindow() {
        parent?.showInfoWindow()
    }

    override fun onCreatingMarker() {
        // Hook run before a marker is built, so the marker never starts without a label icon.
        if (options.icon == null) {
            makeIcon()
        }
    }

    override fun onMarkerCreated(marker: Marker) {
        this.marker = marker
        // The tag lets a marker event be traced back to this label.
        this.marker?.tag = this
    }

    override fun onMarkerDestroyed() {
        this.marker = null
    }

    /**
     * Aplica el cambio indicado al marcador en el hilo principal
     */
    private fun sendMessage(what: Int): Job {
        // Values are read from the options when the coroutine runs, not when it was sent, so
        // queued messages apply the latest state.
        return mainScope.launch {
            when (what) {
                MSG_SET_POSITION -> marker?.position = options.position
                MSG_SET_DRAGGABLE -> marker?.isDraggable = this@Label.options.isDraggable
                MSG_SET_VISIBILITY -> marker?.isVisible = this@Label.options.isVisible
                MSG_SET_ALPHA -> marker?.alpha = this@Label.options.alpha
                MSG_UPDATE_ICON -> {
                    if (marker != null && this@Label.options.icon != null) {
                        marker?.title = this@Label.options.title
                        marker?.setIcon(this@Label.options.icon)
                    }
                }
                MSG_CREATE_MARKER -> {
                    // Checked again because the marker may already exist by the time this runs.
                    if (marker == null) {
                        // If addMarker returns null, marker stays null while isCreated remains
                        // true from create().
                        mmCore.addMarker(this@Label, this@Label.options)?.let { mkr ->
                            this@Label.marker = mkr
                            this@Label.marker?.tag = this@Label
                            isCreated = true
                        }
                    }
                }
                MSG_REMOVE_MARKER -> {
                    marker?.let {
                        mmCore.removeMarker(it)
                        this@Label.marker = null
                    }
                    // Cleared even when there was no marker, so create() can run again.
                    isCreated = false
                }
                MSG_SHOW_INFO_WINDOW -> {
                    marker?.let {
                        it.showInfoWindow()
                        mmCore.focusOnPoint(it.position, true)
                    }
                }
            }
        }
    }

    /**
     * The copy gets new MarkerOptions but the same TextIconGenerator object, so style and text
     * size changes on one affect icons drawn by the other.
     */
    override fun deepClone(): BaseGeometry = Companion.create(this)

    /**
     * Does nothing; a label keeps whatever state it was built with.
     */
    override fun loadFromData(data: GeometryData) {}
}
