/*
 * Shows a searchable dialog list of locations and reports either the picked name and id or a
 * cancel to a listener. newInstance stores the list and a control value in static fields. The view
 * then binds the list to a ClsGetLocAdapter whose filter follows every change of the search text.
 * A row click reads the id back from the row's text, dismisses the dialog, and passes the control
 * value along so the listener can tell which request the pick answers.
 */
package com.sollatec.myposman.home.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsGetLoc;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.keyutil.KeyboardUtil;

import java.util.ArrayList;

/**
 * To dispay change city listview
 */
public class ClsLocationDialogFragment extends DialogFragment implements
        SearchView.OnQueryTextListener {
    private ListView lstv;
    /**
     * Static, so the list and control set by newInstance are shared by every instance and replaced
     * by the next newInstance call.
     */
    private static ArrayList<ClsGetLoc> locationArrayList;
    private static int int_control = 1;
    private SearchView mSearchView;
    OnClsGetLocDFragmentListener mCallback;
    KeyboardUtil mkeyutil;
    private ClsGetLocAdapter locationAdapter;

    public interface OnClsGetLocDFragmentListener {
        public void onGetLocItemSelected(int int_control, String strLocationName,
                                         int intLocationId);
        public void onLocationDialogCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The calling fragment, or else a listening activity, as they are now: after the screen
        // is made anew, not the destroyed ones.
        if (getTargetFragment() instanceof OnClsGetLocDFragmentListener) {
            mCallback = (OnClsGetLocDFragmentListener) getTargetFragment();
        } else if (activity instanceof OnClsGetLocDFragmentListener) {
            mCallback = (OnClsGetLocDFragmentListener) activity;
        }
    }

    /**
     * Only Locationid goes into the arguments bundle. The list and the control are kept in static
     * fields; the caller is the dialog's target fragment.
     */
    public static ClsLocationDialogFragment newInstance(
            ClsChangeCityFromActionBar objClsChange_City, int Locationid,
            ArrayList<ClsGetLoc> arrayList, int intControl) {
        // Use this instead of the constructor, because the static list and control are only set
        // here.
        ClsLocationDialogFragment f = new ClsLocationDialogFragment();
        locationArrayList = arrayList;
        int_control = intControl;
        f.setTargetFragment(objClsChange_City, 0);
        Bundle args = new Bundle();
        // Stored as "title" and later passed to Dialog.setTitle(int), which reads it as a string
        // resource id.
        args.putInt("title", Locationid);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_list_change_city, container,
                true);

        lstv = (ListView) v.findViewById(R.id.lv_change_city);
         mSearchView = (SearchView) v.findViewById(R.id.searchView_change_city);
        if (locationArrayList != null) {
            locationAdapter = new ClsGetLocAdapter(
                    getActivity(), locationArrayList);
            lstv.setAdapter(locationAdapter);
        }
        lstv.setTextFilterEnabled(true);

        setupSearchView();
        lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Name and id come from the clicked row's own text views, so they match what the
                // filtered list shows at that position.
                ClsCommons.hideKeyboard(mSearchView, getActivity());
                TextView txtName_Id = (TextView) view.findViewById(R.id.txtName);
                String locationName = txtName_Id.getText().toString();
                txtName_Id = (TextView) view.findViewById(R.id.txtid);
                int locationId = Integer.parseInt(txtName_Id.getText().toString());
                // dismiss() does not trigger onCancel, so a pick never also reports a cancel.
                dismiss();
                mCallback.onGetLocItemSelected(
                        int_control, locationName, locationId);
            }
        });

        getDialog().setTitle(getArguments().getInt("title"));
        mkeyutil = new KeyboardUtil(getActivity());
        mkeyutil.setupUI(v);
        return v;
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search Here");
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // An empty query filters with "", which the adapter's filter matches to every location,
        // restoring the full list.
        if (TextUtils.isEmpty(newText)) {
            lstv.clearTextFilter();
            locationAdapter.getFilter().filter("");
        } else {

            locationAdapter.getFilter().filter(newText);
        }
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null)
            mCallback.onLocationDialogCancel();
    }
}
