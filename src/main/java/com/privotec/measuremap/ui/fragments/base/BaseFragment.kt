/*
 * View-binding fragment base. onCreateView inflates the subclass binding and returns its root.
 * onViewCreated then runs any doWhenViewCreated callbacks queued so far and calls initViews.
 * onDestroyView clears the flag, so later callbacks queue until the next view.
 */
package com.privotec.measuremap.ui.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<T: ViewBinding>: BaseResultFragment() {

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: T

    var viewCreated: Boolean = false
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateView(inflater)
        return binding.root
    }

    abstract fun inflateView(inflater: LayoutInflater): T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        // Queued callbacks run before initViews, so they see the binding before the subclass has
        // set up its views.
        listeners.forEach { it() }
        listeners.clear()
        binding.initViews()
    }

    abstract fun T.initViews()

    override fun onDestroyView() {
        viewCreated = false
        super.onDestroyView()
    }

    private val listeners = mutableListOf<() -> Unit>()
    fun doWhenViewCreated(success: () -> Unit) {
        if (viewCreated) success() else listeners.add(success)
    }

}
