/*
 * Renders one suggestion page: a text with a drawable above it, picked by the "pageNo" argument.
 */
package com.sollatec.myposman.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;

public class ClsSuggestionFragment extends Fragment {

    public ClsSuggestionFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.view_suggestion1, container, false);

        TextView txtInfo = view.findViewById(R.id.txtInfo1);
        // Arguments come from the suggestion adapter; pageNo 1 and 2 show the same text and differ
        // only in the top drawable, and any other value leaves the layout's default text.
        Bundle bundle = getArguments();
        if (bundle.getInt("pageNo") == 1) {
            txtInfo.setText("Swipe towards right to\n trash the coupon.");
            // Only the top slot gets a drawable; zero in the other slots clears them.
            txtInfo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info2_hdpi, 0, 0);
        } else if (bundle.getInt("pageNo") == 2) {
            txtInfo.setText("Swipe towards right to\n trash the coupon.");
            txtInfo.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.info1_hdpi, 0, 0);
        }


        return view;
    }
}
