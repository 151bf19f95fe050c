/*
 * Suspend function object that runs the removal callback and never uses the scope it receives.
 */
package com.privotec.measuremap.core

import kotlinx.coroutines.CoroutineScope

internal class RemovePolygonsCallback(
    private val removeCallback: () -> Unit
): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        removeCallback()
    }
}
