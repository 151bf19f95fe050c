package com.privotec.measuremap.core

import com.privotec.measuremap.R
import com.privotec.measuremap.model.map.ContourLayer
import com.privotec.measuremap.model.map.base.Layer
import com.privotec.measuremap.utils.ContourMaker
import kotlinx.coroutines.launch

/**
 * Kontur oluşturma işlemini sonuçlandıran geri çağırımdır.
 *
 * Başarılı olursa [layer] kaydedilir. Ardından ana kapsamda işlem durumu
 * kapatılır; başarısız olduysa bilgilendirme mesajı gösterilir.
 */
class ContourMakerCallback(private val core: MeasureMapCore, private val layer: ContourLayer) : (ContourMaker) -> Unit {
    override fun invoke(contourMaker: ContourMaker) {
        // Success is read once here so the save and the message below agree.
        val success = contourMaker.hasResult()
        if (success) {
            // The layer is saved on the calling thread, before switching to the main scope.
            core.saveLayer(layer as Layer)
        }
        // UI updates are posted to the main scope since the callback may arrive on another thread.
        core.mainScope.launch {
            core.listener?.setOperationLoading(false)
            if (!success) {
                core.listener?.showSnackBar(core.app.getString(R.string.topography_not_available))
            }
        }
    }
}
