/*
 * Shows one of three text views of a promotion, chosen by the "num" argument that the pager
 * adapter sets: 0 gives the description plus the coupon code, 1 the details, and 2 the validity
 * date range.
 */
package com.sollatec.myposman.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.Promotion;

/**
 * Fragment class to display coupon values.
 */

public class ClsCouponOfferHighLightValidityFragment extends Fragment {

    /*
     * Layout Views
     */
    TextView txtDetail, txtCouponCode;

    /*
     * Model class
     */
    Promotion objPromo;

    /**
     * Page index taken from the arguments; only 0, 1 and 2 fill the text.
     */
    int num;


    public ClsCouponOfferHighLightValidityFragment() {
    }

    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstance) {

        super.onCreateView(inflator, container, savedInstance);

        View view = inflator.inflate(R.layout.view_coupon_detail, container, false);

        txtDetail = (TextView) view.findViewById(R.id.txt_coupon_detail);
        txtCouponCode = (TextView) view.findViewById(R.id.txt_coupon_code);

        // Hidden by default so that only page 0 shows the coupon code.
        txtCouponCode.setVisibility(View.GONE);

        // Expects arguments holding a serialized Promotion under "Promo" and an int under "num",
        // as the pager adapter supplies them.
        Bundle args = getArguments();
        objPromo =  (Promotion) args.getSerializable("Promo");


        num = args.getInt("num");

        if(num ==0)
        {
            txtCouponCode.setVisibility(View.VISIBLE);
            txtDetail.setText(objPromo.getPromoDescription());
            txtCouponCode.setText("Coupon Code: "+objPromo.getCouponCode());
        }

        else if(num==1)
        {
            txtCouponCode.setVisibility(View.GONE);
            txtDetail.setText(objPromo.getPromoDetails());
        }

        else if(num ==2)
        {
            txtCouponCode.setVisibility(View.GONE);
            // Example: shown as "From <from date> To <to date>".
            txtDetail.setText("From "+objPromo.getFromDate()+" To "+objPromo.getToDate());
        }


        return view;
    }
}
