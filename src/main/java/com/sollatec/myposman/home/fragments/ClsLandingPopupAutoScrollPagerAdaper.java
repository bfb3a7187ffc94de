/*
 * Builds one pager page per ad. A page shows the ad image with its name and details, or the image
 * alone when the ad's size flag is 1. Images are read from a file in the app cache directory named
 * by the ad's image name. If that file is missing or will not decode, an
 * AsyncCallDownloadImagesFriend task downloads the blob from Azure blob storage into that file,
 * then sets the bitmap only if the ImageView is still tagged with the same name. Tapping an image
 * with a usable name and a positive restaurant id posts a click log, puts a restaurant detail
 * fragment into the main activity's content, and asks the owning dialog to dismiss itself.
 * getCacheFile rejects any name that would resolve outside the cache directory.
 */
package com.sollatec.myposman.home.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.PopUpImages;
import com.sollatec.myposman.customview.RecyclingPagerAdapter;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.home.ClsRestaurantDetailFragment;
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

public class ClsLandingPopupAutoScrollPagerAdaper extends RecyclingPagerAdapter
{

    private Context mContext;
    /**
     * Fixed at construction from the list size; later changes to the list do not change the page
     * count.
     */
    private int mCount = 0;
    private ArrayList<PopUpImages> objPopupImages;
    private ClsLandingPopupAds objclsLandingPopupAds;
    SessionManager mSession;
    /**
     * Leaves the context and list unset; only the three-argument constructor prepares the adapter
     * for getView.
     */
    public ClsLandingPopupAutoScrollPagerAdaper(){}
    public ClsLandingPopupAutoScrollPagerAdaper(Context context, ArrayList<PopUpImages> objPopupImages,ClsLandingPopupAds objclsLandingPopupAds){
        mContext = context;
        this.objPopupImages = objPopupImages;
        mCount = objPopupImages.size();
        this.objclsLandingPopupAds = objclsLandingPopupAds;
        mSession = new SessionManager(mContext);
    }

