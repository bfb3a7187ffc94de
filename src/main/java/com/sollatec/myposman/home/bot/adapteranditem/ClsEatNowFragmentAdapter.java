/*
 * Lists restaurants as rows, each with name, address, distance in km, cuisines, a logo loaded from
 * a blob storage container, a coupon icon and a row of time-slot radio buttons built from the
 * item's comma-separated times. A time chosen in one row clears the choice in whichever row held
 * the previous one, tracked through the shared oldView holder. The book-table icon opens the
 * booking confirmation screen only once a time is chosen. It passes the chosen time, the
 * restaurant data, and the date, party size and session given to the constructor. Tapping the
 * detail area opens the restaurant detail screen instead; both screens are shown through the main
 * home activity.
 */
package com.sollatec.myposman.home.bot.adapteranditem;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.bot.ClsBookTableFragment;
import com.sollatec.myposman.bot.ClsBookingConfirmationFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressWarnings("ALL")
public class ClsEatNowFragmentAdapter extends ArrayAdapter<ClsEatNowFragmentItem> {

    /**
     * Must be an Activity, since getView casts it to reach the layout inflater.
     */
    private Context context;
    private int layoutResource;
    private ArrayList<ClsEatNowFragmentItem> list_of_restaurants;
    private String numberOfPersonsSlected;
    /**
     * Filled from the constructor's second String argument and sent onward as "datetodisplay";
     * StrDateSelected comes from the later strDateSelected argument and is sent as "dateselected".
     */
    private String StrDateToDisplay = "";
    private boolean isEatlaterClick = false;
    private String StrDateSelected;
    private String strselectedSession = "";
    /**
     * Holder of the row that last took a time selection, shared by all rows so that picking a time
     * in a different row can clear this one first; null until the first pick.
     */
    private ViewHolder oldView = null;
    private DisplayImageOptions options;

