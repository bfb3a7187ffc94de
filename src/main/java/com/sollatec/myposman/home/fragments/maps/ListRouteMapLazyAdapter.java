/*
 * Shows each marker item of a map cluster as one list row with its restaurant id, name, city,
 * distance in kilometres, vote count, cuisines and an icon chosen by a promo flag. The constructor
 * reads the saved current coordinates from the session into a source LatLng, and getView fills
 * rows only from item data. DownloadTask fetches a directions response through downloadUrl, then
 * hands the body, a target TextView and a position to ParserTask, which parses it and writes a
 * duration into that TextView on the main thread. Two image tasks download a blob from a storage
 * container into the cache directory in the background, then decode it and show it, or show a
 * placeholder when either step fails.
 */
package com.sollatec.myposman.home.fragments.maps;

import com.sollatec.myposman.global.ClsCommons;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.Cluster;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsCustomImageSquareView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ListRouteMapLazyAdapter extends BaseAdapter {


    /**
     * Built in the constructor from the session values "cLatitude" and "cLongitude"; it stays null
     * when either value does not parse as a number.
     */
    LatLng objLatLng_source;
    private FragmentActivity activity;
    private Cluster<ClsRouteMapMarkerItem> data;
    /**
     * Static, so every new adapter replaces it with an inflater from its own activity, and all
     * instances share the most recent one.
     */
    private static LayoutInflater inflater = null;
    private Context ctx;
    private boolean bool_isFilter;
    private int lastPosition = -1;
    int intRestoDishId;
    SessionManager mSession;

    /**
     * The session must be created before the coordinates are read from it, and the inflater must
     * be set before the first getView call.
     */
    public ListRouteMapLazyAdapter(FragmentActivity activity,
                                   Cluster<ClsRouteMapMarkerItem> data) {
        this.activity = activity;
        this.data = data;
        ctx = activity;
        mSession = new SessionManager(activity);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            double ssd = Double.parseDouble(mSession.getDetails("cLatitude"));
            double ssdt = Double.parseDouble(mSession.getDetails("cLongitude"));

            objLatLng_source = new LatLng(ssd, ssdt);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows map one to one onto cluster items, in the order that data.getItems() iterates them.
     */
    public int getCount() {
        return data.getSize();
    }

    /**
     * Returns the position itself as a boxed Integer, not the marker item; a caller that needs the
     * item has to walk the cluster the way getView does.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    // Create a holder Class to contain inflated xml file elements
    static class ViewHolder {

        /**
         * getView binds only iv_veg_non, iv_dish and the text views; the suggestion image fields
         * and position are never assigned here, so they stay null or zero.
         */
        TextView tv_ranked_count;
        ImageView iv_dish, iv_veg_non, iv_sugg_full, iv_sugg_half, iv_sugg_half_one, iv_sugg_half_two;
        ClsCustomImageSquareView iv_sugg_quarter_one, iv_sugg_quarter_two;
        TextView tv_dishname, tv_restname, tv_restid, tv_location, tv_cuisines, tv_time, tv_distance, tv_votes;
        TextView iv_rating_hash;
        int position;
    }

    @Override
    public int getItemViewType(int position) {
        // A single row layout is used, so every recycled view is known to carry a ViewHolder tag.
        return 0;
    }

    /**
     * The row is inflated without a parent, so the layout params of the layout's root are not
     * applied; the annotation silences the lint warning about that.
     */
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);

        View vi = convertView;
        ViewHolder holder;

        // A new view gets its holder stored as the tag; a recycled view reuses it, so findViewById
        // runs only once per view.
        if (convertView == null) {

            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.landing_dish_light_layout_route_map, null);

            holder.iv_veg_non = vi.findViewById(R.id.iv_dish_veg_non_img);
            holder.iv_dish = vi.findViewById(R.id.iv_dish_img);
            holder.tv_ranked_count = vi.findViewById(R.id.tv_rank_count);
            holder.tv_dishname = vi.findViewById(R.id.tv_dishName);
            holder.tv_restname = vi.findViewById(R.id.tv_restName);
            holder.tv_restid = vi.findViewById(R.id.tv_restId);
            holder.tv_location = vi.findViewById(R.id.tv_locName);
            holder.tv_cuisines = vi.findViewById(R.id.tv_cuisineNames);
            holder.tv_distance = vi.findViewById(R.id.tv_dist);
            holder.tv_time = vi.findViewById(R.id.tv_time);
            holder.tv_votes = vi.findViewById(R.id.tv_votes);
            holder.iv_rating_hash = vi.findViewById(R.id.iv_rating_hash_img);

            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Counts the items skipped so far while walking the cluster.
        int itemIndex = 0;

        // Cluster items are not indexable, so walk to the item at this position
        for (ClsRouteMapMarkerItem item : data.getItems())
        {
            // Items before the position are skipped. For example, position 2 skips two items and
            // binds the third. If the position is past the last item, nothing is bound and a
            // recycled view keeps its old contents.
            if (itemIndex != position)
            {
                itemIndex++;
            } else
                {

                    try {
                        if (holder.iv_dish != null)
                        {
                            // Flags 2 to 5 each select their own coupon drawable; any other value,
                            // including 0 or 1, shows the default icon.
                            if (item.getPromoFlag() == 2) {
                                holder.iv_dish.setImageResource(R.drawable.ic_map_coupon_tiffin_expire);
                            } else if (item.getPromoFlag() == 3) {
                                holder.iv_dish.setImageResource(R.drawable.ic_map_coupon_tiffin);
                            } else if (item.getPromoFlag() == 4) {
                                holder.iv_dish.setImageResource(R.drawable.ic_map_coupon_expire);
                            } else if (item.getPromoFlag() == 5) {
                                holder.iv_dish.setImageResource(R.drawable.ic_map_coupon);
                            } else
                                {
                                holder.iv_dish.setImageResource(R.drawable.ic_map_dishco);
                            }
                        }

                        holder.tv_restid.setText(item.getRestaurantId());
                        holder.tv_restname.setText(item.getRestaurantName());
                        holder.tv_location.setText("- " + item.getRestaurantCity());

                        try {
                            // The distance string is in metres. For example, "2345" becomes 2.345
                            // and is shown as "2.3 Km". String.format uses the default locale, so
                            // the decimal separator can be a comma. If parsing fails, the text
                            // view keeps whatever it showed before.
                            double meters = Double.parseDouble(item.getDistance());
                            double kilometer = (meters / 1000.0);

                            holder.tv_distance.setText(String.format("%.1f", kilometer) + " Km");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        try
                        {
                            // Only exactly 1 gets the singular word, so "0" shows "0 Votes". A
                            // value that is not an integer leaves the previous text in place.
                            int intVotes = Integer.parseInt(item.getVotes());
                            if (intVotes == 1)
                            {
                                holder.tv_votes.setText(item.getVotes() + " Vote");
                            }
                            else
                            {
                                holder.tv_votes.setText(item.getVotes() + " Votes");
                            }
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String cusines_str = item.getCuisines();

                        try {
                            holder.tv_cuisines.setText(cusines_str);
                            // A marquee only scrolls on a selected TextView, so this lets long
                            // cuisine lists move when the layout enables marquee ellipsizing.
                            holder.tv_cuisines.setSelected(true);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }
                    catch (Exception ignored)
                    {

                    }
                    // Stops the walk once the matching item has been bound.
                    break;
                }
        }

        return vi;
    }

    /**
     * Produces "?origin=lat,lng&destination=lat,lng&sensor=false" appended to the directions base
     * URL. For example, origin (12.5, 77.25) gives "origin=12.5,77.25", using Double's default
     * string form.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + ","
                + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + ","
                + dest.longitude;

        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        return ClsCommons.STR_DIRECTIONS_URL + "?" + parameters;
    }

    /**
     * A method to download json data from url
     */
    private String downloadUrl(String strUrl) throws IOException {
        // Stays "" when an exception is caught before the body has been read, so callers receive
        // an empty string rather than an exception for most failures.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // A hostname verifier applies only to HTTPS connections; plain HTTP URLs skip this
            // step.
            if (urlConnection instanceof HttpsURLConnection) ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // InputStreamReader uses the platform default charset to decode the response.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            // readLine strips line breaks, so the body is joined without them; that does not
            // change the meaning of JSON.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Background Async Task to download file
     */
    private class DownloadTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask runs onPostExecute on the
         * main thread only after doInBackground finishes.
         */
        TextView tv;
        int pos;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... maps) {
            String data = "";
            tv = (TextView) maps[0].get("textview");
            String newLatlngCall = (String) maps[0].get("url");
            pos = (Integer) maps[0].get("pos");
            try {
                data = downloadUrl(newLatlngCall);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The body is forwarded even when it is "". ParserTask then fails to build a
            // JSONObject and returns null, which ends the chain quietly.
            HashMap<String, Object> parserInput = new HashMap<>();
            parserInput.put("data", result);
            parserInput.put("textview", tv);
            parserInput.put("pos", pos);

            // Parsing runs as a second background task, so the JSON work stays off the main
            // thread.
            ListRouteMapLazyAdapter.ParserTask parserTask = new ListRouteMapLazyAdapter.ParserTask();

            // Start parsing the Json data
            parserTask.execute(parserInput);
        }
    }

    /**
     * Async Task to parse Json String and display the duration
     */
    private class ParserTask extends AsyncTask<HashMap<String, Object>, Integer, List<List<HashMap<String, String>>>> {
        TextView tv;
        int pos;

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(HashMap<String, Object>... maps) {
            // Remains null when any step fails, including an empty or non-JSON body; onPostExecute
            // treats null as having nothing to show.
            List<List<HashMap<String, String>>> routes = null;
            try {
                tv = (TextView) maps[0].get("textview");
                String result = (String) maps[0].get("data");
                pos = (Integer) maps[0].get("pos");
                // Starts parsing data
                JSONObject jObject = new JSONObject(result);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {

            if (result == null) {
                return;
            }
            // Each route is read in order, so with several routes the TextView ends up showing the
            // duration from the last one.
            for (int i = 0; i < result.size(); i++) {

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    // Only points 0 and 1 are read, as distance and duration; points after index 1
                    // are skipped. The distance value is read but not shown.
                    if (j == 0) { // Get distance from the list
                        String distance = point.get("distance");
                    } else if (j == 1) { // Get duration from the list
                        String duration = point.get("duration");
                        try {
                            // A null or detached TextView makes this throw; the catch keeps the
                            // failure from crashing the main thread.
                            tv.setText(duration);
                            tv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }

    // Checks the host name with the platform's default verifier
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        // The default verifier is fetched on each check, so a default replaced later through
        // setDefaultHostnameVerifier is used.
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    // Async Task For downloading images
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        /**
         * Taken from the "image" key on the background thread and used only in onPostExecute on
         * the main thread.
         */
        ImageView imgV;
        File file = null;
        /**
         * Set to true only after the whole blob has been written, so onPostExecute never decodes a
         * partial download that ended with an exception.
         */
        boolean bool_isDownload = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected Void doInBackground(HashMap<String, Object>... maps) {
            // Expects the keys "image" and "imagepath"; the path is both the blob name and the
            // file name under the cache directory.
            imgV = (ImageView) maps[0].get("image");
            String imagePath = (String) maps[0].get("imagepath");

            try
            {
                // Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                // Get a reference to a container.
                // The container name must be lower case
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                // Create the container if it does not exist.
                container.createIfNotExists();


                //Getting a blob reference
                CloudBlob blob = container.getBlockBlobReference(imagePath);

                //Saving blob as a file
                file = new File(activity.getCacheDir(), imagePath);

                // Try-with-resources closes the file stream even if the download throws. If
                // imagePath names a subdirectory that does not exist, opening the file fails with
                // an IOException and the flag stays false.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

                bool_isDownload = true;
            }
            catch (InvalidKeyException e)
            {
                Utility.printException(e);

                e.printStackTrace();
            }
            catch (URISyntaxException e)
            {
                Utility.printException(e);

                e.printStackTrace();
            }
            catch (StorageException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Any failure in the background step shows the placeholder instead of leaving a stale
            // image.
            if (!bool_isDownload) {
                if (imgV != null) {
                    imgV.setImageResource(R.drawable.no_image_hdpi);
                }
                return;
            }
            Bitmap b;

            // decodeFile returns null for a file it cannot decode, and a very large image can
            // raise OutOfMemoryError, which is caught here so the UI thread survives.
            try {
                // Decoding the downloaded file to a bitmap
                b = BitmapFactory.decodeFile(file.getAbsolutePath());

                if (imgV != null && b != null) {
                    imgV.setImageBitmap(b);
                } else {
                    imgV.setImageResource(R.drawable.no_image_hdpi);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

    // Async Task For downloading Dish images
    class AsyncCallDownloadDishImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        /**
         * Filled only in onPostExecute from the weak reference; this task never reads an ImageView
         * from the input map.
         */
        ImageView imgV;
        File file = null;
        boolean bool_isDownload = false;

        /**
         * A weak reference does not keep the ImageView alive, so a row or activity that is gone
         * before the download ends can be collected, and onPostExecute then finds null and does
         * nothing.
         */
        private final WeakReference<ImageView> imageViewReference;
        AsyncCallDownloadDishImages(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        @SuppressWarnings("ResultOfMethodCallIgnored")
        protected Void doInBackground(HashMap<String, Object>... maps) {

            // Only "imagepath" is read from the map; the target view comes from the constructor.
            String imagePath = (String) maps[0].get("imagepath");

            try
            {
                // Retrieve storage account from connection-string.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);

                // Create the blob client.
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

                // Get a reference to a container.
                // The container name must be lower case
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                // Create the container if it does not exist.
                container.createIfNotExists();


                //Getting a blob reference
                CloudBlob blob = container.getBlockBlobReference(imagePath);

                //Saving blob as a file
                file = new File(activity.getCacheDir(), imagePath);

                // The download flow matches AsyncCallDownloadImages: the blob is written under the
                // cache directory using the same relative path.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

                bool_isDownload = true;
            }
            catch (InvalidKeyException e)
            {
                Utility.printException(e);

                e.printStackTrace();
            }
            catch (URISyntaxException e)
            {
                Utility.printException(e);

                e.printStackTrace();
            }
            catch (StorageException e)
            {
                e.printStackTrace();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (Exception ignored)
            {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Failure shows the placeholder only if the view still exists.
            if (!bool_isDownload) {
                if (imageViewReference != null) {
                    ImageView imageView = imageViewReference.get();

                    imgV = imageView;
                    if (imgV != null) {
                        imgV.setImageResource(R.drawable.no_image_hdpi);
                    }
                }
                return;
            }
            Bitmap b;

            try {
                // Decoding the downloaded file to a bitmap
                b = BitmapFactory.decodeFile(file.getAbsolutePath());

                if (imageViewReference != null) {
                    ImageView imageView = imageViewReference.get();

                    imgV = imageView;

                    // A view that was collected gets nothing; a live view gets the bitmap, or the
                    // placeholder when decoding returned null.
                    if (imgV != null && b != null) {
                        imgV.setImageBitmap(b);
                    } else if (imgV != null) {
                        imgV.setImageResource(R.drawable.no_image_hdpi);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
    }

}
