/*
 * Builds a dialog from a Builder's settings in two stages. The constructor applies only the
 * touch-outside, dismiss and cancel settings. The title, message, custom view and buttons are read
 * from the same Builder object in onCreate, so Builder changes made after create() but before the
 * first show still appear. The dialog's own setters keep their value and touch live views only
 * once binding exists. Work queued through doWhenViewCreated runs right after onCreate has filled
 * the views.
 */
package com.privotec.measuremap.custom

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.privotec.measuremap.databinding.DialogBaseBinding

/**
 * The app's dialog, laid out by dialog_base: a title, a message and/or a custom view, and up to
 * four buttons (positive, negative, neutral, cancel). A button's callback returns true to close
 * the dialog and false to keep it open; a button given no callback just closes it. The views are
 * built when the dialog is first shown, so settings made before that are kept and applied then.
 */
class MaterialDialog private constructor(private val builder: Builder) : Dialog(builder.context) {

    /**
     * Set only in onCreate; each setter checks isInitialized before touching views. Reading
     * cancelButton earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogBaseBinding
    private var onDialogCreatedListener: OnDialogCreatedListener? = null
    /**
     * Filled while the views do not exist yet; run once, in the order added, then emptied.
     */
    private val viewCreatedActions = mutableListOf<() -> Unit>()
    /**
     * Remembered so that a call made before the first show is applied in onCreate after the
     * buttons are set up.
     */
    private var positiveButtonEnabled = true

    init {
        // These three settings are read once, here, so later Builder changes to them have no
        // effect on this dialog.
        setCanceledOnTouchOutside(builder.cancelOnTouchOutside)
        builder.onDismiss?.let { onDismiss -> setOnDismissListener { onDismiss() } }
        builder.onCancel?.let { onCancel -> setOnCancelListener { onCancel() } }
    }

    /**
     * The cancel button; it exists once the view is created (see doWhenViewCreated).
     */
    val cancelButton: View
        get() = binding.btnCancel

