package com.privotec.measuremap.core

import com.privotec.measuremap.R
import com.privotec.measuremap.custom.MaterialDialog
import com.privotec.measuremap.databinding.DialogSpotCreateBinding
import com.privotec.measuremap.extensions.generic.hideSoftKeyboard
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.model.map.Spot
import com.google.android.gms.maps.model.LatLng

/**
 * Yeni spot (Spot) oluşturarak harita üzerine ekleyen işlemdir.
 *
 * Kullanıcı dialog [binding] üzerinden başlık, açıklama ve etiket
 * görünürlüğünü belirler; ikon ve renk [core] üzerindeki seçimden alınır.
 * Spot geometri havuzuna eklenir, onay sesi çalınır, Firebase spot
 * sayacını artırır ve klavye gizlenir.
 */
class AddSpotConfirmAction(
    private val point: LatLng,
    private val binding: DialogSpotCreateBinding,
    private val core: MeasureMapCore
) : (MaterialDialog, Int) -> Boolean {
    override fun invoke(dialog: MaterialDialog, which: Int): Boolean {
        val spot = Spot(point)
        // Saving is held off while fields are set one by one, so the spot is stored once with all
        // values.
        spot.disableSaveToDB()
        if (!binding.etTitle.text.isBlank()) {
            spot.options.title(binding.etTitle.text.toString())
        } else {
            // A blank title falls back to the localized spot name plus the current spot count,
            // e.g. "Spot-3".
            spot.options.title("${core.app.getString(R.string.spot)}-" + core.geometries.spotsCount)
        }
        spot.descriptionText = binding.etDescription.text.toString()
        spot.setSpotIcon(core.currentSpotIcon, core.currentSpotIconColor)
        // One switch drives both the description and the name label visibility.
        spot.showDescription = binding.swShowNameOnMap.isChecked
        spot.setNameLabelVisible(binding.swShowNameOnMap.isChecked)
        // Saving is re-enabled before create and add, so the finished spot can be stored.
        spot.enableSaveToDB()
        spot.create()
        core.geometries.add(spot)
        core.playSound(R.raw.tick)
        FirebaseApi.incrementSpotsCreated()
        core.app.hideSoftKeyboard(binding.etTitle.windowToken)
        // Returning true lets the dialog treat the press as handled.
        return true
    }
}
