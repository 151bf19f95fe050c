/*
 * Extends the picker's NumberPicker with a setter that takes a Double and a listener that is told
 * the entered number. setNumber splits the value into its integer part, the absolute fraction and
 * a sign flag, and passes them to the picker. Each updateNumber call lets the picker refresh
 * first, then reports enteredNumber as a Double.
 */
package com.privotec.measuremap.custom

import android.content.Context
import android.util.AttributeSet
import com.codetroopers.betterpickers.numberpicker.NumberPicker

class ExtendedNumberPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NumberPicker(context, attrs) {

    private var onNumberChangedListener: OnNumberChangedListener? = null

    fun setOnNumberChangedListener(onNumberChangedListener: OnNumberChangedListener) {
        this.onNumberChangedListener = onNumberChangedListener
    }

    /**
     * Example: -3.25 gives num -3, decimals 0.25 and negative 1; a whole value such as 4.0 passes
     * null decimals.
     */
    fun setNumber(number: Double) {
        val negative = if (number < 0) 1 else 0
        val num = number.toInt()
        val decDouble = number - num
        val decimals: Double?
        if (Math.abs(decDouble) > 0) {
            decimals = Math.abs(decDouble)
        } else {
            decimals = null
        }

        setNumber(num, decimals, negative)
    }

    override fun updateNumber() {
        super.updateNumber()
        if (null != onNumberChangedListener) {
            // Called after the superclass has updated the number, so enteredNumber already holds
            // the new value.
            onNumberChangedListener!!.onNumberChanged(enteredNumber.toDouble())
        }
    }

    interface OnNumberChangedListener {
        fun onNumberChanged(number: Double)
    }
}
