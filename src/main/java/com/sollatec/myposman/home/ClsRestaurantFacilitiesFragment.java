/*
 * Shows a restaurant's facility list, read from the "Facilities" argument, in a ListView through
 * ClsRestaurantFacilityAdapter. The back key and the close icon both act through the main
 * ClsRestaurantHomeActivity. When the "CallFrom" argument is "Notification", they pop this screen
 * and then open ClsCouponDetailFragment with coupon identifiers copied from the arguments.
 * Otherwise the back key is left to default handling and the close icon only pops.
 */
package com.sollatec.myposman.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.coupon.ClsCouponDetailFragment;
import com.sollatec.myposman.customclasses.Facilities;
import com.sollatec.myposman.home.adapter.ClsRestaurantFacilityAdapter;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;

public class ClsRestaurantFacilitiesFragment extends Fragment {
    ListView lstFacilities;
    ImageView ivClose;
    SessionManager mSession;
    ArrayList<Facilities> arrLstFacilities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSession = new SessionManager(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_restaurant_facilities,
                container, false);
        lstFacilities = (ListView) v.findViewById(R.id.lst_facility);
        ivClose = (ImageView) v.findViewById(R.id.btn_close_facility);

        arrLstFacilities = new ArrayList<Facilities>();

        // Arguments are required, because a null bundle makes the next line throw. The bundle is
        // final so the listeners below can read it later, when a key or click arrives.
        final Bundle arg = getArguments();
        arrLstFacilities = (ArrayList<Facilities>) arg
                .getSerializable("Facilities");

        // Null when CallFrom was never set; every check tests for null first, so that case takes
        // the plain path.
        final String strFrom = arg.getString("CallFrom");

        ClsRestaurantFacilityAdapter objFacilityAdapter = new ClsRestaurantFacilityAdapter(
                getActivity(), arrLstFacilities);
        lstFacilities.setAdapter(objFacilityAdapter);

        // The root view must be focusable in touch mode and hold focus, or its key listener would
        // not receive the back key.
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acting only on ACTION_UP runs the switch once per press rather than on both the
                // down and the up event; other keys and the down event return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    if (strFrom != null
                            && strFrom.equalsIgnoreCase("Notification")) {
                        // Keys are renamed on the way: IntLocRestaurantId, IntLocCampaignId and
                        // IntLocPromoId become RestaurantId, CampaignId and PromoId, and the
                        // string under IntLocCouponCode becomes StrLocCouponCode. A missing int
                        // key reads as 0.
                        Bundle mGiftCardBundle = new Bundle();
                        mGiftCardBundle.putInt("RestaurantId",
                                arg.getInt("IntLocRestaurantId"));
                        mGiftCardBundle.putInt("CampaignId",
                                arg.getInt("IntLocCampaignId"));
                        mGiftCardBundle.putInt("PromoId",
                                arg.getInt("IntLocPromoId"));
                        mGiftCardBundle.putString("StrLocCouponCode",
                                arg.getString("IntLocCouponCode"));
                        mGiftCardBundle
                                .putString("CallFrom", "Coupon");
                        Fragment fragment = new ClsCouponDetailFragment();
                        fragment.setArguments(mGiftCardBundle);

                        // Pops this screen first, then shows the coupon detail through the
                        // activity's content switch.
                        ClsRestaurantHomeActivity.getMainActivity()
                                .onBackPressed();
                        ClsRestaurantHomeActivity.getMainActivity()
                                .funPub_changeNavigationContentFragment(
                                        fragment);
                        // Returning true consumes the back key, so default back handling does not
                        // also run for this press.
                        return true;
                    } else {
                        // Outside the notification path, returning false lets the default back
                        // handling take over.
                        return false;
                    }

                }

                return false;
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exceptions thrown while building the bundle or switching fragments are printed,
                // and the click then does nothing more.
                try {
                    // Close always leaves this screen, CallFrom set or not, and from a
                    // notification it then opens coupon detail as the back key does.
                    if (strFrom != null && strFrom.equalsIgnoreCase("Notification")) {
                        Bundle mGiftCardBundle = new Bundle();
                        mGiftCardBundle.putInt("RestaurantId",
                                arg.getInt("IntLocRestaurantId"));
                        mGiftCardBundle.putInt("CampaignId",
                                arg.getInt("IntLocCampaignId"));
                        mGiftCardBundle.putInt("PromoId",
                                arg.getInt("IntLocPromoId"));
                        mGiftCardBundle.putString("StrLocCouponCode",
                                arg.getString("IntLocCouponCode"));
                        mGiftCardBundle
                                .putString("CallFrom", "Coupon");
                        Fragment fragment = new ClsCouponDetailFragment();
                        fragment.setArguments(mGiftCardBundle);

                        ClsRestaurantHomeActivity.getMainActivity()
                                .onBackPressed();
                        ClsRestaurantHomeActivity.getMainActivity()
                                .funPub_changeNavigationContentFragment(
                                        fragment);
                    } else {
                        ClsRestaurantHomeActivity.getMainActivity()
                                .onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return v;
    }

}
