/*
 * Shows one route-map marker item as a single list row, filling the icon and restaurant details
 * from a shared ClsRouteMapMarkerItem, and holds background tasks that fetch route data and images
 * for it. The constructor reads the current latitude and longitude from SessionManager. getView
 * inflates the row once, caches its views in a ViewHolder, and rebinds them from the item.
 * DownloadTask fetches a directions response off the UI thread and passes the body, target
 * TextView and position in a HashMap to a new ParserTask. ParserTask parses the body with
 * DirectionsJSONParser and writes the duration into both the TextView and the item. The two image
 * tasks download a named blob from Azure storage into the cache directory and decode it into an
 * ImageView, falling back to a placeholder drawable.
 */
package com.sollatec.myposman.home.fragments.maps;

import com.sollatec.myposman.global.ClsCommons;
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
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.DirectionsJSONParser;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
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

/**
 * The adapter always reports one row and binds every row to the same data item, so the position
 * argument never selects different content.
 */
public class ListSingleRouteMapLazyAdapter extends BaseAdapter {
    /**
     * Each image task parses this connection string again on every run rather than sharing one
     * storage client.
     */
    private static final String STORAGE_CONNECTION_STRING =
            ClsCommons.STR_BLOB_CONNECTION_STRING;

    /**
     * Stays null when either session value fails to parse in the constructor.
     */
    LatLng sourceLatLng;
    private FragmentActivity activity;
    private Context ctx;
    /**
     * The one item every row displays; ParserTask also writes a parsed duration back into it.
     */
    private ClsRouteMapMarkerItem data;
    /**
     * Static, so all adapter instances share it, and each constructor overwrites it with the
     * inflater of the latest activity.
     */
    private static LayoutInflater inflater = null;
    int restoDishId;
    private boolean isFilter;
    private int lastPosition = -1;
    SessionManager mSession;

    public ListSingleRouteMapLazyAdapter(FragmentActivity activity, ClsRouteMapMarkerItem data) {
        this.activity = activity;
        this.data = data;
        ctx = activity;
        mSession = new SessionManager(activity);
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // A NumberFormatException from either value is caught below, so construction still
            // finishes with sourceLatLng left null.
            double sourceLatVal = Double.parseDouble(mSession.getDetails("cLatitude"));
            double sourceLngVal = Double.parseDouble(mSession.getDetails("cLongitude"));

            sourceLatLng = new LatLng(sourceLatVal, sourceLngVal);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }



