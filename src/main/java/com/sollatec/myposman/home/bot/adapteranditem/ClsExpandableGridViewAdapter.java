/*
 * Shows time slots as a grid of radio buttons, each sized to a quarter of the given width. A tap
 * stores the slot's position and text in static fields and redraws the grid, so only that slot is
 * checked and fully opaque while the rest sit at half opacity. Being static, the selection is
 * shared by every instance and persists until another tap or an outside reset.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.sollatec.myposman.R;

import java.util.List;

/**
 * Custom Gridview Adapter
 */
public class ClsExpandableGridViewAdapter extends BaseAdapter {

    public static int SelectedRb = -1;//position of the selected time slot
    /**
     * Trimmed text of the last tapped slot; stays "" until a tap.
     */
    public static String eatl_selected_time = "";
    private Context context;
    private LayoutInflater inflater;
    private List<String> al_timeslot;

    private int width;

    public ClsExpandableGridViewAdapter(Context context, List<String> al_timeslot, int width) {

        this.context = context;
        this.width = width;
        this.al_timeslot = al_timeslot;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return al_timeslot.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        MyViewHolder mViewHolder;

        // Rows are reused through convertView, so the checked state and alpha are set again below
        // on every call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_cls_expandable_erid_view, parent, false);

            mViewHolder = new MyViewHolder();
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (MyViewHolder) convertView.getTag();
        }
        mViewHolder.rb_time = (RadioButton) convertView.findViewById(R.id.rb_time);
        mViewHolder.rb_time.setText(al_timeslot.get(pos));
        // Width / 4 - 4 leaves room for four buttons a row: a width of 1080 gives 266 px each.
        mViewHolder.rb_time.setLayoutParams(new RelativeLayout.LayoutParams(width / 4 - 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewHolder.rb_time.setPadding(4, 4, 4, 4);

        if (SelectedRb == pos) {
            mViewHolder.rb_time.setAlpha(1f);
            mViewHolder.rb_time.setChecked(true);
        } else {
            mViewHolder.rb_time.setAlpha(0.5f);
            mViewHolder.rb_time.setChecked(false);
        }
        setUpRadioButtons(pos, mViewHolder);
        return convertView;
    }

    /**
     * Set up listener on the Radio Button
     *
     * @param position    position of the time slot
     * @param mViewHolder holder of the row
     */
    private void setUpRadioButtons(final int position, final MyViewHolder mViewHolder) {
        mViewHolder.rb_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedRb = position;
                eatl_selected_time = mViewHolder.rb_time.getText().toString().trim();
                notifyDataSetChanged();
            }
        });
    }

    private class MyViewHolder {
        RadioButton rb_time;
    }
}
