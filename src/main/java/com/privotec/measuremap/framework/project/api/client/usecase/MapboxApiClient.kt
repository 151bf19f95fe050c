package com.privotec.measuremap.framework.project.api.client.usecase

import com.privotec.measuremap.framework.project.api.client.BaseApiClient

/**
 * Retrofit for the Mapbox APIs; the geocoding service's paths are relative to this URL.
 */
object MapboxApiClient : BaseApiClient("https://api.mapbox.com/")
