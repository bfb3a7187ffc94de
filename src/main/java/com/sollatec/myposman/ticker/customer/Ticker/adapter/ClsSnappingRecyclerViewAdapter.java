/*
 * Shows menu heads as a row of image-and-label cards and reports taps through
 * SnappingRecyclerItemClick. The list passed in is kept by reference, so after changing it the
 * caller must call a notify method on the adapter. Each bind loads the head's image through
 * ClsCommons.loadImage, sets the description, and attaches a click handler. That handler passes
 * the bound position to whatever listener SetOnSnappingItemClickListener last registered.
 */
package com.sollatec.myposman.ticker.customer.Ticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sollatec.myposman.R;
import com.sollatec.myposman.global.ClsCommons;

import java.util.ArrayList;

public class ClsSnappingRecyclerViewAdapter extends RecyclerView.Adapter<ClsSnappingRecyclerViewAdapter.Holder> {

    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageLoadingListener animateFirstListener;
    private SnappingRecyclerItemClick recyclerItemClick;
    private ArrayList<ClsDrinksItem.Drinks>_lstCategoryItems;
    /**
     * Can be called at any time, even after rows are bound, because the click handler reads this
     * field when the tap happens, not when the row is bound. Passing null makes taps do nothing.
     */
    public void SetOnSnappingItemClickListener(SnappingRecyclerItemClick itemClickListener) {
        this.recyclerItemClick = itemClickListener;
    }

    /**
     * Builds the image display options and calls init on the shared ImageLoader singleton with the
     * default configuration for this context, once per construction.
     */
    public ClsSnappingRecyclerViewAdapter(Context context, ArrayList<ClsDrinksItem.Drinks> lstCategoryItems) {

        _lstCategoryItems=lstCategoryItems;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.btl_icon) // resource or drawable
                .showImageForEmptyUri(R.drawable.btl_icon) // resource or drawable
                .showImageOnFail(R.drawable.btl_icon) // resource or drawable
                .showImageOnFail(R.drawable.btl_icon) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1))
                .build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclercoverview, viewGroup, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder generalHolder, final int position) {

        generalHolder.itemView.setTag(position);

        try
        {
            // If the position has no head or loading throws, the catch shows the btl_icon drawable
            // instead.
            ClsCommons.loadImage(_lstCategoryItems.get(position).getPropPubStrMenuHeadImage(), generalHolder.image);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            generalHolder.image.setImageResource(R.drawable.btl_icon);
        }

        try
        {
            // A failure here is printed, and the label keeps the text from the row's previous
            // binding.
            generalHolder.text.setText(_lstCategoryItems.get(position).getPropPubStrMenuHeadDescription());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // The handler captures position at bind time, so a tap reports the position the row had at
        // its last bind. Each bind replaces the handler, so a recycled row reports its new
        // position.
        generalHolder.ll_selecteditem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (recyclerItemClick != null) {
                        recyclerItemClick.onItemClick(view, position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Throws if the constructor was given a null list.
        return _lstCategoryItems.size();
    }

    /**
     * Caches the label, image and tappable area of item_recyclercoverview. Taps are caught on
     * ll_selecteditem, not on the whole row.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;
        View itemView;
        LinearLayout ll_selecteditem;

        public Holder(View itemView) {
            super(itemView);
            // This field hides ViewHolder's own itemView but points at the same view.
            this.itemView = itemView;
            text = (TextView) itemView.findViewById(R.id.label);
            image = (ImageView) itemView.findViewById(R.id.image);
            ll_selecteditem = (LinearLayout) itemView.findViewById(R.id.ll_selecteditem);
        }
    }
}
