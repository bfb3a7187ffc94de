/*
 * Builds a filter screen whose price range and checkbox lists read and write the shared filter
 * state in ClsGlobalProperties.getInstance().objClsFilterItems, so selections live there and not
 * in this fragment. onCreateView inflates the layout, seeds missing price, sort and opening-hours
 * entries with defaults, adds a range seek bar, builds one checkbox row per cuisine, card and
 * facility, and wires four collapsible section headers that act as an accordion. Clear-all resets
 * the shared selections, while apply only reports; both then call the listener and trigger back
 * navigation. onAttach, which the framework calls before onCreateView, supplies the context for
 * the seek bar and slide animations and takes the listener from the fragment given to the
 * constructor.
 */
package com.sollatec.myposman.bot;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.AvgDishPrice;
import com.sollatec.myposman.customclasses.CreditCard;
import com.sollatec.myposman.customclasses.Cuisine;
import com.sollatec.myposman.customclasses.Facility;
import com.sollatec.myposman.customclasses.OpenHours;
import com.sollatec.myposman.customclasses.SortBy;
import com.sollatec.myposman.customview.RangeSeekBar;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.fragments.MyAnimUtils;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

public class ClsEatNowFilterFragmet extends Fragment {

    /**
     * Set in onAttach to the host activity; passed to the RangeSeekBar and to every MyAnimUtils
     * slide call.
     */
    public Context context;
    private TextView tv_cuisines_header,tv_avg_dish_price_header,tv_bank_cards_header,tv_avg_min_price,tv_avg_max_price,tv_facility_header;
    private ImageButton ibtn_cuisines_header,ibtn_avgprice_header,ibtn_bank_cards_header,ibtn_facility_header;
    private CheckBox chk_cuisines_header,chk_bank_cards_header;
    /**
     * Each of the four sections has a header row, a title, an arrow button and an expandable
     * container, and every header click restyles all four together.
     */
    private LinearLayout ll_cuisines_header,ll_expand_cuisines_container,ll_expand_bank_cards_container,ll_bank_cards_header,ll_filter_dish_price_header,ll_expand_avg_price,ll_facility_container,ll_facility_header;
    /**
     * Each of these flags is true while its section is open; opening one section sets the other
     * flags false, so header clicks keep at most one section open, and each handler flips its own
     * flag as its last step.
     */
    private boolean bool_expand_cuisines=false;
    private boolean bool_expand_avg_price=false;
    private boolean bool_expand_bank_cards=false;
    private boolean bool_openHours=false;
    private boolean bool_facility=false;
    /**
     * Receives the clear-all and apply notifications; onAttach copies it from objclsfrag, so it
     * stays null when the fragment was built with the no-argument constructor, and the click
     * handlers then skip the callback.
     */
    private OnClsLandingFilterListener mCallback;
    private ClsEatNowFragment objclsfrag;

    /**
     * The framework uses this public no-argument constructor when it recreates the fragment;
     * objclsfrag is then null and no listener is installed.
     */
    public ClsEatNowFilterFragmet(){}

