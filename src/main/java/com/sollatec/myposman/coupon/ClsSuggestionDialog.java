/*
 * Fragment that inflates the suggestion layout and hosts a view pager of the two suggestion pages.
 */
package com.sollatec.myposman.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.R;

public class ClsSuggestionDialog extends Fragment {
    ViewPager mPager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_suggestion, container, false);
        mPager = view.findViewById(R.id.mPager);
        // Uses the child fragment manager, so the page fragments belong to this fragment and
        // follow its lifecycle rather than the activity's.
        mPager.setAdapter(new ClsSuggestionAdapter(getChildFragmentManager()));

        return view;
    }
}
