/*
 * Shows one page per article in the list given to the constructor, inflating a fresh view in
 * instantiateItem and removing it in destroyItem. Each page is filled from its item. A video link
 * shows a thumbnail from the YouTube image service through ImageLoader, and its play button opens
 * the link; otherwise the feed image is loaded through ClsCommons; with neither, the picture is
 * hidden. "Show more" puts a web-view fragment carrying the article's link into the home
 * activity's navigation content. The list is the caller's own object, so getCount reflects later
 * changes to it only after the pager is notified.
 */
package com.sollatec.myposman.dishcodiaries.adapteritem;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.dishcodiaries.ClsArticalNewsTrackWebViewFragment;
import com.sollatec.myposman.global.ClsCommons;
import com.sollatec.restaurant.ClsRestaurantHomeActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page view of the articles (ClsArticlesFragment): one page per article with its title, date,
 * picture (or the thumbnail of its video, which plays when tapped) and description. "Show more"
 * opens the article's link. The pages use the pending-article page layout without its approve and
 * reject controls.
 */
public class ClsArticleFragmentPagerAdapter extends PagerAdapter {

    private final ArrayList<ClsArticlesFragmentItem> arylst_articles;
    private final Context mContext;
    /**
     * Used only to size the article picture.
     */
    private final int height;
    private final DisplayImageOptions options;

    public ClsArticleFragmentPagerAdapter(Context context, ArrayList<ClsArticlesFragmentItem> arylst_articles, int height) {
        this.mContext = context;
        this.arylst_articles = arylst_articles;
        this.height = height;
        // These options apply only to the video thumbnail: the same placeholder is shown while
        // loading, for an empty address and on failure, and the image is cached in memory and on
        // disk.
        this.options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1)).build();
    }

    @Override
    public int getCount() {
        return arylst_articles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is not attached here because it is added to the container explicitly before
        // returning.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_pending_articles_viewpager, container, false);
        final ClsArticlesFragmentItem item = arylst_articles.get(position);

        TextView txtName = itemView.findViewById(R.id.txt_pending_articles_name);
        TextView txtDescription = itemView.findViewById(R.id.txt_pending_articles_description);
        TextView txtShowMore = itemView.findViewById(R.id.txt_pending_articles_show_more);
        TextView txtDate = itemView.findViewById(R.id.txt_articles_date);
        ImageView ivArticle = itemView.findViewById(R.id.iv_pending_article);
        ImageView ivPlay = itemView.findViewById(R.id.iv_play);

        // Approving and rejecting belong to pending articles only; sharing is not offered here.
        itemView.findViewById(R.id.txt_approve_pending_article).setVisibility(View.GONE);
        itemView.findViewById(R.id.txt_reject_article).setVisibility(View.GONE);
        itemView.findViewById(R.id.rl_footer).setVisibility(View.GONE);

        // The picture takes a third of the height given to the constructor.
        ivArticle.getLayoutParams().height = height / 3;

        txtName.setText(item.getTitle());
        txtDate.setText(item.getPublishDate());
        if (item.getDescription() != null) {
            // Each carriage return becomes the platform line separator, which is "\n" on Android,
            // so "a\r\nb" becomes "a\n\nb".
            txtDescription.setText(item.getDescription().replaceAll("\r", System.getProperty("line.separator")));
        }

        // A null link becomes "" so the checks below need no null test.
        final String strVideoLink = item.getVideoLink() == null ? "" : item.getVideoLink().trim();
        // The link counts as a video when it contains "http" in any case and is longer than 3
        // characters.
        if (strVideoLink.toLowerCase().contains("http") && strVideoLink.length() > 3) {
            ivPlay.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("https://img.youtube.com/vi/" + getYoutubeVideoId(strVideoLink) + "/0.jpg",
                    ivArticle, options, null);
            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Exceptions, such as no app being able to open the link, are caught and
                        // printed.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(strVideoLink)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (item.getFeedImage() != null && !item.getFeedImage().isEmpty()) {
            ivPlay.setVisibility(View.GONE);
            ClsCommons.loadImage(item.getFeedImage(), ivArticle);
        } else {
            ivPlay.setVisibility(View.GONE);
            // With no video and no image, both the picture and the play button are hidden.
            ivArticle.setVisibility(View.GONE);
        }

        if (item.getLink() != null && !item.getLink().trim().isEmpty()) {
            txtShowMore.setVisibility(View.VISIBLE);
            txtShowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Fragment fragment = new ClsArticalNewsTrackWebViewFragment();
                        Bundle bundle = new Bundle();
                        // The link is passed to the web-view fragment under the key "url".
                        bundle.putString("url", item.getLink());
                        fragment.setArguments(bundle);
                        ClsRestaurantHomeActivity.getMainActivity().funPub_changeNavigationContentFragment(fragment);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            txtShowMore.setVisibility(View.GONE);
        }

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The removed view is not kept, since instantiateItem always inflates a new one.
        container.removeView((View) object);
    }

    /** The 11-character id of a YouTube link, or "" when none is found. */
    private String getYoutubeVideoId(String youtubeUrl) {
        // The prefix test here is case-sensitive, so only links starting with lowercase "http" are
        // parsed.
        if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {
            Pattern pattern = Pattern.compile("^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*",
                    Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(youtubeUrl);
            if (matcher.matches()) {
                String id = matcher.group(7);
                // A match of any other length is treated as no id.
                if (id != null && id.length() == 11) {
                    return id;
                }
            }
        }
        return "";
    }
}