    public ClsEatNowFragmentAdapter(Context context, int layoutResource, ArrayList<ClsEatNowFragmentItem> rest_list, String numberOfPersonsSelected, String StrDateSelected, boolean eatlaterclick, String strDateSelected, String strSelectedSession) {
        super(context, layoutResource, rest_list);
        this.context = context;
        this.layoutResource = layoutResource;
        this.list_of_restaurants = rest_list;
        this.numberOfPersonsSlected = numberOfPersonsSelected;
        this.StrDateToDisplay = StrDateSelected;
        this.isEatlaterClick = eatlaterclick;
        this.StrDateSelected = strDateSelected;
        this.strselectedSession = strSelectedSession;

        // Loading, empty-URI and failed images all show the same placeholder drawable; results are
        // cached in memory and on disk and drawn with a 1-pixel rounded-corner displayer.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }

    /**
     * Reads straight from the list given to the constructor.
     */
    @Override
    public ClsEatNowFragmentItem getItem(final int position) {
        return list_of_restaurants.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A new row and holder are inflated on every call instead of reusing convertView, so a
        // holder's selection state lasts only until that row is drawn again.
        View mView = ((Activity) context).getLayoutInflater().inflate(layoutResource, viewGroup, false);

        final ViewHolder holder = new ViewHolder();
        holder.item = list_of_restaurants.get(position);

        holder.txt_restaurant_name = (TextView) mView.findViewById(R.id.txt_restaurant_name);
        holder.txt_address = (TextView) mView.findViewById(R.id.txt_address);
        holder.txt_distance = (TextView) mView.findViewById(R.id.txt_distance);
        holder.iv_dish_logo = (ImageView) mView.findViewById(R.id.iv_dish_logo);
        holder.txt_dish_types = (TextView) mView.findViewById(R.id.txt_dish_types);
        holder.rdg_time = (RadioGroup) mView.findViewById(R.id.rdg_time);
        holder.iv_booktable = (ImageView) mView.findViewById(R.id.iv_booktable);
        holder.iv_coupons = (ImageView) mView.findViewById(R.id.iv_coupons);
        holder.ll_showRestDetail = (LinearLayout) mView.findViewById(R.id.ll_showRestDetail);

        // Making the icon focusable in touch mode lets requestFocus mark it after a time is chosen
        // and lets the focus listener below react to that.
        holder.iv_booktable.setFocusable(true);
        holder.iv_booktable.setFocusableInTouchMode(true);

        setupBooktableButton(holder);

        mView.setTag(holder);
        setupItems(holder, mView, position);

        return mView;
    }

    public void setupBooktableButton(final ViewHolder holder) {
        holder.iv_booktable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // string_SelectedTime is empty until a radio button in this row is chosen, so
                // booking is refused with a prompt until then.
                if (holder.string_SelectedTime.equalsIgnoreCase("")) {
                    ClsCommons.showDialog(context, context.getString(R.string.txt_please_select_time));
                } else {
                    // Clears the row's check and chosen button before navigating, so the row shows
                    // no selection on return.
                    holder.rdg_time.clearCheck();
                    holder.currentSelected = null;

                    Fragment fragment = new ClsBookingConfirmationFragment();
                    Bundle bundle = new Bundle();
                    // The bot restaurant id travels as "RestaurantId" while the plain restaurant
                    // id goes under "restid_not_bot"; the distance is read back from the already
                    // formatted label, e.g. "1.5 Kms".
                    bundle.putString("RestaurantId", holder.item.getBotRestaurantId());
                    bundle.putString("TimeSlected", holder.string_SelectedTime);
                    bundle.putString("datetodisplay", StrDateToDisplay);
                    bundle.putString("dateselected", StrDateSelected);
                    bundle.putString("restid_not_bot", holder.item.getRestaurantId());
                    bundle.putString("numberOfPersonsSlected", numberOfPersonsSlected);
                    bundle.putString("restName", holder.item.getRestaurantName());
                    bundle.putString("restAddress", holder.item.getLocation());
                    bundle.putString("restLogo", holder.item.getRestaurantLogo());
                    bundle.putString("distance", holder.txt_distance.getText().toString().trim());
                    bundle.putBoolean("iseatlaterclick", isEatlaterClick);
                    bundle.putString("selectedSession", strselectedSession);

                    fragment.setArguments(bundle);
                    try {
                        // Any exception from getting the main activity or swapping the fragment is
                        // caught and printed, leaving the user on this list.
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        holder.iv_booktable.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus arriving while no time is chosen shows the prompt, drops focus and redraws
                // the list.
                if (hasFocus && holder.string_SelectedTime.equalsIgnoreCase("")) {
                    ClsCommons.showDialog(context, context.getString(R.string.txt_please_select_time));
                    holder.iv_booktable.clearFocus();
                    notifyDataSetChanged();
                }
            }
        });
        holder.ll_showRestDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Selection in this row is fully reset, stored time included, before leaving
                    // for the detail screen.
                    holder.rdg_time.clearCheck();
                    holder.currentSelected = null;
                    holder.string_SelectedTime = "";
                    Bundle args = new Bundle();
                    // The restaurant id must parse as an int after trimming; a non-numeric id
                    // throws here, the outer catch prints it and no navigation happens.
                    args.putInt("RestoId", Integer.parseInt(holder.item.getRestaurantId().trim()));
                    args.putInt("RestoDishId", 0);

                    Fragment my_fragment;
                    my_fragment = new ClsRestaurantDetailFragment();
                    my_fragment.setArguments(args);

                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(my_fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setupItems(final ViewHolder holder, View mView, final int position) {
        // The distance string must be numeric; a value that fails to parse throws out of getView.
        Double distance = Double.parseDouble(holder.item.getDistance());

        holder.txt_restaurant_name.setText(holder.item.getRestaurantName());

        holder.txt_address.setText("@ " + holder.item.getLocation());

        // "##.##" prints at most two decimals and drops trailing zeros: "1500" becomes 1.5 and
        // shows "1.5 Kms", while "12000" shows "12 Kms".
        DecimalFormat df = new DecimalFormat("##.##");
        holder.txt_distance.setText(df.format(distance / 1000) + " Kms");
        holder.txt_dish_types.setText(holder.item.getCuisines());

        // Only promo flag values "2" or "3", after trimming, show the coupon icon; any other value
        // hides it while keeping its space in the layout.
        if (holder.item.getPromoFlag().trim().equalsIgnoreCase("2") || holder.item.getPromoFlag().trim().equalsIgnoreCase("3")) {
            holder.iv_coupons.setVisibility(View.VISIBLE);
        } else {
            holder.iv_coupons.setVisibility(View.INVISIBLE);
        }

        if (!holder.item.getTimeValue().isEmpty()) {
            String[] arrString;

            // Splits on commas with any surrounding whitespace, so "12.30, 13.00" yields "12.30"
            // and "13.00".
            arrString = holder.item.getTimeValue().split("\\s*,\\s*");

            RadioGroup.LayoutParams rprms;
            // Emptied first so the group never holds buttons left from an earlier pass.
            holder.rdg_time.removeAllViews();
            for (int i = 0; i < arrString.length; i++) {

                final RadioButton radioButton = new RadioButton(context);
                rprms = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rprms.setMargins(10, 0, 10, 16);
                int padding_4dp = context.getResources().getDimensionPixelSize(R.dimen.landing_4dp);
                int padding_8dp = context.getResources().getDimensionPixelSize(R.dimen.landing_10dp);

                radioButton.setPadding(padding_8dp, padding_4dp, padding_8dp, padding_4dp);
                radioButton.setLayoutParams(rprms);
                // Background and text colour come from selector resources and the radio circle is
                // hidden below, so the checked state shows only through the button's look.
                radioButton.setBackground(context.getResources().getDrawable(R.drawable.selector_stroke_bot_time));
                XmlResourceParser terColor = context.getResources().getXml(R.color.selector_text_toggle_pax);
                try {
                    radioButton.setTextColor(ColorStateList.createFromXml(context.getResources(), terColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                radioButton.setSingleLine();
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.text_pax));
                // Ids run from 1 upward in list order; this id, as a string, is what the item
                // stores as its selected radio button.
                radioButton.setId(i + 1);

                try {
                    // Dots become colons, so "12.30" is shown as "12:30"; this shown text is also
                    // the time that gets booked.
                    radioButton.setText(arrString[i].replace(".", ":"));
                } catch (Exception e1) {
                    radioButton.setText(arrString[i]);
                    e1.printStackTrace();
                }


                holder.rdg_time.addView(radioButton);
                // Tag holds the list position of the row that owns the button.
                radioButton.setTag(position);

                // While a reservation is being edited with a stored time, the button whose text
                // matches that time is pre-selected and its row becomes oldView; otherwise every
                // button starts unchecked.
                if (ClsBookTableFragment.isEditReservation && !ClsBookTableFragment.Str_SelectedTime.isEmpty()) {
                    if (radioButton.getText().toString().trim().equalsIgnoreCase(ClsBookTableFragment.Str_SelectedTime.trim())) {
                        oldView = holder;
                        holder.currentSelected = radioButton;
                        holder.currentSelected.setChecked(true);
                        holder.string_SelectedTime = holder.currentSelected.getText().toString().trim();
                        holder.iv_booktable.requestFocus();
                        holder.item.setSelectedRadioButton(String.valueOf(holder.currentSelected.getId()));
                    }
                } else {
                    radioButton.setChecked(false);
                }

                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A selection held in a different row is cleared first and oldView moves
                        // to this row. The click then toggles within the row: with nothing chosen
                        // it selects v, on the already chosen button it clears the row, and on
                        // another button it moves the selection there.
                        try {

                            //set object for first time
                            if (oldView == null) {
                                oldView = holder;

                            } else {
                                // if clicked another dish view
                                if (oldView != holder) {
                                    //remove old view radiogroup
                                    if (oldView != holder) {
                                        oldView.rdg_time.clearCheck();
                                        oldView.iv_booktable.clearFocus();
                                        oldView.currentSelected = null;
                                        oldView = holder;
                                    }
                                }// clarify oldview and set new view

                            }
                            //first time code execution
                            if (holder.currentSelected == null) {
                                holder.currentSelected = (RadioButton) v;
                                holder.currentSelected.setChecked(true);
                                holder.string_SelectedTime = holder.currentSelected.getText().toString().trim();
                                holder.iv_booktable.requestFocus();
                                holder.item.setSelectedRadioButton(String.valueOf(holder.currentSelected.getId()));
                            } else if (holder.currentSelected != null && holder.currentSelected == v) {
                                // Tapping the chosen button again resets the stored time and the
                                // item's stored id to "", so booking is refused until a new pick.
                                holder.string_SelectedTime = "";
                                holder.rdg_time.clearCheck();
                                holder.iv_booktable.clearFocus();
                                holder.currentSelected = null;
                                holder.item.setSelectedRadioButton("");
                            } else {
                                // The old button is unchecked explicitly before v is checked,
                                // keeping one checked button per row.
                                holder.currentSelected.setChecked(false);
                                ((RadioButton) v).setChecked(true);
                                holder.currentSelected = (RadioButton) v;
                                holder.string_SelectedTime = holder.currentSelected.getText().toString().trim();
                                holder.iv_booktable.requestFocus();
                                holder.item.setSelectedRadioButton(String.valueOf(holder.currentSelected.getId()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        }

        String restaurantLogo = holder.item.getRestaurantLogo();

        try {

            // logo URL is the blob container URI followed by the logo name
            CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
            CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

            URI url = container.getUri();
            final String imageURL = url.toString() + "/" + restaurantLogo;

            // The loader shows the placeholder while fetching and on failure; any exception from
            // parsing the connection string or building the container is printed and no image
            // request is made.
            ImageLoader.getInstance().displayImage(imageURL, holder.iv_dish_logo, options, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }


        // TextView marquee scrolling only runs on selected views, so both long-text fields are
        // marked selected.
        holder.txt_restaurant_name.setSelected(true);
        holder.txt_dish_types.setSelected(true);
    }

    /**
     * Per-row state: the row's views plus its item, the chosen time text ("" when none) and the
     * chosen button (null when none).
     */
    class ViewHolder {
        private TextView txt_restaurant_name;
        private TextView txt_distance;
        private TextView txt_address;
        private RadioGroup rdg_time;
        private ImageView iv_dish_logo;
        private TextView txt_dish_types;
        private ImageView iv_booktable;
        private ImageView iv_coupons;
        private LinearLayout ll_showRestDetail;

        private String string_SelectedTime = "";
        private ClsEatNowFragmentItem item;
        private RadioButton currentSelected = null;
    }
}
