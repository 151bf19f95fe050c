/*
 * Base activity that wraps its context with ViewPump, inflates the subclass's view binding in
 * onCreate, sets it as content, then runs the initViews hook on it.
 */
package com.privotec.measuremap.ui.activity.base

import android.content.Context
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.privotec.measuremap.ui.activity.BaseResultActivity
import io.github.inflationx.viewpump.ViewPumpContextWrapper

abstract class BaseActivity<T : ViewBinding> : BaseResultActivity() {

    /**
     * Assigned in onCreate after super.onCreate, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T

    override fun attachBaseContext(newBase: Context?) {

        // A null context skips wrapping, because ViewPumpContextWrapper.wrap takes a non-null
        // Context.
        if(newBase!=null)
            super.attachBaseContext(
                ViewPumpContextWrapper.wrap(newBase)
            )
        else
            super.attachBaseContext(
                newBase
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView and initViews, which both read binding.
        binding = inflateLayout()
        setContentView(binding.root)
        binding.initViews(savedInstanceState)
    }

    /**
     * returns the inflated binding of the activity
     */
    abstract fun inflateLayout(): T

    /**
     * initializes views
     * @param savedInstanceState
     */
    open fun T.initViews(savedInstanceState: Bundle?){

    }

}
