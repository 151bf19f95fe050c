/*
 * Tints each image the button receives with one solid colour taken from the dark-toolbar setting.
 * Both image setters copy and wrap the drawable, apply the tint and pass it to the superclass, and
 * updateTint re-tints the current image.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.graphics.drawable.DrawableCompat

import com.privotec.measuremap.framework.project.prefs.SettingsPrefs

class ToolbarImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageButton(context, attrs, defStyleAttr) {

    /**
     * Read on each call, so a changed setting applies to the next image set.
     */
    private fun getTintColor(): Int {
        return if (SettingsPrefs.getInstance().darkToolbar) Color.WHITE
        else Color.parseColor("#202020")
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(getTintedDrawable(drawable, getTintColor()))
    }

    override fun setImageResource(resId: Int) {
        setImageDrawable(getTintedDrawable(context.resources.getDrawable(resId), getTintColor()))
    }

    fun tintDrawable(color: Int) {
        updateTint()
    }

    private fun getTintedDrawable(drawable: Drawable?, color: Int): Drawable? {
        drawable ?: return drawable
        // Copying from constantState before mutate keeps the tint off other users of the shared
        // drawable state.
        val originalDrawable = DrawableCompat.wrap(
            drawable.constantState?.newDrawable() ?: drawable
        ).mutate()

        // Bounds form a square of the intrinsic height, e.g. 24 by 24 for a 24-pixel-high icon.
        val size = drawable.intrinsicHeight
        originalDrawable.setBounds(0, 0, size, size)

        // A single empty-state entry matches every state, so pressed and focused show the same
        // colour.
        DrawableCompat.setTintList(
            originalDrawable,
            ColorStateList(arrayOf(View.EMPTY_STATE_SET), intArrayOf(color))
        )

        return originalDrawable
    }

    private fun updateTint() {
        val tintColor = getTintColor()
        setImageDrawable(getTintedDrawable(drawable, tintColor))
    }
}
