/*
 * Shows a searchable country list in a dialog. Each keystroke narrows the list through the
 * adapter's filter. Tapping a row dismisses the dialog and reports the row's name, its numeric id
 * and the stored control code to the listener that onAttach found. Build the dialog only through
 * the two factories, because onCreateView reads the list and control code that they store.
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
import com.sollatec.myposman.customclasses.ClsCountry;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsChangeCityFromActionBar;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;

import java.util.ArrayList;

/**
 * Searchable list dialog for picking a country. The list and the control code live in static
 * fields, so the most recent newInstance or newInstanceSplash call sets them for every instance.
 * The listener is the dialog's target fragment, or else its activity, which Android hands back
 * anew when it remakes the screen.
 */
public class ClsCountryDialogFragment extends DialogFragment implements SearchView.OnQueryTextListener {
    private ListView lstv;
    KeyboardUtil mkeyutil;
    private SearchView mSearchView;
    private ClsCountryAdapter countryAdapter;
    /**
     * onCreateView reads this when it builds the adapter. If Android rebuilds the dialog, it uses
     * whatever the latest factory call stored. If no factory call ran in this process, the value
     * is null.
     */
    private static ArrayList<ClsCountry> countryArrayList;

    /**
     * This value is passed back unchanged as the first argument of onCountryItemSelected. It stays
     * 1 until a factory call sets it.
     */
    private static int int_control = 1;

    public ClsCountryDialogFragment() {
    }

    public static ClsCountryDialogFragment newInstance(ClsChangeCityFromActionBar objclsChangeCity, int title, ArrayList<ClsCountry> mCountries, int int_control_) {
        ClsCountryDialogFragment frag = new ClsCountryDialogFragment();
        countryArrayList = mCountries;
        int_control = int_control_;
        // onAttach checks the target fragment first, so the city screen gets the callbacks even if
        // its activity also implements the listener.
        frag.setTargetFragment(objclsChangeCity, 0);
        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;
    }

    /**
     * No target fragment is set here, so onAttach falls back to the hosting activity.
     */
    public static ClsCountryDialogFragment newInstanceSplash(ClsSplashChangeLocation objclsSplash, int title, ArrayList<ClsCountry> mCountries, int int_control_) {
        ClsCountryDialogFragment frag = new ClsCountryDialogFragment();
        countryArrayList = mCountries;
        int_control = int_control_;
        Bundle args = new Bundle();
        args.putInt("title", title);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fm_list_change_city, container, true);
        lstv = mView.findViewById(R.id.lv_change_city);
        mSearchView = mView.findViewById(R.id.searchView_change_city);
        // The adapter's filter does the narrowing in onQueryTextChange. The ListView's own filter
        // does not.
        countryAdapter = new ClsCountryAdapter(getActivity(), countryArrayList);
        lstv.setAdapter(countryAdapter);
        lstv.setTextFilterEnabled(true);
        setupSearchView();
        lstv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClsCommons.hideKeyboard(mSearchView,getActivity());

                // Name and id are read from the tapped row's views, so they match the filtered row
                // that was tapped. The id text must parse as an int, or Integer.parseInt throws
                // here.
                String countryName = ((TextView) view.findViewById(R.id.txtName)).getText().toString();
                int countryId = Integer.parseInt(((TextView) view.findViewById(R.id.txtid)).getText().toString());
                // Dismissing does not trigger onCancel, so a selection never also reports a
                // cancel.
                dismiss();
                if (mCallback != null) {
                    mCallback.onCountryItemSelected(int_control, countryName, countryId);
                }
            }
        });
        // Both factories store the title as a string resource id.
        getDialog().setTitle(getArguments().getInt("title"));
        mkeyutil = new KeyboardUtil(getActivity());
        mkeyutil.setupUI(mView);
        return mView;
    }

    private void setupSearchView() {
        mSearchView.setIconifiedByDefault(false);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setQueryHint("Search Here");
    }

    public boolean onQueryTextChange(String newText) {
        // Empty text, such as after clearing the box, clears the ListView's text filter and
        // filters the adapter with an empty constraint.
        if (TextUtils.isEmpty(newText)) {
            lstv.clearTextFilter();
            countryAdapter.getFilter().filter("");
        } else {
            countryAdapter.getFilter().filter(newText);
        }
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    OnClsCountryDFragmentListener mCallback;

    public interface OnClsCountryDFragmentListener {
        void onCountryItemSelected(int int_ctrlduringcity, String countryname, int countryid);

        void onCountryDialogCancel();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The calling fragment (newInstance) or the splash activity (newInstanceSplash), as they
        // are now: after the screen is made anew, not the destroyed ones. When neither listens,
        // selections and cancels are not reported.
        if (getTargetFragment() instanceof OnClsCountryDFragmentListener) {
            mCallback = (OnClsCountryDFragmentListener) getTargetFragment();
        } else if (activity instanceof OnClsCountryDFragmentListener) {
            mCallback = (OnClsCountryDFragmentListener) activity;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mCallback != null) {
            mCallback.onCountryDialogCancel();
        }
    }
}
