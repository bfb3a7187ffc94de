/*
 * Shows articles from a web service in two interchangeable views, a scrolling list and a
 * one-per-page pager, both built over arylst_articles. Initial load, search, refresh and two
 * paging triggers (list scroll and reaching the last pager page) each build the same request map
 * and start ClsGetArticlesListAsyncTask. Its onPostExecute either replaces the list and rebuilds
 * both adapters, or appends a batch and notifies them. The list's size is the offset for the next
 * batch, and loadingMore and bool_isMoreData decide whether another batch may be requested.
 * Opening an unread article starts ClsUpdateReadFlagAsyncTask, which marks that list entry read
 * once the server confirms.
 */
package com.sollatec.myposman.dishcodiaries;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsArticleFragmentPagerAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsArticlesFragmentAdapter;
import com.sollatec.myposman.dishcodiaries.adapteritem.ClsArticlesFragmentItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Listens to its own views (keys, row taps, pager buttons, search action) and takes
 * funPubSearchArticle, funPubSwipeViews and funPubRefreshArticalsAfterApproved from
 * OnArticlesListener, so the host can drive search, view switching and reloads.
 */
public class ClsArticlesFragment extends Fragment implements View.OnKeyListener, AdapterView.OnItemClickListener, OnArticlesListener, TextView.OnEditorActionListener, View.OnClickListener {
    private ListView lv_articles;
    private EditText edt_search_articles;
    private ViewPager vp_articals;
    private DisplayMetrics displaymetrics;
    /**
     * Screen height in pixels from the default display, passed to the pager adapter when it is
     * built.
     */
    private int height;
    /**
     * Created once in initialization and afterwards only cleared and refilled or appended to. Both
     * adapters are built from it, so list rows and pager pages use the same indexes.
     */
    private ArrayList<ClsArticlesFragmentItem> arylst_articles;
    private ClsArticlesFragmentAdapter adapter;
    private ClsArticleFragmentPagerAdapter pagerAdapter;
    private Context mContext;
    private TextView ivbtn_prev;
    private TextView ivbtn_next;
    private FrameLayout frml_viewpager;
    private ProgressBar pbar_loading;
    /**
     * Null when the no-argument constructor is used; every host callback below is skipped in that
     * case.
     */
    private ClsDishCoDiariesFragment dishCoDiariesFragment;
    /**
     * Set to dishCoDiariesFragment just before each use, so it is non-null only while that
     * fragment is.
     */
    private OnDishCoDiaryIconChangeListener interfaceChgListNPagerIcon;
    private SessionManager mSession;
    /**
     * Passed to PauseOnScrollListener: image loading keeps running during a normal scroll but
     * pauses during a fling.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = true;
    /**
     * List footer whose text and progress bar show whether more batches are expected.
     * onPostExecute switches it to the end message when a request fails or returns nothing.
     */
    private View footerView;
    /**
     * This stays true from the moment a paging load (list scroll or last pager page) starts until
     * a batch arrives. It keeps onScroll and onPageSelected from starting another load at the same
     * offset.
     */
    private boolean loadingMore = false;
    /**
     * Set false by any failed or empty response and true by any batch with data; while false,
     * neither scroll nor pager paging sends a request.
     */
    private boolean bool_isMoreData = true;
    /**
     * The search text of the last full reload. Paging sends it, so later batches stay within the
     * search the list was loaded with, even after the search box is hidden.
     */
    private String str_searchText = "";

    /**
     * Without a host fragment, the icon and search-icon callbacks are skipped.
     */
    public ClsArticlesFragment() {

    }

