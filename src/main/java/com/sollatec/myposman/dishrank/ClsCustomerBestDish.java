/*
 * Shows the signed-in user's ranked dish list as ten fixed slots fetched from a web service for
 * their user id and city, and lets them reorder, mark, open and share it. lstCustomerDishes is the
 * shared state: once loaded it holds ten entries where index i is the dish with sequence i+1 or
 * null, and both adapters wrap that same list. Dragging rebuilds the slots, shifts the dishes
 * between source and target and posts the moved dish's new sequence. Swiping toggles a delete mark
 * that the back key clears first. The share button renders every row off-screen, stacks header
 * images above it, saves a JPEG and opens a share screen. Drag, swipe and back handling depend on
 * the fetch having finished, because the adapters and the list are only created in its
 * onPostExecute.
 */
package com.sollatec.myposman.dishrank;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobeta.android.dslv.DragSortListView;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsCustomerBestDishes;
import com.sollatec.myposman.customclasses.ClsRestAccountWise;
import com.sollatec.myposman.customclasses.CustomerDishes;
import com.sollatec.myposman.customclasses.onDishRankListener;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishrank.adapter.ClsCustomerTenDishAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.global.ClsGlobalProperties;
import com.sollatec.myposman.home.ClsCustomeActionBar;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
import com.sollatec.myposman.home.fragments.ClsBottomSearchFragment;
import com.sollatec.myposman.home.fragments.ClsLstRestAccountWiseFragment;
import com.sollatec.myposman.home.fragments.adapter.SwipeDetector;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsInvokeWS;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.share.dishco.ClsShareDishCo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment that owns the list, its gesture listeners and the four background tasks, all of which
 * are inner classes and read this fragment's fields directly.
 */
public class ClsCustomerBestDish extends Fragment {

    Context mContext;
    DragSortListView lst_CustBest;
    /**
     * mAdapter is bound to the on-screen list in mode 1. mAdaptershare uses mode 2 and is never
     * attached to a view; it only supplies row views for the share image. Because both wrap
     * lstCustomerDishes, every change notifies both so the shared picture matches the screen.
     */
    ClsCustomerTenDishAdapter mAdapter, mAdaptershare;
    onDishRankListener mRankCallback;
    /**
     * Static, so it is shared by every instance and holds whichever callback newInstance received
     * last. It is handed to both adapters and called after a rank change is saved.
     */
    static ClsRestaurantDetailFragment mCallBackFrag;
    /**
     * Parsed from the session's UserId; 0 means the user has no profile, so no fetch happens and
     * lstCustomerDishes stays null.
     */
    int intCustId;
    SessionManager mSession;
    /**
     * Null until the fetch returns; after that it always has exactly ten entries, and a move
     * writes back into it in place instead of replacing it.
     */
    List<CustomerDishes> lstCustomerDishes;
    final SwipeDetector swipeDetector = new SwipeDetector();
    ProgressBar mProgressDia;
    /**
     * Wait dialog for sharing: the share click shows it and the capture task dismisses it on
     * success or after the final failed attempt.
     */
    private ProgressDialog dialog;
    /**
     * Snapshot of the app-wide action bar, taken on the UI thread at the share click and again
     * before each retry, then drawn above the list image.
     */
    private Bitmap actionBarBitmap;
    private ImageView iv_share;
    private RelativeLayout rl_shareheader;
    /**
     * Wait dialog for the initial fetch; it is shown in onCreateView and dismissed by the fetch
     * task or by the no-profile branch.
     */
    private ProgressDialog pDialog;
    /**
     * Absolute path of the last saved JPEG, set by the capture task and passed to the share
     * screen.
     */
    private String imagePath = "";
    private Bitmap bmHeader;
    /**
     * Counts failed capture attempts. Each failure adds one, retries continue while it is below 3,
     * and a success sets it straight to 3.
     */
    int bitmpCreationCount = 0;


