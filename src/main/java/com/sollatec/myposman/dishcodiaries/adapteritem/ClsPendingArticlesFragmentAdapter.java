/*
 * Binds pending-article rows in a list: each getView inflates a new row, gathers its views and
 * item into a holder, and setupItems fills them. A row shows title, description, an unread marker
 * when the read flag is "0", and either a YouTube thumbnail with a play icon or the feed image.
 * The thumbnail comes from the video id that getYoutubeVideoId pulls from the link and is loaded
 * with image options built once in the constructor.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClsPendingArticlesFragmentAdapter extends
        ArrayAdapter<ClsPendingArticlesFragmentItem> {

    private Context context;
    private int layoutResource;
    private ArrayList<ClsPendingArticlesFragmentItem> listpendingArticles;
    private DisplayImageOptions options;

    public ClsPendingArticlesFragmentAdapter(Context context,
                                             int layoutResource,
                                             ArrayList<ClsPendingArticlesFragmentItem> listpendingArticles) {
        super(context, layoutResource, listpendingArticles);
        this.context = context;
        this.layoutResource = layoutResource;
        this.listpendingArticles = listpendingArticles;
        // The same placeholder covers loading, empty URI and failed load; images are cached in
        // memory and on disk and drawn with a corner radius of 1 px.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi).
                        showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public ClsPendingArticlesFragmentItem getItem(int position) {
        return listpendingArticles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so each call inflates a new row; the context must be an Activity
        // or the cast throws.
        View row = ((Activity) context).getLayoutInflater().inflate(
                layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = listpendingArticles.get(position);
        holder.txt_pending_article_description = (TextView) row.findViewById(R.id.txt_pending_article_description);
        holder.txt_pending_article_name = (TextView) row.findViewById(R.id.txt_pending_article_name);

        holder.iv_pending_article = (ImageView) row.findViewById(R.id.iv_pending_article);
        holder.iv_read_unread = (ImageView) row.findViewById(R.id.iv_read_unread);
        holder.iv_play = (ImageView) row.findViewById(R.id.iv_play);
        setupItems(holder, row);
        return row;
    }


    /**
     * Built fresh for each row and never stored on it; it only carries views and the item from
     * getView to setupItems.
     */
    class ViewHolder {
        private TextView txt_pending_article_name;
        private TextView txt_pending_article_description;
        private ImageView iv_pending_article, iv_read_unread, iv_play;
        private ClsPendingArticlesFragmentItem item;
    }


    public void setupItems(ViewHolder holder, View v) {


        // getDescription, getIsRead and getVideoLink must not return null here, as each result is
        // dereferenced.
        holder.txt_pending_article_description.setText(holder.item.getDescription().replaceAll("\r", System.getProperty("line.separator")));
        holder.txt_pending_article_name.setText(holder.item.getTitle());

        // Only a trimmed "0", e.g. " 0 ", counts as unread and shows the marker; any other value
        // hides it.
        if (holder.item.getIsRead().trim().equalsIgnoreCase("0")) {
            holder.iv_read_unread.setVisibility(View.VISIBLE);
        } else {
            holder.iv_read_unread.setVisibility(View.GONE);
        }

        // A link counts as a video when it contains "http" in any case and is longer than 3
        // characters after trimming; the play icon and YouTube thumbnail are used only then.
        if (holder.item.getVideoLink().toLowerCase().contains("http") && holder.item.getVideoLink().trim().length() > 3) {
            holder.iv_play.setVisibility(View.VISIBLE);

            // When no id is found this is empty, and the thumbnail URL then has an empty path
            // segment.
            String vidID = getYoutubeVideoId(holder.item.getVideoLink().trim());

            String video_img_url = "https://img.youtube.com/vi/" + vidID + "/0.jpg";

            ImageLoader.getInstance().displayImage(video_img_url, holder.iv_pending_article, options, null);

        } else {
            holder.iv_play.setVisibility(View.GONE);
            ClsCommons.loadImage(holder.item.getFeedImage(),
                    holder.iv_pending_article);
        }
    }


    public String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {

            String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String capturedId = matcher.group(7);
                if (capturedId != null && capturedId.length() == 11)
                    video_id = capturedId;
            }
        }
        return video_id;
    }

}
