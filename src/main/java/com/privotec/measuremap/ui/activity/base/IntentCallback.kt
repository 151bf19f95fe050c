/*
 * Intent callback whose invoke ignores the intent and does nothing.
 */
package com.privotec.measuremap.ui.activity.base

import android.content.Intent

internal object IntentCallback : (Intent) -> Unit {

    override fun invoke(intent: Intent) { }
}
