// Stand-in for Google Play services' Street View fragment (com.google.android.gms.maps.SupportStreetViewPanoramaFragment):
// its view is a plain StreetViewPanoramaView and it hands over one StreetViewPanorama; the panorama service is not here.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportStreetViewPanoramaFragment extends Fragment {
    private final StreetViewPanorama panorama = new StreetViewPanorama();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new StreetViewPanoramaView(inflater.getContext());
    }

    public void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback callback) {
        // Here the callback runs within this call, whereas the real fragment calls back later,
        // once ready.
        callback.onStreetViewPanoramaReady(panorama);
    }
}
