/*
 * Shows one tab's menu items as a vertical list. The item list given to the constructor is handed
 * to a ManageMenuItemMainAdapter together with the fragment's context, which is the hosting
 * activity. Checkbox changes made in the list change those same item objects.
 */
package com.sollatec.myposman.managemenuitem.pojo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.customview.ClsCustomProgressBar;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.ArrayList;

public class ManageMenuItemMainFrag extends Fragment {
    
    RecyclerView rcv_manage_menuitem;
    private SessionManager mSession;
    private ClsCustomProgressBar pdialog;
    String IntLocRestaurantId;
    ArrayList<MenuItemList> aryMenuItemLists;

    /**
     * The list is kept only in this field. The no-argument constructor starts aryMenuItemLists
     * as an empty list.
     */
    public ManageMenuItemMainFrag(ArrayList<MenuItemList> menuItemList) {
        super();
        this.aryMenuItemLists=menuItemList;
    }
    public ManageMenuItemMainFrag() {
        this.aryMenuItemLists = new ArrayList<>();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_menuitem_frag, container, false);
        initialization(view);
        return view;
    }

    private void initialization(View v) {
        pdialog = new ClsCustomProgressBar(getActivity(), "");
        mSession = new SessionManager(getContext());
        rcv_manage_menuitem = (RecyclerView) v.findViewById(R.id.rcv_manage_menuitem);
        // A linear layout manager stacks the rows vertically, one per item.
        rcv_manage_menuitem.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter casts this context to ManageItemViewPagerActivityMain on each tap, so this
        // fragment must be hosted by that activity.
        rcv_manage_menuitem.setAdapter(new ManageMenuItemMainAdapter(aryMenuItemLists,getContext()));
        try {
            ClsStoredRetoAndUserItem _storedItem = new ClsStoredRetoAndUserItem();
            _storedItem = mSession.getCurrentActiveUSerSessionDetails();
            // The restaurant id is read from the session as a string; with no stored session it
            // stays null.
            if (_storedItem != null) {
                IntLocRestaurantId = _storedItem.getId();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }
}
