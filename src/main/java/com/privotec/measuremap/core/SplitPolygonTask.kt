/*
 * Task run with an Anko async context. It splits the polygon between the two points, logs a
 * split_polygon analytics event with the polygon's title and point count, then posts
 * SplitPolygonFinishAction to the UI thread.
 */
package com.privotec.measuremap.core

import android.os.Bundle
import com.privotec.measuremap.framework.project.api.firebase.FirebaseApi
import com.privotec.measuremap.model.map.AwesomePolygon
import com.privotec.measuremap.model.map.PolygonPoint
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

internal class SplitPolygonTask(
    private val poly: AwesomePolygon,
    private val p1: PolygonPoint,
    private val p2: PolygonPoint,
    private val core: MeasureMapCore,
    private val finishListener: () -> Unit
): (AnkoAsyncContext<MeasureMapCore>) -> Unit {
    override fun invoke(ctx: AnkoAsyncContext<MeasureMapCore>) {
        poly.split(p1, p2)
        val bundle = Bundle()
        bundle.putString("name", poly.title)
        // The point count is read after the split has run.
        bundle.putString("points_count", "${poly.pointsCount}")
        FirebaseApi.logEvent("split_polygon", bundle)
        // uiThread hands the finish action, which carries the caller's finishListener, over to the
        // main thread.
        ctx.uiThread(SplitPolygonFinishAction(core, finishListener))
    }
}
