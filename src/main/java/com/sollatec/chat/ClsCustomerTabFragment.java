/*
 * Hosts a two-page pager that cannot be swiped, under a sliding tab strip, with two text labels
 * acting as page buttons. onCreateView inflates the layout and wires the views and listeners in
 * initialization. onActivityCreated and onStart each build a new pager adapter, attach it to the
 * pager and tab strip, and restyle the labels. Tapping a label moves the pager to page 0 or 1.
 * Each page change recolours both labels so the current one is white on the highlight colour and
 * the other black on the list background, and hides the soft keyboard.
 */
package com.sollatec.chat;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.dishcodiaries.SlidingTabLayout;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomChatRoomViewPager;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.profile.ClsNotificationItem;

public class ClsCustomerTabFragment extends Fragment {

    /**
     * Replaced with a new instance in both onActivityCreated and onStart, each built from
     * getChildFragmentManager() and objChatDetail.
     */
    ClsCustomerTabPagerAdapter mAdapterChatRoomPager;
    TextView txtChatRoom;
    TextView txtViewSearchRestaurant;
    private SlidingTabLayout tabs;
    ClsCustomChatRoomViewPager pagerChatroom;
    /**
     * Position in this array is the page index the label stands for: index 0 is page 0 and index 1
     * is page 1.
     */
    TextView[] arrLLayouts;
    /**
     * Scratch reference that onPageSelected reassigns on each loop step to the label being styled.
     */
    TextView txtSel;
    private Context mContext;
    SessionManager mSession;
    /**
     * Passed unchanged to every adapter created in onActivityCreated and onStart.
     */
    ClsNotificationItem objChatDetail;

    public ClsCustomerTabFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chat_customer_chatroom_tab_layout, container, false);

        initialization(v);
        return v;
    }


    /**
     * Must run before onActivityCreated and onStart, which use the pagerChatroom and tabs fields
     * assigned here; it also sets the initial look with label 0 selected.
     */
    private void initialization(View v) {
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        txtChatRoom = (TextView) v.findViewById(R.id.txtchatroom);
        txtViewSearchRestaurant = (TextView) v.findViewById(R.id.txtViewSearch);

        pagerChatroom = (ClsCustomChatRoomViewPager) v.findViewById(R.id.pager_chatroom_detail);
        arrLLayouts = new TextView[]{txtChatRoom, txtViewSearchRestaurant};

        tabs = (SlidingTabLayout) v.findViewById(R.id.tabs);
        tabs.setDistributeEvenly(true); // To make the Tabs Fixed set this true, This make the tabs Space Evenly in Available width

        // Returns the same colour for every position, so all tab indicators look alike.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.yellow);
            }
        });

        txtChatRoom.setTextColor(Color.WHITE);

        // Fragment.getResources() throws when the fragment is not attached, hence the isAdded
        // check.
        if (isAdded()) {
            txtChatRoom.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
        }

        // With swiping off, pages change only through calls such as the setCurrentItem calls in
        // the label click handlers below.
        pagerChatroom.setPagingEnabled(false);

        txtChatRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerChatroom.setCurrentItem(0);
            }
        });
        txtViewSearchRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerChatroom.setCurrentItem(1);
            }
        });


        pagerChatroom.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // For example, selecting page 1 makes label 0 black on the list background and
                // label 1 white on the highlight colour.
                for (int i = 0; i < arrLLayouts.length; i++) {
                    if (i == 0) {
                        txtSel = txtChatRoom;
                    } else if (i == 1) {
                        txtSel = txtViewSearchRestaurant;

                        // Runs on every page change because the two-element loop always reaches i
                        // == 1; it hides the soft keyboard from whichever view currently has
                        // focus.
                        View view = (View) getActivity().getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                    }
                    // Compares against getCurrentItem rather than the position argument to decide
                    // which label is selected.
                    if (pagerChatroom.getCurrentItem() == i) {
                        if (isAdded()) {
                            txtSel.setTextColor(Color.WHITE);
                            txtSel.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
                        }

                    } else {
                        txtSel.setTextColor(Color.BLACK);
                        if (isAdded()) {
                            txtSel.setBackgroundColor(getResources().getColor(R.color.drawer_list_background));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Runs on each start, including a return from the background, so the pager gets a new adapter
     * every time and the labels are restyled from its current item.
     */
    @Override
    public void onStart() {
        super.onStart();


        mAdapterChatRoomPager = new ClsCustomerTabPagerAdapter(getChildFragmentManager(), objChatDetail);
        // An offscreen limit of 2 covers both pages of this two-page adapter.
        pagerChatroom.setAdapter(mAdapterChatRoomPager);
        tabs.setViewPager(pagerChatroom);

        //To kept all pages in cache
        pagerChatroom.setOffscreenPageLimit(2);


        // Repeats the onPageSelected colouring for the current item; the fragment is attached
        // during onStart, so getResources is called without the isAdded check.
        if (pagerChatroom.getCurrentItem() == 0) {
            txtChatRoom.setTextColor(Color.WHITE);
            txtChatRoom.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
            txtViewSearchRestaurant.setTextColor(Color.BLACK);
            txtViewSearchRestaurant.setBackgroundColor(getResources().getColor(R.color.drawer_list_background));

        } else {

            txtChatRoom.setTextColor(Color.BLACK);
            txtChatRoom.setBackgroundColor(getResources().getColor(R.color.drawer_list_background));
            txtViewSearchRestaurant.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
            txtViewSearchRestaurant.setTextColor(Color.WHITE);
        }

    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Runs before onStart for each created view; it attaches the first adapter and shows the chats
     * page, and onStart then swaps in another adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mAdapterChatRoomPager = new ClsCustomerTabPagerAdapter(getChildFragmentManager(), objChatDetail);
        pagerChatroom.setAdapter(mAdapterChatRoomPager);
        tabs.setViewPager(pagerChatroom);

        //To kept all pages in cache
        pagerChatroom.setOffscreenPageLimit(2);

        txtChatRoom.setTextColor(Color.WHITE);
        if (isAdded()) {
            txtChatRoom.setBackgroundColor(getResources().getColor(R.color.splash_back_color));
        }
        // Starts on page 0 whichever page was shown before.
        pagerChatroom.setCurrentItem(0);
    }


}
