/*
 * Lets for loops walk a JSONArray as JSONObjects.
 */
package com.privotec.measuremap.extensions.generic.json

import org.json.JSONArray
import org.json.JSONObject

/**
 * Non-object elements throw ClassCastException.
 */
operator fun JSONArray.iterator(): Iterator<JSONObject>
        = (0 until length()).asSequence().map { get(it) as JSONObject }.iterator()
