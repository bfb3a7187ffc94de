/*
 * Fetches a route and turns it into map points, in two calls made in order: getDocument builds a
 * request URL from two points and a travel mode, downloads the reply and parses it into a DOM
 * Document, and getDirection walks that Document into a list of LatLng. A failed fetch gives null,
 * and getDirection turns null into an empty list, so a caller can chain the two without its own
 * null check. The class holds no fields, so one instance can serve any number of requests.
 */
package com.sollatec.myposman.global;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A route from the Directions service in its XML output: getDocument fetches it, getDirection
 * turns it into the points of the route (every step's encoded polyline, decoded).
 * The service is the setting ClsCommons.STR_DIRECTIONS_URL, asked for "xml" output.
 */
public class GMapV2Direction {

    /**
     * Has no state to set up; every request gets its data through the method arguments.
     */
    public GMapV2Direction() {
    }

    /** The route document, or null when the service cannot be read. Blocks: call off the UI thread. */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        // For start (1.5, 2.5), end (3.0, 4.0) and mode "driving", the query becomes
        // "?origin=1.5,2.5&destination=3.0,4.0&sensor=false&units=metric&mode=driving" after the
        // XML form of the configured URL.
        String strUrl = funPri_xmlUrl() + "?origin=" + start.latitude + "," + start.longitude
                + "&destination=" + end.latitude + "," + end.longitude
                + "&sensor=false&units=metric&mode=" + mode;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(strUrl).openConnection();
            // Allows 30 seconds to connect and 60 seconds to read; a timeout lands in the catch
            // below and yields null.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            // try-with-resources closes the stream before the finally block disconnects the
            // connection.
            try (InputStream in = connection.getInputStream()) {
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                return builder.parse(in);
            }
        } catch (Exception e) {
            // Any failure, whether network, HTTP status or malformed XML, ends here and gives null
            // rather than throwing.
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The route's points in order; empty for a null document or one without steps. */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> listGeopoints = new ArrayList<>();
        if (doc == null) {
            return listGeopoints;
        }
        // getElementsByTagName matches "step" elements at any depth, in document order, so the
        // points follow the order of the route.
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Node step = steps.item(i);
            if (step.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element elStep = (Element) step;
            // Each step adds its start point, then its decoded polyline points, then its end
            // point; a step that lacks any of these adds the rest.
            LatLng startPoint = funPri_point(elStep, "start_location");
            if (startPoint != null) {
                listGeopoints.add(startPoint);
            }
            NodeList polylines = elStep.getElementsByTagName("polyline");
            // Only the first polyline inside a step is decoded.
            if (polylines.getLength() > 0) {
                String points = funPri_childText((Element) polylines.item(0), "points");
                if (points != null) {
                    listGeopoints.addAll(PolyUtil.decode(points));
                }
            }
            LatLng endPoint = funPri_point(elStep, "end_location");
            if (endPoint != null) {
                listGeopoints.add(endPoint);
            }
        }
        return listGeopoints;
    }

    /**
     * A URL ending in "/json" has its last four characters replaced, so ".../json" becomes
     * ".../xml"; any other ending is used unchanged.
     */
    private static String funPri_xmlUrl() {
        String url = ClsCommons.STR_DIRECTIONS_URL;
        return url.endsWith("/json") ? url.substring(0, url.length() - "json".length()) + "xml" : url;
    }

    /**
     * Reads the first descendant with the given tag and its "lat" and "lng" children; a missing
     * tag, a missing coordinate or text that is not a number gives null, which getDirection skips.
     */
    private static LatLng funPri_point(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        Element el = (Element) nodes.item(0);
        String lat = funPri_childText(el, "lat");
        String lng = funPri_childText(el, "lng");
        if (lat == null || lng == null) {
            return null;
        }
        try {
            return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The text is trimmed so whitespace around a value in the XML does not reach the polyline
     * decoder.
     */
    private static String funPri_childText(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
