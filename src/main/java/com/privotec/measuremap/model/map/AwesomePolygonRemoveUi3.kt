/*
 * A no-argument callback whose invoke does nothing and returns Unit.
 */
package com.privotec.measuremap.model.map

internal object AwesomePolygonRemoveUi3 : () -> Unit {
    override fun invoke() {
    }
}
