// Stand-in for Google Play services' fused location provider (com.google.android.gms.location.FusedLocationProviderClient),
// fed by Android's own LocationManager: a request listens to the enabled providers (GPS only for high accuracy, or when
// it is the only one) and relays each fix, and first the freshest last known one, to the callback on the given looper.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager manager;
    private final Map<LocationCallback, Relay> relays = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        List<String> providers = new ArrayList<>();
        for (String provider : manager.getProviders(true)) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            // Every priority except high accuracy, passive included, listens here to the network
            // and other non-GPS providers. In Play services, passive priority starts no location
            // source of its own.
            if (!LocationManager.GPS_PROVIDER.equals(provider) || request.priority == Priority.PRIORITY_HIGH_ACCURACY) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty() && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        Relay relay = new Relay(callback);
        Location last = null;
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, request.intervalMillis, 0f, relay, looper);
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) last = known;
            }
        } catch (SecurityException e) {
            manager.removeUpdates(relay);
            return Tasks.forException(e);
        }
        relays.put(callback, relay);
        boolean available = !providers.isEmpty();
        Location first = last;
        new Handler(looper).post(() -> {
            if (relays.get(callback) != relay) return;
            callback.onLocationAvailability(new LocationAvailability(available));
            if (first != null) callback.onLocationResult(new LocationResult(Collections.singletonList(first)));
        });
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Relay relay = relays.remove(callback);
        if (relay != null) manager.removeUpdates(relay);
        return Tasks.forResult(null);
    }

    private final class Relay implements LocationListener {
        private final LocationCallback callback;

        Relay(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback.onLocationAvailability(new LocationAvailability(true));
        }

        @Override
        public void onProviderDisabled(String provider) {
            boolean any = false;
            for (String p : manager.getProviders(true)) any |= !LocationManager.PASSIVE_PROVIDER.equals(p);
            callback.onLocationAvailability(new LocationAvailability(any));
        }
    }
}
