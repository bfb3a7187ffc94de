/*
 * Fills a list with one row per dish entry, showing its picture, veg or non-veg icon, names,
 * distance, votes, rank and cuisines. Pictures are read from the app's cache directory under the
 * dish image name. If the file is missing or can't be decoded, the row shows a placeholder and a
 * background task downloads the blob from the "fmstorage" Azure Storage container into the cache.
 * The picture is set only if the row still wants it when the download ends. A second chain builds
 * a directions URL, fetches its text in DownloadTask, and hands it to ParserTask, which writes the
 * route duration into a TextView and into the data item at the given position.
 */
package com.sollatec.myposman.home.fragments.maps;

import com.sollatec.myposman.global.ClsCommons;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.microsoft.azure.storage.CloudStorageAccount;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import java.net.HttpURLConnection;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONObject;

public class ListMapLazyAdapter extends BaseAdapter {

    int intRestoDishId;
    private FragmentActivity activity;
    private ArrayList<ClsMarkerDishDetails> data;
    /**
     * Static, so every adapter instance shares it; each constructor call replaces it with the
     * inflater of the newest activity.
     */
    private static LayoutInflater inflater = null;
    /**
     * Current location read from the session in the constructor; left null when either stored
     * value fails to parse as a double.
     */
    LatLng objLatLng_source;
    SessionManager mSession;
    private Context ctx;
    private boolean bool_isFilter;
    private int lastPosition = -1;