    /**
     * The callback is kept in the static field, not in the fragment arguments, so it survives only
     * as long as that static value is not overwritten.
     */
    public static ClsCustomerBestDish newInstance(ClsRestaurantDetailFragment callback) {
        ClsCustomerBestDish obj = new ClsCustomerBestDish();
        mCallBackFrag = callback;
        return obj;
    }


    /**
     * Inflates the layout, starts the best-dish fetch and wires the back key, drag, swipe, tap and
     * share handlers. The list stays hidden until the fetch reports back.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_top_10, container, false);
        mContext = getActivity();
        dialog = ClsCustomProgressDialog.ctor(mContext);

        lst_CustBest = (DragSortListView) view.findViewById(R.id.lst_cust_dish);
        mProgressDia = (ProgressBar) view.findViewById(R.id.progressBar2);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);
        rl_shareheader = (RelativeLayout) view.findViewById(R.id.rl_shareheader);

        mProgressDia.setVisibility(View.GONE);
        lst_CustBest.setVisibility(View.GONE);
        mSession = new SessionManager(getActivity());
        pDialog = ClsCustomProgressDialog.ctor(getActivity());
        pDialog.show();
        // The session's UserId must be a numeric string; Integer.parseInt throws
        // NumberFormatException otherwise.
        intCustId = Integer.parseInt(mSession.getDetails("UserId"));
        if (intCustId != 0) {
            HashMap<String, Object> args = new HashMap<>();
            args.put("IntLocCustomerId", intCustId);
            args.put("StrLocCityName", mSession.getDetails("clatlngCity"));
            ClsAsyncGetBestDishes mObjBestDish = new ClsAsyncGetBestDishes();
            // From API 11 the task runs on the thread pool, so it does not queue behind other
            // AsyncTasks on the default serial executor; the same pattern is used for every task
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                mObjBestDish.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
            else
                mObjBestDish.execute(args);
        } else {
            // No profile: the dialog closes and the list is shown with no adapter, so it appears
            // empty.
            pDialog.dismiss();
            ClsCommons.showDialog(getActivity(), "Create profile in DishCo to use this feature.");
            mProgressDia.setVisibility(View.GONE);
            lst_CustBest.setVisibility(View.VISIBLE);
        }
        // A swipe only toggles a delete mark on the dish (see onRemove); nothing is taken out of
        // the list.
        lst_CustBest.setRemoveListener(onRemove);

        // The root view must be focusable and focused to receive key events, including the back
        // key handled below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // First back press only clears pending delete marks; leave the screen when none are set
                    boolean blIsAllDeleted = true;
                    if (lstCustomerDishes != null) {
                        for (int i = 0; i < lstCustomerDishes.size(); i++) {
                            if (lstCustomerDishes.get(i) != null) {
                                if (lstCustomerDishes.get(i).isDeleteFlag()) {
                                    lstCustomerDishes.get(i).setDeleteFlag(false);
                                    blIsAllDeleted = false;
                                }
                            }
                        }
                        // mAdapter is non-null here because the fetch creates both adapters in the
                        // same step that assigns lstCustomerDishes.
                        mAdapter.notifyDataSetChanged();
                        mAdaptershare.notifyDataSetChanged();
                    }
                    // Example: if slot 3 is marked, the first back press clears the mark and stays
                    // on the screen; the second finds no marks and navigates back.
                    if (blIsAllDeleted) {
                        try {
                            ClsRestaurantHomeActivity.getMainActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        lst_CustBest.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // Dropping a row on its own place is ignored, so no request is sent to the server.
                if (from == to) return;
                moveTaskToPosition(from, to);
            }
        });
        lst_CustBest.setOnHoverListener(new View.OnHoverListener() {
            @Override
            public boolean onHover(View v, MotionEvent event) {
                if (event.getAction() == 9) {
                    Toast.makeText(mContext, "hovered", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        lst_CustBest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // View type 1 with a non-null item is a filled slot. Its chain value decides where
                // the tap goes: 0 opens the restaurant detail at that dish, 1 looks up the
                // restaurants of the dish's account.
                if (lst_CustBest.getAdapter().getItemViewType(position) == 1 && lst_CustBest.getAdapter().getItem(position) != null){
                     if (((CustomerDishes) lst_CustBest.getAdapter().getItem(position)).getChainOfRest() == 0) {
                         Fragment frag = new ClsRestaurantDetailFragment();
                          Bundle args = new Bundle();
                          args.putInt("RestoId", ((CustomerDishes) lst_CustBest.getAdapter().getItem(position)).getRestaurantId());
                          args.putInt("RestoDishId", ((CustomerDishes) lst_CustBest.getAdapter().getItem(position)).getRestaurantDishId());
                          frag.setArguments(args);
                         try {
                             ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(frag);
                      } catch (Exception e) {
                             e.printStackTrace();
                      }
                 }else if(((CustomerDishes) lst_CustBest.getAdapter().getItem(position)).getChainOfRest() == 1){
                     int int_acct_id = ((CustomerDishes) lst_CustBest.getAdapter().getItem(position)).getAccountId();
                     // The account lookup only runs for a positive account id; otherwise the tap
                     // does nothing.
                     if(int_acct_id > 0) {
                         HashMap<String, Object> args = new HashMap<String, Object>();
                         args.put("IntLocCustomerId", mSession.getDetails("UserId"));
                         args.put("StrLocLatitude", mSession.getDetails("cLatitude"));
                         args.put("StrLocLongitude", mSession.getDetails("cLongitude"));
                         args.put("IntLocAccountId", int_acct_id);
                         args.put("IntLocCityId", mSession.getCityId());

                         ClsAsyncCallGetRestListAccountWise mClsAsyncRestListAccountWise = new ClsAsyncCallGetRestListAccountWise(int_acct_id);
                         try {
                             if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB))
                                 mClsAsyncRestListAccountWise.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
                             else
                                 mClsAsyncRestListAccountWise.execute(args);
                         } catch (Exception e) {
                             e.printStackTrace();
                         }
                     }
                 }
                } else if (lst_CustBest.getAdapter().getItemViewType(position) == 0) {
                    Bundle args = new Bundle();
                    args.putString("SeachFrom", "TenDish");
                    // Sequences are 1-based, so tapping the fourth row passes Sequence 4.
                    args.putInt("Sequence", position + 1);
                    Fragment destFragment = new ClsBottomSearchFragment();
                    destFragment.setArguments(args);
                    try {
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(destFragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The action bar is captured here, on the UI thread, before the background task
                // builds and saves the combined image.
                dialog.show();
                if (ClsCustomeActionBar.llActionBar != null) {
                    ClsCustomeActionBar.llActionBar.setDrawingCacheEnabled(true);
                    ClsCustomeActionBar.llActionBar.buildDrawingCache();
                    actionBarBitmap = ClsCustomeActionBar.llActionBar.getDrawingCache();
                }
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        new ClsCaptureScreenShotAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        new ClsCaptureScreenShotAsynTask().execute();
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        });
        return view;
    }

    /**
     * Moves the dish in slot source to slot destination (both 0-based) and shifts the dishes
     * between them by one. It then renumbers their sequences, writes the result into
     * lstCustomerDishes, refreshes both adapters and posts the moved dish's new position.
     */
    private void moveTaskToPosition(int source, int destination) {
        // Returns early for a negative destination or before the fetch has filled the list.
        if (destination < 0) return;
        if (destination > 10) return;
        if (lstCustomerDishes == null) return;

        // Rebuilds the ten slots from each dish's sequence, so slot index equals sequence minus
        // one whatever order the list is in; every sequence must be between 1 and 10.
        List<CustomerDishes> newOrderDishes = new ArrayList<CustomerDishes>(10);
        for (int i = 0; i < 10; i++) {
            newOrderDishes.add(null);
        }
        for (int i = 0; i < lstCustomerDishes.size(); i++) {
            if (lstCustomerDishes.get(i) != null)
                newOrderDishes.set(lstCustomerDishes.get(i).getDishSequence() - 1, lstCustomerDishes.get(i));
        }

        // Dragging an empty slot moves nothing.
        if (newOrderDishes.get(source) == null)
            return;

        CustomerDishes sourceDish = newOrderDishes.get(source);

        // Moving into an empty slot just vacates the source and shifts no one. Setting source to
        // -1 makes the old sequence sent below 0. For example, moving slot 2 to empty slot 7
        // leaves slot 2 empty, gives the dish sequence 8 and sends old sequence 0.
        if (newOrderDishes.get(destination) == null) {
            newOrderDishes.set(source, null);
            source = -1;
        } else if (destination > source) {
            // Moving down shifts the rows below the source up by one. For example, source 1 and
            // destination 4 copies slots 2, 3 and 4 into 1, 2 and 3 with sequences 2, 3 and 4, and
            // the moved dish then takes slot 4 with sequence 5. Empty slots shift along as nulls.
            for (int i = source + 1, newPosition = source; newPosition < destination; i++, newPosition++) {
                if (newOrderDishes.get(i) != null) {
                    CustomerDishes dishDestObj = newOrderDishes.get(i);
                    dishDestObj.setDishSequence(newPosition + 1);
                    newOrderDishes.set(newPosition, dishDestObj);
                } else {
                    newOrderDishes.set(newPosition, null);
                }
            }
        } else if (destination < source) {
            // Moving up shifts the rows above the source down by one. For example, source 5 and
            // destination 2 copies slots 4, 3 and 2 into 5, 4 and 3 with sequences 6, 5 and 4, and
            // the moved dish takes slot 2 with sequence 3.
            for (int i = source - 1, newPosition = source; newPosition > destination; i--, newPosition--) {
                if (newOrderDishes.get(i) != null) {
                    CustomerDishes dishDestObj = newOrderDishes.get(i);
                    dishDestObj.setDishSequence(newPosition + 1);
                    newOrderDishes.set(newPosition, dishDestObj);
                } else {
                    newOrderDishes.set(newPosition, null);
                }
            }
        }

        sourceDish.setDishSequence(destination + 1);
        newOrderDishes.set(destination, sourceDish);

        // Remembers the moved dish globally, so the next fetch scrolls to it when it sits below
        // the first six rows.
        ClsGlobalProperties.getInstance().intRestaurantDishId = sourceDish.getRestaurantDishId();
        // Copies element by element into the existing list rather than replacing it, because both
        // adapters hold a reference to this list. Both lists have ten entries, so the copy fits.
        Collections.copy(lstCustomerDishes, newOrderDishes);
        mAdapter.notifyDataSetChanged();
        mAdaptershare.notifyDataSetChanged();
        HashMap<String, Object> args = new HashMap<>();
        args.put("IntLocCustomerId", intCustId);
        args.put("IntLocCustomerDishId", sourceDish.getCustomerDishId());
        args.put("IntLocRestaurantId", sourceDish.getRestaurantId());
        args.put("IntLocRestaurantDishId", sourceDish.getRestaurantDishId());
        // The request always sends rating 0 and like flag 1. Both sequence numbers are 1-based,
        // matching the server's numbering.
        args.put("IntLocRating", 0);
        args.put("IntLocSequenceNumber", destination + 1);
        args.put("IntLocLikeFlag", 1);
        args.put("IntLocOldSequenceNumber", source + 1);
        ClsAsyncInsertCustomerDish mObjInsertDish = new ClsAsyncInsertCustomerDish();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mObjInsertDish.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        else
            mObjInsertDish.execute(args);
    }

