/*
 * Shows a single-choice list of customer status names from a ClsProfileItem in the arguments,
 * preselects a row, and on OK hands the chosen name to the profile fragment, then goes back.
 * newInstance must run first, since it stores that fragment in a static field that onAttach casts
 * to the callback interface; onCreateView then reads the "STATUS" and "position" arguments.
 */
package com.sollatec.profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsProfileItem;
import com.sollatec.myposman.customclasses.Status;
import com.sollatec.myposman.home.OnRefresshProfileStatusSelection;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * It displays the list of customer statuses and user can select one
 */

public class ClsProfileStatusFragment extends Fragment {

    /**
     * Shared by all instances, so a later newInstance call replaces the target that onAttach will
     * cast.
     */
    static Fragment objProfileFrag;

    private ClsProfileItem objFilterData;
    private OnRefresshProfileStatusSelection mCallbackProfile;
    private String strData = "";
    private int position = 0;

    /**
     * Arguments are not set here; without them onCreateView catches the failure and shows an empty
     * list.
     */
    public static Fragment newInstance(Fragment fragment) {
        ClsProfileStatusFragment fragment1 = new ClsProfileStatusFragment();
        objProfileFrag = fragment;
        return fragment1;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.profile_status_selection, container, false);

        final ListView listview = view.findViewById(R.id.listview);
        Button btnOk = view.findViewById(R.id.btnOkStatus);
        ArrayList<String> sitesList = new ArrayList();
        FragmentActivity mactivity = getActivity();
        Bundle args = getArguments();
        try {

            // Missing arguments or status data throw and are caught below, leaving the list empty;
            // names added before a failure are kept.
            Objects.requireNonNull(args);
            objFilterData = args.getParcelable("STATUS");
            position = args.getInt("position");
            ArrayList<Status> status = objFilterData.getStatus();
            for (int i = 0; i < status.size(); i++) {
                sitesList.add(status.get(i).getCustomerStatus());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] arr = new String[sitesList.size()];
        arr = sitesList.toArray(arr);
        final ArrayAdapter<String> arrayAdapter;
        arrayAdapter = new ArrayAdapter<String>(mactivity, android.R.layout.simple_list_item_single_choice, arr);
        listview.setAdapter(arrayAdapter);

        // 10000 means no status is preselected
        if (position != 10000) {
            listview.setItemChecked(position, true);
            // strData is taken only when the index fits the array, e.g. position 2 with three
            // names picks the third name.
            if (position >= 0 && position < arr.length) {
                strData = arr[position];
            }
        }

        // The preselected row sets strData initially, and a tap replaces it with the tapped status
        // sent on OK.
        listview.setOnItemClickListener((parent, v, rowPosition, id) -> {
            try {
                strData = (String) parent.getItemAtPosition(rowPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        btnOk.setOnClickListener(v -> {

            // If the cast in onAttach failed, the callback is null and OK does nothing; otherwise
            // it receives the item and the last chosen name, which stays empty if nothing was
            // preselected or tapped.
            if (mCallbackProfile != null) {
                mCallbackProfile.funPubRefreshStatusSelection(objFilterData, strData);
                try {
                    // Going back uses the restaurant home activity's static instance, not this
                    // fragment's own activity.
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A stored fragment that does not implement the callback throws ClassCastException
            // here, which is caught and logged.
            mCallbackProfile = (OnRefresshProfileStatusSelection) objProfileFrag;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
