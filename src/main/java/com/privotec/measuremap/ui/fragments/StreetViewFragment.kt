package com.privotec.measuremap.ui.fragments

import com.google.android.gms.maps.SupportStreetViewPanoramaFragment

/**
 * A [SupportStreetViewPanoramaFragment] subclass.
 */
class StreetViewFragment : SupportStreetViewPanoramaFragment() {

}
