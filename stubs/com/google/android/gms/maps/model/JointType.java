// Stand-in for Google Play services' line joint types (com.google.android.gms.maps.model.JointType).
package com.google.android.gms.maps.model;

public final class JointType {
    public static final int DEFAULT = 0;
    /**
     * Play services also defines BEVEL; this stub does not.
     */
    public static final int ROUND = 2;

    private JointType() {
    }
}
