/*
 * Offers three buttons that each open the restaurant's menu-management web page in a different
 * mode. On creation it reads the restaurant id and base page URL from the active session. A click
 * appends a fixed route, that id and a flavourcode of 0, 1 or 2 to the base URL. It then hands the
 * URL to a new ClsManageMenuItemFrag through its arguments and asks the home activity to show that
 * fragment.
 */
package com.sollatec.myposman.managemenuitem;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

public class ClsMMIOptionFrag extends Fragment implements View.OnClickListener {

    Button btn_olo;
    Button btn_emenu;
    Button btn_just_order;
    private SessionManager mSession;
    private String olourl = "";
    String IntLocRestaurantId = "";
    Fragment fragManagemenu = null;

    FragmentActivity activity;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.manage_menuitem_choose_option, container, false);
        initialization(v);
        return v;
    }

    private void initialization(View v) {
        // A clickable, focusable root consumes touches on its empty areas, so they do not reach
        // views lying beneath this fragment.
        v.setClickable(true);
        v.setFocusable(true);
        mSession = new SessionManager(getContext());
        try {
            ClsStoredRetoAndUserItem _storedItem = new ClsStoredRetoAndUserItem();
            _storedItem = mSession.getCurrentActiveUSerSessionDetails();
            // With no stored session both fields keep their empty defaults, and every button then
            // shows the error dialog instead of navigating.
            if (_storedItem != null) {
                IntLocRestaurantId = _storedItem.getId();
                olourl = _storedItem.getQrCodeurl();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        btn_emenu = (Button) v.findViewById(R.id.btn_emenu);
        btn_just_order = (Button) v.findViewById(R.id.btn_just_order);
        btn_olo = (Button) v.findViewById(R.id.btn_olo);
        btn_olo.setOnClickListener(this);
        btn_emenu.setOnClickListener(this);
        btn_just_order.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Example: base "web/" and restaurant id "7" give "web/#/managemenu?restaurantid=7", to
        // which each branch adds its own flavourcode parameter.
        final String FinalUrl = olourl + "#/managemenu?restaurantid=" + IntLocRestaurantId;
        int id = view.getId();
        if (id == R.id.btn_olo) {
                // All three branches use the same guard and differ only in the flavourcode they
                // append: 0 here, 1 for btn_emenu and 2 for btn_just_order.
                if (!olourl.equalsIgnoreCase("")) {
                    final String flavourUrl = FinalUrl + "&flavourcode=0";
                    sendData( flavourUrl);
                    Log.d("url", flavourUrl);
                } else {
                    ClsCommons.showDialog(getContext(), "An Error Occured.");
                }

        } else if (id == R.id.btn_emenu) {
                if (!olourl.equalsIgnoreCase("")) {
                    final String flavourUrl = FinalUrl + "&flavourcode=1";
                    sendData( flavourUrl);
                    Log.d("url", flavourUrl);
                } else {
                    ClsCommons.showDialog(getContext(), "An Error Occured.");
                }


        } else if (id == R.id.btn_just_order) {
                if (!olourl.equalsIgnoreCase("")) {
                    final String flavourUrl = FinalUrl + "&flavourcode=2";
                    sendData( flavourUrl);
                    Log.d("url", flavourUrl);
                } else {
                    ClsCommons.showDialog(getContext(), "An Error Occured.");
                }


        }
    }

    private void sendData(String finalurl) {
        // Each call builds a new fragment, and the URL travels only in the "finalurl" argument,
        // which ClsManageMenuItemFrag reads in onCreateView.
        fragManagemenu = new ClsManageMenuItemFrag();
        Bundle bundle = new Bundle();
        bundle.putString("finalurl", finalurl);
        fragManagemenu.setArguments(bundle);

            try {
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragManagemenu);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
