/*
 * Shows a restaurant's menu images one per page. Each image is taken from the app cache directory
 * when a decodable copy is there, and is otherwise downloaded from Azure blob storage into that
 * directory. instantiateItem builds the page, shows a progress bar while the image is pending, and
 * passes the image name, image view and progress bar to a background task in a map. The task
 * writes the blob to the cache file on a worker thread, then decodes it on the main thread and
 * swaps the progress bar for the image. Files are read or written only when their canonical path
 * lies inside the cache directory.
 */
package com.sollatec.myposman.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.MenuImages;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

/**
 * class for providing full screen menu view
 */
public class ClsRestaurantViewMenuAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * The pager has one page per entry; getCount reads its size directly, so the list must not be
     * null.
     */
    private List<MenuImages> objRestoMenu;

    public ClsRestaurantViewMenuAdapter(FragmentManager fm, Context context, List<MenuImages> obj, ViewPager pager) {
        this.mContext = context;
        this.objRestoMenu = obj;
    }

    @Override
    public int getCount() {
        return objRestoMenu.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the inflated item view itself, the same view instantiateItem adds to
        // the container and returns.
        return (view == (View) object);
    }


    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = mLayoutInflater.inflate(R.layout.view_menu, container, false);
        ImageView image = (ImageView) itemView.findViewById(R.id.img_fullScreenMenu);
        final ProgressBar progressBar = itemView.findViewById(R.id.progressBar_menu);
        // An empty image name starts no load and leaves the page with the layout's default
        // visibility.
        if(!objRestoMenu.get(position).getMenuImageName().isEmpty()) {

            progressBar.setVisibility(View.VISIBLE);
            image.setVisibility(View.GONE);

            // use the cached copy if present, otherwise download it
            File sourceImage = new File(mContext.getCacheDir(), objRestoMenu.get(position).getMenuImageName());
            // The cached file is used only if it exists and its canonical path lies inside the
            // cache directory. A name such as ../x resolves outside it and takes the download
            // branch, where the same check then skips the write.
            if(sourceImage.exists() && isInCacheDir(sourceImage)) {
                Bitmap imgBitmap = null;
                try {

                    imgBitmap = BitmapFactory.decodeFile(sourceImage.getAbsolutePath());

                    // decodeFile returns null for a file it cannot decode, and the image is then
                    // fetched again and overwrites the cached copy.
                    if (imgBitmap != null) {
                        progressBar.setVisibility(View.GONE);
                        image.setVisibility(View.VISIBLE);
                        image.setImageBitmap(imgBitmap);
                    } else {
                        HashMap<String, Object> h = new HashMap<>();
                        h.put("imagepath", objRestoMenu.get(position).getMenuImageName());
                        h.put("image", image);
                        h.put("progress", progressBar);
                        AsyncCallDownloadImages ds = new AsyncCallDownloadImages();
                        ds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, h);
                    }
                } catch (OutOfMemoryError er) {
                    if (imgBitmap != null)
                        imgBitmap.recycle();
                }
            }else{
                HashMap<String, Object> h = new HashMap<>();
                h.put("imagepath", objRestoMenu.get(position).getMenuImageName());
                h.put("image", image);
                h.put("progress", progressBar);
                AsyncCallDownloadImages ds = new AsyncCallDownloadImages();
                ds.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, h);
            }
        }
        // The page has to be added before it is returned, because the pager matches this returned
        // view against its children through isViewFromObject.
        container.addView(itemView);

        return itemView;
    }

    private boolean isInCacheDir(File file) {
        try {
            // The trailing separator stops a sibling folder from passing the prefix test. For
            // example, with a base of /x/cache/, the path /x/cacheOther/a does not match, though
            // it would if the base were just /x/cache.
            String base = mContext.getCacheDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    //loading image from blob and adding to imageview.
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        /**
         * Stays null unless the target passed the cache-directory check, so onPostExecute has
         * nothing to decode.
         */
        File file = null;
        ProgressBar progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected final Void doInBackground(final HashMap<String, Object>... uri) {

            imgV = (ImageView) uri[0].get("image");
            String imgPath = (String) uri[0].get("imagepath");
            progressBar = (ProgressBar) uri[0].get("progress");
            try {
                CloudStorageAccount storageAccount;
                CloudBlobContainer container;
                try {
                    // Each download builds its own account, client and container reference from
                    // the shared connection string and container name.
                    storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                    container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                    container.createIfNotExists();

                    CloudBlob blob = container.getBlockBlobReference(imgPath);
                    File target = new File(mContext.getCacheDir(),imgPath );
                    if (isInCacheDir(target)) {
                        file = target;
                        // try-with-resources closes the stream even when download throws. file is
                        // already set at that point, so onPostExecute decodes whatever was
                        // written, and a null decode leaves the view empty.
                        try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
                    }
                } catch (InvalidKeyException e) {
                    Utility.printException(e);
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    Utility.printException(e);
                    e.printStackTrace();
                }
            } catch (StorageException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread and hides the progress bar and shows the image view whether
            // or not the download succeeded.
            progressBar.setVisibility(View.GONE);
            imgV.setVisibility(View.VISIBLE);
            Bitmap imgBitmap = null;

            try {
                if (file != null) {
                    imgBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    if (imgV != null && imgBitmap != null) {
                        int width = imgV.getWidth();
                        int height = imgBitmap.getHeight() * width / imgBitmap.getWidth();
                        imgV.setImageBitmap(imgBitmap);
                    }
                }
            } catch (Exception e) {
                if (imgBitmap != null)
                    imgBitmap.recycle();
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the page view that instantiateItem added; the container is cast to ViewPager, so
     * this adapter has to be attached to one.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
