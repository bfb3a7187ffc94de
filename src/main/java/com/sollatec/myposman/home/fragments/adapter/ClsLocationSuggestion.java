/*
 * Shows place-prediction rows in a suggestion list and can look up a place's coordinates. The
 * cursor only supplies row positions, and each row's text is read from the parallel predictions
 * list at that same position. For the lookup, the inner task builds a details query from a
 * reference string, downloads the response on a background thread, parses the JSON with Gson into
 * a ClsGoogleLocationDetail, and toasts the latitude and longitude. The task uses the adapter's
 * stored context for the toast.
 */
package com.sollatec.myposman.home.fragments.adapter;

import com.sollatec.myposman.global.ClsCommons;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsGoogleLocationDetail;
import com.sollatec.myposman.customclasses.predictions;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ClsLocationSuggestion extends CursorAdapter {

    /**
     * Reassigned on every newView and bindView call, so it only ever points at the most recently
     * handled row's view.
     */
    private TextView tvSearchTerm;
    private Context mContext = null;
    private final LayoutInflater mInflater;
    /**
     * Must line up with the cursor: cursor row i is rendered from element i of this list.
     */
    private List<predictions> mPredictions;
    private ImageView iv_search_sugg_icon;


    public ClsLocationSuggestion(Context context, MatrixCursor c, List<predictions> predictions) {
        // Flags 0 registers neither auto-requery nor a content observer, so the adapter changes
        // only when its cursor or list is swapped from outside.
        super(context, c, 0);
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPredictions = predictions;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        tvSearchTerm = (TextView) view.findViewById(R.id.txtName);
        iv_search_sugg_icon = (ImageView) view.findViewById(R.id.iv_search_sugg_icon);
        int position = cursor.getPosition();
        // Rows past the end of the list are skipped. For example, with a 5-row cursor and 3
        // predictions, positions 3 and 4 keep whatever text the recycled view already had.
        if (cursorInBounds(position)) {
            // A null description also leaves the previous text in place.
            if (mPredictions.get(position).getDescription() != null) {
                tvSearchTerm.setText(mPredictions.get(position).getDescription());
            }
            // The tag holds the list index, so code holding the view can map it back to its
            // prediction.
            view.setTag(position);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View retView = mInflater.inflate(R.layout.list_item_search_sugg, parent, false);
        tvSearchTerm = (TextView) retView.findViewById(R.id.txtName);
        iv_search_sugg_icon = (ImageView) retView.findViewById(R.id.iv_search_sugg_icon);
        // Suggestion rows never show the icon; the shared layout is also used by the history list,
        // which does show it.
        iv_search_sugg_icon.setVisibility(View.GONE);
        return retView;
    }

    private boolean cursorInBounds(int position) {
        // Only the upper bound is checked, because cursor positions during binding are never
        // negative.
        return position < mPredictions.size();
    }

    /**
     * Returns the whole response body as one string, or the empty string if any exception occurs
     * along the way.
     */
    private String downloadLocationUrl(String strUrl) {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            // Creating an http connection to communite with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine drops line terminators, so the lines are joined with no separators. This is
            // harmless for JSON.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        } catch (Exception e) {
        } finally {
            // Runs on success and on failure, so the stream and the connection are released either
            // way.
            try {
                if (iStream != null) {
                    iStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Expects the place reference as its first argument. The download runs off the main thread and
     * the toast runs back on it.
     */
    class ClsAsyncGetGoogleLocationDetail extends AsyncTask<String, Void, String> {
        String url;
        String qry;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String output = "";
            // building task URL
            String query = "reference=" + args[0];
            query += "&sensor=false&key=YOUR_API_KEY";
            String strUrl = ClsCommons.STR_PLACE_DETAILS_URL + "?" + query;
            output = downloadLocationUrl(strUrl);
            return output;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // An empty string means the download failed, and in that case nothing is shown.
            if (data != null && !data.isEmpty()) {
                Gson gson = new Gson();
                Type gsonType = new TypeToken<ClsGoogleLocationDetail>() {
                }.getType();
                // The string is re-encoded as UTF-8 bytes and read back through a Reader for Gson.
                InputStream mIS = new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8));
                Reader mR = new InputStreamReader(mIS);
                ClsGoogleLocationDetail objGsonAddrsDetail = gson.fromJson(mR, gsonType);
                // If latitude is 12.5 and longitude is 77.6, the toast reads "Lat &
                // Long12.5,77.6", with no space after the label.
                if (objGsonAddrsDetail != null && objGsonAddrsDetail.getResult() != null) {
                    Toast.makeText(mContext, "Lat & Long" + objGsonAddrsDetail.getResult().getGeometry().getLocation().getLat() + "," + objGsonAddrsDetail.getResult().getGeometry().getLocation().getLng(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
