package com.privotec.measuremap.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * Circular progress indicator: the platform's round ProgressBar, inflated from the layouts.
 */
class AwesomeRadialProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr)
