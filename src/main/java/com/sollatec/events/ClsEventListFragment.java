/*
 * Loads the event list from a web service and shows it in a ListView. The request carries the
 * session's city id and user id, and it is sent only when the home activity's connectivity flag is
 * set. An AsyncTask shows a progress dialog, calls the service off the UI thread, and back on the
 * UI thread either shows an error dialog or parses the JSON array with Gson into event items for
 * the adapter. Tapping a row reads the item the adapter stored as the row's tag and opens the
 * detail fragment with it through the home activity's navigation method.
 */
package com.sollatec.events;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsEventListFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private Context mContext;
    private ListView lv_listofEvents;
    /**
     * Starts empty and is replaced as a whole by the Gson result, so the adapter is bound to the
     * list object that parsing returned.
     */
    private ArrayList<ClsEventListFragmentItem> arylst_event;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.layout_event_list, container, false);
        initialization(rootView);
        return rootView;
    }

    /**
     * mContext must be set before the task starts, because onPreExecute builds the progress dialog
     * from it.
     */
    private void initialization(View rootView)
    {
        mContext = getActivity();
        SessionManager mSession = new SessionManager(mContext);

        arylst_event = new ArrayList<>();

        lv_listofEvents = rootView.findViewById(R.id.lv_listofEvents);

        // The keys are the parameter names the web service call receives, and the values are read
        // from the stored session.
        HashMap<String, Object> hashmap_data = new HashMap<>();
        hashmap_data.put("IntLocCity", mSession.getCityId());
        hashmap_data.put("IntLocCustomerId", mSession.getDetails("UserId"));

        // The flag is a static field on the home activity. When it is false, no request is made
        // and the list stays without an adapter.
        if (ClsRestaurantHomeActivity.bool_isConn)
        {
            // Async task for get event list
            new ClsGetEventListAsyncTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hashmap_data);
        }
        else
        {
            ClsCommons.funPub_showDialog(mContext, getString(R.string.msg_provide_net));
        }

        // The listener is attached even when no request was sent, but clicks only arrive once an
        // adapter supplies rows.
        lv_listofEvents.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        try
        {
            // The adapter's getView stores the item itself as the row tag, so the item comes from
            // the clicked view and not from position.
            ClsEventListFragmentItem clsEventListFragmentItem = (ClsEventListFragmentItem) view.getTag();

            Fragment fragment = new ClsEventDetailFragment();
            Bundle bundle = new Bundle();
            // The registration fragment reads its event from a bundle with this same
            // "event_details" key, so the key must match across these fragments.
            bundle.putSerializable("event_details", clsEventListFragmentItem);
            fragment.setArguments(bundle);

            try
            {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*Async Task for get event list*/
    public class ClsGetEventListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String>
    {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
            // for the whole call.
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params)
        {
            // Only the first map passed to executeOnExecutor is used.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "EventDetails/FunPubGetEventList");
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // The dialog is dismissed before any result dialog is shown, so the two never stack.
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }

            // The checks run in order: the exact sentinel text, then the error substring, then any
            // text of at least 3 characters is treated as a JSON array. For example, "[]" has
            // length 2 and falls through to the no-events dialog without being parsed.
            if (s.equalsIgnoreCase("Server not responding..."))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
            }
            else if (s.contains("An error has occurred."))
            {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
            }
            else if (!s.isEmpty() && s.length() >= 3)
            {
                Gson gson = new Gson();
                InputStreamReader inputStreamReader = null;

                try
                {
                    // The string is turned back into UTF-8 bytes and wrapped in a reader, which is
                    // the input Gson's reader-based fromJson accepts.
                    inputStreamReader = new InputStreamReader(new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8)));

                    // The anonymous TypeToken subclass keeps the generic type ArrayList of event
                    // items, so Gson builds item objects instead of plain maps.
                    Type listEvent = new TypeToken<ArrayList<ClsEventListFragmentItem>>()
                    {
                    }.getType();
                    arylst_event = gson.fromJson(inputStreamReader, listEvent);

                    // A non-empty array that holds no events ends here, for example "[ ]" with
                    // length 3.
                    if (arylst_event.isEmpty())
                    {
                        ClsCommons.showDialog(mContext, "There are no events currently available.");
                    }
                    else
                    {
                        ClsEventListFragmentAdapter adapter = new ClsEventListFragmentAdapter(mContext, R.layout.row_event_list_item, arylst_event);
                        lv_listofEvents.setAdapter(adapter);
                    }
                }
                catch (Exception e)
                {

                }
            }
            else
            {
                ClsCommons.showDialog(mContext, "There are no events currently available.");
            }
        }
    }
}
