/*
 * Shows friends' pledge scores, one row per FriendsPledgeDetail, with meals pledged, mutual-friend
 * count, name and a profile picture. The name reads "You" when the entry's customer id equals the
 * UserId held by SessionManager. A picture's address joins the blob container's URI and the
 * entry's image file name and is handed to ImageLoader; entries without one get a placeholder. The
 * inner AsyncCallDownloadImages task downloads a blob into the cache directory in the background
 * and shows it as an image or background on the UI thread.
 */
package com.sollatec.myposman.pledge.adapter;

import com.sollatec.myposman.global.ClsCommons;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.FriendsPledgeDetail;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

public class ClsPledgeScoreAdapter extends BaseAdapter {

    Context mContext;
    List<FriendsPledgeDetail> lstPledgeScore;
    DisplayImageOptions options;
    /**
     * Read on every row to get the logged-in user's id.
     */
    SessionManager mSession;

    public ClsPledgeScoreAdapter(Context context, List<FriendsPledgeDetail> lstPledgeScore) {
        mContext = context;
        this.lstPledgeScore = lstPledgeScore;
        mSession = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return lstPledgeScore.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        ImageView ivProfilePic;
        TextView txtName, txtMealPledged,  txtMutualFrnd;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewholder;
        // A new row gets a ViewHolder as its tag; a recycled one returns its holder through
        // getTag, and its views are looked up again below.
        View resultView = convertView;
        if (resultView == null) {
            viewholder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            resultView = inflater.inflate(
                    R.layout.view_pledge_friends_list_item, parent, false);
            resultView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) resultView.getTag();

        }
        viewholder.ivProfilePic = (ImageView) resultView.findViewById(R.id.iv_profilePic);

        viewholder.txtName = (TextView) resultView.findViewById(R.id.txt_name);
        viewholder.txtMutualFrnd = (TextView) resultView.findViewById(R.id.txt_mutualFrnd);
        viewholder.txtMealPledged = (TextView) resultView.findViewById(R.id.txt_noMeals);


        // A null entry leaves every view of the row as it was.
        if (lstPledgeScore.get(position) != null) {

            // Zero meals and a mutual-friend count of -1 both clear their text views, so a
            // recycled row does not keep its earlier text.
            if (lstPledgeScore.get(position).getMealPledged() != 0) {
                viewholder.txtMealPledged.setText(String.valueOf(lstPledgeScore.get(position).getMealPledged()));
            } else {
                viewholder.txtMealPledged.setText("");
            }

            if (lstPledgeScore.get(position).getMutualFriends() != -1) {
                viewholder.txtMutualFrnd.setText(lstPledgeScore.get(position).getMutualFriends() + " mutual friends");
            } else {
                viewholder.txtMutualFrnd.setText("");
            }

            // A null name leaves the name view unchanged. The session UserId must be a numeric
            // string, or Integer.parseInt throws NumberFormatException.
            if (lstPledgeScore.get(position).getName() != null) {
                if(lstPledgeScore.get(position).getCustomerId() == Integer.parseInt(mSession.getDetails("UserId")))
                    viewholder.txtName.setText("You");
                else
                    viewholder.txtName.setText(String.valueOf(lstPledgeScore.get(position).getName()));
            }


            if (lstPledgeScore.get(position).getCustomerImage() != null && !lstPledgeScore.get(position).getCustomerImage().isEmpty()) {
                String fileName = lstPledgeScore.get(position).getCustomerImage();

                String uri;
                try {
                    // The account, client and container reference are rebuilt for every row. For
                    // file "p.jpg" the URI is the container URI, a slash and "p.jpg". Any
                    // exception is printed and the image view keeps its earlier content.
                    final String storageConnectionString = ClsCommons.STR_BLOB_CONNECTION_STRING;

                    CloudStorageAccount storageAccount = CloudStorageAccount.parse(storageConnectionString);

                    CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
                    CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

                    uri = container.getUri().toString() + "/" + fileName;

                    ImageLoader.getInstance().displayImage(uri, viewholder.ivProfilePic, options, null);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Cancels any pending load for this recycled view so it cannot replace the
                // placeholder later.
                ImageLoader.getInstance().cancelDisplayTask(viewholder.ivProfilePic);
                viewholder.ivProfilePic.setImageResource(R.drawable.chat_user_no_photo);
            }

        }

        return resultView;
    }


    /**
     * Runs with one map: "ViewType" is "Group" or "View", "image" is the target view, and
     * "imagepath" is the blob name, reused as the cache file name. The fields carry these from
     * doInBackground to onPostExecute.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        File file = null;
        String strViewType;
        ImageView imgV;
        View relView;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... params) {
            strViewType = (String) params[0].get("ViewType");

            // ViewType must be present, or equalsIgnoreCase throws; any other value leaves both
            // targets null, so onPostExecute returns early.
            if (strViewType.equalsIgnoreCase("Group")) {
                relView = (View) params[0].get("image");
            } else if (strViewType.equalsIgnoreCase("View")) {
                imgV = (ImageView) params[0].get("image");
            }


            String filePath = (String) params[0].get("imagepath");
            try {
                CloudStorageAccount account = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient serviceClient = account.createCloudBlobClient();

                // Container name must be lower case.
                CloudBlobContainer container = serviceClient.getContainerReference("fmstorage");
                // Creates the container on the service if it is absent, before the blob is
                // fetched.
                container.createIfNotExists();

                CloudBlob blob = container.getBlockBlobReference(filePath);

                // The file is named after the blob path inside the cache directory; if that path
                // names folders that do not exist, opening the stream fails and the IOException
                // branch handles it.
                file = new File(mContext.getCacheDir(), filePath);

                // try-with-resources closes the stream even when the download throws.
                try (FileOutputStream fOut = new FileOutputStream(file)) { blob.download(fOut); }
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

                // file is still null when a caught error came before its assignment, such as a bad
                // connection string or a failed container call. After a later failure it is set,
                // and decodeFile returns null for a missing or unreadable file, so no view
                // changes.
                if (file == null) {
                    return;

                }

                if (imgV == null && relView == null) {
                    return;
                }
                Bitmap mBitmap = null;
                if (file.getAbsolutePath() != null) {
                    mBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                } else {
                    mBitmap = null;
                }
                if (mBitmap != null) {
                    if (strViewType.equalsIgnoreCase("Group")) {
                        BitmapDrawable d = new BitmapDrawable(mBitmap);
                        relView.setBackgroundDrawable(d);
                    } else if (strViewType.equalsIgnoreCase("View")) {
                        imgV.setImageBitmap(mBitmap);

                        // Keep the aspect ratio by scaling the shorter side
                        if (mBitmap.getWidth() < mBitmap.getHeight()) {
                            // Example: a 200x400 bitmap in a view 100 px high gets width
                            // 100*200/400 = 50; a 400x200 bitmap in a view 120 px wide gets height
                            // 120*200/400 = 60. Multiplying first keeps precision until the final
                            // integer division. The layout params must hold pixel sizes, not
                            // match_parent or wrap_content.
                            int width = imgV.getLayoutParams().height * mBitmap.getWidth() / mBitmap.getHeight();
                            imgV.getLayoutParams().width = width;
                        } else {
                            int height = imgV.getLayoutParams().width * mBitmap.getHeight() / mBitmap.getWidth();
                            imgV.getLayoutParams().height = height;
                        }


                    }


                }

            } catch (OutOfMemoryError e) {
                // A bitmap too large to decode leaves the view unchanged.
                e.printStackTrace();
            }
        }

    }
}