    /**
     * With a count of 1 the list only ever asks getView for position 0.
     */
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the data item, so callers that need the item must read
        // it from the adapter's data.
        return i;
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type means any recycled convertView has this same layout and carries a
        // ViewHolder tag.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The result is discarded, so this call has no effect on binding.
        getItemViewType(position);
        View vi = convertView;
        ViewHolder holder;
        // The findViewById lookups run only when a row view is first created; reused views get
        // their holder back from the tag.
        if (convertView == null) {
            // Inflating with a null parent means the layout_ attributes on the layout's root are
            // not applied against the list.
            vi = inflater.inflate(R.layout.landing_dish_light_layout_route_map, null);

            holder = new ViewHolder();

            holder.iv_dish = (ImageView) vi.findViewById(R.id.iv_dish_img);
            holder.tv_ranked_count = (TextView) vi.findViewById(R.id.tv_rank_count);
            holder.tv_dishname = (TextView) vi.findViewById(R.id.tv_dishName);
            holder.tv_restname = (TextView) vi.findViewById(R.id.tv_restName);
            holder.tv_restid = (TextView) vi.findViewById(R.id.tv_restId);
            holder.tv_location = (TextView) vi.findViewById(R.id.tv_locName);
            holder.tv_cuisines = (TextView) vi.findViewById(R.id.tv_cuisineNames);
            holder.tv_distance = (TextView) vi.findViewById(R.id.tv_dist);
            holder.tv_time = (TextView) vi.findViewById(R.id.tv_time);
            holder.tv_votes = (TextView) vi.findViewById(R.id.tv_votes);

            // Stored in a TextView field even though its name uses the image prefix.
            holder.iv_rating_hash = (TextView) vi.findViewById(R.id.iv_rating_hash_img);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Any exception thrown inside this block, such as a NullPointerException from a missing
        // view, ends binding with no log, and the row is returned partly filled.
        try {
            if (holder.iv_dish != null) {
                // Promo flag 2 shows the expired tiffin coupon, 3 the tiffin coupon, 4 the expired
                // coupon, 5 the coupon, and any other value (0, 1, 6 and so on) the default icon.
                if (data.getPromoFlag() == 2) {
                    holder.iv_dish.setImageResource(R.drawable.ic_map_coupon_tiffin_expire);
                } else if(data.getPromoFlag() == 3) {
                    holder.iv_dish.setImageResource(R.drawable.ic_map_coupon_tiffin);
                } else if(data.getPromoFlag() == 4) {
                    holder.iv_dish.setImageResource(R.drawable.ic_map_coupon_expire);
                } else if(data.getPromoFlag() == 5) {
                    holder.iv_dish.setImageResource(R.drawable.ic_map_coupon);
                } else {
                    holder.iv_dish.setImageResource(R.drawable.ic_map_dishco);
                }

            }

            holder.tv_restid.setText(data.getRestaurantId());
            holder.tv_restname.setText(data.getRestaurantName());
            // The "- " prefix sets the city apart from the restaurant name in the row.
            holder.tv_location.setText("- " + data.getRestaurantCity());

            try {
                // The distance is read as metres and shown in kilometres to one decimal, for
                // example "2345" becomes 2.345 and then "2.3 Km". String.format uses the default
                // locale, so the separator may be a comma. An unparseable value leaves the text
                // view with whatever it showed before.
                double distance = Double.parseDouble(data.getDistance()) / 1000;
                holder.tv_distance.setText(String.format("%.1f", distance) + " Km");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // Only a count of exactly 1 gets the singular, so "1" shows "1 Vote" and "0" shows
                // "0 Votes". A non-numeric count throws and is caught, leaving the text unchanged.
                if (Integer.parseInt(data.getVotes()) == 1) {
                    holder.tv_votes.setText(data.getVotes() + " Vote");
                } else {
                    holder.tv_votes.setText(data.getVotes() + " Votes");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                holder.tv_cuisines.setText(data.getCuisines());
                // Being selected is what lets a marquee-ellipsized TextView scroll its text.
                holder.tv_cuisines.setSelected(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }

        return vi;
    }

    /**
     * Holds the looked-up child views of one row so rebinding avoids repeated findViewById calls;
     * it is stored as the row view's tag.
     */
    static class ViewHolder {
        ImageView iv_veg_non, iv_dish, iv_sugg_full;
        ImageView iv_sugg_half, iv_sugg_half_one, iv_sugg_half_two;
        TextView tv_ranked_count, tv_dishname, tv_restname, tv_votes,
                tv_location, tv_distance, tv_cuisines, tv_time;
        TextView iv_rating_hash, tv_restid;

        int position;
    }

    /**
     * Builds the query as origin, destination and sensor parameters appended to
     * ClsCommons.STR_DIRECTIONS_URL. For example, origin (12.9, 77.6) and destination (13.0, 77.7)
     * give "?origin=12.9,77.6&destination=13.0,77.7&sensor=false". Doubles are concatenated with
     * their full precision and always use a dot as the decimal separator.
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + ","
                + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + ","
                + dest.longitude;

        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest
                + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = ClsCommons.STR_DIRECTIONS_URL + "?" + parameters;

        return url;
    }

    /** A method to download json data from url */
    private String downloadUrl(String strUrl) throws IOException{
        // Stays "" when any step fails, because exceptions in the try are caught and only logged;
        // only the close calls in finally can throw the declared IOException.
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try{
            URL url = new URL(strUrl);

            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            // Reading data from url
            iStream = urlConnection.getInputStream();

            // Decodes the body with the platform default charset.
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb  = new StringBuffer();

            String line = "";
            // readLine strips line breaks, so the lines are joined with no separator; JSON only
            // allows line breaks as whitespace between tokens, so parsing is unaffected.
            while( ( line = br.readLine())  != null){
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Runs on both success and failure so the stream and connection are released either
            // way.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }

    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    };


    /** A class to download data from Google Directions URL */
    private class DownloadTask extends AsyncTask<HashMap<String,Object>, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask always runs after
         * doInBackground finishes.
         */
        TextView tv;
        int pos;

        // Downloading data in non-ui thread
        @Override
        protected String doInBackground(HashMap<String,Object>... url) {

            // For storing data from web service
            String data = "";
            // The map must contain "textview", "url" and a non-null Integer under "pos"; a missing
            // "pos" fails while unboxing, outside the try.
            tv = (TextView) url[0].get("textview");
            String link = (String) url[0].get("url");
            pos = (Integer) url[0].get("pos");

            try{
                // Fetching the data from web service

                data = downloadUrl(link);
            }catch(Exception e){
                e.printStackTrace();
            }

            // An empty string is passed on when the download fails, and ParserTask then fails to
            // parse it.
            return data;
        }

        // Executes in UI thread, after the execution of
        // doInBackground()
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Rebuilt with the keys ParserTask reads: "data", "textview" and "pos".
            HashMap dMap = new HashMap();
            dMap.put("data",result);
            dMap.put("textview",tv);
            dMap.put("pos",pos);
            // A new task is created for each result because an AsyncTask instance can only be
            // executed once.
            ParserTask parserTask = new ParserTask();

            // Starting Parsing the JSON string returned by Web Service
            parserTask.execute(dMap);
        }
    }

    /** A class to parse the Google Directions response in JSON format */
    private class ParserTask extends AsyncTask<HashMap<String,Object>, Integer, List<List<HashMap<String,String>>> >{
        TextView tv;
        int pos;

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String,String>>> doInBackground(HashMap<String,Object>... jsonData) {

            // Stays null if anything in the try fails, including a JSONException on the empty
            // string from a failed download, and onPostExecute then returns early.
            List<List<HashMap<String, String>>> routes = null;
            try{
                JSONObject jObject;
                tv = (TextView) jsonData[0].get("textview");
                String jData = (String) jsonData[0].get("data");
                pos = (Integer) jsonData[0].get("pos");
                jObject = new JSONObject(jData);
                DirectionsJSONParser parser = new DirectionsJSONParser();

                // Starts parsing data
                routes = parser.parse(jObject);
            }catch(Exception e){
                e.printStackTrace();
            }
            return routes;
        }

        // Executes in UI thread, after the parsing process
        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // Traversing through all the routes
            String distance = null;
            String duration = null;
            if(result == null){
                return;
            }
            // Every route overwrites the same TextView and item, so the last route's duration is
            // the one that remains.
            for(int i=0;i<result.size();i++){

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);
                // Only the distance and duration entries of the route are used
                for(int j = 0;j<path.size();j++){
                    HashMap<String,String> point = path.get(j);
                    // The loop treats index 0 of each path as holding "distance" and index 1 as
                    // holding "duration"; later entries are skipped.
                    if(j==0){    // Get distance from the list
                        distance = point.get("distance");
                    }else if(j==1){ // Get duration from the list

                        duration = point.get("duration");
                        // If tv is null, the NullPointerException is caught here and the
                        // setDuration call after it is skipped as well.
                        try {

                            tv.setText(duration);
                            data.setDuration(duration);
                            tv.setVisibility(View.VISIBLE);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }


            }
        }
    }

    /**
     * Downloads one blob into the cache and shows it in an ImageView. The map must hold the view
     * under "image" and the blob name under "imagepath", and the view is held strongly until the
     * task ends.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        File file = null;
        boolean isDownloaded = false;
        ImageView imgV;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            CloudStorageAccount storageAccount;

            CloudBlobClient blobClient = null;
            CloudBlobContainer container=null;
            CloudBlob blob;
            imgV= (ImageView) params[0].get("image");
            String imgName= (String) params[0].get("imagepath");
            try {
                storageAccount = CloudStorageAccount
                        .parse(STORAGE_CONNECTION_STRING);

                // Create the blob client.
                blobClient = storageAccount.createCloudBlobClient();

                // createIfNotExists makes a storage call on every run before the blob is fetched.
                container = blobClient.getContainerReference("fmstorage");
                // Create the container if it does not exist.
                container.createIfNotExists();

                // Getting a blob reference
                blob = container.getBlockBlobReference(imgName);
                // The local file is named after the blob. A name containing "/" points into
                // subdirectories that are not created here, so opening the stream fails with an
                // IOException that is caught below.
                file = new File(activity.getCacheDir(), imgName);
                // try-with-resources closes the file stream even if the download throws. A partly
                // written file may remain, but isDownloaded stays false.
                try (OutputStream os = new FileOutputStream(file)) { blob.download(os); }
                isDownloaded = true;
            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // On failure the placeholder is shown, and the cached file is not decoded.
            if (isDownloaded == false) {
                if (imgV != null) {
                    imgV.setImageResource(R.drawable.no_image_hdpi);
                }
                return;
            }
            try {
                // decodeFile returns null for a file that is not a decodable image, which leads to
                // the placeholder branch. An OutOfMemoryError leaves the view unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (imgV != null && bitmap != null) {
                    imgV.setImageBitmap(bitmap);
                } else if (imgV != null) {
                    imgV.setImageResource(R.drawable.no_image_hdpi);
                }
            }catch (OutOfMemoryError oe){
                oe.printStackTrace();
            }
        }
    }

    /**
     * Does the same download as the task above, but takes its view in the constructor and holds it
     * through a WeakReference, so the view can be collected while the download runs.
     */
    class AsyncCallDownloadDishImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        File file = null;
        boolean isDownloaded = false;
        private final WeakReference<ImageView> imageViewReference;
        ImageView imgV;

        AsyncCallDownloadDishImages(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            CloudStorageAccount storageAccount;

            CloudBlobClient blobClient = null;
            CloudBlobContainer container=null;
            CloudBlob blob;
            // Only "imagepath" is read from the map, because the target view comes from the
            // constructor.
            String imgName= (String) params[0].get("imagepath");
            try {
                storageAccount = CloudStorageAccount
                        .parse(STORAGE_CONNECTION_STRING);

                // Create the blob client.
                blobClient = storageAccount.createCloudBlobClient();

                container = blobClient.getContainerReference("fmstorage");
                // Create the container if it does not exist.
                container.createIfNotExists();

                // Getting a blob reference
                blob = container.getBlockBlobReference(imgName);
                file = new File(activity.getCacheDir(), imgName);
                try (OutputStream os = new FileOutputStream(file)) { blob.download(os); }
                isDownloaded = true;
            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception ee) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isDownloaded == false) {
                if (imageViewReference != null) {
                    // get() returns null once the view has been collected, and in that case
                    // nothing is set.
                    imgV = imageViewReference.get();
                    if (imgV != null) {
                        imgV.setImageResource(R.drawable.no_image_hdpi);
                    }
                }
                return;
            }
            try {
                // A null bitmap from an undecodable file falls through to the placeholder, and an
                // OutOfMemoryError leaves the view unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (imageViewReference != null) {
                    imgV = imageViewReference.get();
                    if (imgV != null && bitmap != null) {
                        imgV.setImageBitmap(bitmap);
                    } else if (imgV != null) {
                        imgV.setImageResource(R.drawable.no_image_hdpi);
                    }
                }
            }catch (OutOfMemoryError oe){
                oe.printStackTrace();
            }
        }
    }
}
