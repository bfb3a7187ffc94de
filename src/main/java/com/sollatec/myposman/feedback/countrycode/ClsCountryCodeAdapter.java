/*
 * Feeds a RecyclerView with country rows, each showing a name, dial code and flag taken from a
 * list of ClsContryCodePojo. Row views are inflated from one layout and bound by position. A tap
 * on a row passes that row's entry to the FeedbackSimonsaysHome given to the constructor, through
 * onCountryCodeDialogItemClick. The adapter reads the caller's list directly rather than a copy,
 * so getItemCount and binding use its current contents.
 */
package com.sollatec.myposman.feedback.countrycode;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.diary.ClsContryCodePojo;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;

import java.util.ArrayList;

public class ClsCountryCodeAdapter extends RecyclerView.Adapter<ClsCountryCodeAdapter.ViewHolder> {
    private ArrayList<ClsContryCodePojo> mListContryCodes;
    FeedbackSimonsaysHome ref;

    public ClsCountryCodeAdapter(ArrayList<ClsContryCodePojo> listOfCountries, FeedbackSimonsaysHome ref){
        this.mListContryCodes = listOfCountries;
        this.ref = ref;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The layout's root must
        // be a RelativeLayout for the ViewHolder cast to succeed.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_recycler_country_tile, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, so that row keeps showing whatever
        // a recycled holder already displayed.
        try {
            holder.textView_name.setText(mListContryCodes.get(position).getName());
            holder.textView_code.setText(mListContryCodes.get(position).getDialCode());
            holder.imageViewFlag.setImageResource(mListContryCodes.get(position).getImageCode());
        }catch (Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mListContryCodes.size();
    }

    /**
     * Non-static inner class, so the click listener can reach the adapter's list and ref directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeLayout_main;
        TextView textView_name;
        TextView textView_code;
        ImageView imageViewFlag;
        LinearLayout linearFlagHolder;
        View divider;

        public ViewHolder(View view) {
            super(view);
            relativeLayout_main = (RelativeLayout) view;
            textView_name = relativeLayout_main.findViewById(R.id.textView_countryName);
            textView_code = relativeLayout_main.findViewById(R.id.textView_code);
            imageViewFlag =  relativeLayout_main.findViewById(R.id.image_flag);
            linearFlagHolder = relativeLayout_main.findViewById(R.id.linear_flag_holder);
            divider = relativeLayout_main.findViewById(R.id.preferenceDivider);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured when the holder is
                    // built, because a holder is rebound to different positions as rows scroll.
                    ref.onCountryCodeDialogItemClick(mListContryCodes.get(getAdapterPosition()));

                }
            });
        }
    }
}
