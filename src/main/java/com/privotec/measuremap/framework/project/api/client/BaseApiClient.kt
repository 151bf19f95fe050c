/*
 * Builds a Retrofit per API base URL on first use and shares one Moshi that also reads and writes
 * org.json JSONObject values. Subclasses such as MapboxApiClient pass the URL, and callers call
 * get to create services.
 */
package com.privotec.measuremap.framework.project.api.client

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okio.Buffer
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit for one API's base URL, built on first use with the shared Moshi; each usecase client
 * names its base URL.
 */
open class BaseApiClient(private val baseUrl: String) {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls build one Retrofit.
     * baseUrl must end in a slash, or Retrofit rejects it.
     */
    private val retrofit: Retrofit by lazy {
        Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(MoshiConverterFactory.create(moshi)).build()
    }

    fun get(): Retrofit = retrofit

    /**
     * The JSONObject adapter is added before the reflective factory, so Moshi picks it first for
     * that type.
     */
    companion object {
        /**
         * Reads Kotlin classes through their constructors, and org.json's JSONObject, which the
         * API services return.
         */
        val moshi: Moshi = Moshi.Builder()
                .add(JSONObject::class.java, JSONObjectAdapter())
                .add(KotlinJsonAdapterFactory())
                .build()
    }
}

private class JSONObjectAdapter : JsonAdapter<JSONObject>() {
    /**
     * A top-level JSON array fails the Map cast, and a JSON null gives null.
     */
    override fun fromJson(reader: JsonReader): JSONObject? = (reader.readJsonValue() as Map<*, *>?)?.let { JSONObject(it) }

    override fun toJson(writer: JsonWriter, value: JSONObject?) {
        // Writes the object's text as raw JSON rather than as a quoted string.
        if (value == null) writer.nullValue() else writer.value(Buffer().writeUtf8(value.toString()))
    }
}
