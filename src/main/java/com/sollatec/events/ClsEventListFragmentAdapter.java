/*
 * Builds one list row per event: name, entity, a "From … To …" date line and a logo image. The
 * image URL is formed from the URI of the "fmstorage" blob container, which comes from the shared
 * connection string, followed by the event's image name. Universal Image Loader then loads it into
 * the row using display options built once in the constructor. Each row's tag is set to its event
 * item, which the list fragment's click handler relies on.
 */
package com.sollatec.events;

import com.sollatec.myposman.global.ClsCommons;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsEventListFragmentAdapter extends ArrayAdapter<ClsEventListFragmentItem>
{
    private Context context;
    private int layoutResource;
    private ArrayList<ClsEventListFragmentItem> list_of_event;
    /**
     * Built once and shared by every row's image request.
     */
    private DisplayImageOptions options;

    ClsEventListFragmentAdapter(Context context, int layoutResource, ArrayList<ClsEventListFragmentItem> list_of_event)
    {
        super(context, layoutResource, list_of_event);
        this.context = context;
        this.layoutResource = layoutResource;
        this.list_of_event = list_of_event;

        // One placeholder drawable serves for loading, an empty URI and a failure. Images are
        // cached in memory and on disk, and RoundedBitmapDisplayer gets a corner radius of 1
        // pixel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_image_hdpi)
                .showImageForEmptyUri(R.drawable.no_image_hdpi)
                .showImageOnFail(R.drawable.no_image_hdpi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();
    }

    @Override
    public ClsEventListFragmentItem getItem(int position)
    {
        // Reads from the same list object that was handed to the ArrayAdapter superclass, so both
        // give the same item for a given position.
        return this.list_of_event.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // The cast requires the adapter's context to be an Activity; the list fragment passes
        // getActivity().
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // The convertView argument is not reused, so every call inflates a fresh row.
        View row = inflater.inflate(layoutResource, parent, false);

        ViewHolder holder = new ViewHolder();

        holder.item = list_of_event.get(position);

        holder.txt_event_name = (TextView) row.findViewById(R.id.txt_event_name);
        holder.txt_event_entity = (TextView) row.findViewById(R.id.txt_event_entity);
        holder.txt_event_date = (TextView) row.findViewById(R.id.txt_event_date);
        holder.iv_event_logo = (ImageView) row.findViewById(R.id.iv_event_logo);

        // The tag is the item and not the holder, matching the cast in the list fragment's
        // onItemClick.
        row.setTag(holder.item);
        setupItems(holder, row, position);

        return row;
    }

    public void setupItems(ViewHolder holder, View row, int position)
    {
        holder.txt_event_name.setText(holder.item.getEventName());
        holder.txt_event_entity.setText(holder.item.getEventEntity());

        String dateFrom = holder.item.getFromDate();
        String dateTo = holder.item.getToDate();

        // With fromDate "X" and toDate "Y" this gives "From  X  To  Y", with two spaces around
        // each word.
        String eventDate = "From  " + dateFrom + "  To  " + dateTo;
        holder.txt_event_date.setText(eventDate);
        // Selecting the TextView is what lets it scroll when its layout uses marquee ellipsizing;
        // the entity text gets the same treatment at the end.
        holder.txt_event_name.setSelected(true);
        // Load image
        String event_image = holder.item.getEventImage();

        try
        {
            // The connection string is parsed again for every row. If the image name is null,
            // concatenation gives a URL ending in "/null".
            CloudStorageAccount storageAccount = CloudStorageAccount.parse(ClsCommons.STR_BLOB_CONNECTION_STRING);
            CloudBlobClient blobClient = storageAccount.createCloudBlobClient();
            CloudBlobContainer container = blobClient.getContainerReference("fmstorage");

            String url = container.getUri().toString() + "/" + event_image;

            ImageLoader.getInstance().displayImage(url, holder.iv_event_logo, options, null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        holder.txt_event_entity.setSelected(true);
    }

    /**
     * Only holds a row's views and item during one getView call, since rows are never recycled.
     */
    class ViewHolder
    {
        private TextView txt_event_name;

        private TextView txt_event_entity;

        private TextView txt_event_date;

        private ImageView iv_event_logo;

        private ClsEventListFragmentItem item;
    }
}
