/*
 * Holds four integer constants, 0 to 3, for a phone and three tablet types.
 */
package com.privotec.measuremap.framework.project.types

object DeviceType {
    const val PHONE = 0
    const val TABLET_7 = 1
    const val TABLET_10_1 = 2
    const val TABLET_10_2 = 3
}