    public ListMapLazyAdapter(FragmentActivity a, ArrayList<ClsMarkerDishDetails> d) {
        activity = a;
        data = d;
        ctx = a;
        mSession = new SessionManager(a);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The session keeps coordinates as strings, e.g. "12.97" and "77.59" give LatLng(12.97,
        // 77.59).
        try {
            String cLatitude = mSession.getDetails("cLatitude");
            String cLongitude = mSession.getDetails("cLongitude");
            objLatLng_source = new LatLng(Double.parseDouble(cLatitude), Double.parseDouble(cLongitude));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position, not the dish entry, so callers that need the entry must index
     * the list themselves.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or recycles one row. The ViewHolder created first is replaced by the recycled row's
     * holder when convertView is given.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        getItemViewType(position);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {


            vi = inflater.inflate(R.layout.landing_dish_light_layout1, null);
            holder.iv_veg_non = (ImageView) vi.findViewById(R.id.iv_dish_veg_non_img);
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
            holder.iv_rating_hash = (TextView) vi.findViewById(R.id.iv_rating_hash_img);

            // Storing the holder on the row lets a recycled row reach its views without repeating
            // the findViewById lookups.
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        try {

            if (holder.iv_dish != null) {
                // A recycled row may still wait for an earlier dish's picture: the tag names the
                // picture this row wants now, and only that one is set when it comes.
                holder.iv_dish.setTag(data.get(position).getDishImage());
                // A null image name shows the placeholder and starts no download.
                if (data.get(position).getDishImage() != null) {
                    // The cache file is named by the image path, e.g. "12.jpg" maps to
                    // <cacheDir>/12.jpg, the same file the download task writes.
                    File file = new File(activity.getCacheDir(), data.get(position).getDishImage());
                    if (file.exists()) {
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        // A cached file that can't be decoded, such as one left partial by a
                        // failed download, is treated like a missing one and downloaded again over
                        // itself.
                        if (bm != null)
                            holder.iv_dish.setImageBitmap(bm);
                        else {
                            holder.iv_dish.setImageResource(R.drawable.no_image_hdpi);
                            // The download task reads only the "imagepath" entry; it takes the
                            // target view from its constructor argument through a weak reference.
                            HashMap<String, Object> hash = new HashMap<>();
                            hash.put("imagepath", data.get(position).getDishImage());
                            hash.put("image", holder.iv_dish);
                            AsyncCallDownloadDishImages downloadImages = new AsyncCallDownloadDishImages(holder.iv_dish);

                            // Running on the thread pool lets several row downloads proceed at
                            // once; plain execute on newer platforms runs AsyncTasks one after
                            // another.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                downloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hash);
                            } else {
                                downloadImages.execute(hash);
                            }
                        }
                    } else {
                        holder.iv_dish.setImageResource(R.drawable.no_image_hdpi);
                        HashMap<String, Object> hash = new HashMap<>();
                        hash.put("imagepath", data.get(position).getDishImage());
                        hash.put("image", holder.iv_dish);

                        AsyncCallDownloadDishImages downloadImages = new AsyncCallDownloadDishImages(holder.iv_dish);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            downloadImages.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hash);
                        else
                            downloadImages.execute(hash);
                    }
                } else
                    holder.iv_dish.setImageResource(R.drawable.no_image_hdpi);
            }

            // Type "0" gets the non-veg icon and any other value the veg icon. A null type leaves
            // whatever icon the recycled row last had.
            if (data.get(position).getDishType() != null) {
                String vegNonVeg = data.get(position).getDishType();

                if (data.get(position).getDishType().equals("0")) {

                    holder.iv_veg_non.setImageResource(R.drawable.landing_nonveg);
                } else {
                    holder.iv_veg_non.setImageResource(R.drawable.landing_veg);
                }
            }


            holder.tv_dishname.setText(data.get(position).getMenuItemDesc());
            holder.tv_restid.setText(data.get(position).getRestaurantId());
            holder.tv_restname.setText("@ " + data.get(position).getRestaurantName());
            holder.tv_location.setText(data.get(position).getLocationName());
            try {
                // The distance string is shown with one decimal, e.g. "3.456" becomes "3.5 Km". An
                // unparsable value leaves the recycled row's old text.
                double value = Double.parseDouble(data.get(position).getDistance());
                holder.tv_distance.setText(String.format("%.1f", value) + " Km");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            try {
                // Exactly 1 gets the singular, e.g. "1 Vote"; "0" or "5" give "0 Votes" or "5
                // Votes". A non-numeric value throws and leaves the previous text.
                if ((Integer.parseInt(data.get(position).getVotes()) == 1)) {
                    holder.tv_votes.setText(data.get(position).getVotes() + " Vote");
                } else
                    holder.tv_votes.setText(data.get(position).getVotes() + " Votes");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Ranks above 1000 clear the count and hide the hash mark, e.g. "1500" shows
                // nothing while "12" shows "12" with the mark. A null rank leaves the row
                // unchanged.
                if (data.get(position).getDishRank() != null) {
                    if ((Integer.parseInt(data.get(position).getDishRank()) > 1000)) {
                        holder.tv_ranked_count.setText("");
                        holder.iv_rating_hash.setVisibility(View.INVISIBLE);
                    } else {

                        holder.tv_ranked_count.setText(String.valueOf(data.get(position).getDishRank()));
                        holder.iv_rating_hash.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                holder.tv_cuisines.setText(data.get(position).getCuisinesName());
                // Selection is what starts a TextView's marquee scrolling when its ellipsize mode
                // is marquee.
                holder.tv_cuisines.setSelected(true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
        }


        // Any exception in the filling code is swallowed by the outer catch, so the row is still
        // returned, possibly showing values from its previous dish.
        return vi;

    }

    static class ViewHolder {
        ImageView iv_dish, iv_veg_non, iv_sugg_full, iv_sugg_half_one, iv_sugg_half_two, iv_sugg_half;
        TextView tv_dishname, tv_restname, tv_location, tv_cuisines, tv_distance, tv_time, tv_votes, iv_rating_hash;
        ClsCustomImageSquareView iv_sugg_quarter_one, iv_sugg_quarter_two;
        TextView tv_restid, tv_ranked_count;
        int position;
    }

    /**
     * Downloads one blob into the cache like the dish task, but it takes its ImageView from the
     * "image" entry and sets the result without comparing the view's tag.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        File file = null;
        boolean bool_isDownload = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            imgV = (ImageView) params[0].get("image");
            String strImgPath = (String) params[0].get("imagepath");
            try {
                final String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;
                CloudStorageAccount account = CloudStorageAccount.parse(storageConnectionString);
                CloudBlobClient serviceClient = account.createCloudBlobClient();
                CloudBlobContainer container = serviceClient.getContainerReference("fmstorage");
                // Creates the container if it is missing before every read, which costs an extra
                // service request per picture.
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(strImgPath);
                file = new File(activity.getCacheDir(), strImgPath);
                // The stream is closed even when the download throws. A failed transfer can leave
                // a partial file that getView later re-downloads when decoding it gives null.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
                // Set only after the whole blob has been written, so onPostExecute decodes the
                // file only on success.
                bool_isDownload = true;


            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (com.microsoft.azure.storage.StorageException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread, so the view can be changed here.
            if (!bool_isDownload) {
                if (null != imgV)
                    imgV.setImageResource(R.drawable.no_image_hdpi);
            } else {
                try {
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (null != imgV)
                        if (null != bm)
                            imgV.setImageBitmap(bm);
                        else
                            imgV.setImageResource(R.drawable.no_image_hdpi);
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }
            }

        }
    }

    class AsyncCallDownloadDishImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        String strImgPath;
        File file = null;
        boolean bool_isDownload = false;
        /**
         * Read back only in onPostExecute; it is null there if the view has been collected in the
         * meantime.
         */
        private final WeakReference<ImageView> imageViewReference;

        AsyncCallDownloadDishImages(ImageView imageView) {
            // Use a WeakReference to ensure the ImageView can be garbage collected
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            // Kept in a field because onPostExecute compares it with the view's tag, which getView
            // sets to the image name the row currently wants.
            strImgPath = (String) params[0].get("imagepath");
            try {
                final String storageConnectionString =
                        ClsCommons.STR_BLOB_CONNECTION_STRING;
                CloudStorageAccount account = CloudStorageAccount.parse(storageConnectionString);

                CloudBlobClient serviceClient = account.createCloudBlobClient();
                CloudBlobContainer container = serviceClient.getContainerReference("fmstorage");
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(strImgPath);
                file = new File(activity.getCacheDir(), strImgPath);

                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
                bool_isDownload = true;


            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (com.microsoft.azure.storage.StorageException e) {

                e.printStackTrace();
            } catch (FileNotFoundException e) {

                e.printStackTrace();
            } catch (Exception e) {

            }

            // Every failure path leaves bool_isDownload false, so onPostExecute falls back to the
            // placeholder.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (!bool_isDownload) {
                if (null != imageViewReference) {
                    imgV = imageViewReference.get();
                    // Guards against recycled rows. If a row asked for "a.jpg" and was then reused
                    // for "b.jpg", the finished "a.jpg" task finds tag "b.jpg" and leaves the view
                    // alone.
                    if (null != imgV && strImgPath.equals(imgV.getTag()))
                        imgV.setImageResource(R.drawable.no_image_hdpi);
                }
            } else {
                try {
                    // Decoding happens on the UI thread after the file is fully written.
                    Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (null != imageViewReference) {
                        imgV = imageViewReference.get();
                        if (null != imgV && strImgPath.equals(imgV.getTag()))
                            if (null != bm)
                                imgV.setImageBitmap(bm);
                            else
                                imgV.setImageResource(R.drawable.no_image_hdpi);
                    }
                } catch (OutOfMemoryError ex) {
                    ex.printStackTrace();
                }


            }

        }
    }

    /**
     * Builds a query from the two points. For example, (12.9, 77.6) to (13.0, 77.7) gives
     * STR_DIRECTIONS_URL + "?origin=12.9,77.6&destination=13.0,77.7&sensor=false".
     */
    private String getDirectionsUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        // Sensor parameter
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = ClsCommons.STR_DIRECTIONS_URL + "?" + parameters;

        return url;

    }


    /**
     * Returns the whole response body as one string, or "" when opening or reading fails, since
     * those exceptions are caught and logged. Only an IOException from the closing in finally
     * reaches the caller.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(strUrl);

                // Creating an http connection to communicate with url
                urlConnection = (HttpURLConnection) url.openConnection();
                // Set HostnameVerifier

                if (urlConnection instanceof HttpsURLConnection) ((HttpsURLConnection) urlConnection).setHostnameVerifier(DO_NOT_VERIFY);
                // Connecting to url
                urlConnection.connect();

                // Reading data from url
                iStream = urlConnection.getInputStream();

                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

                StringBuffer sb = new StringBuffer();

                String line = "";
                // readLine drops line breaks, so the lines are joined directly; JSON still parses
                // because the breaks are only whitespace.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                data = sb.toString();

                br.close();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (iStream != null)
                    iStream.close();
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
            return data;
        }

    // Delegates to the platform's default hostname check
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    // Fetches data from url passed
    private class DownloadTask extends AsyncTask<HashMap<String, Object>, Void, String> {

        /**
         * Index into data of the entry whose duration is being fetched; it is passed on to
         * ParserTask.
         */
        int pos;
        TextView tv;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(HashMap<String, Object>... value) {

            // The input map must hold "textview", "url" and "pos"; pos has to be an Integer for
            // the cast and unboxing to work.
            tv = (TextView) value[0].get("textview");
            String url = (String) value[0].get("url");
            pos = (int) value[0].get("pos");

            String data = "";

            try {
                // Fetching the data from web service
                data = downloadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty result is still handed on; the JSON parse in ParserTask then fails, routes
            // stay null, and nothing on screen changes.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            HashMap<String, Object> parserInput = new HashMap<String, Object>();
            parserInput.put("data", result);
            parserInput.put("textview", tv);
            parserInput.put("pos", pos);
            // Invokes the thread for parsing the JSON data
            ParserTask parserTask = new ParserTask();
            // Parsing runs off the UI thread; only the resulting strings are applied in
            // ParserTask.onPostExecute.
            parserTask.execute(parserInput);
        }

    }

    /**
     * Parses directions JSON into routes, each a list of point maps, then shows the duration on
     * the UI thread.
     */
    private class ParserTask extends AsyncTask<HashMap<String, Object>, Integer, List<List<HashMap<String, String>>>> {

        TextView tv;
        int pos;

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(HashMap<String, Object>... jsonData) {
            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;
            try {
                tv = (TextView) jsonData[0].get("textview");
                String strJsonResult = (String) jsonData[0].get("data");
                pos = (int) jsonData[0].get("pos");

                // Any parse failure is caught below and leaves routes null.
                jObject = new JSONObject(strJsonResult);
                DirectionsJSONParser parser = new DirectionsJSONParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            String str_distance = null;
            String str_time = null;

            // Null means the fetch or the parse failed; the view and the data item keep their old
            // values.
            if (result == null)
                return;

            // In each route, element 0 carries "distance" and element 1 carries "duration"; later
            // elements are skipped. With several routes the last one wins, e.g. "10 mins" then "12
            // mins" leaves "12 mins" shown.
            for (int i = 0; i < result.size(); i++) {
                List<HashMap<String, String>> path = result.get(i);

                int sizePath = path.size();
                for (int j = 0; j < path.size(); j++) {

                    HashMap<String, String> point = path.get(j);

                    if (j == 0) { // Get distance from the list
                        str_distance = point.get("distance");
                        continue;
                    } else if (j == 1) { // Get duration from the list
                        str_time = point.get("duration");
                        try {
                            tv.setText(str_time);
                            // The duration is stored on the entry as well as shown. If pos is out
                            // of range because the list changed, the exception is caught after the
                            // text is already set.
                            data.get(pos).setDuration(str_time);
                            tv.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                }
            }

        }
    }


}