    @StringRes
    var cancelButtonText: Int = 0
        set(value) {
            field = value
            // Stored in the Builder's cancel action so a later onCreate shows it; if the Builder
            // has no cancel button this stores nothing and the button stays hidden.
            builder.cancel?.text = context.getString(value)
            // Updates the live button even when it is hidden.
            if (::binding.isInitialized) binding.btnCancel.setText(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogBaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        with(binding) {
            showText(tvTitle, builder.title)
            showText(tvMessage, builder.message)
            val customView = builder.customView
            // A custom View object takes precedence over a layout id; with neither, the container
            // is hidden.
            when {
                customView != null -> {
                    (customView.parent as? ViewGroup)?.removeView(customView)
                    flCustom.addView(customView)
                }
                // Passing true attaches the inflated layout to flCustom, so its layout parameters
                // come from that container.
                builder.customViewId != 0 -> layoutInflater.inflate(builder.customViewId, flCustom, true)
                else -> flCustom.visibility = View.GONE
            }
            showButton(btnPositive, builder.positive)
            showButton(btnNegative, builder.negative)
            showButton(btnNeutral, builder.neutral)
            showButton(btnCancel, builder.cancel)
            // Applied after showButton so a disable made before show is not lost.
            btnPositive.isEnabled = positiveButtonEnabled
        }
        // The created-listener runs before the queued actions, both after every view is filled.
        onDialogCreatedListener?.onDialogCreated(this)
        viewCreatedActions.forEach { it() }
        viewCreatedActions.clear()
    }

    private fun showText(view: TextView, text: CharSequence?) {
        view.text = text
        // An empty string hides the view as a null one does.
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    private fun showButton(button: Button, action: ButtonAction?) {
        if (action == null) {
            button.visibility = View.GONE
            return
        }
        button.text = action.text
        button.setOnClickListener {
            // With no callback, null != false is true and the dialog closes; a callback returning
            // true also closes it, and only false keeps it open. The button's id lets one callback
            // serve several buttons.
            if (action.callback?.invoke(this, button.id) != false) dismiss()
        }
    }

    fun setPositiveButtonEnabled(enabled: Boolean) {
        positiveButtonEnabled = enabled
        // Before onCreate only the field changes; onCreate applies it later.
        if (::binding.isInitialized) binding.btnPositive.isEnabled = enabled
    }

    fun setPositiveButtonText(@StringRes textId: Int) {
        // As with the cancel text, nothing is stored when the Builder has no positive button.
        builder.positive?.text = context.getString(textId)
        if (::binding.isInitialized) binding.btnPositive.setText(textId)
    }

    fun setOnDialogCreatedListener(listener: OnDialogCreatedListener) {
        onDialogCreatedListener = listener
    }

    /**
     * Runs the action once the dialog's views exist: now if they do, else when the dialog is
     * first shown.
     */
    fun doWhenViewCreated(action: () -> Unit) {
        // Runs synchronously when the views exist, so the caller cannot rely on it being deferred.
        if (::binding.isInitialized) action() else viewCreatedActions.add(action)
    }

    interface OnDialogCreatedListener {
        fun onDialogCreated(dialog: MaterialDialog)
    }

    /**
     * The text is mutable so the button-text setters can change it before the views exist.
     */
    internal class ButtonAction(var text: CharSequence, val callback: ((MaterialDialog, Int) -> Boolean)?)

    /**
     * Every setter returns the same Builder, and a second call for one slot replaces the earlier
     * value.
     */
    class Builder(val context: Context) {
        internal var title: CharSequence? = null
        internal var message: CharSequence? = null
        internal var customView: View? = null
        internal var customViewId = 0
        internal var positive: ButtonAction? = null
        internal var negative: ButtonAction? = null
        internal var neutral: ButtonAction? = null
        internal var cancel: ButtonAction? = null
        internal var cancelOnTouchOutside = false
        internal var onDismiss: (() -> Unit)? = null
        internal var onCancel: (() -> Unit)? = null

        /**
         * The string resource is resolved at once with the Builder's context.
         */
        fun setTitle(@StringRes titleId: Int): Builder = setTitle(context.getString(titleId))

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun setMessage(@StringRes messageId: Int): Builder = setMessage(context.getString(messageId))

        fun setMessage(message: String): Builder = apply { this.message = message }

        fun setCustomView(view: View): Builder = apply { customView = view }

        fun setCustomView(@LayoutRes layoutId: Int): Builder = apply { customViewId = layoutId }

        fun setPositiveButton(@StringRes textId: Int, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            setPositiveButton(context.getString(textId), callback)

        fun setPositiveButton(text: String, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            apply { positive = ButtonAction(text, callback) }

        fun setNegativeButton(@StringRes textId: Int, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            setNegativeButton(context.getString(textId), callback)

        fun setNegativeButton(text: String, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            apply { negative = ButtonAction(text, callback) }

        /**
         * The neutral button has only a resource-id form.
         */
        fun setNeutralButton(@StringRes textId: Int, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            apply { neutral = ButtonAction(context.getString(textId), callback) }

        fun setCancelButton(@StringRes textId: Int, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            setCancelButton(context.getString(textId), callback)

        fun setCancelButton(text: String, callback: ((MaterialDialog, Int) -> Boolean)?): Builder =
            apply { cancel = ButtonAction(text, callback) }

        fun setCancelOnTouchOutside(cancel: Boolean): Builder = apply { cancelOnTouchOutside = cancel }

        fun setOnDismissListener(listener: () -> Unit): Builder = apply { onDismiss = listener }

        fun setOnCancelListener(listener: () -> Unit): Builder = apply { onCancel = listener }

        /**
         * The new dialog keeps this Builder rather than a copy of its values; create() does not
         * show it.
         */
        fun create(): MaterialDialog = MaterialDialog(this)
    }
}
