/*
 * Shows a list of news-track items as ViewPager pages, inflating one row layout per page with
 * title, description, date and feed image. Tapping "show more" replaces the home activity's
 * content with a web-view fragment for the item's link. Tapping share resets the shared counter
 * and starts a capture task that draws the details layout into a JPEG in the public Pictures
 * folder, stores its path in imagePath and opens the share fragment. A failed capture starts a new
 * task until the counter reaches 3, after which an error dialog is shown.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.ClsCustomProgressDialog;
import com.sollatec.myposman.dishcodiaries.ClsArticalNewsTrackWebViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;
import com.sollatec.share.dishco.ClsShareDishCo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ClsNewsTrackFragmentPagerAdapter extends PagerAdapter {

    /**
     * Backs getCount and every position lookup; the adapter keeps the caller's list, so pages read
     * whatever it holds at bind or tap time.
     */
    private ArrayList<ClsNewsTrackFragmentItem> arylst_newsTrack;
    private LayoutInflater inflater;
    private Context mContext;

    private SessionManager mSession;
    /**
     * Written by a capture task's doInBackground and read in its onPostExecute to build the share
     * bundle; it is adapter-wide, so it holds the path of the latest successful capture.
     */
    private String imagePath = "";
    /**
     * Shared by the capture tasks of one share: reset when Share is tapped, raised by each failed
     * attempt and set to 3 by a success.
     */
    int bitmpCreationCount = 0;
    /**
     * Screen-related height given by the caller; only a third of it is used, as the feed image
     * height.
     */
    private int height = 0;

    @SuppressWarnings("unused")
    public ClsNewsTrackFragmentPagerAdapter(Context con, ArrayList<ClsNewsTrackFragmentItem> aryLst,
                                            int intheight) {
        this.arylst_newsTrack = aryLst;
        this.mContext = con;
        mSession = new SessionManager(mContext);
        this.height = intheight;
    }

    @Override
    public int getCount() {
        return arylst_newsTrack.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.row_new_track_viewpager, container, false);
        TextView txtname = (TextView) view.findViewById(R.id.txt_name);
        TextView txtDescription = (TextView) view.findViewById(R.id.txt_description);
        TextView txtShowMore = (TextView) view.findViewById(R.id.txt_new_track_show_more);
        TextView txtNewsTrackDate = (TextView) view.findViewById(R.id.txt_newstrack_date);
        LinearLayout viewLayout = (LinearLayout) view.findViewById(R.id.ll_rest_details);
        ImageView shareimg = (ImageView) view.findViewById(R.id.iv_share);
        RelativeLayout rl_footer = (RelativeLayout) view.findViewById(R.id.rl_footer);

        ImageView iv_pending_article = (ImageView) view.findViewById(R.id.iv_pending_article);
        // Integer division, e.g. a height of 1200 gives a 400 px image and 1000 gives 333.
        int hei = height / 3;
        iv_pending_article.getLayoutParams().height = hei;

        txtname.setText(arylst_newsTrack.get(position).getTitle());
        // Each "\r" becomes the platform line separator ("\n" on Android), so a "\r\n" pair shows
        // as two line breaks; a null description throws here.
        txtDescription.setText(arylst_newsTrack.get(position).getDescription().replaceAll("\r", System.getProperty("line.separator")));
        txtNewsTrackDate.setText(arylst_newsTrack.get(position).getPublishDate());

        // The page must be added to the container before it is returned, and the returned view
        // itself is the key that isViewFromObject compares.
        container.addView(view);

        funPrisetupItems(position, txtShowMore);

        SetUpShare(viewLayout, rl_footer, shareimg, position, iv_pending_article);
        return view;
    }

    /**
     * position is captured final, so a tap reads the link of this page's item at tap time, not at
     * bind time.
     */
    private void funPrisetupItems(final int position, TextView txtShowMore) {
        txtShowMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Fragment fragment = new ClsArticalNewsTrackWebViewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("url", arylst_newsTrack.get(position).getLink());
                    fragment.setArguments(bundle);
                    // Any exception, including a missing home activity, is printed rather than
                    // thrown, so a tap never crashes the pager.
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void SetUpShare(final LinearLayout viewLayout, final RelativeLayout rl_footer, ImageView shareimg, final int position, ImageView iv_pending_article) {

        shareimg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    // Reset so that each tap gets up to three capture attempts before the error
                    // dialog.
                    bitmpCreationCount = 0;
                    // From API 11 the default AsyncTask executor is serial; running on the thread
                    // pool lets the capture start without waiting behind other tasks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new ClsCaptureScreenShotAsynTask(viewLayout, rl_footer, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        new ClsCaptureScreenShotAsynTask(viewLayout, rl_footer, position).execute();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // The image is shown only when the feed image URL is non-null and non-empty; otherwise
        // GONE removes its space from the page.
        iv_pending_article.setVisibility(View.VISIBLE);
        if (arylst_newsTrack.get(position).getFeedImage() != null
                && !arylst_newsTrack.get(position).getFeedImage().isEmpty()) {
            ClsCommons.loadImage(arylst_newsTrack.get(position).getFeedImage(),
                    iv_pending_article);
        } else {
            iv_pending_article.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(View collection, int position, Object o) {
        ((ViewPager) collection).removeView((LinearLayout) o);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison, because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    /**
     * Captures the details layout to a file on the UI thread, as views may only be drawn there,
     * then opens the share fragment. On failure it starts a fresh task until the shared counter
     * reaches 3.
     */
    class ClsCaptureScreenShotAsynTask extends AsyncTask<Void, Void, String> {
        /**
         * The page's details layout; it is the only view drawn into the image.
         */
        private LinearLayout ll_rest_details;
        private RelativeLayout rl_footer;
        private int position;
        private ProgressDialog dialog;
        /**
         * Set in onPreExecute; null means the capture or the folder creation failed.
         */
        private File file;

        public ClsCaptureScreenShotAsynTask(LinearLayout ll_rest_details,
                                            RelativeLayout rl_footer, int position) {
            this.ll_rest_details = ll_rest_details;
            this.rl_footer = rl_footer;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the UI thread before the background work. It is dismissed on success,
            // before a retry, or on the final failure.
            dialog = ClsCustomProgressDialog.ctor(mContext);
            dialog.show();
            // Views may only be drawn on the UI thread, so the capture is saved here. An exception,
            // such as a view not yet laid out with zero size, leaves file null.
            try {
                file = saveBitMap(mContext, ll_rest_details, rl_footer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            // A capture that failed in onPreExecute leaves this "failure" and counts as a failed
            // attempt.
            String result = "failure";
            try {
                if (file != null) {
                    imagePath = file.getAbsolutePath();
                    Log.i("TAG", "Drawing saved to the gallery!");
                    result = "success";
                    // Setting the counter to 3 rather than incrementing it marks the share as
                    // done, so no later check starts another attempt.
                    bitmpCreationCount = 3;
                } else {
                    Log.i("TAG", "Oops! Image could not be saved.");
                    // Worked case: failures take the counter 0 to 1 and 1 to 2, each starting a
                    // retry; the third takes it to 3 and shows the error, so at most three
                    // attempts run.
                    bitmpCreationCount++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                bitmpCreationCount++;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the exact word "success", in any case, leads to the share screen;
            // doInBackground returns no other value.
            if (result.equalsIgnoreCase("success")) {

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {
                    // The share text is the item title plus a fixed suffix, e.g. "Menu launch -
                    // shared via DishCo".
                    String message = arylst_newsTrack.get(position).getTitle()
                            + " - shared via DishCo";

                    Fragment fragment = new ClsShareDishCo();
                    Bundle bundle = new Bundle();
                    bundle.putString("imagepath", imagePath);
                    bundle.putString("shareMSG", message);
                    bundle.putString("title", "Share");
                    bundle.putString("FromOption", "NewsTrack");
                    bundle.putString("articleORnewstrackid", arylst_newsTrack.get(position).getFeedId());
                    fragment.setArguments(bundle);
                    ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Each retry is a new task object, because an AsyncTask instance can run only
                // once; the dialog is dismissed first because the new task shows its own.
                if (bitmpCreationCount < 3) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            new ClsCaptureScreenShotAsynTask(ll_rest_details,
                                    rl_footer, position).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new ClsCaptureScreenShotAsynTask(ll_rest_details,
                                    rl_footer, position).execute();
                        }
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Reached on the third failed attempt, after which no new task is started.
                    ClsCommons.showDialog(mContext,
                            mContext.getString(R.string.error_something_went));
                }
            }
        }
    }

    /**
     * Creates Pictures/"DishCo Share" on external storage when missing and returns null if that
     * fails. Otherwise it draws the view to a bitmap and writes it as JPEG to a file named after
     * the current time, so repeated shares add new files.
     */
    private File saveBitMap(Context context, View drawView,
                            RelativeLayout rl_footer) {
        File pictureFileDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "DishCo Share");
        if (!pictureFileDir.exists() && !pictureFileDir.mkdirs()) {
            Log.i("ATG", "Can't create directory to save the image");
            return null;
        }
        // Yields a name like "DishCo_<current millis>.jpg"; two captures in the same millisecond
        // would get the same name.
        String filename = pictureFileDir.getPath() + File.separator + "DishCo_"
                + System.currentTimeMillis() + ".jpg";
        File picfile = new File(filename);
        Bitmap bitmap = getBitmapFromView(drawView);
        try {
            picfile.createNewFile();
            FileOutputStream oStream = new FileOutputStream(picfile);
            // Quality 40 on the 0-100 JPEG scale keeps the shared file small at the cost of
            // detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, oStream);
            oStream.flush();
            oStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        return picfile;
    }

    /**
     * The bitmap takes the view's current measured size, so a view not yet laid out, with zero
     * width or height, makes createBitmap throw, and the background is painted first so the JPEG,
     * which has no alpha, gets no black areas.
     */
    private Bitmap getBitmapFromView(View view) {
        // Define a bitmap with the same size as the view.
        // CreateBitmap : Returns a mutable bitmap with the specified width
        // and height.
        // Bitmap.Config : Possible bitmap configurations. A bitmap
        // configuration describes
        // how pixels are stored. This affects the quality (color depth) as
        // well as the ability
        // to display transparent/translucent colors.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        // Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        // Get the view's background
        Drawable bgDrawable = view.getBackground();
        // Has background drawable, then draw it on the canvas
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
            // Does not have background drawable, then draw white background
            // on the canvas
        else
            canvas.drawColor(Color.WHITE);
        // Draw the view on the canvas
        view.draw(canvas);
        // Return the bitmap
        return returnedBitmap;
    }

    /**
     * Stacks the footer's drawing-cache bitmap under the given bitmap on a new canvas. For a
     * 1080x900 bitmap and a 1080x120 footer the result is 1080x1020; its width comes from the
     * footer alone. On any exception the input bitmap is returned unchanged.
     */
    private Bitmap ProcessingBitmap(Bitmap bitmap, RelativeLayout rl_footer) {

        try {

            rl_footer.setDrawingCacheEnabled(true);
            rl_footer.buildDrawingCache();
            Bitmap footer = rl_footer.getDrawingCache();
            Bitmap bmOverlay = null;

            int width = footer.getWidth();
            int height = bitmap.getHeight() + footer.getHeight();
            Bitmap.Config config = bitmap.getConfig();
            // getConfig can return null for some bitmap formats, and createBitmap needs a config,
            // so ARGB_8888 is used then.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            bmOverlay = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawBitmap(footer, 0, bitmap.getHeight(), null);
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }
}
