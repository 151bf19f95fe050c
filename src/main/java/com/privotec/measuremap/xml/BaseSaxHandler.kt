/*
 * Common base for SAX handlers that collect parsed map geometry into a mutable list.
 */
package com.privotec.measuremap.xml

import com.privotec.measuremap.model.map.base.BaseGeometry

import org.xml.sax.helpers.DefaultHandler

abstract class BaseSaxHandler : DefaultHandler() {
    /**
     * get parsed result
     */
    abstract val result: MutableList<BaseGeometry>
}
