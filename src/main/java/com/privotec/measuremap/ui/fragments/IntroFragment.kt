/*
 * Builds one intro page. A page either inflates a caller-supplied layout, or inflates the stock
 * intro layout and fills it with a title, description, image and colors. The factories store every
 * setting in the arguments bundle, so a recreated fragment rebuilds the same page. onCreateView
 * picks the layout and sets the background, and onViewCreated fills in the stock layout only. A
 * layout id of -1 means no custom layout.
 */
package com.privotec.measuremap.ui.fragments

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.privotec.measuremap.R
import com.privotec.measuremap.databinding.IntroBinding

class IntroFragment: Fragment() {

    companion object {
        private const val TAG = "IntroFragment"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_DESC = "description"
        private const val EXTRA_DRAWABLE = "drawable-res"
        private const val EXTRA_BG_COLOR = "bg-color"
        private const val EXTRA_TITLE_COLOR = "title-color"
        private const val EXTRA_DESC_COLOR = "desc-color"
        private const val EXTRA_LAYOUT_ID = "layout-id"

        /**
         * Uses the primary color as the background. Title and description colors are -1, which as
         * a color int is 0xFFFFFFFF, opaque white.
         */
        fun newInstance(ctx: Context, title: CharSequence, description: CharSequence,
                        @DrawableRes imageDrawable: Int): IntroFragment {
            return newInstance(title, description, imageDrawable, ctx.resources.getColor(R.color.colorPrimary), -1, -1)
        }

        fun newInstance(title: CharSequence, description: CharSequence,  @DrawableRes imageDrawable: Int,
                        @ColorInt bgColor: Int, @ColorInt titleColor: Int, @ColorInt descColor: Int): IntroFragment {

            return IntroFragment().apply {
                arguments = Bundle().apply {
                    putCharSequence(EXTRA_TITLE, title)
                    putCharSequence(EXTRA_DESC, description)
                    putInt(EXTRA_DRAWABLE, imageDrawable)
                    putInt(EXTRA_BG_COLOR, bgColor)
                    putInt(EXTRA_TITLE_COLOR, titleColor)
                    putInt(EXTRA_DESC_COLOR, descColor)
                }
            }
        }

        /**
         * Sets only the layout id. The title, colors and drawable are never read on this path,
         * because both lifecycle methods check the layout id first.
         */
        fun newInstance(@LayoutRes layoutId: Int): IntroFragment {
            return IntroFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_LAYOUT_ID, layoutId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val arguments = requireArguments()
        // Factories that take text store no layout id, so the -1 default selects the stock layout.
        val customLayoutId = arguments.getInt(EXTRA_LAYOUT_ID, -1)

        return if(customLayoutId != -1) {
            inflater.inflate(customLayoutId, container, false)
        } else {
            val view = inflater.inflate(R.layout.intro, container, false)
            // Reads the background color from the arguments. If no color was stored it falls back
            // to getInt's default of 0.
            view.setBackgroundColor(arguments.getInt(EXTRA_BG_COLOR))
            view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments ?: return

        // The same -1 check as in onCreateView, so only the stock layout is bound and filled.
        if (arguments.getInt(EXTRA_LAYOUT_ID, -1) == -1) {
            val binding = IntroBinding.bind(view)
            binding.tvTitle.text = arguments.getCharSequence(EXTRA_TITLE)
            binding.tvTitle.setTextColor(arguments.getInt(EXTRA_TITLE_COLOR))
            binding.tvDescription.text = arguments.getCharSequence(EXTRA_DESC)
            binding.tvDescription.setTextColor(arguments.getInt(EXTRA_DESC_COLOR))
            val resId = arguments.getInt(EXTRA_DRAWABLE)
            val drawable = resources.getDrawable(resId)

            // An AnimationDrawable plays only after start(), so the started instance itself is set
            // on the image view. Other drawables are set by their resource id.
            if (drawable is AnimationDrawable) {
                drawable.start()
                binding.ivIntro.setImageDrawable(drawable)
            }
            else {
                binding.ivIntro.setImageResource(resId)
            }
        }

    }
}
