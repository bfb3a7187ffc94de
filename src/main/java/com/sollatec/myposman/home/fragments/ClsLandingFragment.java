package com.sollatec.myposman.home.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sollatec.myposman.customclasses.ClsLandingPage;
import com.sollatec.myposman.customview.AutoScrollViewPagerLanding;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.global.CommonListener;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.keyutil.KeyboardUtil;
import com.sollatec.myposman.pref_session.SessionManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ClsLandingFragment extends Fragment implements ClsLandingFilter.OnClsLandingFilterListener
        , AutoScrollViewPagerLanding.OnLandingAdPageChangeListener, ClsLandingPopupAds.OnDialogFragListener {

    public static final int INDEX = 0;
    /**
     * Static, so one page number is shared by all instances. It is reset only in newInstance.
     */
    private static int int_pageno;
    private int lastPosition = -1;
    int int_last_advid=0;
    boolean bool_isDisplayed=true;
    boolean bool_isScrollPage_hidden=true;
    boolean bool_isScrollPage_onScroll=true;
    /**
     * Static like int_pageno, and reset only in newInstance.
     */
    private static int int_pager_initialized;
    boolean  bool_isScrollPage_onTouch=true;
    boolean bool_shouldCallViewLog=true;
    boolean bool_isScroll_callAsync=false;

    boolean loadingMore = false;
    boolean bool_isFilter=false;
    boolean bool_isMoreData=true;
    boolean bool_isCancelAsync=false;
    boolean bool_isSelected=false;
    boolean bool_is1st_launched=true;
    boolean bool_shouldScroll_adBanner=true;
    private boolean bool_onadChangeCalled = false;

    private CommonListener listener;
    private FrameLayout myLayout;

    private ClsLandingPage objClsLandingPageDetailsLocalByFilter,objClsLandingPageDetailsTouristByFilter;

    View footerView;
    ViewHolder holder1;
    KeyboardUtil mkeyutil;
    private SessionManager objSessionManager;

    DialogFragment newFragment;
    //every adapter declaration
    ImageAdapter iadapter,iadapterTourist;
    SessionManager mSession;
    ClsLandingFragment objCls;
    SwipeDetector swipeDetector=new SwipeDetector();
    private ToggleButton tbtn_exp_local_tourist,tbtn_sort_by_rank;
    private TextView tv_sortbyDist,tv_sortbyRank,tv_exp_local,tv_exp_tourist;
    private ImageButton mSearchView;
    private Animation slideLeft,slideRight;

    // animation listeners with no behaviour of their own
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    private Animation.AnimationListener animationListenerleft = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {}

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    };

    /**
     * Both flags are written to ClsGlobalProperties rather than stored on the fragment, so every
     * instance reads whatever the latest call set. The mapping is inverted: true stores 0 and
     * false stores 1.
     */
    public static final ClsLandingFragment newInstance(boolean bool_booleanByRank
                , boolean bool_isLocal)	{
        ClsLandingFragment localLandingFragment = new ClsLandingFragment();
        if (bool_isLocal==true){
            ClsGlobalProperties.getInstance().int_global_isLocal=0;
        }else{
            ClsGlobalProperties.getInstance().int_global_isLocal=1;
        }
        if (bool_booleanByRank==true){
            ClsGlobalProperties.getInstance().int_global_isByRank=0;
        }else{
            ClsGlobalProperties.getInstance().int_global_isByRank=1;
        }
        // These counters are static, so this reset also affects any instance already showing.
        // Creating the fragment with its constructor skips this reset.
        int_pageno = 0;
        int_pager_initialized=0;
        return localLandingFragment;

    }

    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    // delegates to the platform's default hostname check
    static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    private int mFlipInterval = 10000;

    private int int_max_pages=0;

    DisplayImageOptions options;


    ListView lv_list;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, and
     * that thread must have one. Only message code 1 is handled; it sets bool_isDisplayed back to
     * true, and other codes are ignored.
     */
    private Handler obj_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bool_isDisplayed = true;
                    break;

            }
        }
    };

    /**
     * Only message code 1 is handled; it turns bool_isScrollPage_onTouch back on, and other codes
     * are ignored.
     */
    private Handler obj_handler_startStopScrollPager = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    bool_isScrollPage_onTouch = true;
                    break;

            }
        }
    };
}
