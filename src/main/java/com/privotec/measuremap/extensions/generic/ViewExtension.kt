/*
 * View helpers for visibility, strings, the keyboard, tinting and expandable text, plus a
 * debounced text watcher. addTextWatcher and setTextNoWatch work through the file's shared set of
 * edit texts and one main-thread handler. setTextNoWatch puts the view in the set around setText,
 * and every watcher checks the set before calling back.
 */
package com.privotec.measuremap.extensions.generic

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.privotec.measuremap.R

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * VISIBLE for true, GONE for false.
 */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * INVISIBLE and GONE both count as not visible; only this view's own flag is read, not its
 * parents'.
 */
fun View.isNotVisible(): Boolean = visibility != View.VISIBLE

fun View.getString(@StringRes id: Int): String = context.getString(id)

/**
 * Uses the view's own window token, which is null while the view is not attached.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)
            ?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Paints the image in one colour; clearColorFilter() undoes it.
 */
fun ImageView.setTintColor(color: Int) = setColorFilter(color)

/**
 * Shows at most maxLines, ending in an ellipsis; with viewMore a tap shows the whole text and a
 * second tap folds it again.
 */
fun TextView.setResizableText(text: String, maxLines: Int, viewMore: Boolean) {
    this.text = text
    this.maxLines = maxLines
    ellipsize = TextUtils.TruncateAt.END
    // A tap compares the current limit with the given one, so taps alternate between all lines and
    // maxLines. The listener replaces any earlier click listener; without viewMore, an earlier one
    // stays.
    if (viewMore) setOnClickListener { this.maxLines = if (this.maxLines == maxLines) Int.MAX_VALUE else maxLines }
}

/**
 * The colorAccent of the view's theme.
 */
fun getAccentColor(view: View): Int {
    val value = TypedValue()
    view.context.theme.resolveAttribute(R.attr.colorAccent, value, true)
    return value.data
}

/**
 * Edit texts whose text is being set by setTextNoWatch, so their watchers stay quiet.
 */
private val settingWithoutWatch = HashSet<EditText>()

/**
 * Shared by every watcher; it posts to the main looper, so delayed callbacks run on the UI thread.
 */
private val watchHandler = Handler(Looper.getMainLooper())

/**
 * Calls onChanged with the text once it has stayed unchanged for delayMs (at once for 0), so a
 * value is taken only when the user stops typing. Text set by setTextNoWatch does not call it.
 */
fun EditText.addTextWatcher(delayMs: Long = 0, onChanged: (String) -> Unit) {
    // One Runnable per watcher, so removeCallbacks cancels only this watcher's pending call. The
    // text is read when the Runnable runs, not when it is posted.
    val change = Runnable { onChanged(text.toString()) }
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Cancelled before the set check, so a programmatic setText also drops a pending call.
            // Typing "12" with 500 ms, then "3" at 300 ms, reposts it, and it fires once with
            // "123" 500 ms after the "3".
            watchHandler.removeCallbacks(change)
            if (this@addTextWatcher in settingWithoutWatch) return
            // With no delay, onChanged runs synchronously inside afterTextChanged.
            if (delayMs > 0) watchHandler.postDelayed(change, delayMs) else change.run()
        }
    })
}

fun EditText.setTextNoWatch(text: CharSequence) {
    // setText notifies watchers synchronously, so membership during the call is what silences
    // them; the view is removed right after.
    settingWithoutWatch.add(this)
    setText(text)
    settingWithoutWatch.remove(this)
}
