// Stand-in for Google Play services' location request (com.google.android.gms.location.LocationRequest): a priority
// and an update interval.
package com.google.android.gms.location;

public final class LocationRequest {
    final int priority;
    final long intervalMillis;

    private LocationRequest(int priority, long intervalMillis) {
        this.priority = priority;
        this.intervalMillis = intervalMillis;
    }

    public static final class Builder {
        private final int priority;
        private final long intervalMillis;

        /**
         * Unlike Play services, an unknown priority is accepted here.
         */
        public Builder(int priority, long intervalMillis) {
            if (intervalMillis < 0) throw new IllegalArgumentException("intervalMillis must be greater than or equal to 0");
            this.priority = priority;
            this.intervalMillis = intervalMillis;
        }

        public LocationRequest build() {
            return new LocationRequest(priority, intervalMillis);
        }
    }
}
