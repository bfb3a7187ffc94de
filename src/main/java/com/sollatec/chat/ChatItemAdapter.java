/*
 * getView picks one of two recycled row kinds through getItemViewType and fills it with bindText
 * or bindImage. Both use funPriTime for the clock time and funPriStatus for the status label. Rows
 * are reused, so each bind sets the visibility and gravity it depends on instead of relying on the
 * inflated defaults. Image rows decode the file named by the message text with funPriDecode on the
 * UI thread while getView runs, subsampled toward the view's width.
 */
package com.sollatec.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The messages of one chat in ClsChatActivity. Text messages and date header rows use the text row
 * layout; image messages use the image row layout. A message whose "from" is the chat's own user
 * id (ClsChatActivity.strUserID) is shown on the right with its sending status, any other on the
 * left. Images are read from the chat image folder, where ClsChatActivity keeps the photos it sends
 * and downloads.
 */
public class ChatItemAdapter extends ArrayAdapter<ChatItem> {

    /**
     * The view type ids must lie in 0..getViewTypeCount()-1, here 0 and 1, for ListView recycling
     * to work.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_IMAGE = 1;
    /** The chat type a sent image carries on the table. */
    private static final String CHAT_TYPE_IMAGE_SENT = "imagetype";
    /**
     * This path is appended to the external storage directory, and the message text supplies the
     * file name inside it.
     */
    private static final String CHAT_IMAGE_PATH = "/FoodMarshal/ChatImages";

    private final ClsChatActivity mActivity;
    private final int mTextRowLayout;
    private final int mImageRowLayout;
    private final LayoutInflater mInflater;

