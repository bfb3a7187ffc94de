/*
 * Shows the restaurant types held in the global profile filter data as a multiple-choice list and
 * reports the chosen type names and their IDs back to a profile screen. newInstance stores the
 * receiving fragment in a static field, and onAttach casts it to OnRefreshCitiwiseRestoType, so
 * newInstance has to run before the fragment attaches. onCreateView pre-checks the rows whose
 * names appear in the "FACILITYNAME" argument. Each row click rebuilds stringList from the checked
 * rows. OK maps those names to IDs, calls the callback and then closes the screen through the home
 * activity's back press.
 */
package com.sollatec.profile;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCitywiseCouponPrefItem;
import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.customclasses.Types;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ClsCitywiseRestoTypeSelection extends Fragment   {

    private ListView listView;
    /**
     * stringList stays null until the first completed row click; the OK handler reads null as
     * "nothing changed".
     */
    private ArrayList<String> stringList, strFacilityName, stringListID, strFacilityId;
    private ArrayAdapter<String> adapter;
    /**
     * Static, so it is shared by every instance and read both in onAttach and in the OK handler.
     */
    static Fragment objProfileFrag;
    private ClsFilterItems objFilterData;
    /**
     * Null when the cast in onAttach failed; the OK handler then tries the cast again.
     */
    private OnRefreshCitiwiseRestoType mCallbackProfile;

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // If the fragment does not implement the interface, a ClassCastException is caught and
            // the callback stays null; a null objProfileFrag casts to null without error.
            mCallbackProfile = (OnRefreshCitiwiseRestoType) objProfileFrag;
        }
        catch(Exception e)
        {
            e.printStackTrace();

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.profile_status_selection, container, false);

        listView = (ListView) rootView.findViewById(R.id.listview);
        Button btnOk = (Button) rootView.findViewById(R.id.btnOkStatus);
        strFacilityName = new ArrayList<>();
        strFacilityId = new ArrayList<>();
        ArrayList<String> strArray = new ArrayList<>();
        stringListID = new ArrayList<>();


        Activity activity = getActivity();
        Bundle args = getArguments();
        objFilterData = new ClsFilterItems();
        // The fresh object is replaced at once by the global singleton's profile items, so both
        // the list rows and the ID lookup on OK read that object.
        objFilterData = ClsGlobalProperties.getInstance().objClsProfileItems;

        try {
            ClsCitywiseCouponPrefItem objCitywisePref = args.getParcelable("RESTOTYPE");
            // getStringArrayList returns null for a missing key, so the pre-check loop below would
            // throw; that error is caught and no row is pre-checked.
            strFacilityId = args.getStringArrayList("FACILITYID");
            strFacilityName = args.getStringArrayList("FACILITYNAME");

            // A null args or null filter data throws before any name is added, so strArray stays
            // empty and the list shows no rows.
            ArrayList<Types> arrTypr = objFilterData.getTypes();

            try {
                for (int i = 0; i < arrTypr.size(); i++) {
                    strArray.add(arrTypr.get(i).getRestaurantType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();

        }
        String[] strArrayRestoTypes = strArray.toArray(new String[strArray.size()]);

        // Rows keep the order of getTypes(), so a checked position points back to the type entry
        // at the same index.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_multiple_choice, strArrayRestoTypes);


        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(adapter);

        try {
            if (strArrayRestoTypes.length != 0) {

                for(int i=0; i<strArrayRestoTypes.length; i++){
                    // A row is checked when any facility name equals its type name exactly. For
                    // example, types [Cafe, Bar, Grill] and names [Grill] check position 2 only.
                    for (int j=0; j<strFacilityName.size();j++) {
                        String strType = strFacilityName.get(j);
                        if (strType.equals(strArrayRestoTypes[i])) {
                            listView.setItemChecked(i, true);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        listView.setOnItemClickListener((AdapterView<?> parent, final View view, int position, long id) -> {
            try {
                // The array can also hold rows that were checked and then unchecked, stored as
                // false, which is why the loop tests valueAt.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                ArrayList<String> selectedItems = new ArrayList<>();
                for (int iItem = 0; iItem < checked.size(); iItem++) {
                    // Item position in adapter
                    int checkedPosition = checked.keyAt(iItem);
                    // Add item if it is checked
                    if (checked.valueAt(iItem))
                        selectedItems.add(adapter.getItem(checkedPosition));
                }

                String[] outputStrArr = new String[selectedItems.size()];

                for (int i = 0; i < selectedItems.size(); i++) {
                    outputStrArr[i] = selectedItems.get(i);
                }

                // Each completed click replaces stringList, so it mirrors the current checks in
                // ascending row position.
                stringList = new ArrayList<>(Arrays.asList(outputStrArr));

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        btnOk.setOnClickListener(v -> {

            if (mCallbackProfile != null) {

                try {
                    if (stringList != null) {
                        // IDs are collected in getTypes() order and appended to the list created
                        // in onCreateView. For example, types Cafe(5), Bar(9) and Grill(12) with
                        // Cafe and Grill checked give [5, 12]; a type name that appears twice adds
                        // each matching ID.
                        for (int i = 0; i < objFilterData.getTypes().size(); i++) {
                            for (int j = 0; j < stringList.size(); j++) {

                                if (objFilterData.getTypes().get(i).getRestaurantType().equals(stringList.get(j))) {
                                    stringListID.add(objFilterData.getTypes().get(i).getRestaurantTypeId());
                                }

                            }
                        }

                        mCallbackProfile.funPubRefreshCityWiseRestoType(stringList,stringListID);

                    } else {
                        // With no row clicked, the argument names and IDs are sent back as
                        // received.
                        mCallbackProfile.funPubRefreshCityWiseRestoType(strFacilityName,strFacilityId);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Closes this screen even if the callback call above threw.
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                // Unlike the branch above, nothing is sent when no row was clicked. If the cast
                // still gives null, the call below throws and is caught, and the screen closes
                // anyway.
                mCallbackProfile = (OnRefreshCitiwiseRestoType) objProfileFrag;

                try {
                    if (stringList != null) {
                        for (int i = 0; i < objFilterData.getTypes().size(); i++) {
                            for (int j = 0; j < stringList.size(); j++) {

                                if (objFilterData.getTypes().get(i).getRestaurantType().equals(stringList.get(j))) {
                                    stringListID.add(objFilterData.getTypes().get(i).getRestaurantTypeId());
                                }

                            }
                        }
                        mCallbackProfile.funPubRefreshCityWiseRestoType(stringList,stringListID);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        });


        return rootView;
    }

    /**
     * No arguments are set on the new fragment. Without a later setArguments call, the first read
     * in onCreateView throws and the list comes up empty.
     */
    public static Fragment newInstance(Fragment mCallbackFragment) {
        ClsCitywiseRestoTypeSelection objAccountFragment = new ClsCitywiseRestoTypeSelection();
        objProfileFrag = mCallbackFragment;

        return objAccountFragment;
    }


}