    /**
     * Stores the fragment that onAttach installs as the listener; the assignment to mCallback
     * needs ClsEatNowFragment to implement OnClsLandingFilterListener.
     */
    ClsEatNowFilterFragmet(ClsEatNowFragment objclsfrag){
        this.objclsfrag=objclsfrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionManager sessionManager = new SessionManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View inflatedView = inflater
                .inflate(
                        R.layout.fm_search_filter, container,
                        false);
        Button btn_filter_clear_all,btn_apply;
        ImageButton ibtn_back;

        btn_filter_clear_all=(Button)inflatedView.findViewById(R.id.btn_filter_clearall);
        btn_apply=(Button)inflatedView.findViewById(R.id.btn_apply);
        ibtn_back=(ImageButton)inflatedView.findViewById(R.id.ibtn_back);
        final RangeSeekBar seekBar;
        tv_avg_min_price=(TextView)inflatedView.findViewById(R.id.tv_min_price);
        tv_avg_max_price=(TextView)inflatedView.findViewById(R.id.tv_max_price);

        ll_bank_cards_header=(LinearLayout)inflatedView.findViewById(R.id.ll_bank_cards_header);
        ll_expand_bank_cards_container=(LinearLayout)inflatedView.findViewById(R.id.ll_bank_cards_container);
        tv_bank_cards_header=(TextView)inflatedView.findViewById(R.id.tv_bank_cards_header);
        ibtn_bank_cards_header=(ImageButton)inflatedView.findViewById(R.id.ibtn_bank_cards_header);
        ll_cuisines_header=(LinearLayout)inflatedView.findViewById(R.id.ll_cuisines_header);
        ll_expand_cuisines_container=(LinearLayout)inflatedView.findViewById(R.id.ll_cuisines_container);
        tv_cuisines_header=(TextView)inflatedView.findViewById(R.id.tv_cuisine_header);
        ibtn_cuisines_header=(ImageButton)inflatedView.findViewById(R.id.ibtn_cuisines_header);
        ll_filter_dish_price_header=(LinearLayout)inflatedView.findViewById(R.id.ll_filter_dish_price_header);
        ll_expand_avg_price=(LinearLayout)inflatedView.findViewById(R.id.ll_expand_avg_price_seekbar);
        tv_avg_dish_price_header=(TextView)inflatedView.findViewById(R.id.tv_avg_dish_price_header);
        ibtn_avgprice_header=(ImageButton)inflatedView.findViewById(R.id.ibtn_avgprice_header);

        LinearLayout ll_openHours=(LinearLayout)inflatedView.findViewById(R.id.ll_openHours);
        // The opening-hours section stays hidden on this screen, though its default entry is still
        // seeded below.
        ll_openHours.setVisibility(View.GONE);
        LinearLayout ll_other_facility_container=(LinearLayout)inflatedView.findViewById(R.id.ll_other_facility_container_anim);
        ll_facility_header=(LinearLayout)inflatedView.findViewById(R.id.ll_other_facility_header);
        ll_facility_container=(LinearLayout)inflatedView.findViewById(R.id.ll_expand_facility_container);
        tv_facility_header=(TextView)inflatedView.findViewById(R.id.tv_other_facility_header);
        ibtn_facility_header=(ImageButton)inflatedView.findViewById(R.id.ibtn_other_facility_header);

        chk_bank_cards_header=(CheckBox)inflatedView.findViewById(R.id.chk_bank_cards_header);
        chk_cuisines_header=(CheckBox)inflatedView.findViewById(R.id.chk_cuisines_header);


        CheckBox chk_other_facility = (CheckBox) inflatedView.findViewById(R.id.chk_other_facility_header);


        // initialize the Range Seek bar
         seekBar = new RangeSeekBar<Integer>(100, 8000, context);

        // The stored price is kept as two strings, so reading it back means parsing; a non-numeric
        // string throws NumberFormatException, which is printed and leaves the bar and labels as
        // they were at the throw, and any other exception is dropped silently.
        try{
            if(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices()==null)
            {
                // On a first visit the default range goes into the shared state, so the change
                // listener below finds an AvgDishPrice to update.
                AvgDishPrice objavgdishprice=new AvgDishPrice();
                objavgdishprice.setMinVal(String.valueOf(100));
                objavgdishprice.setMaxVal(String.valueOf(8000));
                tv_avg_min_price.setText(String.valueOf(100));
                tv_avg_max_price.setText("8000");
                ClsGlobalProperties.getInstance().objClsFilterItems.setAvgDishPrices(objavgdishprice);
            }
            else
            {
                // Example: stored "500" and "3000" select 500 to 3000 on the bar and show those
                // same strings in the two labels.
                seekBar.setSelectedMinValue(Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal()));
                seekBar.setSelectedMaxValue(Integer.parseInt(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal()));
                tv_avg_min_price.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMinVal());
                tv_avg_max_price.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().getMaxVal());
            }
        }catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {

        }

        // When no sort exists, rank and local are both set true, the same values clear-all
        // restores.
        if(ClsGlobalProperties.getInstance().objClsFilterItems.getSortBy()==null)
        {
            SortBy objSortBy=new SortBy();
            objSortBy.isByRank=true;
            objSortBy.isLocal=true;
            ClsGlobalProperties.getInstance().objClsFilterItems.setSortBy(objSortBy);
        }

        // Seeds an OpenHours entry when none exists, so later readers find an object even though
        // the section is hidden.
        if(ClsGlobalProperties.getInstance().objClsFilterItems.getOpenHrs()==null)
        {
            OpenHours objOpenHrs=new OpenHours();
            objOpenHrs.setMinVal("");
            ClsGlobalProperties.getInstance().objClsFilterItems.setOpenHrs(objOpenHrs);
        }