    public ChatItemAdapter(ClsChatActivity activity, int textRowLayout, int imageRowLayout) {
        super(activity, textRowLayout);
        mActivity = activity;
        mTextRowLayout = textRowLayout;
        mImageRowLayout = imageRowLayout;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getViewTypeCount() {
        // Two types give ListView two separate recycle pools, so a convertView passed to getView
        // was always inflated from the layout of the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isImage(getItem(position)) ? TYPE_IMAGE : TYPE_TEXT;
    }

    /**
     * A null item counts as text. The chat type is matched case-insensitively against both the
     * received image type and the "imagetype" a sent image carries.
     */
    private static boolean isImage(ChatItem item) {
        String type = item == null ? null : item.getmChatType();
        return ClsCommons.CHAT_MESSAGE_IMAGE_TYPE.equalsIgnoreCase(type) || CHAT_TYPE_IMAGE_SENT.equalsIgnoreCase(type);
    }

    private boolean isOwn(ChatItem item) {
        // A null sender is never treated as own, so such a message shows as incoming.
        return item.getFrom() != null && item.getFrom().equals(mActivity.strUserID);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItem item = getItem(position);
        if (getItemViewType(position) == TYPE_IMAGE) {
            // Reusing convertView without checking it is safe because its view type matches, as
            // noted for getViewTypeCount.
            View row = convertView != null ? convertView : mInflater.inflate(mImageRowLayout, parent, false);
            bindImage(row, item);
            return row;
        }
        View row = convertView != null ? convertView : mInflater.inflate(mTextRowLayout, parent, false);
        bindText(row, item);
        return row;
    }

    private void bindText(View row, ChatItem item) {
        TextView txtHeader = row.findViewById(R.id.txt_chat_header);
        View llIncoming = row.findViewById(R.id.ll_chat_incoming);
        View llOutgoing = row.findViewById(R.id.ll_chat_outgoing);

        // A header row is matched case-sensitively, unlike the image check. It hides both message
        // bubbles and shows only the date label.
        if (ClsCommons.CHAT_MESSAGE_HEADER_TYPE.equals(item.getmChatType())) {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(item.getText());
            llIncoming.setVisibility(View.GONE);
            llOutgoing.setVisibility(View.GONE);
            return;
        }
        // The header is hidden again here because a recycled row may have been a header before.
        txtHeader.setVisibility(View.GONE);
        if (isOwn(item)) {
            llIncoming.setVisibility(View.GONE);
            llOutgoing.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.txt_chat_outgoing_text)).setText(item.getText());
            ((TextView) row.findViewById(R.id.txt_chat_outgoing_time)).setText(funPriTime(item.getTimeStamp()));
            ((TextView) row.findViewById(R.id.txt_chat_outgoing_status)).setText(funPriStatus(item, true));
        } else {
            llOutgoing.setVisibility(View.GONE);
            llIncoming.setVisibility(View.VISIBLE);
            ((TextView) row.findViewById(R.id.txt_chat_incoming_name)).setText(item.getUserName());
            ((TextView) row.findViewById(R.id.txt_chat_incoming_text)).setText(item.getText());
            ((TextView) row.findViewById(R.id.txt_chat_incoming_time)).setText(funPriTime(item.getTimeStamp()));
        }
    }

    private void bindImage(View row, ChatItem item) {
        boolean own = isOwn(item);
        LinearLayout llImage = row.findViewById(R.id.ll_chat_image);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llImage.getLayoutParams();
        // The gravity is set on every bind, because a reused row may have held a message from the
        // other side.
        params.gravity = own ? Gravity.RIGHT : Gravity.LEFT;
        llImage.setLayoutParams(params);

        TextView txtName = row.findViewById(R.id.txt_chat_image_name);
        txtName.setText(item.getUserName());
        // The sender's name is shown only on the other party's images.
        txtName.setVisibility(own ? View.GONE : View.VISIBLE);
        ((TextView) row.findViewById(R.id.txt_chat_image_time)).setText(funPriTime(item.getTimeStamp()));
        ((TextView) row.findViewById(R.id.txt_chat_image_status)).setText(funPriStatus(item, own));

        ImageView ivImage = row.findViewById(R.id.iv_chat_image);
        Bitmap bitmap = null;
        // For image messages the text is the file name in the chat image folder. A missing or
        // empty name, or a file not yet downloaded, leaves the view blank.
        if (item.getText() != null && !item.getText().isEmpty()) {
            File file = new File(Environment.getExternalStorageDirectory() + CHAT_IMAGE_PATH, item.getText());
            if (file.exists()) {
                bitmap = funPriDecode(file, ivImage.getLayoutParams().width);
            }
        }
        if (bitmap != null) {
            ivImage.setImageBitmap(bitmap);
        } else {
            // The view is cleared so that a recycled row does not keep showing the previous
            // message's image.
            ivImage.setImageDrawable(null);
        }
    }

    /** Decodes the file at about the given width, so a photo does not load at full size. */
    private static Bitmap funPriDecode(File file, int reqWidth) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int sample = 1;
            if (reqWidth > 0) {
                // The sample size doubles while the halved width still reaches reqWidth. For
                // example, outWidth 2000 and reqWidth 300 go 1→2 (1000≥300) →4 (500≥300), then
                // stop because 250<300, giving a width of 500. A width of zero or less, such as a
                // MATCH_PARENT or WRAP_CONTENT layout width, means no subsampling.
                while (options.outWidth / (sample * 2) >= reqWidth) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (Exception e) {
            e.printStackTrace();
            // A decode failure returns null, and bindImage then clears the image view.
            return null;
        }
    }

    /** "dd/MM/yyyy HH:mm:ss" shown as the time of day, e.g. "4:05 PM"; anything else as it is. */
    private static String funPriTime(String strTimeStamp) {
        if (strTimeStamp == null) {
            return "";
        }
        try {
            // Locale.US keeps the day-month-year parsing and the AM/PM marker the same whatever
            // the device language.
            Date date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).parse(strTimeStamp);
            return new SimpleDateFormat("h:mm a", Locale.US).format(date);
        } catch (ParseException e) {
            return strTimeStamp;
        }
    }

    /**
     * A "2" status reads "Sent" only on own messages. "6" (downloaded) and any unknown code show
     * nothing. Incoming text rows never call this method.
     */
    private static String funPriStatus(ChatItem item, boolean own) {
        String status = item.getmStrMessageStatus();
        if (status == null) {
            return "";
        }
        switch (status) {
            case "1":
                return "Sending...";
            case "2":
                return own ? "Sent" : "";
            case "3":
                return "Not sent";
            case "4":
                return "Tap to download";
            case "5":
                return "Downloading...";
            case "7":
                return "Download failed";
            default:
                return "";
        }
    }
}