    private boolean isInfiniteLoop;
    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ViewHolder holder;
        // A new page inflates its layout and keeps its views in a holder stored as the view's tag,
        // and a recycled page reads that holder back.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.fm_landing_popup_ads_page, null);
            holder.imageView= (ImageView) view.findViewById(R.id.imageView1);
            holder.tv_event_name= (TextView) view.findViewById(R.id.textView1);
            holder.tv_event_details= (TextView) view.findViewById(R.id.textView2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
 /* Here, it checks if the ad size is single; then the name and details texts will
  * be gone and the image size will be set to maximum
  */
        holder.tv_event_name.setText(objPopupImages.get(position).getAdvName());
        holder.tv_event_details.setMovementMethod(new ScrollingMovementMethod());
        holder.tv_event_details.setText(objPopupImages.get(position).getAdvDetails());
        // The tag records which image this view should show, so a download that finishes after the
        // view was recycled for another ad can tell that it is out of date.
        holder.imageView.setTag(objPopupImages.get(position).getImageName());
        try
        {
            // The image height is 0, so its weight decides its share. With size flag 1, the texts
            // are gone and the image fills the page; otherwise it gets weight 5 and the texts
            // share the layout.
            if(objPopupImages.get(position).getAdvSize()==1)
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
                lp.height=0;
                lp.weight=10f;
                holder.imageView.setLayoutParams(lp);

                holder.tv_event_name.setVisibility(View.GONE);
                holder.tv_event_details.setVisibility(View.GONE);

            }
            else
            {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.imageView.getLayoutParams();
                lp.height=0;
                lp.weight=5f;
                holder.imageView.setLayoutParams(lp);
                holder.tv_event_name.setVisibility(View.VISIBLE);
                holder.tv_event_details.setVisibility(View.VISIBLE);


            }

            // An empty name skips loading. A null name throws and is caught below, so the page
            // shows no image, but the tap handler is still set.
            if(!objPopupImages.get(position).getImageName().isEmpty())
            {
                // A name that escapes the cache directory makes getCacheFile throw, which is
                // caught below, so no download starts.
                File f = getCacheFile(objPopupImages.get(position).getImageName());
                if(f.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    // A file that exists but will not decode, such as one left by a failed
                    // download, is downloaded again over the same path.
                    if(bitmap != null)
                        holder.imageView.setImageBitmap(bitmap);
                    else
                    {
                        HashMap<String, Object> input = new HashMap<>();
                input.put("imagepath",objPopupImages.get(position).getImageName());
                input.put("image", holder.imageView);
                AsyncCallDownloadImagesFriend objAsyncCallWebService = new AsyncCallDownloadImagesFriend();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    objAsyncCallWebService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
                else
                    objAsyncCallWebService.execute(input);
                    }
                }
                else
                {
                    HashMap<String, Object> input = new HashMap<>();
                    input.put("imagepath", objPopupImages.get(position).getImageName());
                    input.put("image", holder.imageView);
                    AsyncCallDownloadImagesFriend objAsyncCallWebService = new AsyncCallDownloadImagesFriend();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    objAsyncCallWebService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
                    else
                        objAsyncCallWebService.execute(input);
                }
            }
            }
        catch (Exception e)
        {
            e.printStackTrace();

        }
        // A new handler is set on each bind, and it captures the position of the ad now shown.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*
                * In this OnClickListener, first the imagename is checked; if there is an imagename then it checks
                * if int_rest_id is greater than zero or not. When int_rest_id is greater than zero then it calls the Webservice
                * to add the view in the database and then navigates to the respective restaurant with the help of int_rest_id.
                * */
                int int_rest_id=0;
                // Only a name that is non-null, non-empty and not "NULL" in any letter case counts
                // as a real ad.
                if(objPopupImages.get(position).getImageName()!=null&&!objPopupImages.get(position).getImageName().equalsIgnoreCase("") && !objPopupImages.get(position).getImageName().equalsIgnoreCase("NULL"))
                {
                    try
                    {
                        // A non-numeric id leaves 0, so the tap does nothing.
                        int_rest_id = Integer.parseInt(objPopupImages.get(position).getRestaurantId());
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {

                    }
                    if (int_rest_id>0)
                    {
                        HashMap<String, Object> input = new HashMap<String, Object>();
                        input.put("IntLocCustomerId", mSession.getDetails("UserId"));
                        // The restaurant id is sent as its original string here, while the
                        // dialog's view log sends the parsed number.
                        input.put("IntLocRestaurantId", objPopupImages.get(position).getRestaurantId());
                        input.put("IntLocAdvertisementId", objPopupImages.get(position).getId());
                        input.put("IntLocViewFlag", "0");
                        ClsAsyncCallPostAdvLog objAsyncCallWebService = new ClsAsyncCallPostAdvLog();

                        try {
                            // start async task
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                objAsyncCallWebService.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, input);
                            else
                                objAsyncCallWebService.execute(input);
                        } catch (Exception exc) {
                            exc.printStackTrace();
                        }
                        Fragment objFragment = new ClsRestaurantDetailFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("RestoId", int_rest_id);
                        // A dish id of 0 goes to the detail fragment along with the restaurant id.
                        bundle.putInt("RestoDishId", 0);
                        objFragment.setArguments(bundle);
                        {
                           try
                            {
                                // A failure to change the content is only printed; the dialog is
                                // still dismissed below.
                                ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(objFragment);
                            }
                            catch (Exception e)
                            { e.printStackTrace();}

                            if (objclsLandingPopupAds != null)
                            {
                                //*****************************************************
                                //* To close the Landing Page sliding poping fragment *
                                //******************************************************
                                interface_Listener = null;
                                // The dialog implements ClsLandingPopupListener, so this call
                                // closes the dialog from within its own adapter.
                                interface_Listener = objclsLandingPopupAds;
                                if (interface_Listener != null)
                                    interface_Listener.funPub_dismissDialogFrag();
                                //**********************************
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView tv_event_name;
        TextView tv_event_details;
    }
    private ClsLandingPopupFragment.ClsLandingPopupListener interface_Listener;

    /**
     * Both paths are made canonical, so "..", links and redundant parts are resolved before the
     * check.
     */
    private File getCacheFile(String name) throws IOException {
        File base = mContext.getCacheDir().getCanonicalFile();
        File f = new File(base, name).getCanonicalFile();
        // With the cache at /c, "ad.png" gives /c/ad.png and passes, while "../x" gives /x and is
        // rejected. The trailing separator also rejects a sibling such as /c2/x, and an empty name
        // resolves to /c itself, which is rejected too.
        if (!f.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Invalid image name: " + name);
        }
        return f;
    }

    /**
     * Used to call Webservice to add view in database
     * **/
    public class ClsAsyncCallPostAdvLog extends AsyncTask<HashMap<String, Object>, Void, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HashMap<String, Object>... input)
        {
            return ClsInvokeWS.funPubSta_InvokePostWS(input[0], "AdvertisementLog/FunPubInsertAdvertisementLog");
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }
    /*****************************************************************************
     *          <---Start :Asynctask :  Class for download AdvertisementImg--->>>>
     *****************************************************************************/
    class AsyncCallDownloadImagesFriend  extends AsyncTask<HashMap<String,Object>,Void,Void>
    {
        /**
         * Set on the background thread and read in onPostExecute, which AsyncTask runs on the UI
         * thread after doInBackground returns.
         */
        ImageView imgV;
        String imgName;
        File file= null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... input)
        {
            String imgname;
            imgV = (ImageView) input[0].get("image");
            imgname = (String) input[0].get("imagepath");
            imgName = imgname;
            try
            {
                final String StorageConnectionString =
                        ClsCommons.STR_BLOB_CONNECTION_STRING;

                CloudStorageAccount account =  CloudStorageAccount.parse(StorageConnectionString);
                CloudBlobClient serviceClient = account.createCloudBlobClient();
                CloudBlobContainer container = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                // Makes a network call to create the container if it does not exist, on each
                // download.
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(imgname);

                // file is set before the download starts; if getCacheFile throws, it stays null.
                file = getCacheFile(imgname);
                // try-with-resources closes the stream even when the download fails, which can
                // leave a partial file in the cache.
                try (FileOutputStream fos = new FileOutputStream(file)) { blob.download(fos); }

            }
            catch (InvalidKeyException e)
            {
                Utility.printException(e);
                e.printStackTrace();
            }
            catch (URISyntaxException e)
            {
                Utility.printException(e);
                e.printStackTrace();
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every exception is only printed, and onPostExecute still runs afterwards.
            return null;
        }

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
            try
            {
                // A null file throws here and is caught below, so nothing is shown.
                if(file.getAbsolutePath()!=null)
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // If the view was recycled for "b.png" while "a.png" was downloading, the tag
                    // no longer matches and the bitmap is not set.
                    if (imgV!=null && bitmap!=null && imgName != null && imgName.equals(imgV.getTag())) {
                        int int_height = (imgV.getWidth() * bitmap.getHeight()) / bitmap.getWidth();
                        imgV.setImageBitmap(bitmap);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
