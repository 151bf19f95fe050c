/*
 * Titled group of icon numbers; id is the range's first number.
 */
package com.privotec.measuremap.imageutils

class SpotIconSet(
    val id: Int,
    val title: String,
    val icons: List<Int>,
    var expanded: Boolean = false
)
