// Stand-in for Google Play services' Street View view (com.google.android.gms.maps.StreetViewPanoramaView): a plain
// view; the panorama service is not here.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class StreetViewPanoramaView extends FrameLayout {
    public StreetViewPanoramaView(Context context) {
        super(context);
    }

    public StreetViewPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
