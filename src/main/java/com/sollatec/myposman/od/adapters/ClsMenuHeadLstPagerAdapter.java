/*
 * Feeds a view pager one fragment per menu head, with each page's title taken from the matching
 * menu head's description. Page count comes from the menu-head list but pages come from the
 * fragment list, so the two lists must have the same length and order.
 */
package com.sollatec.myposman.od.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.od.ClsOrderNowRestaurantMenuHeadList;

import java.util.ArrayList;

public class ClsMenuHeadLstPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ClsOrderNowRestaurantMenuHeadList> lst_restaurant_menuheadlist =  new ArrayList<>();
    private ArrayList<Fragment> lst_frags;
    public ClsMenuHeadLstPagerAdapter(Context context, ArrayList<ClsOrderNowRestaurantMenuHeadList> lst_restaurant_menuheadlist,
                                      FragmentManager fragmentManager,
                                      ClsODMenuPagerFrag mgr,
                                      ArrayList<Fragment> lst_frags){
        super(fragmentManager);
        this.lst_restaurant_menuheadlist = lst_restaurant_menuheadlist;
        this.lst_frags = lst_frags;
    }
    /**
     * This constructor leaves the fragment list unset and the menu-head list empty, so the pager
     * reports zero pages.
     */
    public ClsMenuHeadLstPagerAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
    }
    @Override
    public Fragment getItem(int position) {
        // The position indexes the fragment list given to the first constructor, so the fragment
        // at index N must belong to menu head N.
        return lst_frags.get(position);
    }

    @Override
    public int getCount() {
        return lst_restaurant_menuheadlist.size();
    }

    @Override
    public  void destroyItem(ViewGroup containter, int position, Object object){
        super.destroyItem(containter, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lst_restaurant_menuheadlist.get(position).getPropPubMenuHeadDescription();
    }
}
