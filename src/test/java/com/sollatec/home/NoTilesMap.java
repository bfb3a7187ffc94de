/*
 * Builds a GoogleMap that runs under Robolectric by answering every map delegate interface with a
 * java.lang.reflect proxy. The constructor gives proxies to CameraUpdateFactory and
 * BitmapDescriptorFactory through their static zza setters, then wraps a proxy map delegate in a
 * GoogleMap. Each proxied call adds its method name to calls, and each addPolyline call keeps its
 * options in lines. Both lists are CopyOnWriteArrayList, so a test can iterate over them while
 * entries are still being added. Return values are defaults or further proxies, and markers answer
 * with the title and position they were given.
 */
package com.sollatec.home;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A GoogleMap for Robolectric, which has no Google Play services to draw one: the map's remote
 * delegates are answered here (nothing drawn; calls recorded by name, e.g. "addMarker", and the
 * lines drawn kept), so that the app's own map code (onMapReady, clustering, routes) runs.
 */
final class NoTilesMap {
    final List<String> calls = new CopyOnWriteArrayList<>();
    final List<PolylineOptions> lines = new CopyOnWriteArrayList<>();
    final GoogleMap map;

    NoTilesMap() {
        // The static factories get proxies, so CameraUpdateFactory and BitmapDescriptorFactory
        // calls made by the app are answered here instead of by Play services.
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) delegate(ICameraUpdateFactoryDelegate.class));
        BitmapDescriptorFactory.zza((com.google.android.gms.internal.maps.zze) delegate(com.google.android.gms.internal.maps.zze.class));
        map = new GoogleMap((IGoogleMapDelegate) delegate(IGoogleMapDelegate.class));
    }

    private Object delegate(Class<?> type) {
        return delegate(type, null);
    }

    /** A marker keeps the title and position it was added with. */
    private Object delegate(Class<?> type, MarkerOptions marker) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, m, args) -> {
            // Object methods are answered and not recorded: equality by identity, an identity hash
            // code, and a fixed label for anything else.
            if (m.getDeclaringClass() == Object.class) {
                switch (m.getName()) {
                    case "equals": return self == args[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getSimpleName() + " of the map";
                }
            }
            calls.add(m.getName());
            Class<?> r = m.getReturnType();
            // addMarker returns a new proxy of its return type holding the options, so that
            // marker's getTitle and getPosition below answer with them.
            if (m.getName().equals("addMarker")) return delegate(r, (MarkerOptions) args[0]);
            if (m.getName().equals("addPolyline")) lines.add((PolylineOptions) args[0]);
            if (marker != null && m.getName().equals("getTitle")) return marker.getTitle();
            if (marker != null && m.getName().equals("getPosition")) return marker.getPosition();
            // Void methods and asBinder return null; the primitive types below get zero or false.
            if (r == void.class || m.getName().equals("asBinder")) return null;
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == LatLng.class) return new LatLng(0, 0);
            // A fixed camera target at zoom 12 with bearing and tilt 0.
            if (r == CameraPosition.class) return new CameraPosition(new LatLng(18.5204, 73.8567), 12, 0, 0);
            if (r == VisibleRegion.class) {
                // Bounds from (-80, -179) to (80, 179); the four corners are near-left,
                // near-right, far-left and far-right, so almost any point lies in the visible
                // region.
                LatLngBounds all = new LatLngBounds(new LatLng(-80, -179), new LatLng(80, 179));
                return new VisibleRegion(all.southwest, new LatLng(-80, 179), new LatLng(80, -179), all.northeast, all);
            }
            // Any other interface return type gets its own recording proxy without marker data;
            // other classes get null.
            if (r.isInterface()) return delegate(r);
            return null;
        });
    }
}
