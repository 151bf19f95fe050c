/*
 * A button that replaces each of its compound drawables with a copy resized to a square icon and,
 * when enabled by an attribute, tinted with the primary color. The init block reads the tint flag
 * and icon size into fields, then calls updateDrawables, which rebuilds the start, top, end and
 * bottom drawables from those fields and sets them back on the view. createDefaultColorStateList
 * supplies the tint: gray when disabled, primary color otherwise. Code that later sets new
 * compound drawables can call updateDrawables again to apply the same size and tint.
 */
package com.dorsadex.android.custom.robototextview.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import com.privotec.measuremap.R
import com.privotec.measuremap.extensions.generic.getPrimaryColor
import org.jetbrains.anko.dip

class RobotoButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    companion object {
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        /**
         * The minus sign on state_enabled makes this spec match only when the view is not enabled.
         */
        private val DISABLED_STATE_SET = intArrayOf(-android.R.attr.state_enabled)
    }

    private var mIconSize: Int = 0
    private var mTintDrawables: Boolean = false

    /**
     * This runs after the property initializers above, so they cannot overwrite the values it
     * sets. It also runs after the superclass has loaded any drawables from XML, so there are
     * drawables to rework.
     */
    init {
        onInitTypeface(context, attrs, defStyleAttr)
    }

    private fun onInitTypeface(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // In the layout preview the fields keep their defaults and the drawables stay as loaded.
        if (isInEditMode) {
            return
        }

        // This is 30dp in pixels, kept when the attribute is absent; at a density of 2.0 it is 60.
        var iconSize = dip(30)
        mTintDrawables = false

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.RobotoButton, defStyle, 0)

            mTintDrawables = a.getBoolean(R.styleable.RobotoButton_tintDrawables, false)
            iconSize = a.getDimensionPixelSize(R.styleable.RobotoButton_iconSize, iconSize)

            a.recycle()
        }

        mIconSize = iconSize

        updateDrawables()
    }

    fun updateDrawables() {

        val defaultColorStateList = createDefaultColorStateList()
        val arrayDrawables = this.compoundDrawablesRelative
        val newDrawables = arrayOfNulls<Drawable>(4)

        // The index matches the slot order start, top, end, bottom, so each copy goes back to the
        // side it came from and empty sides stay null.
        for (i in 0 until arrayDrawables.size) {
            val drawable: Drawable? = arrayDrawables[i]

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

                // A value of -1 skips resizing. Any other value makes every icon square, for
                // example 60 x 60 px whatever its own shape. Bounds must be set because the setter
                // below uses them as they are.
                if (mIconSize != -1) {
                    newDrawable.setBounds(0, 0, mIconSize, mIconSize)
                }

                newDrawables[i] = newDrawable
            }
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

        // The first matching spec wins, so a disabled view is gray even when checked.
        // EMPTY_STATE_SET matches any state, so every enabled state gets the primary color.
        return ColorStateList(arrayOf(DISABLED_STATE_SET, CHECKED_STATE_SET, View.EMPTY_STATE_SET),
                intArrayOf(
                        Color.GRAY,
                        primaryColor,
                        context.getPrimaryColor()
                ))
    }

}
