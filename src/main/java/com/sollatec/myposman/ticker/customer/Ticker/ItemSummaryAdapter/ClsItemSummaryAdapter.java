/*
 * Binds a list of cart items to rows of a RecyclerView, showing each item's name, selected
 * modifiers, quantity, unit rate and line total. onBindViewHolder reads the item at the row's
 * position and works out the rate and total from its price strings and its selected modifiers.
 * Each holder sends taps on its add and remove views to the listener registered through
 * setOnRecyclerItemClickListener, along with the row position.
 */
package com.sollatec.myposman.ticker.customer.Ticker.ItemSummaryAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollatec.myposman.R;
import com.sollatec.myposman.ticker.customer.Ticker.adapter.ClsDrinksItem;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class ClsItemSummaryAdapter extends RecyclerView.Adapter<ClsItemSummaryAdapter.Holder> {

    private OnRecycleViewItemClickListener clickListener;
    private Context mContext ;
    /**
     * Held by reference, so the caller and this adapter share one list; getItemCount reads its
     * size on each call, so after the caller changes the list the adapter must be notified for the
     * rows to refresh.
     */
    private ArrayList<ClsDrinksItem.Items> arylst_cart;
    Typeface typeFace_Rupee;

    public ClsItemSummaryAdapter(Context context, ArrayList<ClsDrinksItem.Items> arydiningbranchlistitems) {
        this.mContext = context;
        this.arylst_cart = arydiningbranchlistitems;
        // Loaded once per adapter from the app's assets and reused by every Holder, which reads it
        // because Holder is an inner class of this adapter.
        typeFace_Rupee = Typeface.createFromAsset(mContext.getAssets(), "Rupee_Foradian.ttf");

        // The pattern ".00" always prints two decimals but drops a leading zero, so 12.5 shows as
        // 12.50 and 0.5 shows as .50.
        numberFormat = new DecimalFormat(".00");
    }

    /**
     * Until this is called, taps on the add and remove views do nothing, because Holder checks for
     * a null listener.
     */
    public void setOnRecyclerItemClickListener(OnRecycleViewItemClickListener listener)
    {
        clickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_item_summary_ticker, viewGroup, false);
        return new Holder(view);
    }


    @Override
    public void onBindViewHolder(ClsItemSummaryAdapter.Holder viewholder, final int position) {

        // Every bind writes "1" into the item itself before reading it, so showing a row changes
        // the data in the shared list.
        arylst_cart.get(position).setProPubStrCurrentIncomeHeadCode("1");
        ClsDrinksItem.Items objItem = arylst_cart.get(position);

        // Each field has its own try block so one bad value does not blank the rest of the row. A
        // rate or total that fails is cleared; any other field that fails keeps whatever text the
        // recycled holder showed before.
        try
        {
            viewholder.txt_menu_name.setText(objItem.getPropPubStrMenuItemName());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            String modifiers = "";
            // Lists only selected modifiers. Each name is wrapped in a red font tag when
            // chargeable and a green one otherwise, then followed by ", ", and the joined string
            // is rendered as HTML.
            for(int i=0; i< objItem.getPropPubLstTickerMixerModifiers().size(); i++)
            {
                if (objItem.getPropPubLstTickerMixerModifiers().get(i).isSelected() == true)
                {
                    String modifiersName = objItem.getPropPubLstTickerMixerModifiers().get(i).getPropStrModifierName();

                    modifiersName =  (objItem.getPropPubLstTickerMixerModifiers().get(i).isPropBoolChargeable() ? "<font color=\"red\">" + modifiersName + "</font>" : "<font color=\"green\">" + modifiersName + "</font>");
                    modifiers = modifiers + modifiersName + ", ";
                }
            }
            viewholder.txt_modifiers.setText(Html.fromHtml(modifiers));

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            viewholder.txt_quantity.setText(objItem.getQuantityselected());
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // The unit rate is the base price plus each selected modifier's price, with no
            // quantity applied: price "100" with selected modifiers "20" and "10" shows 130.00.
            double tickerRate = Double.parseDouble(objItem.getPropPubDecPrice());
            for(int i=0; i< objItem.getPropPubLstTickerMixerModifiers().size(); i++)
            {
                if (objItem.getPropPubLstTickerMixerModifiers().get(i).isSelected() == true)
                {
                    tickerRate = tickerRate + Double.valueOf(objItem.getPropPubLstTickerMixerModifiers().get(i).getPropDecPrice().toString().trim());
                }
            }

            viewholder.txt_tickerrate.setText(numberFormat.format(tickerRate));
        } catch (Exception e)
        {
            viewholder.txt_tickerrate.setText("");
            e.printStackTrace();
        }

        try
        {
            // The line total is quantity times base price, plus quantity times each selected
            // modifier's price: quantity "2", price "100" and one selected modifier "20" give 200
            // + 40, shown as 240.00.
            double tickerTotalPrice = Double.parseDouble(objItem.getQuantityselected()) * Double.parseDouble(objItem.getPropPubDecPrice());
            for(int i=0; i< objItem.getPropPubLstTickerMixerModifiers().size(); i++)
            {
                if (objItem.getPropPubLstTickerMixerModifiers().get(i).isSelected() == true)
                {
                    // The quantity is parsed as an integer here, so a decimal quantity throws and
                    // clears the total.
                    tickerTotalPrice = tickerTotalPrice + Double.valueOf(objItem.getPropPubLstTickerMixerModifiers().get(i).getPropDecPrice().toString().trim()) * Integer.parseInt(objItem.getQuantityselected());
                }
            }
            viewholder.txt_tickerTotalPrice.setText(numberFormat.format(tickerTotalPrice));
        } catch (Exception e)
        {
            viewholder.txt_tickerTotalPrice.setText("");
            e.printStackTrace();
        }

    }

    /**
     * Created in the constructor and shared by every bind of this adapter.
     */
    NumberFormat numberFormat;

    @Override
    public int getItemCount()
    {
        return arylst_cart.size();
    }



    /**
     * An inner class, so its constructor can reach the adapter's typeface and its click handler
     * can reach the adapter's listener.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView txt_menu_name;
        private TextView txt_modifiers;
        private TextView txt_removefromcart;
        private TextView txt_quantity;
        private TextView txt_addtocart;
        private TextView txt_tickerrate;
        private TextView txt_tickerTotalPrice;
        private TextView lbl_rupyeesym1;
        private TextView txt_tickerTotalPrice_rupee;

        public Holder(View itemView)
        {
            super(itemView);
            txt_menu_name = (TextView) itemView.findViewById(R.id.txt_menu_name);
            txt_modifiers = (TextView) itemView.findViewById(R.id.txt_modifiers);
            txt_removefromcart = (TextView) itemView.findViewById(R.id.txt_removefromcart);
            txt_quantity = (TextView) itemView.findViewById(R.id.txt_quantity);
            txt_addtocart = (TextView) itemView.findViewById(R.id.txt_addtocart);
            txt_tickerrate = (TextView) itemView.findViewById(R.id.txt_tickerrate);
            txt_tickerTotalPrice = (TextView) itemView.findViewById(R.id.txt_tickerTotalPrice);

            // Binding Rupee Symbol
            lbl_rupyeesym1 = (TextView) itemView.findViewById(R.id.lbl_rupyeesym1);
            txt_tickerTotalPrice_rupee = (TextView) itemView.findViewById(R.id.txt_tickerTotalPrice_rupee);

            lbl_rupyeesym1.setTypeface(typeFace_Rupee);
            txt_tickerTotalPrice_rupee.setTypeface(typeFace_Rupee);

            // A TextView must be selected for marquee scrolling to run, so a long modifier list
            // can scroll if the layout sets a marquee ellipsize.
            txt_modifiers.setSelected(true);

            txt_removefromcart.setOnClickListener(this);
            txt_addtocart.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Dispatches on the tapped view's id. Only the add and remove views have this holder
            // as their listener, and getPosition supplies the row index passed to the callback.
            int id = v.getId();

            switch (id)
            {
                case R.id.txt_addtocart:
                {
                    try
                    {
                        if (clickListener != null)
                            clickListener.onAddTickerClick(v, getPosition());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

                case R.id.txt_removefromcart:
                {
                    try
                    {
                        if (clickListener != null)
                            clickListener.onRemoveTickerClick(v, getPosition());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

            }

        }
    }


}
