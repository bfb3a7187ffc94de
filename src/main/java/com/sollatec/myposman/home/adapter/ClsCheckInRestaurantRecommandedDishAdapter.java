/*
 * Binds a list of recommended dishes for one restaurant to alternating dark and light row layouts,
 * filling each row with the dish name, rate, veg marker, like state and rank marker. Dish images
 * are read from the app cache directory. When an image is absent or cannot be decoded, a
 * background task fetches it from an Azure blob container, writes it into the cache and then sets
 * the bitmap. Tapping the like icon moves the item's like flag to its next value right away and
 * posts it to a web service, restoring the old flag if the reply signals an error. Tapping the
 * rank area posts a new customer dish; on success it stores the dish id globally and switches the
 * home activity to the best-dish fragment. The restaurant id given at construction and the
 * session's user id are sent with every request.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.RestaurantRecommends;
import com.sollatec.myposman.dishrank.ClsCustomerBestDish;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClsCheckInRestaurantRecommandedDishAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied: the click handlers and background tasks write like flags and
     * dish sequences back into these items, so the caller's list sees those changes.
     */
    private ArrayList<RestaurantRecommends> lstCustDish;
    /**
     * Static, so all instances share it; each constructor replaces it with an inflater taken from
     * its own context.
     */
    private static LayoutInflater inflater = null;
    private String strRestaurantId = "";
    /**
     * Overwritten by every like or rank tap with that row's dish id, just before the request map
     * is built.
     */
    private String strRestoDishID = "";
    Context mContext;
    SessionManager mSession;

    /**
     * The restaurant id is sent unchanged as IntLocRestaurantId in both the like request and the
     * rank request.
     */
    public ClsCheckInRestaurantRecommandedDishAdapter(Context mContext, ArrayList<RestaurantRecommends> lstCheckInDish, String strRestaurantId) {
        this.mContext = mContext;
        this.strRestaurantId = strRestaurantId;
        this.mSession = new SessionManager(mContext);
        this.lstCustDish = lstCheckInDish;

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return lstCustDish.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Two view types: sequence "0" (unranked) is type 0 and any other value is type 1,
        // matching the count of 2 from getViewTypeCount.
        if (lstCustDish.get(position).getDishSequence().equals("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        View vi = view;
        LinearLayout ll_checkin_resta_recommand_rank;
        TextView txt_checkin_resta_recommand_dish_name, txt_checkin_resta_recommand_dish_restaurant,
                txt_checkin_resta_recommand_dish_rank, txt_checkin_resta_currencytype;
        ImageView iv_checkin_resta_recommand_dish_type, checkin_resta_recommand_likedornot, iv_checkin_dish;

        // Rows alternate by position parity: even positions (0, 2, 4…) use the dark layout and odd
        // positions use the light layout. A fresh view is inflated on every call, so the view
        // passed in is never reused.
        if (pos % 2 == 0) {
            vi = inflater.inflate(R.layout.fm_checkin_restaurant_recomm_dark, null);
        } else {
            vi = inflater.inflate(R.layout.fm_checkin_restaurant_recomm_light, null);

        }
        ll_checkin_resta_recommand_rank = (LinearLayout) vi.findViewById(R.id.ll_checkin_resta_recommand_rank);
        txt_checkin_resta_recommand_dish_name = (TextView) vi.findViewById(R.id.txt_checkin_resta_recommand_dish_name);
        txt_checkin_resta_recommand_dish_restaurant = (TextView) vi.findViewById(R.id.txt_checkin_resta_recommand_dish_restaurant);
        iv_checkin_resta_recommand_dish_type = (ImageView) vi.findViewById(R.id.iv_checkin_resta_recommand_dish_type);
        checkin_resta_recommand_likedornot = (ImageView) vi.findViewById(R.id.checkin_resta_recommand_likedornot);

//-----Dish image-----------------------------------------------------------------------------------------------//
        iv_checkin_dish = (ImageView) vi.findViewById(R.id.iv_checkin_dish);

        try {
            // An empty image name skips image loading entirely. The image name is used as a path
            // under the cache directory. The containment check runs before exists(), so a name
            // that resolves outside the cache is never read; it goes to the download task, which
            // refuses it as well.
            if (!lstCustDish.get(pos).getDishImage().isEmpty()) {
                File cachedImgFile = new File(this.mContext.getCacheDir(), lstCustDish.get(pos).getDishImage());
                if (isInCacheDir(cachedImgFile) && cachedImgFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(cachedImgFile.getAbsolutePath());
                    // If a cached file exists but fails to decode, for example after a partial
                    // download, the image is fetched again and the file is overwritten.
                    if (bitmap != null) {
                        iv_checkin_dish.setImageBitmap(bitmap);
                    } else {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("imagepath", lstCustDish.get(pos).getDishImage());
                        // The download task reads its inputs only through these two keys,
                        // "imagepath" and "image".
                        map.put("image", iv_checkin_dish);

                        new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    }
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("imagepath", lstCustDish.get(pos).getDishImage());
                    map.put("image", iv_checkin_dish);

                    new AsyncCallDownloadImages().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        txt_checkin_resta_recommand_dish_rank = (TextView) vi.findViewById(R.id.txt_checkin_resta_recommand_dish_rank);
        txt_checkin_resta_currencytype = (TextView) vi.findViewById(R.id.txt_checkin_resta_currencytype);

        try {
            // The average meal rate only decides whether a price is shown at all; the number
            // actually displayed comes from getRate().
            if (!lstCustDish.get(pos).getAvgMealRate().isEmpty()) {

                try {
                    // If the font fails to load, only the currency marker is lost; the rate below
                    // is still set.
                    Typeface tf = Typeface.createFromAsset(this.mContext.getAssets(), "Rupee_Foradian.ttf");
                    txt_checkin_resta_currencytype.setTypeface(tf);
                    txt_checkin_resta_currencytype.setText("` ");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                txt_checkin_resta_recommand_dish_restaurant.setText(lstCustDish.get(pos).getRate());
            } else {
                txt_checkin_resta_currencytype.setText("");
                txt_checkin_resta_recommand_dish_restaurant.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        txt_checkin_resta_recommand_dish_name.setText(lstCustDish.get(pos).getRestaurantDishName());
        try {
            // Sequence "1" shows the number in the rank view. Sequence "2" hides the view, and
            // INVISIBLE keeps its space in the layout. "0" and any other value leave the layout's
            // default.
            if (!lstCustDish.get(pos).getDishSequence().equals("0")) {
                if (lstCustDish.get(pos).getDishSequence().equals("1")) {
                    txt_checkin_resta_recommand_dish_rank.setText(lstCustDish.get(pos).getDishSequence());
                } else if (lstCustDish.get(pos).getDishSequence().equals("2")) {
                    txt_checkin_resta_recommand_dish_rank.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only "0" means non-veg; every other value, including an empty string, shows the veg
            // icon.
            if (lstCustDish.get(pos).getIsVeg().equals("0")) {
                iv_checkin_resta_recommand_dish_type.setBackgroundResource(R.drawable.non_veg_icon);
            } else {
                iv_checkin_resta_recommand_dish_type.setBackgroundResource(R.drawable.veg_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Flag "0" shows neutral, "2" shows like and "1" shows dislike; any other value leaves
            // the layout's default icon.
            if (lstCustDish.get(pos).getIsDishLike().equals("0")) {
                if (pos % 2 == 0) {
                    checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_nuetral);
                } else {
                    checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_nuetral);
                }
            } else if (lstCustDish.get(pos).getIsDishLike().equals("2")) {
                checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_like);
            } else if (lstCustDish.get(pos).getIsDishLike().equals("1")) {
                checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_dislike);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each tap advances the flag through neutral "0", like "2", dislike "1" and back to
        // neutral. The item and the icon are updated before the request is sent. IntLocLikeFlage
        // carries the new flag, and prevImage records the old one so the task can restore it if
        // the call fails.
        checkin_resta_recommand_likedornot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    strRestoDishID = lstCustDish.get(pos).getRestaurantDishId();
                    List<HashMap<String, Object>> list;
                    HashMap<String, Object> map, mapImageStatus;

                    if (lstCustDish.get(pos).getIsDishLike().equals("0")) {
                        lstCustDish.get(pos).setIsDishLike("2");
                        checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_like);
                        list = new ArrayList<>();

                        map = new HashMap<>();

                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", strRestaurantId);
                        map.put("IntLocRestaurantDishId", strRestoDishID);
                        map.put("IntLocMenuItemCode", "0");
                        map.put("IntLocLikeFlage", "2");

                        mapImageStatus = new HashMap<>();
                        mapImageStatus.put("position", pos);
                        mapImageStatus.put("prevImage", "0");
                        mapImageStatus.put("image", checkin_resta_recommand_likedornot);

                        list.add(map);
                        // Order matters: the task reads index 0 as the web-service parameters and
                        // index 1 as the position, previous flag and icon to restore.
                        list.add(mapImageStatus);

                        new ClsAsyncLikeDislikeDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                    } else if (lstCustDish.get(pos).getIsDishLike().equals("1")) {
                        lstCustDish.get(pos).setIsDishLike("0");
                        checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_nuetral);
                        list = new ArrayList<>();

                        map = new HashMap<>();

                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", strRestaurantId);
                        map.put("IntLocRestaurantDishId", strRestoDishID);
                        map.put("IntLocMenuItemCode", "0");
                        map.put("IntLocLikeFlage", "0");

                        mapImageStatus = new HashMap<>();
                        mapImageStatus.put("position", pos);
                        mapImageStatus.put("prevImage", "1");
                        mapImageStatus.put("image", checkin_resta_recommand_likedornot);

                        list.add(map);
                        list.add(mapImageStatus);

                        new ClsAsyncLikeDislikeDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                    } else {
                        lstCustDish.get(pos).setIsDishLike("1");
                        checkin_resta_recommand_likedornot.setBackgroundResource(R.drawable.checkin_dislike);
                        list = new ArrayList<>();

                        map = new HashMap<>();

                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocRestaurantId", strRestaurantId);
                        map.put("IntLocRestaurantDishId", strRestoDishID);
                        map.put("IntLocMenuItemCode", "0");
                        map.put("IntLocLikeFlage", "1");

                        mapImageStatus = new HashMap<>();
                        mapImageStatus.put("position", pos);
                        mapImageStatus.put("prevImage", "2");
                        mapImageStatus.put("image", checkin_resta_recommand_likedornot);

                        list.add(map);
                        list.add(mapImageStatus);

                        new ClsAsyncLikeDislikeDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        ll_checkin_resta_recommand_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A session user id of 0 means the user has no profile, so only a dialog is
                    // shown. A non-numeric id throws NumberFormatException, which is caught, and
                    // nothing else happens.
                    if (Integer.parseInt(mSession.getDetails("UserId")) == 0) {
                        ClsCommons.showDialog(mContext, "Create profile in DishCo to use this feature.");

                    } else if (lstCustDish.get(pos).getDishSequence().equals("0")) {

                        // Only unranked dishes (sequence "0") can be ranked. The request sends 0
                        // in every id, rating and sequence field except customer, restaurant and
                        // restaurant dish.
                        strRestoDishID = lstCustDish.get(pos).getRestaurantDishId();
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        map.put("IntLocCustomerDishId", 0);
                        map.put("IntLocRestaurantId", strRestaurantId);
                        map.put("IntLocRestaurantDishId", strRestoDishID);
                        map.put("IntLocRating", 0);
                        map.put("IntLocSequenceNumber", 0);
                        map.put("IntLocLikeFlag", 0);
                        map.put("IntLocOldSequenceNumber", 0);

                        // The sequence is set to "1" before the request completes, so a second tap
                        // shows the already-ranked dialog instead of sending another request.
                        lstCustDish.get(pos).setDishSequence("1");

                        new ClsAsyncInsertCustomerDish().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map);
                    } else {
                        ClsCommons.showDialog(mContext, "Already rank to this dish");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });


        return vi;
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The trailing separator stops a sibling directory from matching: with cache dir
     * /a/cache, the file /a/cache2/x.png fails. Another example: the name "../x.png" resolves to
     * /a/x.png, which lacks the prefix /a/cache/, so the result is false. Any IOException also
     * gives false.
     */
    private boolean isInCacheDir(File file) {
        try {
            String base = mContext.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads one blob into the cache directory and shows it in the given ImageView. The fields
     * carry the target file and the view from doInBackground to onPostExecute, so each instance
     * handles a single map and runs once.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        File file = null;
        ImageView imgV;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(HashMap<String, Object>... params) {
            imgV = (ImageView) params[0].get("image");
            String imagePath = (String) params[0].get("imagepath");

            File target = new File(mContext.getCacheDir(), imagePath);
            // Returning early leaves file null. onPostExecute then throws on
            // file.getAbsolutePath(), its catch prints the exception, and the image stays unset.
            if (!isInCacheDir(target)) {
                return null;
            }

            try {
                // The connection string comes from ClsCommons and the container name is fixed.
                // createIfNotExists makes a network call on every download.
                CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                container.createIfNotExists();

                // Retrieve reference to the blob at the image path.
                CloudBlob blob = container.getBlockBlobReference(imagePath);

                // file is assigned only after the client setup succeeds. Any exception thrown
                // before this point leaves it null, with the same result as the early return.
                file = target;

                // Save blob contents to a file.
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    blob.download(fos);
                } finally {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InvalidKeyException e1) {
                Utility.printException(e1);
                e1.printStackTrace();
            } catch (URISyntaxException e1) {
                Utility.printException(e1);
                e1.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // Runs on the UI thread. A null bitmap, from a missing or undecodable file, leaves
                // the view unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (imgV != null) {
                    if (bitmap != null) {
                        imgV.setImageBitmap(bitmap);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Posts one like-flag change. If the reply signals failure, it puts the item's flag and icon
     * back to the value saved in prevImage. Its input is the two-element list built by the like
     * click handler.
     */
    class ClsAsyncLikeDislikeDish extends AsyncTask<List<HashMap<String, Object>>, Void, String> {
        int position;
        String strPrevImageFlag = "";
        HashMap<String, Object> hMapWebParameter = new HashMap<>(),
                hMapImageParameter = new HashMap<>();
        ImageView imgV;

        @SafeVarargs
        @Override
        protected final String doInBackground(List<HashMap<String, Object>>... params) {
            hMapImageParameter = params[0].get(1);
            strPrevImageFlag = (String) hMapImageParameter.get("prevImage");
            imgV = (ImageView) hMapImageParameter.get("image");
            try {
                // The position is stored boxed as an Integer in the map; if the cast fails,
                // position stays at 0.
                position = (int) hMapImageParameter.get("position");

                position = (int) hMapImageParameter.get("position");
            } catch (Exception e) {
                e.printStackTrace();
            }

            hMapWebParameter = params[0].get(0);
            // The returned string is checked in onPostExecute against fixed failure texts. Any
            // other reply counts as success, and the state already set by the click stays.
            return ClsInvokeWS.funPubSta_InvokePostWS(hMapWebParameter, "InsertUpdateCustomerDishLike/PostFunPubInsertUpdateCustomerDishLike");
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both failure branches restore the flag the same way: prevImage "0" gives neutral,
            // "2" gives like, and anything else ("1") gives dislike.
            if (result.equalsIgnoreCase("Server not responding...")) {

                if (strPrevImageFlag.equals("0")) {
                    lstCustDish.get(position).setIsDishLike("0");
                    imgV.setBackgroundResource(R.drawable.checkin_nuetral);
                } else if (strPrevImageFlag.equals("2")) {
                    lstCustDish.get(position).setIsDishLike("2");
                    imgV.setBackgroundResource(R.drawable.checkin_like);
                } else {
                    lstCustDish.get(position).setIsDishLike("1");
                    imgV.setBackgroundResource(R.drawable.checkin_dislike);
                }

            } else if (result.contains("An error has occurred")) {

                if (strPrevImageFlag.equals("0")) {
                    lstCustDish.get(position).setIsDishLike("0");
                    String strLikeFlag = lstCustDish.get(position).getIsDishLike();
                    System.out.println(strLikeFlag);
                    imgV.setBackgroundResource(R.drawable.checkin_nuetral);
                } else if (strPrevImageFlag.equals("2")) {
                    lstCustDish.get(position).setIsDishLike("2");
                    String strLikeFlag = lstCustDish.get(position).getIsDishLike();
                    System.out.println(strLikeFlag);
                    imgV.setBackgroundResource(R.drawable.checkin_like);
                } else {
                    lstCustDish.get(position).setIsDishLike("1");
                    imgV.setBackgroundResource(R.drawable.checkin_dislike);
                }
            }
        }
    }

    /**
     * Posts a new customer dish rank. A reply containing "Successfully" stores the dish id in the
     * global properties singleton and moves the home activity to the best-dish screen. The two
     * failure replies show a network or a server error dialog instead.
     */
    class ClsAsyncInsertCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String> {
        String strTaskDishId = "";

        @SafeVarargs
        @Override
        protected final String doInBackground(HashMap<String, Object>... params) {
            // Kept on the task rather than read from the shared strRestoDishID field, because a
            // later tap can overwrite that field before this reply arrives.
            strTaskDishId = (String) params[0].get("IntLocRestaurantDishId");
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerDishes/PostFunPubInsertCustomerDishes");
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_network));
            } else if (result.contains("An error has occurred")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation_server));
            } else if (result.contains("Successfully")) {
                // Uses the dish id sent with this task's request.
                ClsGlobalProperties.getInstance().intRestaurantDishId = Integer.parseInt(strTaskDishId);
                ClsCustomerBestDish dishObject = new ClsCustomerBestDish();
                try {
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(dishObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class ViewHolder {

    }
}
