/*
 * An open text view that replaces each compound drawable with a copy resized to a square icon and,
 * when the tintDrawables attribute is set, tinted with the primary color. The init block reads the
 * flag and size into fields and calls updateDrawables. That method copies and mutates each
 * drawable, applies the tint list from createDefaultColorStateList and the bounds, and sets the
 * copies back on their sides. Subclasses and callers can call updateDrawables again after changing
 * drawables to reapply the stored settings.
 */
package com.dorsadex.android.custom.robototextview.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import org.jetbrains.anko.dip

open class RobotoTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        /**
         * The negated attribute id makes this spec match only views that are not enabled.
         */
        private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    }

    private var mIconSize: Int = 0
    private var mTintDrawables: Boolean = false

    /**
     * This follows the property initializers, so their defaults cannot overwrite the values read
     * here. The superclass constructor has already set any XML drawables.
     */
    init {
        onInitTypeface(context, attrs, defStyleAttr)
    }

    private fun onInitTypeface(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The fields stay at zero and false in the layout preview.
        if (isInEditMode) {
            return
        }

        // If iconSize is absent this 30dp default is used; at a density of 3.0 it is 90 px.
        var iconSize = dip(30)
        mTintDrawables = false

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RobotoTextView, defStyle, 0)

            mTintDrawables = a.getBoolean(R.styleable.RobotoTextView_tintDrawables, false)
            iconSize = a.getDimensionPixelSize(R.styleable.RobotoTextView_iconSize, iconSize)

            a.recycle()
        }

        mIconSize = iconSize

        updateDrawables()
    }

    fun updateDrawables() {

        val defaultColorStateList = createDefaultColorStateList()
        val arrayDrawables = this.compoundDrawablesRelative
        val newDrawables = arrayOfNulls<Drawable>(4)
        // The counter tracks the slot in start, top, end, bottom order and is incremented even for
        // empty slots.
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

                // Resizing is skipped only for -1. Otherwise each icon is forced square, because
                // the setter below relies on bounds already being set.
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
        val primaryColor = context.getPrimaryColor()

        // Order decides the match: disabled views get gray first, and the empty spec at the end
        // catches every enabled state with the primary color.
        return ColorStateList(arrayOf(DISABLED_STATE_SET, CHECKED_STATE_SET, View.EMPTY_STATE_SET),
                intArrayOf(
                        Color.GRAY,
                        primaryColor,
                        context.getPrimaryColor()
                ))
    }

}
