/*
 * Background body for Anko's doAsync: it snaps the captured polygon to roads, then asks the
 * activity to refresh the polygon measures box. The order matters, because the refresh must read
 * the snapped shape.
 */
package com.privotec.measuremap.ui.activity.base

import com.privotec.measuremap.databinding.ActivityMainBinding
import com.privotec.measuremap.model.map.AwesomePolygon
import org.jetbrains.anko.AnkoAsyncContext

internal class SnapToRoadTask(private val polygon: AwesomePolygon,
                              private val activity: BaseMainActivity) :
        Function1<AnkoAsyncContext<ActivityMainBinding>, Unit> {
    override fun invoke(asyncContext: AnkoAsyncContext<ActivityMainBinding>) {
        polygon.snapToRoads()
        activity.updatePolygonMeasuresBox()
    }
}
