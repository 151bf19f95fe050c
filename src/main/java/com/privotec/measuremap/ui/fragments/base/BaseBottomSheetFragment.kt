/*
 * Bottom-sheet dialog base that queues callbacks until its view exists. onViewCreated runs the
 * queued callbacks once, in order, then empties the queue. onDestroyView resets the flag, so later
 * doWhenViewCreated calls wait for the next view.
 */
package com.privotec.measuremap.ui.fragments.base

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetFragment : BottomSheetDialogFragment(){

    private val listeners = mutableListOf<() -> Unit>()
    protected var viewCreated = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        listeners.forEach { it() }
        listeners.clear()
    }

    override fun onDestroyView() {
        viewCreated = false
        super.onDestroyView()
    }

    protected fun doWhenViewCreated(success: () -> Unit) {
        if (viewCreated) success() else listeners.add(success)
    }
}
