/*
 * Animates Google Maps markers with ObjectAnimator and a decelerating interpolator. animateMarker
 * stores the duration in a shared field and fades the marker in from alpha 0 to 1.
 * animateMarkerToICS moves a marker along the path of a LatLngInterpolator, using that stored
 * duration.
 */
package com.dorsadex.android.custom

import android.animation.ObjectAnimator
import android.animation.TypeEvaluator
import android.util.Property
import android.view.animation.DecelerateInterpolator
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

object MarkerAnimation {
    /**
     * Shared by all callers; animateMarkerToICS uses the value from the latest animateMarker call.
     */
    private var duration = DEFAULT_DURATION
    const val DEFAULT_DURATION = 1000

    @JvmOverloads
    fun animateMarker(marker: Marker?, finalPosition: LatLng?, latLngInterpolator: LatLngInterpolator?, duration: Int = DEFAULT_DURATION) {
        MarkerAnimation.duration = duration
        animateFade(marker, 0f, 1f, duration.toLong())
    }

    private fun animateMarkerToICS(marker: Marker, finalPosition: LatLng, latLngInterpolator: LatLngInterpolator) {
        // Each frame's fraction is passed to latLngInterpolator to get the next position.
        val typeEvaluator = TypeEvaluator<LatLng> { fraction, startValue, endValue ->
            latLngInterpolator.interpolate(fraction, startValue, endValue)
        }
        // Resolves the marker's position getter and setter by name.
        val property = Property.of(Marker::class.java, LatLng::class.java, "position")
        val animator = ObjectAnimator.ofObject(marker, property, typeEvaluator, finalPosition)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = duration.toLong()
        animator.start()
    }

    @JvmStatic
    fun animateFade(marker: Marker?, fromAlpha: Float, toAlpha: Float, duration: Long) {
        // "alpha" is resolved by name to the marker's alpha setter on each frame.
        val alpha = ObjectAnimator.ofFloat(marker, "alpha", fromAlpha, toAlpha)
        alpha.interpolator = DecelerateInterpolator()
        alpha.duration = duration
        alpha.start()
    }
}
