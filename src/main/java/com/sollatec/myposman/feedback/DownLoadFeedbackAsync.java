/*
 * Downloads one image blob from Azure Storage into the hosting activity's cache directory on a
 * worker thread, then passes the file on the UI thread to the fragment that asked for it. The page
 * number chosen by the caller decides which fragment class frag is cast to, so it must match
 * frag's real type. The local file has the same name as the blob. It is passed on even when the
 * download failed, and it is null if the failure happened before its path was set.
 */
package com.sollatec.myposman.feedback;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.feedback.feedbacksimonsays.FeedbackSimonsaysHome;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryListfrag;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackDiaryfrag;
import com.sollatec.myposman.feedbackdiary.ClsFeedbackViewfrag;
import com.sollatec.myposman.global.ClsCommons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class DownLoadFeedbackAsync extends AsyncTask<HashMap<String, Object>,Void,Void>{

    private String imgaePath;
    private File parent;
    private File file;
    private int page;
    private Fragment frag;



    public DownLoadFeedbackAsync(String imgaePath, Fragment frag, int page) {
        this.imgaePath = imgaePath;
        // The cache directory is read here, so frag must be attached to an activity when this task
        // is built. doInBackground then needs no fragment access.
        this.parent = frag.getActivity().getCacheDir();
        this.frag = frag;
        this.page = page;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(HashMap<String, Object>... params) {
        try {

            CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
            CloudBlobContainer container = blobClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
            // The container is created if it does not exist before the blob reference is taken
            // from it.
            container.createIfNotExists();

            CloudBlob blob = container.getBlockBlobReference(imgaePath);
            file = new File(parent, imgaePath);

            OutputStream os = new FileOutputStream(file);

            try {
                // The finally block closes the file stream even when the download throws.
                blob.download(os);
            } finally {
                os.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Page codes 0 to 5 each select one fragment class, and any other value delivers nothing.
        // For example, page 2 casts to ClsThankYouScreenFrag, and a frag of another type throws
        // ClassCastException.
        switch (page){

            case 0 :
                ((FeedbackSimonsaysHome) frag).loadImageToImageView(file);
                break;
            case 1 :
                ((ClsDynamicViewFragment) frag).loadImageToImageView(file);
                break;
            case 2:
                ((ClsThankYouScreenFrag) frag).loadImageToImageView(file);
                break;
            case 3:
                ((ClsFeedbackDiaryfrag) frag).loadImageToImageView(file);
                break;
            case 4 :
                ((ClsFeedbackDiaryListfrag) frag).loadImageToImageView(file);
                break;
            case 5 :
                ((ClsFeedbackViewfrag) frag).loadImageToImageView(file);
        }

    }
}
