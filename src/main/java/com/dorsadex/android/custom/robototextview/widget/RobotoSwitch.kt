/*
 * A switch that rebuilds its compound drawables as square, optionally tinted copies. Each of its
 * three constructors passes its arguments to the superclass and then calls onInitTypeface. That
 * method reads the tint flag and icon size into fields and then calls updateDrawables.
 * updateDrawables copies every existing drawable, tints it with the list from
 * createDefaultColorStateList when the flag is set, sets square bounds, and puts each copy back on
 * its original side. It can be called again after the drawables change.
 */
package com.dorsadex.android.custom.robototextview.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.privotec.measuremap.R
import com.privotec.measuremap.utils.Utils

class RobotoSwitch : SwitchCompat {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    }

    /**
     * With no attributes, both fields keep their defaults apart from the 30dp icon size.
     */
    constructor(context: Context) : super(context) {
        onInitTypeface(context, null, 0)
    }

    /**
     * The style argument passed on is 0, so no default style attribute is consulted when the
     * RobotoSwitch attributes are read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitTypeface(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        onInitTypeface(context, attrs, defStyle)
    }

    /**
     * Although declared below the constructors, these initializers run before any constructor
     * body. They therefore hold zero and false before onInitTypeface assigns them.
     */
    private var mIconSize: Int = 0

    private var mTintDrawables: Boolean = false

    private fun onInitTypeface(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The layout preview skips attribute reading and drawable changes.
        if (isInEditMode) {
            return
        }

        // This default is 30dp in pixels; it is replaced only when iconSize is present in the
        // attributes.
        var iconSize = Utils.convertDipToPixels(context, 30f)
        mTintDrawables = false

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RobotoSwitch, defStyle, 0)

            mTintDrawables = a.getBoolean(R.styleable.RobotoSwitch_tintDrawables, false)
            iconSize = a.getDimensionPixelSize(R.styleable.RobotoSwitch_iconSize, iconSize)

            a.recycle()
        }

        mIconSize = iconSize

        updateDrawables()
    }

    fun updateDrawables() {

        val defaultColorStateList = createDefaultColorStateList()
        val arrayDrawables = this.compoundDrawablesRelative
        val newDrawables = arrayOfNulls<Drawable>(4)
        // The counter keeps the slot index for start, top, end and bottom, and it also moves past
        // null entries.
        var i = 0

        for (drawable in arrayDrawables) {

            if (drawable != null) {
                // Work on a copy so the shared drawable state is not altered
                var newDrawable: Drawable = drawable
                val state = drawable.constantState
                if (state != null) {
                    newDrawable = state.newDrawable()
                }

                newDrawable = DrawableCompat.wrap(newDrawable).mutate()

                if (mTintDrawables) {
                    DrawableCompat.setTintList(newDrawable, defaultColorStateList)
                }

                // Any size other than -1 gives each icon square bounds, for example 60 px gives 60
                // x 60. This is needed because the relative setter uses existing bounds, not
                // intrinsic ones.
                if (mIconSize != -1) {
                    newDrawable.setBounds(0, 0, mIconSize, mIconSize)
                }

                newDrawables[i] = newDrawable
            }

            i++
        }

        TextViewCompat.setCompoundDrawablesRelative(this,
                newDrawables[0],
                newDrawables[1],
                newDrawables[2],
                newDrawables[3]
        )
    }

    private fun createDefaultColorStateList(): ColorStateList {
        val primaryColor = Utils.getPrimaryColor(context)

        // The first spec that matches is used, so a disabled switch is gray whether or not it is
        // checked. Every enabled state falls through to the primary color.
        return ColorStateList(arrayOf(DISABLED_STATE_SET, CHECKED_STATE_SET, View.EMPTY_STATE_SET),
                intArrayOf(
                        Color.GRAY,
                        primaryColor,
                        Utils.getPrimaryColor(this.context)
                ))
    }

}
