/*
 * Binds a list of feedback entries to RecyclerView rows. Each row shows a name, the average rating
 * coloured by feedback type, optional staff, table and bill lines, the feedback time, and a photo
 * loaded with Glide from a blob container URI. The constructor reads a JSON parameter string from
 * SessionManager and parses it with Gson into the three line labels and their show flags, which
 * every bind then reuses. Taps on a row or on its photo reach the OnItemClickListener with the
 * row's adapter position.
 */
package com.sollatec.myposman.feedbackdiary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.CircleImageView;
import com.sollatec.myposman.feedback.CrashlyticsFatalExceptionLogger;
import com.sollatec.myposman.feedback.adapter.ClsGlobalParam;
import com.sollatec.myposman.feedbackdiary.adapter.PropFeedbackData;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.myposman.pref_session.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.StringTokenizer;

public class ClsFeedbackListFragmentAdapter extends RecyclerView.Adapter<ClsFeedbackListFragmentAdapter.ViewHolder>
{
    /**
     * Held by reference, not copied, so the caller's list and this adapter see the same entries.
     */
    private ArrayList<PropFeedbackData> feedback_lists;
    private OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener {
        void getPosition(int pos);
        void getImagePosition(int pos);
    }
    /**
     * Default label prefixes; globalParamParse replaces them with the configured texts when the
     * session JSON parses.
     */
    private String tabel_name="Table Number";
    private String server_name="Staff Name";
    private String bill_name="Bill Number";
    private Context mContext;
    /**
     * Visibility flags start false and are only ever set true by globalParamParse, so any parse
     * failure keeps all three detail lines hidden.
     */
    private boolean showSerName=false;
    private boolean showTableNo=false;
    private boolean showBillNo=false;
    /**
     * The session parameters are parsed once here, so label or flag changes saved later reach only
     * adapters built afterwards.
     */
    ClsFeedbackListFragmentAdapter(Context mContext, ArrayList<PropFeedbackData> feedback_lists)
    {
        this.feedback_lists = feedback_lists;
        this.mContext=mContext;
        SessionManager mSession = new SessionManager(mContext);
        String strJsonParam = mSession.getGlobalParam();
        globalParamParse(strJsonParam);

    }
    @Override
    public ClsFeedbackListFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating with a null parent drops the layout params declared on the XML root, so full
        // width, wrapped height and 5-pixel margins are set by hand.
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_diary, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 5, 5, 5);
        itemLayoutView.setLayoutParams(lp);
        ClsFeedbackListFragmentAdapter.ViewHolder viewHolder = new ClsFeedbackListFragmentAdapter.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ClsFeedbackListFragmentAdapter.ViewHolder holder,int position)
    {
        holder.data=feedback_lists.get(position);
        holder.tv_username.setText(holder.data.getName());
        holder.tv_username.setSelected(true);
        holder.tv_username.setText(holder.data.getName());
        holder.tv_username.setSelected(true);
        holder.txt_rating.setText(holder.data.getFeedbackAvgRating());
        // toLowerCase runs outside any try, so every entry needs a non-null feedback type;
        // lower-casing lets "Positive" and "POSITIVE" hit the same case.
        String str=holder.data.getFeedbackType().toLowerCase();

        switch (str) {
            case "positive":
                holder. txt_rating.setTextColor(mContext.getResources().getColor(R.color.green));
                holder. txt_rating_header.setTextColor(mContext.getResources().getColor(R.color.green));
                break;
            case "negative":
                holder. txt_rating.setTextColor(mContext.getResources().getColor(R.color.red));
                holder. txt_rating_header.setTextColor(mContext.getResources().getColor(R.color.red));
                break;
            // Any other type, including an empty string, blanks the rating value and gives only
            // the header a fixed dark colour.
            default:
                holder. txt_rating.setText("");
                holder. txt_rating_header.setTextColor(Color.parseColor("#33140E"));
                break;
        }
        try {
            // Each detail line reads "label: value", for example "Table Number: 7" with the
            // default labels; a null value gives an empty line instead of "label: null".
            if(holder.data.getServer()!=null){
                holder.txt_server.setText(server_name+": "+holder.data.getServer());
                holder.txt_server.setSelected(true);
            }else{
                holder.txt_server.setText("");
            }

            if(holder.data.getTableNo()!=null)
            holder.txt_tbl_number.setText(tabel_name+": "+holder.data.getTableNo());
            else
                holder.txt_tbl_number.setText("");
            if(holder.data.getBillno()!=null)
                holder.txt_bill_num.setText(bill_name+": "+holder.data.getBillno());
            else
                holder.txt_bill_num.setText("");

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // Takes the part between the first and second "T", then its first whitespace-separated
            // token: "…T14:05:30" becomes "14:05:30", which is shown as "14:05 PM" because the
            // output pattern pairs HH with an AM/PM marker. A value with no "T" throws in split,
            // which jumps to the outer catch and skips the photo load as well.
            String mealSelected = holder.data.getFeeedbackDate();
            String Date = mealSelected.split("T")[1];
            String time = new StringTokenizer(Date).nextToken();
            // Despite the names, displayFormat parses the stored time and parseFormat renders the
            // shown text.
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mm a");
            Date date = null;
            try {
                date = displayFormat.parse(time);
                holder.tv_userrating.setText("" + parseFormat.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The photo URL is the container's base URI, a slash and the stored image name; a
                // null name yields a path ending in "null", and the placeholder shows while Glide
                // loads.
                String imgname = holder.data.getImg();
                String  user_imageUri = "";
                // The blob connection string is parsed again on every bind.
                CloudStorageAccount acc = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
                CloudBlobClient serviceClient = acc.createCloudBlobClient();
                CloudBlobContainer container = serviceClient.getContainerReference(ClsCommons.BLOB_IMAGE_PATH);
                URI baseUri = container.getUri();
                user_imageUri = baseUri + "/" + imgname;
                Glide.with(mContext)
                    .load(user_imageUri)
                    .placeholder(R.drawable.chat_user_no_photo)//to load a local image from the res folder
                    .into(holder.iv_feedback_use_images);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception ignore){

        }


        // INVISIBLE keeps each hidden line's space in the row; the flags are adapter-wide, so a
        // line is hidden for all rows or for none.
        if(!showBillNo){
            holder.txt_bill_num.setVisibility(View.INVISIBLE);
        }
        if(!showTableNo){
            holder.txt_tbl_number.setVisibility(View.INVISIBLE);
        }
        if(!showSerName){
            holder.txt_server.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public int getItemCount() {
        return feedback_lists.size();
    }


    /**
     * Looks up each row view once; civ_userImage and iv_feedback_use_images are the same view,
     * held once as ImageView and once as CircleImageView.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView
                tv_username,txt_server,txt_tbl_number,txt_rating,txt_rating_header,txt_bill_num,tv_userrating;
         CircleImageView iv_feedback_use_images;
        ImageView civ_userImage;
        PropFeedbackData data;


        public ViewHolder(View itemView) {
            super(itemView);

            civ_userImage = itemView.findViewById(R.id.civ_userImage);
            iv_feedback_use_images = itemView.findViewById(R.id.civ_userImage);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_username.setSelected(true);
            txt_server = itemView.findViewById(R.id.txt_server);
            txt_tbl_number = itemView.findViewById(R.id.txt_tbl_number);
            txt_rating = itemView.findViewById(R.id.txt_rating);
            txt_rating_header = itemView.findViewById(R.id.txt_rating_header);
            txt_bill_num = itemView.findViewById(R.id.txt_bill_num);
            tv_userrating = itemView.findViewById(R.id.tv_userRating);

            // Positions are read at tap time through getAdapterPosition, so they follow inserts
            // and moves, and can be RecyclerView.NO_POSITION (-1) while a row is being removed;
            // the listener field is called directly, so it has to be set before rows are tapped.
            civ_userImage.setOnClickListener(v -> mOnItemClickListener.getImagePosition(getAdapterPosition()));
            itemView.setOnClickListener(v -> mOnItemClickListener.getPosition(getAdapterPosition()));
        }
    }
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * A null JSON string throws in getBytes, which is logged to Crashlytics; requireNonNull then
     * throws on the null reader and the outer catch swallows it, leaving the default labels and
     * hidden lines.
     */
    private void globalParamParse(String strJsonParam)
    {
        try {
            Gson gson = new Gson();
            InputStreamReader reader = null;
            try {
                reader = new InputStreamReader(new ByteArrayInputStream(strJsonParam.getBytes(StandardCharsets.UTF_8)));
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsFatalExceptionLogger.log(e);
            }
            Objects.requireNonNull(reader);
            ClsGlobalParam objClsGlobalParam= gson.fromJson(reader, ClsGlobalParam.class);
            // Gson returns null for empty input, which also leaves the defaults in place.
            if (objClsGlobalParam!=null){
                server_name=objClsGlobalParam.getData().getServerNameDisplayText();
                tabel_name=objClsGlobalParam.getData().getTableNoDisplayText();
                bill_name=objClsGlobalParam.getData().getBillNoDisplayText();

                if(objClsGlobalParam.getData().isShowBillNo()){
                    showBillNo=true;
                }
                if(objClsGlobalParam.getData().isShowServerName()){
                    showSerName=true;
                }
                if(objClsGlobalParam.getData().isShowTableNo()){
                    showTableNo=true;
                }
            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

}
