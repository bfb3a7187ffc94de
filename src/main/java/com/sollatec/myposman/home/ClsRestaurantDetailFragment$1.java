/*
 * Handles the chat button on the restaurant detail screen using state held on the enclosing
 * ClsRestaurantDetailFragment: its session, chat flag and restaurant fields. A user whose UserId
 * parses to 0 gets the check_geust_user dialog. Otherwise a chat flag of "1" opens ClsChatActivity
 * with the user's and the restaurant's details as extras, any other non-null flag shows a refusal
 * dialog, and a null flag does nothing.
 */
package com.sollatec.myposman.home;

import android.content.Intent;
import android.view.View;

import com.sollatec.chat.ClsChatActivity;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

class ClsRestaurantDetailFragment$1 implements View.OnClickListener {

    /**
     * The fragment's fields are read on each click, so the values current at click time are used.
     */
    final ClsRestaurantDetailFragment fragment;

    ClsRestaurantDetailFragment$1(
            ClsRestaurantDetailFragment clsrestaurantdetailfragment) {
        fragment = clsrestaurantdetailfragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // A UserId that is not a number makes parseInt throw; the catch below prints the
            // exception and the click then has no effect.
            if (Integer.parseInt(fragment.mSession.getDetails("UserId")) == 0) {
                ClsCommons.showDialog(fragment.getActivity(), fragment.getString(R.string.check_geust_user));
            } else if (fragment.strRestaurantChatFlage != null) {
                if (fragment.strRestaurantChatFlage.equals("1")) {
                    Intent intent = new Intent(fragment.mContext,
                            ClsChatActivity.class);
                    intent.putExtra("strUserName", fragment.mSession
                            .getDetails("custName"));
                    intent.putExtra("strUserID", fragment.mSession
                            .getDetails("UserId"));
                    intent.putExtra("strRestoID", fragment.strRestaurantId);
                    intent.putExtra("strRestoName", fragment.strRestoName);
                    intent.putExtra("strRestoAddress", fragment.strRestoAddress);
                    intent.putExtra("strRestoImage", fragment.strRestoImage);
                    // FromNotification is "NO" because this launch comes from a button press on
                    // this screen.
                    intent.putExtra("FromNotification", "NO");
                    fragment.startActivity(intent);
                } else {
                    ClsCommons.showDialog(fragment.getActivity(),
                            "You can not chat with this restaurant.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
