/*
 * Feeds an ExpandableListView of restaurants: each group is a header key from HeaderList, and its
 * children are the RestaurantDeliveryList entries stored under that key in mHashMapData. Group
 * rows show a caption chosen from the key and an add or remove indicator that matches the expanded
 * state. Child rows show the name, place, minimum order, time, distance, cuisines and logo.
 * Tapping a restaurant that delivers opens ClsODMenuPagerFrag through the host activity, passing
 * its details and the shared ClsPolygonDetails in a Bundle. Tapping Feedback stores the restaurant
 * in the session and opens ClsDynamicViewFragment. Logos are fetched with Universal Image Loader
 * from an Azure blob container URI.
 */
package com.sollatec.myposman.online.ordering;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.feedback.ClsDynamicViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.od.ClsODMenuPagerFrag;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsOrderNowFragExpandableListAdapter extends BaseExpandableListAdapter{
    private Context mcontext;
    private List<String> HeaderList;
    /**
     * Children are keyed by the header strings in HeaderList. Every header must be a key here,
     * because getChildrenCount and getChild use the looked-up list without a null check.
     */
    private HashMap<String, ArrayList<RestaurantDeliveryList>> mHashMapData;
    private SessionManager mSession;
    /**
     * Handed unchanged to every menu screen opened from a row, under the "del_area" argument.
     */
    private ClsPolygonDetails clsPolygonDetails;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener;

    /**
     * Caption for the group whose key is "0"; every other key gets HEADER_RECENTLY_ORDER.
     */
    public  static String HEADER_NEAR_YOU = "Near You";
    public  static String HEADER_RECENTLY_ORDER  = "Recently Order";

    ClsOrderNowFragExpandableListAdapter(Context context, List<String> listDataHeader, HashMap<String, ArrayList<RestaurantDeliveryList>> listChildData, ClsPolygonDetails polygonDetails)
    {
        mcontext = context;
        mSession = new SessionManager(context);
        this.HeaderList = listDataHeader;
        this.mHashMapData = listChildData;
        this.clsPolygonDetails =polygonDetails;
        // One placeholder image is used while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk, rotated according to their EXIF data, and drawn with
        // 1-pixel rounded corners.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image_hdpi).showImageForEmptyUri(R.drawable.no_image_hdpi).showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public int getGroupCount() {
        return HeaderList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mHashMapData.get(HeaderList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return HeaderList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mHashMapData.get(HeaderList.get(groupPosition)).get(childPosition);
    }

    /**
     * Ids are plain positions and hasStableIds returns false, so the list cannot use ids to follow
     * rows across data changes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        // Reuses convertView when the list supplies one, but the child views are looked up again
        // on every call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ordernow_header_item, null);

        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView imgIndicator = (ImageView) convertView
                .findViewById(R.id.iv_indicator);
        // The header font is loaded from assets again on every bind.
        Typeface typeFaceForHeader = Typeface.createFromAsset(mcontext.getAssets(), "2DA872_E_0.otf");
        lblListHeader.setTypeface(typeFaceForHeader, Typeface.BOLD);

        if(isExpanded)
        {
            // Clearing to 0 first drops the previous drawable before the indicator for the current
            // expanded state is set.
            imgIndicator.setBackgroundResource(0);
            imgIndicator.setBackgroundResource(R.drawable.ordernow_expandablelist_indicator_remove);
        }
        else
        {
            imgIndicator.setBackgroundResource(0);
            imgIndicator.setBackgroundResource(R.drawable.ordernow_expandablelist_indicator_add);

        }
        // Keys are compared as text: "0" shows the near-you caption, and any other key, such as
        // "1", shows the recently-ordered caption.
        if(headerTitle.equals("0")){
            lblListHeader.setText(HEADER_NEAR_YOU);
        }
        else
        {
            lblListHeader.setText(HEADER_RECENTLY_ORDER);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
           final RestaurantDeliveryList item = (RestaurantDeliveryList) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) mcontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.ordernow_child_item, null);
        }
        // Font used only for the currency label, loaded from assets on each bind.
        Typeface typeFace = Typeface.createFromAsset(mcontext.getAssets(), "Rupee_Foradian.ttf");
        TextView txt_restro_name =(TextView)convertView.findViewById(R.id.txt_resto_name);
        TextView txt_resto_locationcity =(TextView)convertView.findViewById(R.id.txt_resto_locationcity);
        TextView txtDistance_frm_curloc =(TextView)convertView.findViewById(R.id.txtDistance_frm_curloc);
        TextView txt_minbillcost_and_time =(TextView)convertView.findViewById(R.id.txt_minbillcost_and_time);
        TextView txt_cuisines =(TextView)convertView.findViewById(R.id.txt_cuisines);
        TextView lbl_rupyeesym =(TextView)convertView.findViewById(R.id.lbl_rupyeesym);
        TextView txt_min_time=(TextView)convertView.findViewById(R.id.txt_min_time);
        ImageView iv_RestoLogo = (ImageView)convertView.findViewById(R.id.iv_restaurant_image);
        TextView btn_restro_feedback = (TextView)convertView.findViewById(R.id.btn_restro_feedback);
        // Underlining the whole word makes the feedback label read as a link.
        SpannableString feedbackText =new SpannableString("Feedback");
        feedbackText.setSpan(new UnderlineSpan(), 0, feedbackText.length(), 0);
        btn_restro_feedback.setText(feedbackText);
        try {

            // A FeedbackFacility of "0" hides the button with INVISIBLE rather than GONE, so it
            // keeps its space in the row layout.
            if (item.getFeedbackFacility().equalsIgnoreCase("0")) {
                btn_restro_feedback.setVisibility(View.INVISIBLE);
            } else {
                btn_restro_feedback.setVisibility(View.VISIBLE);
            }
            lbl_rupyeesym.setTypeface(typeFace);

            lbl_rupyeesym.setText(mcontext.getResources().getString(R.string.ruppesymbol) + " " + item.getMinOrder());
            txt_restro_name.setText(item.getRestaurantName());
            txt_resto_locationcity.setText("@" + item.getLocation() + ", " + item.getCity());
            txt_minbillcost_and_time.setText("Min: ");
            txt_min_time.setText(item.getMinTime() + " Minutes");
            // The distance string is parsed as a number, divided by 1000 and formatted with at
            // most two decimals. For example, "2534" gives 2.534, shown as "2.53 Kms ". A
            // non-numeric value throws NumberFormatException, which is logged, and this call then
            // leaves the distance text unchanged.
            String strDistance = item.getDistance();
            try {
                Double latDistance = Double.valueOf(strDistance);
                DecimalFormat format = new DecimalFormat("##.##");
                strDistance = format.format((latDistance / 1000)) + " Kms ";
                txtDistance_frm_curloc.setText(strDistance);
            } catch (NumberFormatException ex)
            {
                ex.printStackTrace();
            }
            txt_cuisines.setSelected(true);
            // An empty cuisines string shows "Not Available"; otherwise the trimmed text is shown.
            if (item.getCuisines().isEmpty()) {
                txt_cuisines.setText("Not Available");
            } else {
                txt_cuisines.setText(item.getCuisines().trim());
            }
            // Logos without "jpg" in their name are loaded from blob storage
            if (!item.getRestaurantLogo().contains("jpg")) {

                String localArtifactName = item.getRestaurantLogo();
                String remoteImageUri = "";
                try {
                    // The container URI comes from the connection string and path constants in
                    // ClsCommons, and the logo name is appended after a slash. Errors while
                    // parsing or building the URI are logged and leave the image view untouched.
                    CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    CloudBlobClient cloudBlobClient = storageAccount.createCloudBlobClient();
                    CloudBlobContainer cloudBlobContainer = cloudBlobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);

                    remoteImageUri = cloudBlobContainer.getUri().toString() + "/" + localArtifactName;
                    System.out.println("imageuri : " + remoteImageUri);
                    ImageLoader.getInstance().displayImage(remoteImageUri, iv_RestoLogo, options, animateFirstListener);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The listener is set again on every bind, so it captures the current item and not the one
        // a recycled view was first built for.
        btn_restro_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores the restaurant's logo, name, city and id with the literal "002", and sets
                // the owner-side feedback value to "no", before the feedback screen is opened.
                mSession.createRestaurantDetailsforfeedbackSession(item.getRestaurantLogo(), item.getRestaurantName(), item.getCity(), item.getRestaurantId(), "002");

                mSession.createOwnersidefeedback("no");
                ClsDynamicViewFragment mDynamic =new ClsDynamicViewFragment();
                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mDynamic);

            }
        });
        // The tag keeps the bound item on the row view, so code holding only the view can recover
        // the restaurant.
        convertView.setTag(item);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                // Only an IsDeliver of exactly "1" opens the menu; any other value, such as "0",
                // shows the not-launched dialog. A null value throws, and the exception is caught
                // and logged.
                if(item.getIsDeliver().equals("1")) {
                    Bundle bundle = new Bundle();
                    // The pledge count is always "0" from this list; the remaining string
                    // arguments are copied straight from the item.
                    bundle.putString("pledge_count", "0");
                    bundle.putString("rest_id", item.getRestaurantId());
                    bundle.putString("acct_id", item.getAccountId());
                    bundle.putString("rest_name", item.getRestaurantName());
                    bundle.putString("rest_logo", item.getRestaurantLogo());
                    bundle.putString("cuisines", item.getCuisines());
                    bundle.putString("location", item.getLocation());
                    bundle.putString("city", item.getCity());
                    bundle.putString("min_order", item.getMinOrder());
                    bundle.putString("min_time", item.getMinTime());
                    bundle.putString("dist", item.getDistance());

                    // putSerializable requires a Serializable value, so the same delivery-area
                    // data reaches the menu screen under "del_area".
                    bundle.putSerializable("del_area", clsPolygonDetails);
                    Fragment frag = new ClsODMenuPagerFrag();
                    frag.setArguments(bundle);

                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                }
                    else {
                        ClsCommons.showDialog(mcontext,"Online ordering is not launched in your area. We have taken your location & will get back to you");
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        return convertView;
    }

    /**
     * No child is selectable; row taps are handled by the click listener that getChildView sets on
     * each row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    public void funPub_setDelArea(String special) {
    }
    public void funPub_setLatLng(String lat,String lon,String del_spel_lat,String del_spel_lon){

    }
}
