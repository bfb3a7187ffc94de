/*
 * Shows a city list in a dialog with a search box that narrows it as the user types, and reports
 * the chosen city or a cancel back to the caller. A factory method stores the list and the control
 * value in static fields and puts the title in the arguments. onAttach then finds the listener,
 * and onCreateView builds the list, search box and click handling from that shared state. A tap or
 * a cancel ends in a listener call, and the control value is handed back unchanged so one listener
 * can tell which request a selection answers.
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
import com.sollatec.myposman.customclasses.ClsCity;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.sollatec.profile.ClsProfileFragment;

import java.util.ArrayList;

/**
 * Setup is passed through static fields, so the list and control value from the most recent
 * factory call apply to every instance, not just the one returned. The caller is the dialog's
 * target fragment, or else its activity, which Android hands back anew when it remakes the screen.
 */
public class ClsCityDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener {

    private ListView lstv;
    /**
     * Implemented by the caller; onCityItemSelected receives the control value given to the
     * factory, plus the tapped row's shown name and its id.
     */
    public interface OnClsCityDFragmentListener {
        public void onCityItemSelected(int control, String city_name, int city_id);
        public void onCityDialogCancel();
    }

    /**
     * Stays null when neither the target fragment nor the activity implements the listener; then a
     * tap only dismisses and a cancel reports nothing.
     */
    OnClsCityDFragmentListener mCallback;


    private static ArrayList<ClsCity> cityArrayList;
    /**
     * Holds 1 until a factory call overwrites it.
     */
    private static int int_control = 1;

    private ClsCityAdapter cityAdapter;
    private SearchView mSearchView;
    KeyboardUtil mkeyutil;


    /**
     * Sets the target fragment with request code 0, so onAttach picks this fragment ahead of the
     * activity.
     */
    public static ClsCityDialogFragment newInstance(ClsChangeCityFromActionBar obj, int title, ArrayList<ClsCity> cityList, int control) {
        ClsCityDialogFragment frag = new ClsCityDialogFragment();
        cityArrayList = cityList;
        int_control = control;
        frag.setTargetFragment(obj, 0);

        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;

    }

    /**
     * Sets no target fragment, so onAttach can only take the listener from the host activity.
     */
    public static ClsCityDialogFragment newInstanceSplash(ClsSplashChangeLocation obj, int title, ArrayList<ClsCity> cityList, int control) {

        ClsCityDialogFragment frag = new ClsCityDialogFragment();
        cityArrayList = cityList;
        int_control = control;

        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;

    }

    public static ClsCityDialogFragment newInstance(ClsProfileFragment obj, int title, ArrayList<ClsCity> cityList, int control) {
        ClsCityDialogFragment frag = new ClsCityDialogFragment();
        cityArrayList = cityList;
        int_control = control;
        frag.setTargetFragment(obj, 0);

        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fm_list_change_city, container, true);

        lstv = (ListView) v.findViewById(R.id.lv_change_city);
        mSearchView = (SearchView) v.findViewById(R.id.searchView_change_city);

        // Built from the static list, so it shows whatever list the most recent factory call
        // stored.
        cityAdapter = new ClsCityAdapter(getActivity(), cityArrayList);
        lstv.setAdapter(cityAdapter);
        lstv.setTextFilterEnabled(true);

        setupSearchView();

        lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Closes the soft keyboard opened by the search box before the dialog goes away.
                ClsCommons.hideKeyboard(mSearchView, getActivity());
                TextView tString = (TextView) view.findViewById(R.id.txtName);
                String str = tString.getText().toString();
                TextView tText = (TextView) view.findViewById(R.id.txtid);
                // Name and id are read from the tapped row's views rather than from the list, so
                // they match the row as shown after filtering; the id text must parse as an int,
                // or parseInt throws NumberFormatException.
                int int_city_id = Integer.parseInt(tText.getText().toString());

                if (mCallback != null)
                    mCallback.onCityItemSelected(int_control, str, int_city_id);
                // Dismisses whether or not a listener was found.
                dismiss();
            }
        });
        // The title is a string resource id, which the factory stored in the arguments.
        getDialog().setTitle( getArguments().getInt("title"));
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
    public boolean onQueryTextSubmit(String s) {
        // Submit does nothing extra, since onQueryTextChange already filters on each keystroke and
        // the submit button is turned off.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // An emptied query also clears the ListView's own text filter, allowed by
        // setTextFilterEnabled, before the adapter is filtered with an empty string.
        if (TextUtils.isEmpty(s)) {
            lstv.clearTextFilter();
            cityAdapter.getFilter().filter("");
        } else {
            cityAdapter.getFilter().filter(s);
        }
        return false;
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // The calling fragment (newInstance) or the splash activity (newInstanceSplash), as they
        // are now: after the screen is made anew, not the destroyed ones.
        if (getTargetFragment() instanceof OnClsCityDFragmentListener)
            mCallback = (OnClsCityDFragmentListener) getTargetFragment();
        else if (activity instanceof OnClsCityDFragmentListener) {
            mCallback = (OnClsCityDFragmentListener) activity;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Runs on back or an outside touch; the dismiss after a selection does not pass through
        // onCancel, so the listener never hears both a selection and a cancel for one tap.
        if (mCallback != null)
            mCallback.onCityDialogCancel();

    }
}
