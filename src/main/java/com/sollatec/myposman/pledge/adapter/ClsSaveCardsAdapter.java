/*
 * Binds a list of saved cards into rows that show the card number, a brand icon, a CVV field, a
 * radio button and a delete icon. One row at a time is selected through intSelPos. Clicking a
 * radio button stores its position and redraws every row, and only the selected row's CVV field is
 * enabled. Text typed into a CVV field is written back to that row's card object. The delete icon
 * asks for confirmation, then sends the card token to the card/delete service on a background task
 * and drops the card from the list. A nested task can also download an image from Azure blob
 * storage into the cache directory and show it in an ImageView.
 */
package com.sollatec.myposman.pledge.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.cards;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.keyutil.Utility;
import com.sollatec.myposman.webservice.ClsInvokeWS;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter is also the touch listener for each row and each CVV field, and uses it to switch
 * whether the CVV field can take focus.
 */
public class ClsSaveCardsAdapter extends BaseAdapter implements View.OnTouchListener {
    Context mContext;
    /**
     * The adapter reads and changes this list directly, so deleting a card removes it from the
     * same list object the caller passed in.
     */
    List<cards> lstCardDetail;
    /**
     * Position of the selected row. It starts at 0, so the first card is selected until a radio
     * button is clicked. It is an index, not a card, so after a deletion it points at whichever
     * card now sits at that index.
     */
    int intSelPos = 0;

    public ClsSaveCardsAdapter(Context mContext, List<cards> lstCardDetail) {
        this.mContext = mContext;
        this.lstCardDetail = lstCardDetail;
    }

    @Override
    public int getCount() {
        return lstCardDetail.size();
    }