// handle changed range values
        seekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {

            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max)  {
               tv_avg_min_price.setText(String.valueOf(min));
                tv_avg_max_price.setText(String.valueOf(max));

                // getAvgDishPrices() has a value here because onCreateView stores one above,
                // before this listener is registered, when none exists.
                ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().setMinVal(String.valueOf(min));
                ClsGlobalProperties.getInstance().objClsFilterItems.getAvgDishPrices().setMaxVal(String.valueOf(max));

            }
        });
        // The bar is built in code and appended to the price section's container, so it shows only
        // while that section is expanded.
        ll_expand_avg_price.addView(seekBar);


        // Each builder returns early when its list is null, which leaves that section empty; they
        // need the containers looked up above.
        funpub_addCheckBoxBankCards();

        funpub_addCheckBoxCuisines();

        funpub_addCheckBoxFacilities();


        // If the facility section is open it collapses and slides up; otherwise the other three
        // sections collapse, facilities expand and the other flags clear. For example, with
        // cuisines open, a tap here finds bool_facility false, hides the cuisine list, clears
        // bool_expand_cuisines, shows facilities, then flips bool_facility to true.
        ll_facility_header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(bool_facility)
                {
                    ll_facility_container.setVisibility(View.GONE);
                    ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_facility_header.setImageResource(R.drawable.open_hdpi);
                    MyAnimUtils anim = new MyAnimUtils();
                    anim.SlideUP(ll_facility_container, context);
                }
                else
                {
                    // The other sections are closed only by resetting visibility and colours,
                    // without their slide-up animation.
                    ll_expand_bank_cards_container.setVisibility(View.GONE);
                    ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);


                    ll_expand_cuisines_container.setVisibility(View.GONE);
                    ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);

                    ll_expand_avg_price.setVisibility(View.GONE);
                    ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);

                    ll_facility_container.setVisibility(View.VISIBLE);
                    // An open header gets the filter_selected background, white text and the close
                    // icon; a collapsed one goes back to gray, black text and the open icon.
                    ll_facility_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
                    tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_white));
                    ibtn_facility_header.setImageResource(R.drawable.close_white_hdpi);

                    bool_openHours=false;
                    bool_expand_avg_price=false;
                    bool_expand_cuisines=false;

                    bool_expand_bank_cards=false;


                    MyAnimUtils anim = new MyAnimUtils();
                    anim.SlideDown(ll_facility_container, context);

                }

                // The flip runs after either branch, so the next tap takes the other branch.
                bool_facility=!bool_facility;

            }
        });





          // Checking the facility header box marks every Facility in the shared list selected;
          // unchecking it changes nothing in the shared state.
          chk_other_facility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                  if(isChecked && ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities()!=null)
                  {
                      for(Facility objfacility: ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities()){

                          objfacility.setSelected(true);
                      }
                    }

              }
          });


        // Follows the same accordion pattern for the price section, but only toggles visibility
        // with no slide animation.
        ll_filter_dish_price_header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(bool_expand_avg_price)
                {
                    ll_expand_avg_price.setVisibility(View.GONE);
                    ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);
                }
                else
                {
                    ll_expand_bank_cards_container.setVisibility(View.GONE);
                    ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);


                    ll_expand_cuisines_container.setVisibility(View.GONE);
                    ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);

                    ll_facility_container.setVisibility(View.GONE);
                    ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_facility_header.setImageResource(R.drawable.open_hdpi);

                    ll_expand_avg_price.setVisibility(View.VISIBLE);
                    ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
                    tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_white));
                    ibtn_avgprice_header.setImageResource(R.drawable.close_white_hdpi);

                    bool_openHours=false;
                    bool_expand_bank_cards=false;
                    bool_expand_cuisines=false;

                    bool_facility=false;


                }

                bool_expand_avg_price=!bool_expand_avg_price;

            }
        });


       // Follows the facility header pattern: when open it collapses with SlideUP, otherwise it
       // closes the other three sections and slides the cuisine list down.
       ll_cuisines_header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(bool_expand_cuisines)
                {
                    ll_expand_cuisines_container.setVisibility(View.GONE);
                    ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);
                    MyAnimUtils anim = new MyAnimUtils();
                    anim.SlideUP(ll_expand_cuisines_container, context);
                }
                else
                {
                    ll_expand_bank_cards_container.setVisibility(View.GONE);
                    ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);


                    ll_expand_avg_price.setVisibility(View.GONE);
                    ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);

                    ll_facility_container.setVisibility(View.GONE);
                    ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_facility_header.setImageResource(R.drawable.open_hdpi);

                    ll_expand_cuisines_container.setVisibility(View.VISIBLE);
                    ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
                    tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_white));
                    ibtn_cuisines_header.setImageResource(R.drawable.close_white_hdpi);

                    bool_openHours=false;
                    bool_expand_avg_price=false;
                    bool_expand_bank_cards=false;

                    bool_facility=false;


                    MyAnimUtils anim = new MyAnimUtils();
                    anim.SlideDown(ll_expand_cuisines_container, context);

                }

                bool_expand_cuisines=!bool_expand_cuisines;

            }
       });


        // Follows the same pattern for the bank-card list.
        ll_bank_cards_header.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if(bool_expand_bank_cards)
                {
                    ll_expand_bank_cards_container.setVisibility(View.GONE);
                    ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_bank_cards_header.setImageResource(R.drawable.open_hdpi);
                    MyAnimUtils anim = new MyAnimUtils();
                    anim.SlideUP(ll_expand_bank_cards_container, context);
                }
                else
                {
                    ll_expand_cuisines_container.setVisibility(View.GONE);
                    ll_cuisines_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_cuisines_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_cuisines_header.setImageResource(R.drawable.open_hdpi);

                    ll_expand_avg_price.setVisibility(View.GONE);
                    ll_filter_dish_price_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_avg_dish_price_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_avgprice_header.setImageResource(R.drawable.open_hdpi);

                    ll_facility_container.setVisibility(View.GONE);
                    ll_facility_header.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
                    tv_facility_header.setTextColor(getResources().getColor(R.color.app_text_black));
                    ibtn_facility_header.setImageResource(R.drawable.open_hdpi);

                    ll_expand_bank_cards_container.setVisibility(View.VISIBLE);
                    ll_bank_cards_header.setBackgroundColor(getResources().getColor(R.color.filter_selected));
                    tv_bank_cards_header.setTextColor(getResources().getColor(R.color.app_text_white));
                    ibtn_bank_cards_header.setImageResource(R.drawable.close_white_hdpi);

                    bool_openHours=false;
                    bool_expand_avg_price=false;
                    bool_expand_cuisines=false;
                    bool_facility=false;

                    MyAnimUtils anim = new MyAnimUtils();
                    anim.SlideDown(ll_expand_bank_cards_container, context);

                }

                bool_expand_bank_cards=!bool_expand_bank_cards;

            }
        });





        // Clear-all restores rank and local sorting, sets the two global int values to 0,
        // deselects every card, cuisine and facility, calls the listener, then navigates back; the
        // stored price range and opening hours are left as they are.
        btn_filter_clear_all.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // I. Clear the sortBy
            ClsGlobalProperties.getInstance().objClsFilterItems.SortBy.isByRank=true;
            ClsGlobalProperties.getInstance().int_global_isByRankFilter=0;
            ClsGlobalProperties.getInstance().objClsFilterItems.SortBy.isLocal=true;
            ClsGlobalProperties.getInstance().int_global_isLocal=0;

            // A list that is still null is passed over, so the lists after it are still cleared.
            try{

                if(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards()!=null)
                for(CreditCard objCreditCard_el: ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards()){

                    objCreditCard_el.setSelected(false);
                }
                if(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines()!=null)
                for(Cuisine objCuisine_el: ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines()){

                    objCuisine_el.setSelected(false);
                }
                if(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities()!=null)
                for(Facility objfacility: ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities()){

                    objfacility.setSelected(false);
                }
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // The listener runs after the shared state is reset, so it sees the cleared
            // selections.
            if (mCallback != null) {
                mCallback.onClearAllSelected();
            }

            try{
                // Back navigation goes through the static getMainActivity accessor; any exception
                // is printed and the screen stays open.
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        });

        // Apply writes nothing itself, since the seek bar and every checkbox store their changes
        // in the shared state as they happen; it only calls the listener and navigates back.
        btn_apply.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (mCallback != null) {
                mCallback.onDoneSelected();
            }

            try{
                ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
            }catch (Exception e)
            {
                e.printStackTrace();
            }

         }
        });


        // Back leaves every change already made in the shared state, because each click wrote its
        // own change.
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });



                                                    //Return the inflated layout
        return inflatedView;
    }

    /**
     * Runs before onCreateView, so context and mCallback are ready when the views and handlers are
     * built.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = getActivity();

        mCallback = objclsfrag;

    }

    /**
     * Builds one row per cuisine: a vertical LinearLayout holding a checkbox, whose first state
     * copies isSelected, and a divider, added to the cuisine container. Each access fetches the
     * list again from the shared state.
     */
    private void funpub_addCheckBoxCuisines() {
        if(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines()==null)
        {
            return;
        }
        for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().size(); ++i)
        {
            LinearLayout ll_row_data = new LinearLayout(getActivity());
            LinearLayout.LayoutParams objLLLayoutParam_outerLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are in pixels, not dp.
            objLLLayoutParam_outerLL.topMargin=10;
            objLLLayoutParam_outerLL.rightMargin=20;
            ll_row_data.setLayoutParams(objLLLayoutParam_outerLL);

            ll_row_data.setOrientation(LinearLayout.VERTICAL);


            // Inflating with a null parent drops the template root's layout params, so explicit
            // LayoutParams are set on the checkbox next.
            final CheckBox chk = (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.chk_filter_template, null);
            chk.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).Cuisine);
            LinearLayout.LayoutParams objChkLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            objChkLayoutParam.gravity = Gravity.CENTER;
            objChkLayoutParam.leftMargin=10;
            chk.setLayoutParams(objChkLayoutParam);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
            // scaling it a second time.
            chk.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.landing_textsize35));


            if(ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(i).isSelected)
            {
                chk.setChecked(true);
            }
            else
            {
                chk.setChecked(false);
            }

            // The loop index is copied into a final for the listener; each click fetches the list
            // again and sets isSelected on the item at index j.
            final int j = i;
            // A click listener, not a checked-change listener, so the setChecked calls above write
            // nothing back; by the time onClick runs, the box has already toggled, and isChecked
            // gives the new state.
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chk.isChecked())
                    {
                        ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).setSelected(true);
                    }
                    else
                    {
                        ClsGlobalProperties.getInstance().objClsFilterItems.getCuisines().get(j).setSelected(false);
                    }



                }
            });


            ll_row_data.addView(chk);

            View dividerView = new View(getActivity());
            // The divider is 2 pixels tall with 1-pixel margins above and below.
            LinearLayout.LayoutParams objViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);

            objViewLayoutParam.topMargin=1;
            objViewLayoutParam.bottomMargin=1;

            dividerView.setLayoutParams(objViewLayoutParam);
            dividerView.setBackgroundColor(Color.parseColor("#DADADC"));
            ll_row_data.addView(dividerView);

            ll_expand_cuisines_container.addView(ll_row_data);
        }
    }


    /**
     * Uses the same row layout as the cuisine builder, for credit cards: it shows each item's
     * CreditCard text and writes its isSelected.
     */
    private void funpub_addCheckBoxBankCards() {
        if(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards()==null)
        {
            return;
        }
        for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().size(); ++i)
        {
            LinearLayout ll_row_data = new LinearLayout(getActivity());
            LinearLayout.LayoutParams objLLLayoutParam_outerLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            objLLLayoutParam_outerLL.topMargin=10;
            objLLLayoutParam_outerLL.rightMargin=20;
            ll_row_data.setLayoutParams(objLLLayoutParam_outerLL);

            ll_row_data.setOrientation(LinearLayout.VERTICAL);


            final CheckBox chk = (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.chk_filter_template, null);
            chk.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i).CreditCard);
            LinearLayout.LayoutParams objChkLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            objChkLayoutParam.gravity = Gravity.CENTER;
            objChkLayoutParam.leftMargin=10;
            chk.setLayoutParams(objChkLayoutParam);
            chk.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.landing_textsize35));


            if(ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(i).isSelected)
            {
                chk.setChecked(true);
            }
            else
            {
                chk.setChecked(false);
            }

            final int j = i;
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chk.isChecked())
                    {
                        ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).setSelected(true);
                    }
                    else
                    {
                        ClsGlobalProperties.getInstance().objClsFilterItems.getCreditCards().get(j).setSelected(false);
                    }



                }
            });


            ll_row_data.addView(chk);

            View dividerView = new View(getActivity());
            LinearLayout.LayoutParams objViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);

            objViewLayoutParam.topMargin=1;
            objViewLayoutParam.bottomMargin=1;

            dividerView.setLayoutParams(objViewLayoutParam);
            dividerView.setBackgroundColor(Color.parseColor("#DADADC"));
            ll_row_data.addView(dividerView);

            ll_expand_bank_cards_container.addView(ll_row_data);
        }
    }


    /**
     * Does the same for facilities, into the facility container; chk_other_facility's select-all
     * writes to the same Facility objects these rows update.
     */
    private void funpub_addCheckBoxFacilities() {
        if(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities()==null)
        {
            return;
        }
        for (int i = 0; i < ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().size(); ++i)
        {
            LinearLayout ll_row_data = new LinearLayout(getActivity());
            LinearLayout.LayoutParams objLLLayoutParam_outerLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            objLLLayoutParam_outerLL.topMargin=10;
            objLLLayoutParam_outerLL.rightMargin=20;
            ll_row_data.setLayoutParams(objLLLayoutParam_outerLL);

            ll_row_data.setOrientation(LinearLayout.VERTICAL);


            final CheckBox chk = (CheckBox) getActivity().getLayoutInflater().inflate(R.layout.chk_filter_template, null);
            chk.setText(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i).Facility);
            LinearLayout.LayoutParams objChkLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            objChkLayoutParam.gravity = Gravity.CENTER;
            objChkLayoutParam.leftMargin=10;
            chk.setLayoutParams(objChkLayoutParam);
            chk.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.landing_textsize35));


            if(ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(i).isSelected)
            {
                chk.setChecked(true);
            }
            else
            {
                chk.setChecked(false);
            }

            final int j = i;
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chk.isChecked())
                    {
                        ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).setSelected(true);
                    }
                    else
                    {
                        ClsGlobalProperties.getInstance().objClsFilterItems.getFacilities().get(j).setSelected(false);
                    }



                }
            });


            ll_row_data.addView(chk);

            View dividerView = new View(getActivity());
            LinearLayout.LayoutParams objViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);

            objViewLayoutParam.topMargin=1;
            objViewLayoutParam.bottomMargin=1;

            dividerView.setLayoutParams(objViewLayoutParam);
            dividerView.setBackgroundColor(Color.parseColor("#DADADC"));
            ll_row_data.addView(dividerView);

            ll_facility_container.addView(ll_row_data);
        }
    }
    /**
     * Implemented by the fragment passed to the constructor: onClearAllSelected fires after
     * clear-all resets the shared selections and onDoneSelected when apply is tapped, each just
     * before back navigation.
     */
    public interface OnClsLandingFilterListener {
        public void onClearAllSelected();
        public void onDoneSelected();
    }



}
