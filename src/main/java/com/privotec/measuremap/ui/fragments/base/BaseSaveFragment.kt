/*
 * Debounces saves: each runSave cancels any pending save and schedules doSave two seconds later,
 * so only the last call in a burst saves.
 */
package com.privotec.measuremap.ui.fragments.base

import android.os.Handler
import androidx.viewbinding.ViewBinding

abstract class BaseSaveFragment<T : ViewBinding> : BaseFragment<T>() {


    private val saveHandler = Handler()
    private val saveRunnable = Runnable { doSave() }
    fun runSave() {
        saveHandler.removeCallbacks(saveRunnable)
        saveHandler.postDelayed(saveRunnable, 2000)
    }

    abstract fun doSave()

}