    @Override
    public Object getItem(int position) {
        return lstCardDetail.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a card's id shifts when an earlier card is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row already carries its ViewHolder as the tag, so only new rows are inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.view_save_card_detail, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Views are looked up again on every bind, recycled or not, so the holder points at this
        // row's views.
        holder.txtCardNo = convertView.findViewById(R.id.txtCardNo);
        holder.btnCardType = convertView.findViewById(R.id.btnCardType);
        holder.edtCvv = convertView.findViewById(R.id.edtCVV);
        holder.rdbSelCard = convertView.findViewById(R.id.rdb_card);
        holder.ivDelCard = convertView.findViewById(R.id.iv_deleteCard);

        holder.txtCardNo.setText(lstCardDetail.get(position).getCard_number());
        holder.edtCvv.setOnTouchListener(this);

        // The row and its CVV field share onTouch: touching the field makes it focusable, and
        // touching elsewhere on the row takes focusability away.
        convertView.setOnTouchListener(this);
        ImageView iv = null;




        final cards objCard = lstCardDetail.get(position);
        // The brand match ignores case. VISA and MASTERCARD limit the CVV to 3 characters and AMEX
        // to 4. A null or empty brand, or any other name, sets no icon and no filter here.
        if (objCard.getCard_brand()!=null && !objCard.getCard_brand().isEmpty()){
            if (objCard.getCard_brand().equalsIgnoreCase("VISA")){
                // findViewById called on a view with that view's own id returns the view itself,
                // so iv is btnCardType.
                iv = holder.btnCardType.findViewById(R.id.btnCardType);
                iv.setImageResource(R.drawable.cc1);
                holder.edtCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }else if (objCard.getCard_brand().equalsIgnoreCase("MASTERCARD")){
                iv = holder.btnCardType.findViewById(R.id.btnCardType);
                iv.setImageResource(R.drawable.cc2);
                holder.edtCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            }else if (objCard.getCard_brand().equalsIgnoreCase("AMEX")){
                iv = holder.btnCardType.findViewById(R.id.btnCardType);
                iv.setImageResource(R.drawable.cc3);
                holder.edtCvv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            }
        }
        holder.edtCvv.setEnabled(position == intSelPos ? true : false);
        holder.rdbSelCard.setChecked(position == intSelPos ? true : false);
        // The card's own selected flag is reset on every bind to match intSelPos. For example,
        // with intSelPos 2, row 2 is checked and editable while rows 0, 1 and 3 are unchecked and
        // disabled.
        lstCardDetail.get(position).setSelected(position == intSelPos ? true : false);
        // The position is stored in the radio button's tag so the shared click handler knows which
        // row was clicked.
        holder.rdbSelCard.setTag(position);
        /*----checked if selected / unchecked if unselected---*/
        if (lstCardDetail.get(position).isSelected()) {
            holder.rdbSelCard.setChecked(true);
            holder.edtCvv.setEnabled(true);
        } else {
            holder.rdbSelCard.setChecked(false);
            holder.edtCvv.setEnabled(false);
        }
        holder.rdbSelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reads the position from the tag set during bind, then redraws every
                // visible row, so the old choice unchecks and the new one checks.
                intSelPos = ((Integer) v.getTag());
                notifyDataSetChanged();
            }
        });
        holder.ivDelCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(mContext, R.style.Theme_Dialog_Having_yellow_Background_Area);
                dialog.setContentView(R.layout.settings_dialog);

                TextView tv_headerDialog = dialog.findViewById(R.id.tv_headerDialog);
                TextView tv_msgDialog = dialog.findViewById(R.id.tv_msgDialog);
                Button btn_positive_dialog = dialog.findViewById(R.id.btn_positive_dialog);
                Button btn_negative_dialog = dialog.findViewById(R.id.btn_negative_dialog);

                tv_headerDialog.setText("Delete Card");
                tv_msgDialog.setText(mContext.getString(R.string.txt_del_card));
                btn_positive_dialog.setText("OK");
                btn_negative_dialog.setText("Cancel");
                btn_positive_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> deleteCardParams = new HashMap<>();
                        // Only the card token is sent to name the card to delete.
                        deleteCardParams.put("card_token", objCard.getCard_token());

                        ClsAsyncDeleteCard deleteCard = new ClsAsyncDeleteCard();
                        // On Honeycomb and later, executeOnExecutor with the thread pool lets this
                        // task run alongside other AsyncTasks instead of waiting in the serial
                        // queue that plain execute uses there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            deleteCard.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deleteCardParams);
                        }else{
                            deleteCard.execute(deleteCardParams);
                        }
                        // The card is removed and the rows are redrawn as soon as the request is
                        // started, without waiting for its result.
                        lstCardDetail.remove(objCard);
                        notifyDataSetChanged();
                        dialog.cancel();

                    }
                });
                btn_negative_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        // Every change to the text is copied into the card object bound at this position. The
        // field shows that card's CVV, and the watcher of the card bound before is removed.
        if (holder.cvvWatcher != null) {
            holder.edtCvv.removeTextChangedListener(holder.cvvWatcher);
        }
        // The text is set while no watcher is attached, so loading the stored CVV writes nothing
        // back into any card.
        holder.edtCvv.setText(objCard.getCard_cvv());
        // A new watcher is made on each bind because it captures this row's objCard. It is kept in
        // the holder so the next bind of this view can detach it.
        holder.cvvWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke overwrites the card's CVV with the field's full current text.
                objCard.setCard_cvv(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.edtCvv.addTextChangedListener(holder.cvvWatcher);
        return convertView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v instanceof EditText) {
            EditText ed = (EditText) v;
            ed.setFocusable(true);
            ed.setFocusableInTouchMode(true);
        } else {
            // Rows carry their ViewHolder as the tag from getView, which is what lets this cast
            // reach the row's CVV field.
            ViewHolder holder = (ViewHolder) v.getTag();
            holder.edtCvv.setFocusable(false);
            holder.edtCvv.setFocusableInTouchMode(false);
        }
        // Returning false lets the touch continue to the view's normal handling, such as clicking
        // or placing the cursor.
        return false;
    }

    /**
     * Caches one row's views plus the CVV watcher currently attached to that row's field.
     */
    class ViewHolder {
        TextView txtCardNo;
        ImageView btnCardType,ivDelCard;
        EditText edtCvv;
        RadioButton rdbSelCard;
        TextWatcher cvvWatcher;
    }

    /**
     * Runs the card/delete call off the main thread with the first parameter map and hands the
     * response text to onPostExecute on the main thread.
     */
    class ClsAsyncDeleteCard extends AsyncTask<HashMap<String, Object>, Void, String> {
        @Override
        protected String doInBackground(HashMap<String, Object>... hashMaps) {
            return ClsInvokeWS.funPubSta_InvokeJusPayGetWS(hashMaps[0], "card/delete");
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A response equal to "Server not responding...", ignoring case, shows the generic
            // error dialog. Any other response that contains "deleted" is parsed as JSON, and a
            // parse error is only printed.
            if (s.equalsIgnoreCase("Server not responding...")) {
                ClsCommons.showDialog(mContext, mContext.getString(R.string.error_occurred_validation));
            } else {
                Gson gson = new Gson();
                if (s.contains("deleted")){
                    try {
                        JSONObject obj = new JSONObject(s);
                        obj.getBoolean("deleted");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Expects a map with an ImageView under "image" and a blob path under "imagepath". It
     * downloads that blob into the cache directory in the background, then decodes the file and
     * shows it.
     */
    class AsyncCallDownloadImages extends AsyncTask<HashMap<String, Object>, Void, Void> {
        ImageView imgV;
        File file = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(HashMap<String, Object>... smaps) {

            imgV = (ImageView) smaps[0].get("image");
            String imaePath = (String) smaps[0].get("imagepath");
            CloudStorageAccount storageAccount;
            CloudBlobClient blobClient = null;
            CloudBlobContainer container = null;

            {
                try {
                    storageAccount = CloudStorageAccount
                            .parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                    blobClient = storageAccount.createCloudBlobClient();

                    //Container name must be lower case.
                    container = blobClient.getContainerReference("fmstorage");
                    // createIfNotExists makes sure the "fmstorage" container exists before the
                    // blob is read.
                    container.createIfNotExists();

                    CloudBlob blob = container.getBlockBlobReference(imaePath);
                    // The local copy keeps the blob's path as its name inside the app cache
                    // directory.
                    file = new File(mContext.getCacheDir(), imaePath);
                    // try-with-resources closes the output stream whether or not the download
                    // throws.
                    try (FileOutputStream out = new FileOutputStream(file)) { blob.download(out); }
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
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // This runs on the main thread. decodeFile returns null for a missing or
                // undecodable file, so a failed download leaves the ImageView unchanged.
                Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
                if (imgV != null && bitmap != null) {
                    int height = imgV.getLayoutParams().width * bitmap.getHeight() / bitmap.getWidth();
                    imgV.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }
}
