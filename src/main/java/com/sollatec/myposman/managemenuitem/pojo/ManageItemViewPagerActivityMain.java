/*
 * Lets the user pick menu items for the active restaurant, grouped into tabs by menu heading.
 * Startup reads the restaurant id from the session and requests the menu. A successful reply is
 * parsed with Gson, and the items are split per heading into ManageMenuItemMainFrag pages of a
 * tabbed ViewPager. The per-tab adapters report check changes back through selectedMenuItemList,
 * and the save button turns the checked items into a JSON object of headings and items. The full
 * heading and item lists live in fields that these steps share.
 */
package com.sollatec.myposman.managemenuitem.pojo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.CustomVolleyRequest;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageItemViewPagerActivityMain extends AppCompatActivity implements View.OnClickListener {

    TabLayout tab_manage_menu;
    ViewPager vp_manage_menu;
    /**
     * Both lists are null until the menu request succeeds; they are assigned together, so a
     * non-null item list means the heading list is non-null too.
     */
    ArrayList<MenuHeadList> aryMenuHeadList;
    ArrayList<MenuItemList> aryMenuItemlist;
    /**
     * Stays 0 when the session holds no stored details.
     */
    int IntLocRestaurantId;
    private SessionManager mSession;
    private ClsCustomProgressBar pdialog;
    Button btn_save_menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manageitem_viewpager_activity);
        initialization();
    }

    private void initialization() {
        vp_manage_menu = (ViewPager) findViewById(R.id.vp_manage_menu);
        tab_manage_menu = (TabLayout) findViewById(R.id.tab_manage_menu);
        btn_save_menu = (Button) findViewById(R.id.btn_save_menu);
        mSession = new SessionManager(this);
        ClsStoredRetoAndUserItem _storedItem = new ClsStoredRetoAndUserItem();
        _storedItem = mSession.getCurrentActiveUSerSessionDetails();
        if (_storedItem != null) {
            // The stored id is a string that must hold an integer, because parseInt throws
            // otherwise and nothing here catches it.
            this.IntLocRestaurantId = Integer.parseInt(_storedItem.getId());
        }
        pdialog = new ClsCustomProgressBar(this, "");
        btn_save_menu.setOnClickListener(this);
        // The request is sent at once, so the tabs appear only after its reply arrives.
        callGetMenuDetailsApi();
    }

    /**
     * Sends the restaurant id and flavor to the update endpoint, with the progress bar shown until
     * either callback runs.
     */
    private void callUpdateMenuDetailsApi() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("IntLocRestaurantId", this.IntLocRestaurantId);
        params.put("IntLocFlavor", 2);
        final CustomVolleyRequest Request = new CustomVolleyRequest.Builder(this.getApplicationContext())
                .setMethod(0)
                .setController("OLOUpdateMenuDetails/FunPubUpdateMenuDetails")
                .setParameters(params)
                .build();
        pdialog.showProgressBar();
        Request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {

            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    final Gson gson = new Gson();
                    JSONObject jsonobject = new JSONObject(response);
                    response.isEmpty();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });

    }

    private void callGetMenuDetailsApi() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("IntLocRestaurantId", this.IntLocRestaurantId);
        params.put("IntLocFlavor", 2);
        final CustomVolleyRequest Request = new CustomVolleyRequest.Builder(this.getApplicationContext())
                .setMethod(0)
                .setController("OLOGetMenuDetailsMerchantApp/FunPubGetMenuDetailsMerchantApp")
                .setParameters(params)
                .build();
        pdialog.showProgressBar();
        Request.setOnVolleyResponceListener(new CustomVolleyRequest.OnVolleyResponce() {

            @Override
            public void onSuccess(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
                try {
                    // An empty reply shows a dialog and leaves the pager without pages.
                    if (TextUtils.isEmpty(response)) {
                        ClsCommons.showDialog(ManageItemViewPagerActivityMain.this, "No Data Available");
                    } else {
                        Gson gson = new Gson();
                        InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8)));

                        Type type = new TypeToken<MyPojo>() {
                        }.getType();
                        // The reply is parsed into MyPojo, whose two lists hold the headings and
                        // every item across all headings.
                        MyPojo obj = gson.fromJson(inputStreamReader, type);
                        ArrayList<MenuHeadList> aryMenuHeadList = obj.getMenuHeadList();
                        ArrayList<MenuItemList> menuItemList = obj.getMenuItemList();
                        // If either list is missing, nothing is shown and the fields keep their
                        // earlier values; a parse exception is likewise printed and ignored.
                        if (aryMenuHeadList != null && menuItemList!=null) {
                            aryMenuItemlist = menuItemList;
                            ManageItemViewPagerActivityMain.this.aryMenuHeadList = aryMenuHeadList;
                            setupViewPager(aryMenuHeadList,menuItemList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String response) {
                if (pdialog.isShowing()) {
                    pdialog.hideProgressBar();
                }
            }
        });
    }




    private void setupViewPager(ArrayList<MenuHeadList> aryMenuHeadList, ArrayList<MenuItemList> menuItemList) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Example: headings A and B with items a1 (A), b1 (B) and a2 (a) give tab A the items a1
        // and a2 and tab B the item b1, because codes are compared ignoring case. Items matching
        // no heading appear in no tab, and each tab keeps the server order.
        for (int i = 0; i <aryMenuHeadList.size() ; i++) {
            ArrayList<MenuItemList> _menuItemList = new ArrayList<>();
            for (int j = 0; j <menuItemList.size() ; j++) {
                if(aryMenuHeadList.get(i).getPropPubMenuHeadCode().equalsIgnoreCase(menuItemList.get(j).getPropPubMenuHeadCode())){
                    // The tab lists hold the same item objects as menuItemList, so checking an
                    // item in a tab also changes its entry in aryMenuItemlist.
                    _menuItemList.add(menuItemList.get(j));
                }
            }
          // Each tab is titled with the heading description, and the tabs follow the heading
          // order.
          adapter.addFragment(new ManageMenuItemMainFrag(_menuItemList),aryMenuHeadList.get(i).getPropPubMenuHeadDescription());
            
        }
        vp_manage_menu.setAdapter(adapter);
        tab_manage_menu.setupWithViewPager(vp_manage_menu);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_save_menu) {
                addMenuList();
        }
    }

    private void addMenuList() {
        // Nothing happens before the menu has loaded or while no item is checked.
        if(aryMenuItemlist==null || aryMenuItemlist.isEmpty()){
            return;
        }

        boolean hasSelected = false;
        for (int i = 0; i <aryMenuItemlist.size() ; i++) {
            if(aryMenuItemlist.get(i).isChecked()){
                hasSelected=true;
                break;
            }
        }
        if(!hasSelected){
            return;
        }

        try{
            JSONObject jsonObject = new JSONObject();
            JSONArray headarray = new JSONArray();
            JSONArray itemarray = new JSONArray();

            // One heading entry is written per checked item, not per heading. Heading A with two
            // checked items appears twice in MenuHeadList, next to two entries in MenuItemList,
            // and headings with no checked item are left out.
            for (int i = 0; i <aryMenuHeadList.size() ; i++) {
                for (int j = 0; j <aryMenuItemlist.size(); j++) {
                    JSONObject head = new JSONObject();
                    JSONObject item = new JSONObject();
                    if(aryMenuHeadList.get(i).getPropPubMenuHeadCode().equalsIgnoreCase(aryMenuItemlist.get(j).getPropPubMenuHeadCode())
                    && aryMenuItemlist.get(j).isChecked()){
                        head.put("PropPubMenuHeadCode",aryMenuHeadList.get(i).getPropPubMenuHeadCode());
                        head.put("PropPubMenuHeadDescription",aryMenuHeadList.get(i).getPropPubMenuHeadDescription());
                        head.put("active",aryMenuHeadList.get(i).getActive());

                        item.put("PropPubMenuHeadCode",aryMenuItemlist.get(j).getPropPubMenuHeadCode());
                        item.put("PropMenuItemCode",aryMenuItemlist.get(j).getPropMenuItemCode());
                        item.put("PropPubMenuItemDescription",aryMenuItemlist.get(j).getPropPubMenuItemDescription());
                        item.put("available",aryMenuItemlist.get(j).getAvailable());



                        headarray.put(head);

                        itemarray.put(item);
                    }

                }


            }
            jsonObject.put("MenuHeadList",headarray);
            jsonObject.put("MenuItemList",itemarray);
            // The built JSON is only shown in a short toast.
            Toast.makeText(this, ""+jsonObject.toString(), Toast.LENGTH_SHORT).show();

        }catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Every entry whose item code equals the given one, ignoring case, takes the given checked
     * state; the adapters call this after each toggle. aryMenuItemlist is non-null here, because
     * tabs exist only after it has been set.
     */
    public void selectedMenuItemList(MenuItemList menuItemList) {
            for (int i = 0; i <aryMenuItemlist.size(); i++) {
              if(aryMenuItemlist.get(i).getPropMenuItemCode().equalsIgnoreCase(menuItemList.getPropMenuItemCode())){
                  aryMenuItemlist.get(i).setChecked(menuItemList.isChecked());
            }
        }
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * The two lists run in parallel: index i in both belongs to the same page, and addFragment
         * is the only place that extends them, so they stay the same length.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
