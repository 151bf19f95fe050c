/*
 * Adapts a callback to (Long) -> Unit, ignoring the Long it receives.
 */
package com.privotec.measuremap.model.map

internal class AwesomePolygonDoSavePoints(val callback: () -> Unit) : (Long) -> Unit {
    override fun invoke(p1: Long) {
        callback()
    }
}
