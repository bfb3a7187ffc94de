/*
 * Receives the tapped row's view and position from ClsSnappingRecyclerViewAdapter.
 */
package com.sollatec.myposman.ticker.customer.Ticker.adapter;

import android.view.View;

public interface SnappingRecyclerItemClick
{
    public void onItemClick(View itemView, int position);
}
