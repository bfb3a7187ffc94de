/*
 * Shows a customer's ranked dishes as a fixed ten-row list, with one row for each rank from #1 to
 * #10. getItemViewType and getView scan lstCustDish for the dish whose sequence equals the row's
 * rank. A matching row gets the full dish layout and any other row gets a blank "#n" placeholder.
 * Dish images are addressed inside a blob container and loaded either by the shared ImageLoader or
 * by a ClsAsyncSetImage task, depending on share. Tapping delete sets the dish's list entry to
 * null, redraws the list, and sends a web-service request whose success response makes the owning
 * fragment refresh through onDishRank.
 */
package com.sollatec.myposman.dishrank.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.CustomerDishes;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

public class ClsCustomerTenDishAdapter extends BaseAdapter {
    Context mContext;
    List<CustomerDishes> lstCustDish;
    /**
     * Chooses how getView loads dish images: 1 uses the shared ImageLoader with options, and any
     * other value starts a new ClsAsyncSetImage on every bind. The constructor always overwrites
     * this default.
     */
    int share = 1;
    SessionManager mSession;
    ClsRestaurantDetailFragment mFrag;
    int intCustId;
    Animation anim, animation;
    DisplayImageOptions options;
    int intRestaurantDishId;

    public ClsCustomerTenDishAdapter(Context context, List<CustomerDishes> lstCustDish, ClsRestaurantDetailFragment frag, int share) {
        this.mContext = context;
        this.lstCustDish = lstCustDish;
        mSession = new SessionManager(context);
        // Integer.parseInt throws NumberFormatException when the stored value is null or not a
        // decimal integer, so the adapter can only be built after the session holds a numeric user
        // id.
        this.intCustId = Integer.parseInt(mSession.getDetails("UserId"));
        this.mFrag = frag;
        this.share = share;
        // Uses one placeholder for the loading, empty-URI and failed states, caches in both memory
        // and disk, and rounds corners with a 1-pixel radius. These options apply only when share
        // is 1.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi) // resource or drawable
                .showImageForEmptyUri(R.drawable.no_image_hdpi) // resource or drawable
                .showImageOnFail(R.drawable.no_image_hdpi) // resource or drawable
                .cacheInMemory(true) // default - false;
                .cacheOnDisk(true) // default - false
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, not by rank, so a dish that was deleted in getView comes back
        // here as null.
        if (lstCustDish.get(position) != null) {
            return lstCustDish.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The two types are a blank rank row (0) and a dish row (1). ListView only hands back a
        // convertView of the same type, so the layout and holder that getView reuses always match
        // the row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // A row is type 1 when any non-null dish has sequence position + 1. For example, position
        // 0 with a dish of sequence 1 gives 1, and position 4 gives 0 if no dish has sequence 5.
        // Null entries left by deletes are skipped.
        if (lstCustDish != null) {
            for (int j = 0; j < lstCustDish.size(); j++) {
                if (lstCustDish.get(j) != null) {
                    if ((position + 1) == lstCustDish.get(j).getDishSequence()) {
                        return 1;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;

        int type = getItemViewType(position);

        // Inflates only when nothing is recycled. The holder is stored as the view's tag so later
        // binds of this view can reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case 0:
                    v = mInflater.inflate(R.layout.view_top_ten_blank_item, parent, false);
                    break;
                case 1:
                    v = mInflater.inflate(R.layout.view_customer_rank_dish_item, parent, false);
                    break;
            }
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // setting all values in listview
        switch (type) {
            // Looks up views on every bind, not only after inflation, so the holder fields for
            // this row's type are always set before they are used below.
            case 0:
                holder.ll_top10_blank_rank = (LinearLayout) v.findViewById(R.id.ll_top10_blank_rank);
                holder.ll_top10_blankRankNow = (LinearLayout) v.findViewById(R.id.ll_blank_rank_now);
                holder.txt_top10_blank = (TextView) v.findViewById(R.id.txt_top10_blank);
                holder.txt_top10_blank_rank = (TextView) v.findViewById(R.id.txt_top10_blank_rank);
                holder.iv_top10_blank_rank = (ImageView) v.findViewById(R.id.iv_top10_blank_rank);
                holder.ivRankNow = (ImageView) v.findViewById(R.id.iv_blank_dish_rankNow);
                break;
            case 1:
                holder.ll_main_dish = (LinearLayout) v.findViewById(R.id.llMainDish);
                holder.ll_top10_rank = (LinearLayout) v.findViewById(R.id.ll_top10_rank);
                holder.ll_top10 = (LinearLayout) v.findViewById(R.id.ll_top10);
                holder.ll_top10_voted_by = (LinearLayout) v.findViewById(R.id.ll_top10_voted_by);
                holder.ll_top10_delete = (LinearLayout) v.findViewById(R.id.ll_top10_delete);
                holder.llSwipe = (LinearLayout) v.findViewById(R.id.ll_swipe);
                holder.ll_top10_votes = (LinearLayout) v.findViewById(R.id.ll_top10_votes);
                holder.llPeel = (LinearLayout) v.findViewById(R.id.llPeel);
                holder.txt_top10_rank = (TextView) v.findViewById(R.id.txt_top10_rank);
                holder.txt_top10_restaurant = (TextView) v.findViewById(R.id.txt_top10_restaurant);
                holder.txt_top10_dish_name = (TextView) v.findViewById(R.id.txt_top10_dish_name);
                holder.txt_top10_votedby_votes = (TextView) v.findViewById(R.id.txt_top10_votedby_votes);
                holder.txt_top10_friend_votes = (TextView) v.findViewById(R.id.txt_top10_friend_votes);
                holder.txt_top10_marshals_votes = (TextView) v.findViewById(R.id.txt_top10_marshals_votes);
                holder.ivDishType = (ImageView) v.findViewById(R.id.iv_top10_dish_type);
                holder.ivRank = (ImageView) v.findViewById(R.id.iv_top10_rank);
                holder.ivDish = (ImageView) v.findViewById(R.id.iv_dish_logo);
                holder.ivPeel = (ImageView) v.findViewById(R.id.ivPeel);
                break;
        }

        if (type != 0) {
            // Finds this rank's dish again. The break after the listener stops at the first match,
            // so if two dishes share a sequence, the earlier one in the list is shown.
            for (int j = 0; j < lstCustDish.size(); j++) {
                if (lstCustDish.get(j) != null) {
                    if ((position + 1) == lstCustDish.get(j).getDishSequence()) {

                        final CustomerDishes objCurrentDish = lstCustDish.get(j);

                        holder.txt_top10_dish_name.setText(lstCustDish.get(j).getCustomerDishName());

                        // A chainOfRest of 0 shows "At <restaurant>" in normal type, and 1 shows
                        // the multiple-locations string in italics. Any other value leaves
                        // whatever text the recycled view last held.
                        if (lstCustDish.get(j).getChainOfRest() == 0) {
                            holder.txt_top10_restaurant.setText("At " + lstCustDish.get(j).getRestaurantName());
                            holder.txt_top10_restaurant.setTypeface(null, Typeface.NORMAL);
                        } else if (lstCustDish.get(j).getChainOfRest() == 1) {
                            holder.txt_top10_restaurant.setTypeface(null, Typeface.ITALIC);
                            holder.txt_top10_restaurant.setText(mContext.getResources().getString(R.string.txt_multiple_loc));
                        }

                        // For example, a dish with sequence 3 is shown as "#3" in the row at
                        // position 2.
                        holder.txt_top10_rank.setText("#" + lstCustDish.get(j).getDishSequence());

                        holder.txt_top10_votedby_votes.setText(lstCustDish.get(j).getVotes());
                        holder.txt_top10_friend_votes.setText(lstCustDish.get(j).getFriends());
                        holder.txt_top10_marshals_votes.setText(lstCustDish.get(j).getFmUsers());

                        // Dish type 0 shows the non-veg icon, 1 shows the veg icon, and 2 hides
                        // the icon but keeps its space.
                        if (lstCustDish.get(j).getDishType() == 0) {
                            holder.ivDishType.setImageResource(R.drawable.landing_nonveg);
                        } else if (lstCustDish.get(j).getDishType() == 1) {
                            holder.ivDishType.setImageResource(R.drawable.landing_veg);
                        } else if (lstCustDish.get(j).getDishType() == 2) {
                            holder.ivDishType.setVisibility(View.INVISIBLE);
                        }

                        if (lstCustDish.get(j).getDishImage() != null) {
                            final String dishImage = lstCustDish.get(j).getDishImage();
                            try {
                                // Builds the connection from the shared connection string on each
                                // bind. A failure in parsing it or in building the URL is caught
                                // below and printed, and the image view is left unchanged.
                                CloudStorageAccount account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                                CloudBlobClient blobClient = account.createCloudBlobClient();
                                // Retrieve reference to a previously created container.
                                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                                // The image URL is the container's URI, then a slash, then the
                                // stored image name.
                                String strDishImageURL = container.getUri().toString() + "/" + dishImage;
                                // With share == 1, Universal Image Loader loads the image with
                                // caching and placeholders. Otherwise ClsAsyncSetImage fetches and
                                // decodes the image on a background thread. A failed download is
                                // printed and sets no image.
                                if (share == 1) {
                                    ImageLoader.getInstance().displayImage(strDishImageURL, holder.ivDish, options, null);
                                } else {

                                    try {
                                        new ClsAsyncSetImage(strDishImageURL, holder).execute();

                                    } catch (final Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                        }





                        // Blinks the row of the dish whose restaurant-dish id is held globally,
                        // then resets the global id to 0. This makes the highlight play once, on
                        // the first bind that matches.
                        if (ClsGlobalProperties.getInstance().intRestaurantDishId != 0 && ClsGlobalProperties.getInstance().intRestaurantDishId == lstCustDish.get(j).getRestaurantDishId()) {
                            anim = AnimationUtils.loadAnimation(mContext, R.anim.blink);
                            holder.ll_main_dish.startAnimation(anim);
                            ClsGlobalProperties.getInstance().intRestaurantDishId = 0;
                        }

                        // In delete mode, swipe and peel are hidden, the delete button is shown
                        // and the main column's weight is 2.5. selectedItem starts the slide-in
                        // once and is then cleared, so later rebinds don't animate again.
                        if (lstCustDish.get(j).isDeleteFlag()) {
                            if (lstCustDish.get(j).isSelectedItem()) {
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
                                holder.ll_main_dish.startAnimation(animation);
                                lstCustDish.get(j).setSelectedItem(false);
                            }
                            holder.llSwipe.setVisibility(View.GONE);
                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.ll_top10.getLayoutParams();
                            param.weight = (float) 2.5;
                            holder.ll_top10.setLayoutParams(param);
                            holder.ll_top10_votes.setVisibility(View.VISIBLE);
                            holder.ll_top10_delete.setVisibility(View.VISIBLE);
                            holder.llPeel.setVisibility(View.GONE);
                        } else {
                            // In normal mode, the delete button is hidden, swipe and peel are
                            // shown and the weight is 2.6, slightly wider than in delete mode.
                            if (lstCustDish.get(j).isSelectedItem()) {
                                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_left);
                                holder.ll_main_dish.startAnimation(animation);
                                lstCustDish.get(j).setSelectedItem(false);
                            }

                            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.ll_top10.getLayoutParams();
                            param.weight = (float) 2.6;

                            holder.ll_top10.setLayoutParams(param);
                            holder.ll_top10_delete.setVisibility(View.GONE);
                            holder.llSwipe.setVisibility(View.VISIBLE);
                            holder.ll_top10_votes.setVisibility(View.VISIBLE);
                            holder.llPeel.setVisibility(View.VISIBLE);
                        }

                        // objCurrentDish is captured per bind, so the listener deletes the dish
                        // currently shown in this row, even if the view is later recycled and
                        // given a new listener.
                        holder.ll_top10_delete.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                HashMap<String, Object> inputValues = new HashMap<String, Object>();
                                inputValues.put("IntLocCustomerId", intCustId);
                                inputValues.put("IntLocRestaurantId", objCurrentDish.getRestaurantId());
                                inputValues.put("IntLocRestaurantDishId", objCurrentDish.getRestaurantDishId());
                                ClsAsyncDeleteCustomerDish asyncDeleteDish = new ClsAsyncDeleteCustomerDish();
                                // From Honeycomb on, execute() runs tasks one at a time. Using the
                                // thread pool lets the delete call run without waiting behind
                                // other AsyncTasks.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                    asyncDeleteDish.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, inputValues);
                                } else {
                                    asyncDeleteDish.execute(inputValues);
                                }
                                // Replaces the entry with null instead of removing it, so the
                                // other dishes keep their list positions and sequences. For
                                // example, [A(seq 1), B(seq 3)] becomes [A, null], and after
                                // notifyDataSetChanged row 3 shows as a blank "#3".
                                lstCustDish.set(lstCustDish.indexOf(objCurrentDish), null);
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    }

                }
            }
        } else {
            // A blank row shows its rank only, for example "#7" at position 6.
            holder.txt_top10_blank_rank.setText("#" + (position + 1));
        }

        return v;
    }

    @Override
    public int getCount() {
        // The list always has ten rows, however many dishes the list holds.
        return 10;
    }

    /**
     * One holder type serves both layouts. Only the fields for the row's type are filled in each
     * bind.
     */
    class ViewHolder {
        TextView txtRank, txt_top10_rank, txt_top10_restaurant, txt_top10_votedby_votes, txt_top10_friend_votes, txt_top10_marshals_votes, txt_top10_blank_rank, txt_top10_blank, txt_blank_dish_rank, txt_top10_dish_name;
        ImageView ivDish, ivDishType, ivRank, ivRankNow, iv_top10_blank_rank, ivPeel;
        LinearLayout ll_top10_rank, ll_top10, ll_top10_voted_by, ll_top10_Frnd_Marshal, ll_top10_delete, llSwipe, ll_main_dish, ll_top10_votes, ll_top10_blank_rank, ll_top10_blankRankNow, llPeel;
    }

    class ClsAsyncDeleteCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String> {

        @Override
        protected String doInBackground(HashMap<String, Object>... inputValues) {
            // Sends the request map to the delete endpoint and returns the response body as a
            // string, which onPostExecute then classifies.
            return ClsInvokeWS.funPubSta_InvokeGetWS(inputValues[0], "DeleteCustomerDishes/GetFunPubDeleteCustomerDishes");
        }

        @Override
        protected void onPostExecute(String output) {
            super.onPostExecute(output);
            // Returns early when no context is available, since the dialogs below need one.
            if (mContext == null) {
                return;
            }

            // Sorts the response by substring, tested in this order: network failure, server
            // error, an empty JSON array, then success. Only the success branch refreshes the
            // fragment, and any other text is ignored.
            if (output.contains("not responding")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (output.contains("error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (output.equalsIgnoreCase("[]")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.no_data));
            } else if (output.contains("Successfully")) {
                if (mFrag != null) {
                    mFrag.onDishRank();
                }
            }

        }
    }

    /**
     * Fetches one image over HTTP off the main thread and sets it on the holder it captured when
     * the row was bound.
     */
    class ClsAsyncSetImage extends AsyncTask<Void, Void, Bitmap> {
        String imageuri;
        ViewHolder holder;

        public ClsAsyncSetImage(String imageuri, ViewHolder holder) {
            this.imageuri = imageuri;
            this.holder = holder;
        }

        @Override
        protected Bitmap doInBackground(Void... arg0) {
            Bitmap myBitmap = null;
            try {
                // Opens the connection and decodes the stream straight into a bitmap. Any
                // exception is printed and null is returned.
                URL url = new URL(imageuri);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return myBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A null result clears the image view rather than keeping its previous image.
            this.holder.ivDish.setImageBitmap(result);
        }
    }

    /**
     * Downloads a blob into the app cache and then shows it on a view. The input map gives
     * "ViewType", the target as "image", and the blob name as "imagepath".
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {

        View relView;
        ImageView imgV;
        File file = null;
        String strViewType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... inputValues) {
            // "Group" means the bitmap becomes the background of any View, and "View" means it is
            // set on an ImageView. Any other value leaves both targets null.
            strViewType = (String) inputValues[0].get("ViewType");
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (View) inputValues[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) inputValues[0].get("image");
            }

            String strSavePath = (String) inputValues[0].get("imagepath");
            try {
                CloudStorageAccount account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = account.createCloudBlobClient();
                // Retrieve reference to a previously created container.
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");
                // Create the container if it does not exist.
                container.createIfNotExists();
                // Uses the same name both as the blob name in the container and as the file name
                // in the cache directory.
                CloudBlob blob = container.getBlockBlobReference(strSavePath);
                file = new File(mContext.getCacheDir(), strSavePath);
                // Try-with-resources closes the file stream even when the download throws.
                try (FileOutputStream fos = new FileOutputStream(file)) { blob.download(fos); }
            } catch (InvalidKeyException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (URISyntaxException e) {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Decodes only when a target view was set. decodeFile returns null for a file it
                // cannot read as an image, which leaves the view unchanged.
                if (imgV != null || relView != null) {
                    Bitmap bm = null;
                    if (file.getAbsolutePath() != null) {
                        bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                    }
                    if (bm != null) {
                        if (strViewType.equalsIgnoreCase("Group")) {
                            // Wraps the bitmap in a drawable because a plain View has no image of
                            // its own and can only show it as a background.
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(bm);
                            relView.setBackgroundDrawable(bitmapDrawable);
                        } else if (strViewType.equalsIgnoreCase("View")) {
                            imgV.setImageBitmap(bm);
                        }
                    }
                }
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
            }
        }
    }
}
