/*
 * Lists accounts, one row each, showing the account name, "@ city" and a logo from Azure blob
 * storage. getView inflates a fresh row for every position and fills it through a ViewHolder and
 * setupItems. The logo URL is the container URI plus the logo name, and Universal Image Loader
 * displays it. The inner AsyncTask downloads a named blob into the cache directory on a background
 * thread; it defines no onPostExecute, so the file is not shown here.
 */
package com.sollatec.restaurant;

import android.app.Activity;
import android.content.Context;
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
import com.sollatec.myposman.global.ClsAccountData;
import com.sollatec.myposman.global.ClsCommons;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ClsChangeAccountAdapter extends ArrayAdapter<ClsAccountData>
{
    private Context context;
    private ArrayList<ClsAccountData> accountData;
    private int resource;
    /**
     * Keeps its own reference to the list passed to ArrayAdapter, and getItem and getView read
     * from that list.
     */
    public ClsChangeAccountAdapter(Context context, int resource, ArrayList<ClsAccountData> accountData){
        super(context,resource,accountData);
        this.context=context;
        this.resource=resource;
        this.accountData=accountData;
    }
    public ClsAccountData getItem(int position){
        return  accountData.get(position);
    }

    public View getView(int position, View view, ViewGroup parent){
        // The context must be an Activity or this cast throws ClassCastException. The convertView
        // argument is not reused, so every call inflates a new row.
        View row=((Activity)context).getLayoutInflater().inflate(resource, parent,false);
        ViewHolder holder=new ViewHolder();
        holder.item=accountData.get(position);
        holder.txt_chng_rest_name=row.findViewById(R.id.txt_chng_rest_name);
        holder.txt_chng_rest_loction=row.findViewById(R.id.txt_chng_rest_loction);
        holder.txt_chng_rest_count=row.findViewById(R.id.txt_chng_rest_count);
        holder.txt_clubName=row.findViewById(R.id.txt_clubName);
        holder.txt_chng_rest_image=row.findViewById(R.id.txt_chng_rest_image);
        // The tag holds the data item rather than the holder, so a click handler can read the
        // account straight from the row.
        row.setTag(holder.item);
        setupItems(holder);
        return row;
    }
    public void setupItems(ViewHolder holder)
    {
        holder.txt_chng_rest_name.setText(holder.item.getAccountName());
        holder.txt_chng_rest_loction.setText("@ " + holder.item.getCityName());
        // A TextView scrolls with marquee only while it is selected.
        holder.txt_chng_rest_loction.setSelected(true);
        holder.txt_clubName.setText("");

        // A null or empty logo name skips loading. Each row is freshly inflated, so no earlier
        // image can remain.
        if(holder.item.getLogo() != null && !holder.item.getLogo().isEmpty()) {
            String strLogo=holder.item.getLogo();
            try
            {
                // A bad connection string or container name throws here; the error is printed and
                // the row shows without a logo.
                CloudStorageAccount storageAccount=CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient=storageAccount.createCloudBlobClient();
                CloudBlobContainer container=blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                // Only the address is built here, and the loader fetches it. For example,
                // container URI ".../img" and logo "a.png" give ".../img/a.png".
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
        private ClsAccountData item;
        private TextView txt_chng_rest_name;
        private TextView txt_chng_rest_loction;
        private TextView txt_chng_rest_count;
        private TextView txt_clubName;
        ImageView txt_chng_rest_image;

    }

    /**
     * Takes one map with keys "image" (the ImageView) and "imagepath" (the blob name); only the
     * first map passed is read.
     */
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
            imgV=(ImageView)obj[0].get("image");
            String strImageName=(String)obj[0].get("imagepath");
            try {
                CloudStorageAccount storageAccount=CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient blobClient=storageAccount.createCloudBlobClient();
                CloudBlobContainer container=blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                // A network call that creates the container if it is missing, before the blob is
                // read.
                container.createIfNotExists();
                CloudBlob blob = container.getBlockBlobReference(strImageName);
                // The cache file is named after the blob, so downloading the same name again
                // overwrites it.
                file = new File(context.getCacheDir(),strImageName);

                // Try-with-resources closes the stream even when the download throws. That failure
                // is caught below, and file stays non-null.
                try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }

            }catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }


    }

}
