/*
 * Singleton no-argument callback whose invoke body contains no statements.
 */
package com.privotec.measuremap.core

internal object SplitPolygonDialogAction: (() -> Unit) {

    override fun invoke() {

    }

}
