/*
 * A no-argument callback whose invoke does nothing and returns Unit.
 */
package com.privotec.measuremap.model.map

internal object AwesomePolygonUpdateIndexes : () -> Unit {
    override fun invoke() {
    }
}
