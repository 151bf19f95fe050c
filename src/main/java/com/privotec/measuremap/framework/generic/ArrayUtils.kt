package com.privotec.measuremap.framework.generic

/**
 * An a x b x c array of zeros, e.g. contours x points x coordinates.
 */
fun array3dFloat(a: Int, b: Int, c: Int): Array<Array<FloatArray?>?> =
        Array<Array<FloatArray?>?>(a) { Array<FloatArray?>(b) { FloatArray(c) } }
