package com.sollatec.myposman.customclasses;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the answer of Google's Directions call.
 * <p>
 * parse returns one list per route. Each list starts with the first leg's distance ({"distance":
 * text, e.g. "5.2 km"}) and duration ({"duration": text, e.g. "12 mins"}), the entries the
 * callers read, and goes on with the points of the route ({"lat": .., "lng": ..}), decoded from
 * the polyline of each step. An answer without routes gives an empty list.
 */
public class DirectionsJSONParser {

    public DirectionsJSONParser() {
    }

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        try {
            JSONArray jRoutes = jObject.optJSONArray("routes");
            if (jRoutes == null) {
                return routes;
            }
            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = jRoutes.getJSONObject(i).optJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();
                if (jLegs != null) {
                    for (int j = 0; j < jLegs.length(); j++) {
                        JSONObject jLeg = jLegs.getJSONObject(j);
                        if (j == 0) {
                            HashMap<String, String> hmDistance = new HashMap<>();
                            hmDistance.put("distance", textOf(jLeg.optJSONObject("distance")));
                            path.add(hmDistance);
                            HashMap<String, String> hmDuration = new HashMap<>();
                            hmDuration.put("duration", textOf(jLeg.optJSONObject("duration")));
                            path.add(hmDuration);
                        }
                        JSONArray jSteps = jLeg.optJSONArray("steps");
                        if (jSteps == null) {
                            continue;
                        }
                        for (int k = 0; k < jSteps.length(); k++) {
                            JSONObject jPolyline = jSteps.getJSONObject(k).optJSONObject("polyline");
                            if (jPolyline == null) {
                                continue;
                            }
                            for (LatLng point : PolyUtil.decode(jPolyline.optString("points", ""))) {
                                HashMap<String, String> hm = new HashMap<>();
                                hm.put("lat", Double.toString(point.latitude));
                                hm.put("lng", Double.toString(point.longitude));
                                path.add(hm);
                            }
                        }
                    }
                }
                routes.add(path);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return routes;
    }

    private static String textOf(JSONObject jValue) {
        return jValue == null ? "" : jValue.optString("text", "");
    }
}
