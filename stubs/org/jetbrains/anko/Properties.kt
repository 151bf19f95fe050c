// Stand-in for Anko (org.jetbrains.anko, anko-sdk): view properties set from resources. A view does not
// keep the resource id it was given, so the *Resource properties cannot be read back.
package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

/**
 * Reading any of these properties throws UnsupportedOperationException here, where Anko's getters
 * throw its own AnkoException.
 */
var TextView.textResource: Int
    get() = throw UnsupportedOperationException("a TextView does not keep its text resource id")
    set(value) = setText(value)

var TextView.hintResource: Int
    get() = throw UnsupportedOperationException("a TextView does not keep its hint resource id")
    set(value) = setHint(value)

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("a View does not keep its background resource id")
    set(value) = setBackgroundResource(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }
