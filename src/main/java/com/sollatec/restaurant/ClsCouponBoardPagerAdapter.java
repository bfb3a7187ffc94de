package com.sollatec.restaurant;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.sollatec.myposman.R;

/**
 * Pages of the coupon board pager: one scrollable text page per entry, in the order of the
 * Offers, Highlight and Validity tabs. ClsCouponBoardFragment first passes the tab titles, then
 * the selected promo's description, details and validity text.
 */
public class ClsCouponBoardPagerAdapter extends PagerAdapter {

    private final FragmentActivity mActivity;
    private final String[] arrPageText;

    public ClsCouponBoardPagerAdapter(FragmentActivity activity, String[] arrPageText) {
        this.mActivity = activity;
        this.arrPageText = arrPageText;
    }

    @Override
    public int getCount() {
        return arrPageText.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ScrollView scrollView = new ScrollView(mActivity);
        TextView txtPage = new TextView(mActivity);
        int intPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                mActivity.getResources().getDisplayMetrics());
        txtPage.setPadding(intPadding, intPadding, intPadding, intPadding);
        txtPage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtPage.setTextColor(mActivity.getResources().getColor(R.color.color_coupon_board));
        // A promo without a description, details or dates leaves its page empty.
        txtPage.setText(arrPageText[position] != null ? arrPageText[position] : "");
        scrollView.addView(txtPage, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(scrollView);
        return scrollView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
