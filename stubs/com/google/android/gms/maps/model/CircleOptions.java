// Stand-in for Google Play services' map circle options (com.google.android.gms.maps.model.CircleOptions); the app
// only passes them on to GoogleMap.addCircle.
package com.google.android.gms.maps.model;

public final class CircleOptions {
}
