/*
 * Lets the user toggle the beverage flags in a ClsFilterItems passed under the "BEVERAGE"
 * argument. onCreateView snapshots each beverage's selected flag, then posts a task to the
 * wrapper. That task builds one CheckBox per beverage, ties each box to its flag by index, records
 * its measured width and calls drawLayout to pack the boxes into rows. newInstance keeps the
 * receiver in a static field and onAttach casts it, so newInstance has to come first. While that
 * cast has left the callback null, both OK and Cancel do nothing.
 */
package com.sollatec.profile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.Beverage;
import com.sollatec.myposman.customclasses.ClsFilterItems;
import com.sollatec.myposman.home.OnRefresshProfilePreferenceSelection;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

/**
 * Shows beverages as wrapping toggle chips. OK sends the edited filter data with code 1. Cancel
 * puts back the selections read on opening and sends the same object, also with code 1.
 */
public class ClsProfileBerverageFragment extends Fragment
{
    private LinearLayout llCuisineWrapper;
    private ClsFilterItems objFilterDataCancel;
    /**
     * Starts empty, so Cancel restores nothing if reading the arguments failed.
     */
    private boolean[] boolSelectedCancel = new boolean[0];

    /**
     * Margin in pixels on each side of a box. It is set while the boxes are built, and drawLayout
     * counts it twice per box for the left and right margins.
     */
    private int height;
    /**
     * One map per box, holding the view under "button" and its measured width under "width", in
     * beverage order.
     */
    private LinkedList<HashMap<String, Object>> lnklstCheckBoxContainer;
    private ArrayList<Beverage> nameNumber;
    static Fragment objProfileFrag;
    private OnRefresshProfilePreferenceSelection mCallbackProfile;
    private ClsFilterItems objFilterData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.profile_beverage_selection, container, false);
        llCuisineWrapper = (LinearLayout) rootView.findViewById(R.id.multiple_selection);
        Button btnBeverageCancel = (Button) rootView.findViewById(R.id.btnCancel);
        Button btnWishOk = (Button) rootView.findViewById(R.id.btnOk);

        lnklstCheckBoxContainer = new LinkedList<>();
        nameNumber = new ArrayList<>();
        objFilterData = new ClsFilterItems();
        objFilterDataCancel = new ClsFilterItems();

        Bundle objBundle = getArguments();
        try
        {
            Objects.requireNonNull(objBundle);
            objFilterData = objBundle.getParcelable("BEVERAGE");
            // Cancel hands back this same object, with the selections saved below put back.
            objFilterDataCancel = objBundle.getParcelable("BEVERAGE");
            nameNumber = objFilterData.getBeverages();
            // Taken before any box exists, so it holds the state as passed in. For example, flags
            // [true, false] come back on Cancel even after the user flips both.
            boolSelectedCancel = new boolean[nameNumber.size()];
            for (int i = 0; i < nameNumber.size(); i++)
                boolSelectedCancel[i] = nameNumber.get(i).getIsBeverageSelected();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Deferred with post so box building and drawLayout run later on the UI thread. Inside
        // onCreateView the wrapper is not yet laid out, and its getWidth() is zero.
        llCuisineWrapper.post(() ->
        {
            try
            {
                CheckBox[] objCheckBox = new CheckBox[nameNumber.size()];
                for (int i = 0; i < nameNumber.size(); i++)
                {
                    objCheckBox[i] = new CheckBox(getActivity());
                    // A liquor ID that is not an integer throws NumberFormatException, which the
                    // catch below takes. Boxes made before it are kept and still laid out.
                    objCheckBox[i].setId(Integer.parseInt(nameNumber.get(i).getLiquorId()));
                    objCheckBox[i].setText(nameNumber.get(i).getLiquorName());
                    objCheckBox[i].setBackgroundResource(R.drawable.radio_button_selector);
                    objCheckBox[i].setTextColor(Color.parseColor("#2D110B"));
                    objCheckBox[i].setButtonDrawable(android.R.color.transparent);
                    // The setTextSize(15) call below, in scaled pixels, replaces this size.
                    objCheckBox[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_profile_header));
                    int intCheckBoxPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_7dp);
                    int intCheckBoxVerticalPadding = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_7dp);
                    objCheckBox[i].setPadding(intCheckBoxPadding, intCheckBoxVerticalPadding, intCheckBoxPadding, intCheckBoxVerticalPadding);
                    objCheckBox[i].setTextSize(15);
                    if (nameNumber.get(i).getIsBeverageSelected())
                    {
                        objCheckBox[i].setChecked(true);
                    }
                    else
                    {
                        objCheckBox[i].setChecked(false);
                    }
                    height = getActivity().getResources().getDimensionPixelSize(R.dimen.landing_4dp);
                    LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    marginParams.setMargins(height, height, height, height);
                    objCheckBox[i].setLayoutParams(marginParams);
                    // Stores the box's natural width, without margins, for the row fitting in
                    // drawLayout.
                    objCheckBox[i].measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    final int intIndex = i;
                    // Writes through objFilterData.Beverages by position, so it relies on that
                    // list lining up with nameNumber.
                    objCheckBox[i].setOnCheckedChangeListener((compoundButton, b) ->
                    {
                        if (b)
                        {

                            objFilterData.Beverages.get(intIndex).setIsBeverageSelected(true);
                        }
                        else
                        {

                            objFilterData.Beverages.get(intIndex).setIsBeverageSelected(false);
                        }

                    });
                    HashMap<String, Object> hmp = new HashMap<>();
                    hmp.put("button", objCheckBox[i]);
                    hmp.put("width", objCheckBox[i].getMeasuredWidth());
                    lnklstCheckBoxContainer.add(hmp);
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            drawLayout();

        });


        btnWishOk.setOnClickListener(view ->
        {
            // Without a callback, OK neither sends nor closes.
            if (mCallbackProfile != null)
            {
                mCallbackProfile.funPubRefreshPreferenceSelection(objFilterData,1);
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });

        btnBeverageCancel.setOnClickListener(view ->
        {


            if (mCallbackProfile != null)
            {
                // Writing the snapshot back through nameNumber, the list taken from objFilterData,
                // undoes the taps before the object is sent.
                for (int i = 0; i < boolSelectedCancel.length; i++)
                    nameNumber.get(i).setIsBeverageSelected(boolSelectedCancel[i]);
                mCallbackProfile.funPubRefreshPreferenceSelection(objFilterDataCancel, 1);
                try
                {
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });

        return rootView;
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            mCallbackProfile = (OnRefresshProfilePreferenceSelection) objProfileFrag;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the given fragment in a static field shared by all instances and read by onAttach. No
     * arguments are set here, so without a later setArguments call the requireNonNull in
     * onCreateView throws and no boxes appear.
     */
    public static Fragment newInstance(Fragment fragment)
    {
        ClsProfileBerverageFragment objAccountFragment = new ClsProfileBerverageFragment();
        objProfileFrag = fragment;
        return objAccountFragment;
    }

    // Wraps the measured check boxes into horizontal rows that fit the wrapper's width.
    private void drawLayout()
    {
        try
        {
            llCuisineWrapper.setOrientation(LinearLayout.VERTICAL);
            // Each box starts at most one new row, so n boxes need at most n + 1 row slots.
            LinearLayout[] LinearLayouts = new LinearLayout[nameNumber.size() + 1];
            LinearLayouts[0] = new LinearLayout(getActivity());

            int intLeftWidth = 0;
            boolean autoLink = false;
            int rowCount = 0;
            Iterator<HashMap<String, Object>> it = lnklstCheckBoxContainer.iterator();
            for (int i = 0; i < lnklstCheckBoxContainer.size(); i++)
            {
                // The iterator only serves to tell, through hasNext, whether the current box is
                // the last one.
                it.next();
                LinearLayouts[rowCount]
                        .setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                // Each box counts its measured width plus 2 * height for its left and right
                // margins.
                intLeftWidth += (2 * height)
                        + Integer.parseInt(
                        lnklstCheckBoxContainer
                                .get(i)
                                .get("width")
                                .toString());

                // Both branches apply the same rule. A box that brings the total to the wrapper
                // width or past it closes the row with itself as the last item. Otherwise it joins
                // the row, and the row closes early if the next box would not fit. Example:
                // wrapper 300, height 8, widths 100, 120, 90. Box 0 totals 116 and 116 + 16 + 120
                // = 252 fits. Box 1 totals 252 and 252 + 16 + 90 = 358 does not, so row [0, 1]
                // closes. Box 2 starts at 106 and, being last, closes its own row.
                if (!autoLink)
                {
                    // A single box as wide as the wrapper still goes in the current row and then
                    // closes it.
                    if (intLeftWidth >= llCuisineWrapper.getWidth())
                    {
                        LinearLayouts[rowCount].addView(
                                (View) lnklstCheckBoxContainer.get(i).get("button"));
                        llCuisineWrapper.addView(LinearLayouts[rowCount]);
                        rowCount++;
                        // If this was the last box, the new row stays empty and is never added.
                        LinearLayouts[rowCount] = new LinearLayout(getActivity());
                        intLeftWidth = 0;
                        autoLink = true;
                    }
                    else
                    {
                        // The last box ends with its row added to the wrapper on either path.
                        if (!it.hasNext())
                        {
                            LinearLayouts[rowCount].addView(
                                    (View) lnklstCheckBoxContainer.get(i).get("button"));
                            llCuisineWrapper.addView(LinearLayouts[rowCount]);
                        }
                        else
                        {
                            LinearLayouts[rowCount].addView(
                                    (View) lnklstCheckBoxContainer.get(i).get("button"));
                            // Look-ahead: adds the next box's margins and width to the running
                            // total to decide whether that box still fits on this row.
                            if (llCuisineWrapper.getWidth()
                                    >= intLeftWidth
                                    + (2 * height)
                                    + Integer.parseInt(
                                    lnklstCheckBoxContainer
                                            .get(i + 1)
                                            .get("width")
                                            .toString()))
                            {
                                autoLink = false;
                            }
                            else
                            {
                                llCuisineWrapper.addView(LinearLayouts[rowCount]);
                                rowCount++;
                                // The next box starts this row with the total reset to zero.
                                LinearLayouts[rowCount] = new LinearLayout(getActivity());
                                intLeftWidth = 0;
                                autoLink = true;
                            }
                        }
                    }
                }
                else
                {
                    if (intLeftWidth >= llCuisineWrapper.getWidth())
                    {
                        LinearLayouts[rowCount].addView(
                                (View) lnklstCheckBoxContainer.get(i).get("button"));
                        llCuisineWrapper.addView(LinearLayouts[rowCount]);
                        rowCount++;
                        LinearLayouts[rowCount] = new LinearLayout(getActivity());
                        intLeftWidth = 0;
                        autoLink = true;
                    }
                    else
                    {
                        LinearLayouts[rowCount].addView(
                                (View) lnklstCheckBoxContainer.get(i).get("button"));
                        if (!it.hasNext())
                        {
                            llCuisineWrapper.addView(LinearLayouts[rowCount]);
                        }
                        else if (llCuisineWrapper.getWidth()
                                >= intLeftWidth
                                + (2 * height)
                                + Integer.parseInt(
                                lnklstCheckBoxContainer
                                        .get(i + 1)
                                        .get("width")
                                        .toString()))
                        {
                            autoLink = false;
                        }
                        else
                        {
                            llCuisineWrapper.addView(LinearLayouts[rowCount]);
                            rowCount++;
                            LinearLayouts[rowCount] = new LinearLayout(getActivity());
                            intLeftWidth = 0;
                            autoLink = true;
                        }
                    }
                }
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
    }

}
