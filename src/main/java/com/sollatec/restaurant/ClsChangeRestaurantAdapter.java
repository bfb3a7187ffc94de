/*
 * Lists restaurants with name, "@ location", a notification count badge and a logo from Azure blob
 * storage. getView inflates a fresh row per position and fills it through setupItems. The logo is
 * loaded by Universal Image Loader from the container URI plus the logo name. The inner AsyncTask
 * downloads a blob into the cache directory in the background, and in onPostExecute decodes it
 * into the supplied ImageView on the main thread.
 */
package com.sollatec.restaurant;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsChangeRestaurantAdapter extends ArrayAdapter<ClsChangeRestaurantItem>
{
    private Context context;
    private ArrayList<ClsChangeRestaurantItem> arylst_chng_rest;
    private int layoutResource;
    public ClsChangeRestaurantAdapter(Context context, int layoutResource, ArrayList<ClsChangeRestaurantItem> arylst_chng_rest){
        super(context, layoutResource, arylst_chng_rest);
        this.context=context;
        this.layoutResource=layoutResource;
        this.arylst_chng_rest=arylst_chng_rest;
    }
    public ClsChangeRestaurantItem getItem(int position){
        return arylst_chng_rest.get(position);
    }

        public View getView(int position, View convertview, ViewGroup parent){
        // convertView is not reused, and the context must be an Activity for this cast.
        View row=((Activity)context).getLayoutInflater().inflate(layoutResource, parent, false);
        ViewHolder holder=new ViewHolder();
        holder.item=arylst_chng_rest.get(position);
        holder.txt_chng_rest_name=row.findViewById(R.id.txt_chng_rest_name);
        holder.txt_chng_rest_loction=row.findViewById(R.id.txt_chng_rest_loction);
        holder.txt_chng_rest_count=row.findViewById(R.id.txt_chng_rest_count);
        holder.txt_clubName=row.findViewById(R.id.txt_clubName);
        holder.txt_chng_rest_image=row.findViewById(R.id.txt_chng_rest_image);
        // setupItems sets this visibility again from the count, so the call here is overridden.
        holder.txt_chng_rest_count.setVisibility(View.VISIBLE);
        // The row is tagged with the restaurant item itself, not the holder.
        row.setTag(holder.item);
        setupItems(holder);
        return row;
    }
    public void setupItems(ViewHolder holder)
    {
        holder.txt_chng_rest_name.setText(holder.item.getRestaurantName());
        holder.txt_chng_rest_loction.setText("@ " + holder.item.getLocation());
        holder.txt_chng_rest_loction.setSelected(true);
        holder.txt_clubName.setText("");

        // Only the exact string "0" hides the badge; for example "3" shows "3", and "00" would
        // also show. A null count throws NullPointerException here.
        if (holder.item.getNotificationCount().equals("0")) {
            holder.txt_chng_rest_count.setVisibility(View.GONE);
        } else {
            holder.txt_chng_rest_count.setVisibility(View.VISIBLE);
            holder.txt_chng_rest_count.setText(holder.item.getNotificationCount());
        }
        // A null or empty logo name skips loading and leaves the freshly inflated image view as it
        // is.
        if(holder.item.getRestaurantLogo() != null && !holder.item.getRestaurantLogo().isEmpty()) {
            String strLogo=holder.item.getRestaurantLogo();
            try
            {
                CloudStorageAccount storageAccount=CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient=storageAccount.createCloudBlobClient();
                CloudBlobContainer container=blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                // Joins the container URI, a slash and the logo name; nothing is downloaded in
                // this method.
                String imgUri=container.getUri().toString() +"/" + strLogo;
                System.out.println("imageuri : " + imgUri);
                ImageLoader.getInstance().displayImage(imgUri, holder.txt_chng_rest_image);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    class ViewHolder
    {
        private ClsChangeRestaurantItem item;
        private TextView txt_chng_rest_name;
        private TextView txt_chng_rest_loction;
        private TextView txt_chng_rest_count;
        private TextView txt_clubName;
        ImageView txt_chng_rest_image;

    }
    class AsyncCallDownloadImagesFriend extends AsyncTask<HashMap<String,Object>, Void, Void> {
        ImageView imgV;
        File file=null;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @SafeVarargs
        @Override
        protected final Void doInBackground(HashMap<String,Object>... obj) {
            // Reads keys "image" and "imagepath" from the first map only.
            imgV=(ImageView)obj[0].get("image");
            String strImageName=(String)obj[0].get("imagepath");
            try {
                CloudStorageAccount storageAccount=CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient=storageAccount.createCloudBlobClient();
                CloudBlobContainer container=blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(strImageName);
                // The file is assigned before the download, so after a failed download it still
                // points at an empty or partial file.
                file = new File(context.getCacheDir(),strImageName);

                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            super.onPostExecute(s);
            try {
                if (file != null) {
                    // decodeFile returns null for a file it cannot decode, so a failed download
                    // just leaves the view unchanged.
                    Bitmap logoBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if(imgV !=null){
                        if (logoBitmap != null) {
                            imgV.setImageBitmap(logoBitmap);
                        }
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

}
