package com.privotec.measuremap.extensions.generic.json

import com.privotec.measuremap.framework.project.api.client.BaseApiClient
import com.google.gson.Gson
import com.google.gson.JsonElement
import org.json.JSONObject

/**
 * Round-trips through the JSON string into a Gson tree.
 */
fun JSONObject.toJsonElement(): JsonElement = Gson().fromJson(toString(), JsonElement::class.java)

/**
 * Throws if the adapter returns null, such as for a JSON null.
 */
inline fun <reified T> JSONObject.toObject(): T
        = BaseApiClient.moshi.adapter(T::class.java).fromJson(toString())!!

/**
 * Converting with the object's names yields a null array for an empty object, which gives an empty list;
 * null results are skipped.
 */
inline fun <reified T> JSONObject.toObjectList(): List<T> = mutableListOf<T>().apply {
    val adapter = BaseApiClient.moshi.adapter(T::class.java)
    val array = toJSONArray(names()) ?: return@apply
    for (i in 0 until array.length()) {
        adapter.fromJson(array.getJSONObject(i).toString())?.let { dt ->
            add(dt)
        }
    }
}