    public ClsArticlesFragment(ClsDishCoDiariesFragment dishCoDiariesFragment) {
        this.dishCoDiariesFragment = dishCoDiariesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.frag_articles, container, false);
        // All view lookup, the first request and listener wiring happen in initialization, before
        // the view is returned.
        initialization(rootView);
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean isVisibleToUser) {
        super.setMenuVisibility(isVisibleToUser);
        if (isVisibleToUser) {
            if (dishCoDiariesFragment != null) {
                interfaceChgListNPagerIcon = null;
                interfaceChgListNPagerIcon = dishCoDiariesFragment;
                // lv_articles is null until onCreateView has run, so an early visibility change
                // skips the icon update.
                if (dishCoDiariesFragment != null && lv_articles != null) {
                    if (lv_articles.getVisibility() == View.VISIBLE)
                        interfaceChgListNPagerIcon.funPubShowSearchIconNewsTrack();
                    else
                        interfaceChgListNPagerIcon.funPubHideSearchIconNewsTrack();
                }
            }
        }
    }

    /**
     * Runs once per created view. The first request starts before footerView is assigned, but
     * onPostExecute runs on the main thread after this method returns, so footerView is set by
     * then.
     */
    private void initialization(View rootView) {
        mContext = getActivity();
        mSession = new SessionManager(mContext);
        arylst_articles = new ArrayList<>();
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        lv_articles = (ListView) rootView.findViewById(R.id.lv_articles);
        vp_articals = (ViewPager) rootView.findViewById(R.id.vp_articals);
        edt_search_articles = (EditText) rootView.findViewById(R.id.edt_search_articles);
        ivbtn_prev = (TextView) rootView.findViewById(R.id.ivbtn_prev);
        ivbtn_next = (TextView) rootView.findViewById(R.id.ivbtn_next);
        frml_viewpager = (FrameLayout) rootView.findViewById(R.id.frml_viewpager);
        pbar_loading = (ProgressBar) rootView.findViewById(R.id.pbar_loading);
        edt_search_articles.getBackground().setColorFilter(getResources().getColor(R.color.app_bg_gray), PorterDuff.Mode.SRC_IN); //----- tint the background of the EditText
        edt_search_articles.setText("");
        // The search box starts hidden and empty; funPubSearchArticle toggles it.
        edt_search_articles.setVisibility(View.GONE);
        //----------- RSS Feed -----------//
        HashMap<String, Object> hm_getArticles = new HashMap<>();
        // Record count "0" asks for the first batch; paging requests send the current list size
        // instead.
        hm_getArticles.put("IntLocChannelId", "0");
        hm_getArticles.put("IntLocContentType", "2"); // 2 -- for articles
        hm_getArticles.put("IntLocCategoryId", "0");
        hm_getArticles.put("IntLocCityId", mSession.getCityId());
        hm_getArticles.put("IntLocRecordCount", "0");
        hm_getArticles.put("StrLocSearchText", "");
        // A full reload resets the remembered search, so later paging is unfiltered.
        str_searchText = "";
        hm_getArticles.put("IntLocCustomerId", mSession.getDetails("UserId"));
        if (mSession.iSResto())
            hm_getArticles.put("IntLocVisibleIn", "2"); //2 -- Visible in Resto. Platform
        else
            hm_getArticles.put("IntLocVisibleIn", "1"); //1 -- Visible in Consumer. Platform
        // From Honeycomb on, tasks go to the thread pool so a list load and a read-flag update can
        // run at once; older releases only have execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            new ClsGetArticlesListAsyncTask(true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_getArticles);
        else
            // Android below Honeycomb
            new ClsGetArticlesListAsyncTask(true, true).execute(hm_getArticles);

        // The view icon is updated at once only when the fragment is visible; otherwise
        // setMenuVisibility updates it later.
        if (dishCoDiariesFragment != null && getUserVisibleHint()) {
            interfaceChgListNPagerIcon = null;
            interfaceChgListNPagerIcon = dishCoDiariesFragment;
            if (interfaceChgListNPagerIcon != null)
                interfaceChgListNPagerIcon.changeArticlesViewIcon(lv_articles.getVisibility() == View.VISIBLE);
        }

        // The root view must be focusable and focused for onKey to receive Back.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(this);
        lv_articles.setOnItemClickListener(this);
        ivbtn_prev.setOnClickListener(this);
        ivbtn_next.setOnClickListener(this);
        edt_search_articles.setOnEditorActionListener(this);

        vp_articals.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                try {
                    // Marks the newly shown article read. The try keeps a failure here from
                    // stopping the button update and paging below.
                    funPriUpdateReadStatus(position);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                try {
                    funPirHideShowPagerButtons();
                    // Selecting the last loaded page fetches the next batch with the current size
                    // as the offset and the list's search text. loadingMore and bool_isMoreData
                    // guard it as they guard the list's scroll paging, which shares the offset.
                    if (!loadingMore && bool_isMoreData && pagerAdapter != null && pagerAdapter.getCount() != 0 && pagerAdapter.getCount() - 1 == position) {
                        loadingMore = true;
                        //----------- RSS Feed -----------//
                        HashMap<String, Object> hm_getArticles = new HashMap<>();
                        hm_getArticles.put("IntLocChannelId", "0");
                        hm_getArticles.put("IntLocContentType", "2"); // 2 -- for articles
                        hm_getArticles.put("IntLocCategoryId", "0");
                        hm_getArticles.put("IntLocCityId", mSession.getCityId());
                        // Example: with 20 articles loaded, selecting page 19 (count 20 minus 1)
                        // sends offset 20.
                        hm_getArticles.put("IntLocRecordCount", arylst_articles.size());
                        hm_getArticles.put("StrLocSearchText", str_searchText);
                        hm_getArticles.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        if (mSession.iSResto())
                            hm_getArticles.put("IntLocVisibleIn", "2"); //2 -- Visible in Resto. Platform
                        else
                            hm_getArticles.put("IntLocVisibleIn", "1"); //1 -- Visible in Consumer. Platform
                        // (false, false): append to the list and keep the central progress bar
                        // hidden; the footer shows progress instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new ClsGetArticlesListAsyncTask(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_getArticles);
                        else
                            // Android below Honeycomb
                            new ClsGetArticlesListAsyncTask(false, false).execute(hm_getArticles);
                    } else
                        funPirHideShowPagerButtons();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The footer is added now, before onPostExecute first calls setAdapter; older ListView
        // versions accept footers only before an adapter is set.
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.listfooter, null, false);
        lv_articles.addFooterView(footerView);

        // PauseOnScrollListener pauses image loading as configured and passes each scroll event on
        // to the listener given here, which does the paging.
        lv_articles.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // No rows yet, so there is nothing to page from.
                if (totalItemCount == 0)
                    return;

                // totalItemCount includes the footer row. Example: first visible 15, 6 visible, 21
                // total (20 articles plus footer): 15 + 6 = 21, so the footer is on screen and the
                // next batch is requested.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {  //It is last Item fully visible.
                    if (loadingMore)
                        return;

                    if (!bool_isMoreData)
                        return;

                    loadingMore = true;

                    //----------- RSS Feed -----------//
                    HashMap<String, Object> hm_getArticles = new HashMap<>();
                    hm_getArticles.put("IntLocChannelId", "0");
                    hm_getArticles.put("IntLocContentType", "2"); // 2 -- for articles
                    hm_getArticles.put("IntLocCategoryId", "0");
                    hm_getArticles.put("IntLocCityId", mSession.getCityId());
                    // The current size is the offset, so the batch starts after the last loaded
                    // article.
                    hm_getArticles.put("IntLocRecordCount", arylst_articles.size());
                    hm_getArticles.put("IntLocCustomerId", mSession.getDetails("UserId"));
                    // Scroll paging keeps the search text the list was loaded with, so later
                    // batches stay within the same search.
                    hm_getArticles.put("StrLocSearchText", str_searchText);
                    if (mSession.iSResto())
                        hm_getArticles.put("IntLocVisibleIn", "2"); //2 -- Visible in Resto. Platform
                    else
                        hm_getArticles.put("IntLocVisibleIn", "1"); //1 -- Visible in Consumer. Platform
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new ClsGetArticlesListAsyncTask(false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_getArticles);
                    else
                        // Android below Honeycomb
                        new ClsGetArticlesListAsyncTask(false, false).execute(hm_getArticles);
                }
            }
        }));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Back is consumed, and only while the pager is shown: it switches back to the
        // list. Otherwise false is returned so the host handles keys, including back.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return false;
        // Back on the pager returns to the list and updates the host icon. Unlike
        // funPubSwipeViews, the chosen view type is not stored in the session.
        if (frml_viewpager.getVisibility() == View.VISIBLE) {
            lv_articles.setVisibility(View.VISIBLE);
            frml_viewpager.setVisibility(View.GONE);
            if (dishCoDiariesFragment != null) {
                interfaceChgListNPagerIcon = null;
                interfaceChgListNPagerIcon = dishCoDiariesFragment;
                if (interfaceChgListNPagerIcon != null)
                    interfaceChgListNPagerIcon.changeArticlesViewIcon(lv_articles.getVisibility() == View.VISIBLE);
            }
            return true;
        } else
            return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The search box is closed and its keyboard hidden because search is only offered in
            // list mode.
            edt_search_articles.setVisibility(View.GONE);
            funPriHideKeyboard(edt_search_articles);
            lv_articles.setVisibility(View.GONE);
            frml_viewpager.setVisibility(View.VISIBLE);
            vp_articals.setCurrentItem(position);
            // Buttons are refreshed for the new position so prev and next are dimmed correctly.
            funPirHideShowPagerButtons();
            if (dishCoDiariesFragment != null) {
                interfaceChgListNPagerIcon = null;
                interfaceChgListNPagerIcon = dishCoDiariesFragment;
                if (interfaceChgListNPagerIcon != null)
                    interfaceChgListNPagerIcon.changeArticlesViewIcon(lv_articles.getVisibility() == View.VISIBLE);
            }
            try {
                // Marks the tapped article read directly, separately from onPageSelected, in its
                // own try so a failure leaves the view switch in place.
                funPriUpdateReadStatus(position);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void funPubSearchArticle() {
        try {
            if (lv_articles.getVisibility() == View.VISIBLE) {
                if (edt_search_articles.getVisibility() == View.VISIBLE) {
                    // Hiding the box leaves str_searchText and the loaded results as they are;
                    // only a search action reloads.
                    edt_search_articles.setVisibility(View.GONE);
                    funPriHideKeyboard(edt_search_articles);
                } else {
                    // Opening the box clears the previous text, then focuses it and asks for the
                    // keyboard.
                    edt_search_articles.setText("");
                    edt_search_articles.setVisibility(View.VISIBLE);
                    edt_search_articles.setFocusable(true);
                    edt_search_articles.requestFocus();
                    funPriShowKeyboard(edt_search_articles);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Asks the input method for the keyboard with SHOW_IMPLICIT; failures are caught and printed.
     */
    private void funPriShowKeyboard(View view) {
        if (view != null) {
            try {
                InputMethodManager in = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard through the view's window token, so it has effect only while the view is
     * attached.
     */
    private void funPriHideKeyboard(View view) {
        if (view != null) {
            try {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public void funPubSwipeViews() {
        if (dishCoDiariesFragment != null) {
            interfaceChgListNPagerIcon = null;
            interfaceChgListNPagerIcon = dishCoDiariesFragment;
            if (lv_articles.getVisibility() == View.VISIBLE) {
                edt_search_articles.setVisibility(View.GONE);
                funPriHideKeyboard(edt_search_articles);
                lv_articles.setVisibility(View.GONE);
                frml_viewpager.setVisibility(View.VISIBLE);
                // The pager always opens at the first article, not at the list's scroll position.
                vp_articals.setCurrentItem(0);
                funPirHideShowPagerButtons();
                try {
                    // With no articles loaded, get(0) throws and the catch skips the read update.
                    if (arylst_articles.get(0).getIsRead().equalsIgnoreCase("0"))
                        funPriUpdateReadStatus(0);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            } else {
                lv_articles.setVisibility(View.VISIBLE);
                frml_viewpager.setVisibility(View.GONE);
            }
            if (interfaceChgListNPagerIcon != null) {
                // Saves the choice so the next full reload in onPostExecute shows the same view.
                mSession.funPub_setViewTypeList(lv_articles.getVisibility() == View.VISIBLE);
                interfaceChgListNPagerIcon.changeArticlesViewIcon(lv_articles.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//------------- Search
            if (v.getText().toString().length() > 2 || v.getText().toString().length() == 0) {
                funPriHideKeyboard(v);
                // Kept for paging, so later batches use this search even after the box is hidden.
                str_searchText = v.getText().toString();
                //----------- RSS Feed -----------//
                HashMap<String, Object> hm_getArticles = new HashMap<>();
                hm_getArticles.put("IntLocChannelId", "0");
                hm_getArticles.put("IntLocContentType", "2"); // 2 -- for articles
                hm_getArticles.put("IntLocCategoryId", "0");
                hm_getArticles.put("IntLocCityId", mSession.getCityId());
                hm_getArticles.put("IntLocRecordCount", "0");
                hm_getArticles.put("StrLocSearchText", v.getText().toString());
                hm_getArticles.put("IntLocCustomerId", mSession.getDetails("UserId"));
                if (mSession.iSResto())
                    hm_getArticles.put("IntLocVisibleIn", "2"); //2 -- Visible in Resto. Platform
                else
                    hm_getArticles.put("IntLocVisibleIn", "1"); //1 -- Visible in Consumer. Platform
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new ClsGetArticlesListAsyncTask(true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_getArticles);
                else
                    // Android below Honeycomb
                    new ClsGetArticlesListAsyncTask(true, true).execute(hm_getArticles);
            }
            return true;
        }
        return false;
    }

    /**
     * Sends a read update only when the entry's flag, trimmed and case-insensitive, is "0". An
     * index outside the list throws and is caught, so nothing is sent.
     */
    private void funPriUpdateReadStatus(int index) {
        try {
            if (arylst_articles.get(index).getIsRead().trim().equalsIgnoreCase("0")) {
                HashMap<String, Object> hm_getArticles = new HashMap<>();
                hm_getArticles.put("IntLocArticleId", arylst_articles.get(index).getFeedId());
                hm_getArticles.put("IntLocCityId", mSession.getCityId());
                hm_getArticles.put("IntLocCustomerId", mSession.getDetails("UserId"));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new ClsUpdateReadFlagAsyncTask(index).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_getArticles);
                else
                    // Android below Honeycomb
                    new ClsUpdateReadFlagAsyncTask(index).execute(hm_getArticles);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void funPubRefreshArticalsAfterApproved() {
        try {
            //----------- RSS Feed -----------//
            HashMap<String, Object> hm_getArticles = new HashMap<>();
            hm_getArticles.put("IntLocChannelId", "0");
            hm_getArticles.put("IntLocContentType", "2"); // 2 -- for articles
            hm_getArticles.put("IntLocCategoryId", "0");
            hm_getArticles.put("IntLocCityId", mSession.getCityId());
            hm_getArticles.put("IntLocRecordCount", "0");
            hm_getArticles.put("StrLocSearchText", "");
            // Clears the remembered search so paging after this reload is unfiltered; the search
            // box text is left as it is.
            str_searchText = "";
            hm_getArticles.put("IntLocCustomerId", mSession.getDetails("UserId"));
            if (mSession.iSResto())
                hm_getArticles.put("IntLocVisibleIn", "2"); //2 -- Visible in Resto. Platform
            else
                hm_getArticles.put("IntLocVisibleIn", "1"); //1 -- Visible in Consumer. Platform
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                new ClsGetArticlesListAsyncTask(true, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hm_getArticles);
            else
                // Android below Honeycomb
                new ClsGetArticlesListAsyncTask(true, false).execute(hm_getArticles);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Both buttons stay visible; at an end they are dimmed to half alpha and made unclickable.
     * Example: with 5 articles on page 4 (size minus 1), next is dimmed and prev is active.
     */
    private void funPirHideShowPagerButtons() {
        try {
            if (vp_articals.getCurrentItem() == 0) {
                ivbtn_prev.setVisibility(View.VISIBLE);
                ivbtn_prev.setAlpha((float) 0.5);
                ivbtn_prev.setClickable(false);
            } else {
                ivbtn_prev.setVisibility(View.VISIBLE);
                ivbtn_prev.setAlpha((float) 1.0);
                ivbtn_prev.setClickable(true);
            }

            // Compared with the loaded size, so after a batch is appended the former last page
            // enables next again.
            if (vp_articals.getCurrentItem() == arylst_articles.size() - 1) {
                ivbtn_next.setVisibility(View.VISIBLE);
                ivbtn_next.setAlpha((float) 0.5);
                ivbtn_next.setClickable(false);
            } else {
                ivbtn_next.setVisibility(View.VISIBLE);
                ivbtn_next.setAlpha((float) 1.0);
                ivbtn_next.setClickable(true);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivbtn_next:
                try {
                    vp_articals.setCurrentItem(vp_articals.getCurrentItem() + 1, true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
            case R.id.ivbtn_prev:
                try {
                    vp_articals.setCurrentItem(vp_articals.getCurrentItem() - 1, true);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * boolisZero true replaces arylst_articles and rebuilds both adapters; false appends.
     * boolshowDialog controls the central progress bar and allows error dialogs.
     */
    private class ClsGetArticlesListAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private boolean boolisZero = false;
        private boolean boolshowDialog = false;

        public ClsGetArticlesListAsyncTask(boolean boolisZero, boolean boolshowDialog) {
            this.boolisZero = boolisZero;
            this.boolshowDialog = boolshowDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Paging tasks hide the central bar so only the footer shows progress.
            if (boolshowDialog)
                pbar_loading.setVisibility(View.VISIBLE);
            else
                pbar_loading.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Sends the request map to the feed endpoint; the reply is handled on the main thread
            // in onPostExecute.
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "GetAllRSSFeed/FunPubGetRSSFeed");
        }

        @Override
        protected void onPostExecute(String result) {
            // Hidden for every outcome before the result is classified.
            pbar_loading.setVisibility(View.GONE);
            // ClsInvokeWS's fixed message strings are checked before the result is parsed as JSON.
            // Each failure branch stops paging and sets the footer to the end message. loadingMore
            // is cleared only when a batch with data arrives.
            if (result.equalsIgnoreCase("Server not responding...")) {
                // Dialogs appear only for visible fragments and for tasks that show the progress
                // bar, so paging and refresh failures stay silent.
                if (getUserVisibleHint() && boolshowDialog)
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.server_not_responding));
                bool_isMoreData = false;
                ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
            } else if (result.contains("An error has occurred.")) {
                if (getUserVisibleHint() && boolshowDialog)
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.an_error_has_occurred));
                bool_isMoreData = false;
                ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
            } else if (result.isEmpty() || result.length() < 3) {
                if (getUserVisibleHint() && boolshowDialog)
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
                bool_isMoreData = false;
                ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
                footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
            } else { // Data found or no data found
                ArrayList<ClsArticlesFragmentItem> aryl_categories = new ArrayList<>();
                Gson gson = new Gson();
                try {
                    // Gson parses the UTF-8 bytes of the reply into a list of items; a parse
                    // failure is caught below and leaves the list and flags as they were.
                    aryl_categories = gson.fromJson(new InputStreamReader(
                            new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))), new TypeToken<ArrayList<ClsArticlesFragmentItem>>() {
                    }.getType());
                    // Reached only for longer replies that parse to an empty list. It ends paging
                    // either way, but shows a dialog only when nothing is loaded yet.
                    if (aryl_categories.isEmpty()) {
                        // No Data Found
                        if (arylst_articles == null || arylst_articles.size() == 0) {
                            if (getUserVisibleHint() && boolshowDialog)
                                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_1));
                            bool_isMoreData = false;
                            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
                            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                        } else {
                            bool_isMoreData = false;
                            ((TextView) footerView.findViewById(android.R.id.empty)).setText("No more Updates to be displayed");
                            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.GONE);
                        }
                    } else {
                        // Data Found
                        try {
                            // A non-empty batch reopens paging and resets the footer to its
                            // loading state.
                            bool_isMoreData = true;
                            ((TextView) footerView.findViewById(android.R.id.empty)).setText("Loading Updates...");
                            footerView.findViewById(R.id.pbar_footer_load).setVisibility(View.VISIBLE);
                            if (boolisZero) {
                                // The list is cleared before refilling so a new search or refresh
                                // does not keep older rows; new adapters reset both views to the
                                // start.
                                arylst_articles.clear();
                                arylst_articles.addAll(aryl_categories);
                                adapter = new ClsArticlesFragmentAdapter(mContext, R.layout.row_articles, arylst_articles);
                                lv_articles.setAdapter(adapter);

                                pagerAdapter = new ClsArticleFragmentPagerAdapter(mContext, arylst_articles, height);
                                vp_articals.setAdapter(pagerAdapter);
                                // Unlike the append branch, a full reload also runs on the first
                                // load and on searches, and clearing loadingMore here lets paging
                                // resume after them.
                                loadingMore = false;
                                // The view type saved by funPubSwipeViews decides which view a
                                // full reload shows, and the host icon follows it.
                                if (mSession.funPub_isViewTypeList()) {
                                    lv_articles.setVisibility(View.VISIBLE);
                                    frml_viewpager.setVisibility(View.GONE);
                                    if (dishCoDiariesFragment != null) {
                                        interfaceChgListNPagerIcon = null;
                                        interfaceChgListNPagerIcon = dishCoDiariesFragment;
                                        if (interfaceChgListNPagerIcon != null)
                                            interfaceChgListNPagerIcon.changeArticlesViewIcon(lv_articles.getVisibility() == View.VISIBLE);
                                    }
                                } else {
                                    lv_articles.setVisibility(View.GONE);
                                    frml_viewpager.setVisibility(View.VISIBLE);
                                    if (dishCoDiariesFragment != null) {
                                        interfaceChgListNPagerIcon = null;
                                        interfaceChgListNPagerIcon = dishCoDiariesFragment;
                                        if (interfaceChgListNPagerIcon != null)
                                            interfaceChgListNPagerIcon.changeArticlesViewIcon(lv_articles.getVisibility() == View.VISIBLE);
                                    }
                                }
                            } else {
                                // Appending keeps existing indexes unchanged, so the current pager
                                // page and list position stay on the same article.
                                arylst_articles.addAll(aryl_categories);
                                // Cleared before the adapters refresh, so the next end-of-list or
                                // last-page event can request the following batch.
                                loadingMore = false;
                                adapter.notifyDataSetChanged();
                                pagerAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
            // Runs after every outcome because the last index may have moved or the pager may have
            // a new adapter.
            funPirHideShowPagerButtons();
        }

    }

    /**
     * Posts one article's read status and, on a confirmed reply, sets that list entry's flag so
     * later views of it send nothing.
     */
    public class ClsUpdateReadFlagAsyncTask extends AsyncTask<HashMap<String, Object>, Void, String> {
        private int position;

        public ClsUpdateReadFlagAsyncTask(int position) {
            this.position = position;
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            // Sent as a POST, unlike the feed request, which uses the GET helper.
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "CustomerArticleStatus/FunPubArticleStatus");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The same message strings and the three-character minimum as in the feed task
                // filter out failures before the reply is parsed as a JSON object.
                if (!result.equalsIgnoreCase("Server not responding...") && !result.contains("An error has occurred.") && (!result.isEmpty() && result.length() >= 3)) {
                    try {
                        JSONObject obj_json = new JSONObject(result);

                        // The reply's Message must equal the literal shown here, ignoring case;
                        // any other message, or a missing key, leaves the flag unchanged.
                        if (obj_json.getString("Message").equalsIgnoreCase("Succces")) {
                            // Setting "1" makes funPriUpdateReadStatus skip this article from now
                            // on; only the list adapter is notified so its row redraws.
                            arylst_articles.get(position).setIsRead("1");
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }
}