    /**
     * Creates the share folder under the public Pictures directory and returns null if it cannot
     * be made. Otherwise it renders the list image, stacks the action bar on top and writes a JPEG
     * at quality 40, named by the current time in milliseconds.
     */
    private File saveBitMap(Context context) {
        File pictureFileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DishCo Share");
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
            Log.i("ATG", "Can't create directory to save the image");
            return null;
        }
        String filename = pictureFileDir.getPath() + File.separator + "DishCo_" + System.currentTimeMillis() + ".jpg";
        File pictureFile = new File(filename);
        Bitmap mListBitmap = funPriGetWholeListViewItemsToBitmap();
        // If ProcessingBitmap returns null, compress below throws a NullPointerException. That
        // exception is not an IOException, so it reaches the capture task's catch and counts as a
        // failed attempt.
        Bitmap shareBitmap = ProcessingBitmap(mListBitmap, actionBarBitmap);
        try {
            pictureFile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(pictureFile);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 40, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        return pictureFile;
    }

    /**
     * Stacks actionBarBitmap on top of mListBitmap at the list bitmap's width. For example, a 120 px header
     * over a 900 px list gives a 1020 px tall image. It returns null if either bitmap is missing,
     * because the exception is caught.
     */
    private Bitmap ProcessingBitmap(Bitmap mListBitmap, Bitmap actionBarBitmap) {
        Bitmap bmOverlay = null;
        try {
            int width = mListBitmap.getWidth();
            int height = 0;
            height = mListBitmap.getHeight() + actionBarBitmap.getHeight();
            // Bitmap.getConfig can return null, so ARGB_8888 is used then. The width comes from
            // the list bitmap, so a wider header is clipped to it.
            Bitmap.Config config = actionBarBitmap.getConfig();
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            bmOverlay = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(actionBarBitmap, 0, 0, null);
            canvas.drawBitmap(mListBitmap, 0, actionBarBitmap.getHeight(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmOverlay;
    }


    /**
     * Renders every row of the share adapter off-screen at the list's width and stacks the rows
     * vertically. For example, ten rows of 90 px give a 900 px tall image. When the share header
     * can be captured, it is placed on top through ProcessingBitmap.
     */
    private Bitmap funPriGetWholeListViewItemsToBitmap() {
        int count = mAdaptershare.getCount();
        int height = 0;
        Bitmap bitmap = null;
        Canvas comboImage = null;
        Paint paint = new Paint();
        List<Bitmap> lstBitmap = new ArrayList<Bitmap>();
        for (int i = 0; i < count; i++) {
            // Passing null as convertView makes the adapter build a fresh view for each row, so
            // on-screen rows are not disturbed.
            View child = mAdaptershare.getView(i, null, lst_CustBest);
            int childWidthSpec = 0;
            int childHeightSpec = 0;
            childWidthSpec = View.MeasureSpec.makeMeasureSpec(lst_CustBest.getWidth(), View.MeasureSpec.EXACTLY);
            // An UNSPECIFIED height lets each row measure to its natural height, so the total
            // height is the sum of those heights.
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            child.setDrawingCacheEnabled(true);
            child.buildDrawingCache();
            lstBitmap.add(child.getDrawingCache());
            height += child.getMeasuredHeight();
        }
        bitmap = Bitmap.createBitmap(lst_CustBest.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
        comboImage = new Canvas(bitmap);
        int top = 0;
        for (int i = 0; i < lstBitmap.size(); i++) {
            Bitmap bmp = lstBitmap.get(i);
            comboImage.drawBitmap(bmp, 0f, top, paint);
            top += bmp.getHeight();
            // Each row bitmap is recycled once it has been drawn, because its pixels are already
            // copied into the combined bitmap.
            bmp.recycle();
        }
        try {
            rl_shareheader.setDrawingCacheEnabled(true);
            rl_shareheader.buildDrawingCache();
            bmHeader = rl_shareheader.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a header capture, the rows alone are returned.
        if (bmHeader != null) {
            return ProcessingBitmap(bitmap, bmHeader);
        } else {
            return bitmap;
        }
    }

    /**
     * Fetches the user's ranked dishes for the session city and turns them into the ten-slot list
     * and both adapters.
     */
    class ClsAsyncGetBestDishes extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "CustomersBestDishesCityWise/GetFunPubCustomersBestDishesCityWise");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The wait dialog is dismissed before the attachment check, so it closes even if the
            // fragment has already left the screen.
            ClsCustomerBestDish.this.pDialog.dismiss();
            if (ClsCustomerBestDish.this.isAdded() && !ClsCustomerBestDish.this.isDetached() && (getActivity() != null)) {
                mProgressDia.setVisibility(View.GONE);
                lst_CustBest.setVisibility(View.VISIBLE);
                // Failures are recognised by substrings of the response text. Anything else is
                // parsed as JSON into ClsCustomerBestDishes.
                if (response.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (response.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ClsCustomerBestDishes>() {
                    }.getType();
                    ClsCustomerBestDishes objCustBest = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(response.getBytes(StandardCharsets.UTF_8))), type);

                    // Ten fixed slots, each dish placed by its sequence number
                    lstCustomerDishes = new ArrayList<CustomerDishes>(10);
                    for (int i = 0; i < 10; i++) {
                        lstCustomerDishes.add(null);
                    }
                    if (objCustBest.getCustomerDishes() != null) {
                        for (int i = 0; i < objCustBest.getCustomerDishes().size(); i++) {
                            if (objCustBest.getCustomerDishes().get(i) != null) {
                                // Dishes with sequence 0 are skipped. A dish with sequence k goes
                                // to index k-1, so sequence 3 lands in index 2. If two dishes
                                // share a sequence, the later one wins.
                                if (objCustBest.getCustomerDishes().get(i).getDishSequence() != 0) {
                                    lstCustomerDishes.set(objCustBest.getCustomerDishes().get(i).getDishSequence() - 1, objCustBest.getCustomerDishes().get(i));
                                }
                            }
                        }
                        // Both adapters get the same list, mode 1 for display and mode 2 for the
                        // share rendering.
                        mAdapter = new ClsCustomerTenDishAdapter(mContext, lstCustomerDishes, mCallBackFrag, 1);
                        lst_CustBest.setAdapter(mAdapter);
                        mAdaptershare = new ClsCustomerTenDishAdapter(mContext, lstCustomerDishes, mCallBackFrag, 2);
                        // Scrolls to the dish remembered by the last move, but only when it is
                        // past index 5. A dish at index 7 is selected, while one at index 3 leaves
                        // the list at the top.
                        if (ClsGlobalProperties.getInstance().intRestaurantDishId != 0) {
                            for (int i = 0; i < lstCustomerDishes.size(); i++) {
                                if (lstCustomerDishes.get(i) != null && ClsGlobalProperties.getInstance().intRestaurantDishId == lstCustomerDishes.get(i).getRestaurantDishId()) {
                                    if (i > 5)
                                        lst_CustBest.setSelection(i);
                                    break;
                                }
                            }
                        }
                    } else {
                        // With no dishes returned, the ten empty slots are still shown so each one
                        // can be tapped to search.
                        mAdapter = new ClsCustomerTenDishAdapter(mContext, lstCustomerDishes, mCallBackFrag, 1);
                        lst_CustBest.setAdapter(mAdapter);
                        mAdaptershare = new ClsCustomerTenDishAdapter(mContext, lstCustomerDishes, mCallBackFrag, 2);
                    }
                }
            }
        }
    }

    /**
     * The swipe gesture does not remove a row. On a filled slot it makes that dish the only
     * selected one and flips its delete flag, so a second swipe clears the mark. On an empty slot
     * it only refreshes both adapters.
     */
    private DragSortListView.RemoveListener onRemove =
            new DragSortListView.RemoveListener() {
                @Override
                public void remove(int which) {
                    if (lstCustomerDishes.get(which) == null) {
                        lstCustomerDishes.set(which, null);
                        mAdapter.notifyDataSetChanged();
                        mAdaptershare.notifyDataSetChanged();
                    } else {
                        if (!lstCustomerDishes.get(which).isDeleteFlag()) {
                            for (int i = 0; i < lstCustomerDishes.size(); i++) {
                                if (lstCustomerDishes.get(i) != null) {
                                    if (i == which)
                                        lstCustomerDishes.get(i).setSelectedItem(true);
                                    else
                                        lstCustomerDishes.get(i).setSelectedItem(false);
                                }
                            }
                            lstCustomerDishes.get(which).setDeleteFlag(true);
                            mAdapter.notifyDataSetChanged();
                            mAdaptershare.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < lstCustomerDishes.size(); i++) {
                                if (lstCustomerDishes.get(i) != null) {
                                    if (i == which)
                                        lstCustomerDishes.get(i).setSelectedItem(true);
                                    else
                                        lstCustomerDishes.get(i).setSelectedItem(false);
                                }
                            }
                            lstCustomerDishes.get(which).setDeleteFlag(false);
                            mAdapter.notifyDataSetChanged();
                            mAdaptershare.notifyDataSetChanged();
                        }
                    }
                }
            };

