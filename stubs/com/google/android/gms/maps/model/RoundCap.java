// Stand-in for Google Play services' round line cap (com.google.android.gms.maps.model.RoundCap).
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
