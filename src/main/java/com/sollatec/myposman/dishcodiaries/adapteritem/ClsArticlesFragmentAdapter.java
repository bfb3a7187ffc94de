/*
 * Renders ClsArticlesFragmentItem entries as rows with a title, a description, a read marker and
 * an image. For each position getView inflates a row, collects its views into a ViewHolder and
 * calls setupItems, which picks the image source. A video link containing "http" gets a play icon
 * and a YouTube thumbnail built from the id that getYoutubeVideoId extracts. Otherwise the feed
 * image goes to ClsCommons.loadImage. The DisplayImageOptions built once in the constructor are
 * used only on the thumbnail path.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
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

public class ClsArticlesFragmentAdapter extends ArrayAdapter<ClsArticlesFragmentItem> {

    private Context context;
    private ArrayList<ClsArticlesFragmentItem> listarticles;
    private int layoutResource;
    private DisplayImageOptions options;

    public ClsArticlesFragmentAdapter(Context context, int resource, ArrayList<ClsArticlesFragmentItem> updates) {
        super(context, resource, updates);
        this.context = context;
        layoutResource = resource;
        listarticles = updates;
        // One placeholder drawable covers loading, an empty URI and a failed load. Images are
        // cached in memory and on disk, EXIF orientation is honoured, and corners are rounded with
        // a 1-pixel radius.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public ClsArticlesFragmentItem getItem(int position) {
        return listarticles.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.item = listarticles.get(position);

        holder.txt_article_description = view.findViewById(R.id.txt_article_description);
        holder.txt_article_name = view.findViewById(R.id.txt_article_name);
        holder.iv_article = view.findViewById(R.id.iv_article);
        holder.iv_read_unread = view.findViewById(R.id.iv_read_unread);
        holder.iv_play = view.findViewById(R.id.iv_play);

        setupItems(holder, view);

        return view;

    }


    public void setupItems(ViewHolder holder, View view) {

        // Each carriage return becomes the system line separator, so "a\rb" shows as two lines; a
        // null description throws here.
        holder.txt_article_description.setText(holder.item.getDescription().replaceAll("\r", System.getProperty("line.separator")));
        holder.txt_article_name.setText(holder.item.getTitle());

        // Only an IsRead of "0", ignoring surrounding spaces, shows the unread marker; any other
        // value hides it.
        if (holder.item.getIsRead().trim().equalsIgnoreCase("0"))
            holder.iv_read_unread.setVisibility(View.VISIBLE);
        else
            holder.iv_read_unread.setVisibility(View.GONE);

        // The "http" test is case-insensitive because of toLowerCase, so an upper-case prefix also
        // qualifies; a null video link throws here.
        if (holder.item.getVideoLink().toLowerCase().contains("http") && holder.item.getVideoLink().trim().length() > 3) {
            holder.iv_play.setVisibility(View.VISIBLE);
            String strLoc = "https://img.youtube.com/vi/" + getYoutubeVideoId(holder.item.getVideoLink().trim()) + "/0.jpg";
            ImageLoader.getInstance().displayImage(strLoc, holder.iv_article, options, null);
        } else {
            holder.iv_play.setVisibility(View.GONE);
            ClsCommons.loadImage(holder.item.getFeedImage(), holder.iv_article);
        }
    }

    // Extracts the 11-character video id from a YouTube URL, or returns an empty string.
    private String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {

            String expression = "^.*((youtu.be\\/)"
                    + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
            CharSequence input = youtubeUrl;
            Pattern pattern = Pattern.compile(expression,
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            if (matcher.matches()) {
                String capturedId = matcher.group(7);
                // A captured id of any length other than 11 is dropped, and the method returns the
                // empty string it started with.
                if (capturedId != null && capturedId.length() == 11)
                    video_id = capturedId;
            }
        }
        return video_id;
    }

    class ViewHolder {
        private TextView txt_article_description, txt_article_name;
        private ImageView iv_article, iv_read_unread, iv_play;
        private ClsArticlesFragmentItem item;
    }
}