    /**
     * Posts the moved dish's new and old sequence. Only a response containing Successfully
     * notifies the callback fragment.
     */
    class ClsAsyncInsertCustomerDish extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokePostWS(params[0], "InsertCustomerDishes/PostFunPubInsertCustomerDishes");
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (ClsCustomerBestDish.this.isAdded() && !ClsCustomerBestDish.this.isDetached() && (getActivity() != null)) {
                // The error substrings are checked before the success text, and an empty JSON
                // array shows the no-data message instead.
                if (response.contains("not responding")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_network));
                } else if (response.contains("error has occurred")) {
                    ClsCommons.showDialog(mContext, getString(R.string.error_occurred_validation_server));
                } else if (response.equalsIgnoreCase("[]")) {
                    ClsCommons.showDialog(mContext, getString(R.string.no_data));
                } else if (response.contains("Successfully")) {
                    if (mCallBackFrag != null)
                        mCallBackFrag.onDishRank();
                }
            }
        }
    }

    /**
     * Saves the share image in the background. On success it opens the share screen; on failure it
     * re-captures the action bar and starts a new task until three attempts have failed.
     */
    class ClsCaptureScreenShotAsynTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String msg = "failure";
            try {
                // saveBitMap returns null only when the folder cannot be created; any exception
                // while rendering or writing is caught below. Both count as one failed attempt.
                File f = saveBitMap(mContext);
                if (f != null) {
                    imagePath = f.getAbsolutePath();
                    Log.i("TAG", "Drawing saved to the gallery!");
                    msg = "success";
                    bitmpCreationCount = 3;
                } else {
                    Log.i("TAG", "Oops! Image could not be saved.");
                    bitmpCreationCount += 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmpCreationCount += 1;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("success")) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    StringBuilder dishes = new StringBuilder();
                    for (CustomerDishes dish : lstCustomerDishes) {
                        if (dish != null)
                            dishes.append(dish.getCustomerDishName()).append(", ");
                    }
                    // The share text uses the city stored in the session, the same value the fetch
                    // sent.
                    String strMSG = "My favorite Dishes in " + mSession.getDetails("clatlngCity") + ". " +
                            "\n" + "Haven\ufffdt downloaded DishCo yet? Download right now from: www.app-download.example";

                    // The share screen receives the saved image path, the message, a title and the
                    // name of the source screen as arguments.
                    Fragment targetFragment = new ClsShareDishCo();
                    Bundle args = new Bundle();
                    args.putString("imagepath", imagePath);
                    args.putString("shareMSG", strMSG);
                    args.putString("title","Share");
                    args.putString("FromOption", "Top 10 Dish");
                    targetFragment.setArguments(args);
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(targetFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Retry the capture until three attempts have been made
                if (bitmpCreationCount < 3) {
                    // Example: the first failure sets the count to 1 and retries, the second sets
                    // it to 2 and retries, and the third reaches 3 and shows the error below.
                    try {
                        if (ClsCustomeActionBar.llActionBar != null) {
                            ClsCustomeActionBar.llActionBar.setDrawingCacheEnabled(true);
                            ClsCustomeActionBar.llActionBar.buildDrawingCache();
                            actionBarBitmap = ClsCustomeActionBar.llActionBar.getDrawingCache();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                            new ClsCaptureScreenShotAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new ClsCaptureScreenShotAsynTask().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // After the third failure, the share dialog is closed and a generic error is
                    // shown.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ClsCommons.showDialog(mContext, mContext.getString(R.string.error_something_went));
                    return;
                }
            }
        }
    }
    /**
     * Looks up all restaurants under a chain account, then opens either a list of them or, when
     * there is exactly one, its detail page directly.
     */
    public class ClsAsyncCallGetRestListAccountWise extends AsyncTask<HashMap<String, Object>, Void, String> {
        /**
         * This field shadows the fragment's own pDialog, so this task shows and dismisses its own
         * dialog and leaves the fetch dialog alone.
         */
        ProgressDialog pDialog;
        /**
         * Stays 0 when the no-argument constructor is used. The value is passed on to the list
         * screen as RestoAcctId.
         */
        int int_acct_id = 0;

        public ClsAsyncCallGetRestListAccountWise(){}

        public ClsAsyncCallGetRestListAccountWise(int int_acct_id){
            this.int_acct_id = int_acct_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancellable dialog is built on the UI thread before the request starts, and
            // it needs the fragment to still have an activity.
            pDialog = new ProgressDialog(getActivity());
            pDialog.setIndeterminate(true);
            pDialog.setIndeterminateDrawable(getActivity().getResources().getDrawable(R.drawable.my_progress_indeterminate_eureka));
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... params) {
            return ClsInvokeWS.funPubSta_InvokeGetWS(params[0], "AccountWiseRestaurantList/FunPubGetAccountWiseRestList");
        }

        @Override
        protected void onPostExecute(String result) {
            if (!isDetached()) {
                // Any response containing error or not responding is ignored, and no message is
                // shown for it.
                if (!result.contains("error") && !result.contains("not responding")) {
                    try {
                        Gson gson = new Gson();
                        List<ClsRestAccountWise> accountRestaurants;
                        Type type = new TypeToken<ArrayList<ClsRestAccountWise>>() {
                        }.getType();
                        accountRestaurants = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(result.getBytes(StandardCharsets.UTF_8))), type);

                        if (accountRestaurants != null) {
                            // With more than one restaurant, the raw JSON text is handed to the
                            // list screen so it can parse the entries itself.
                            if (accountRestaurants.size() > 1) {
                                ClsLstRestAccountWiseFragment lstRestAccountWise = new ClsLstRestAccountWiseFragment();
                                Bundle args = new Bundle();
                                args.putInt("RestoAcctId", int_acct_id);
                                args.putString("multirestdata", result);
                                lstRestAccountWise.setArguments(args);
                                ClsRestaurantHomeActivity.getMainActivity().
                                        funPub_changeNavigationContentFragment(lstRestAccountWise);
                            } else {
                                // With one entry, or none, the first entry's id is parsed. A
                                // missing entry or a non-numeric id leaves 0, so no screen is
                                // opened.
                                int int_rest_id = 0;
                                try {
                                    int_rest_id = Integer.parseInt(accountRestaurants.get(0).getRestaurantId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A positive id opens the restaurant detail with dish id 0.
                                if (int_rest_id > 0) {
                                    Fragment mFrag = new ClsRestaurantDetailFragment();
                                    Bundle args = new Bundle();
                                    args.putInt("RestoId", int_rest_id);
                                    args.putInt("RestoDishId", 0);
                                    mFrag.setArguments(args);
                                    try {
                                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(mFrag);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }
                    } catch (Exception e) {
                        //do nothing
                    }
                }
            }
            // The wait dialog is dismissed on every path, including when the fragment is detached
            // or the response is an error, unless the activity is destroyed with its windows.
            if (pDialog != null && !((Activity) mContext).isDestroyed()) {
                pDialog.dismiss();
            }
        }
    }
}
