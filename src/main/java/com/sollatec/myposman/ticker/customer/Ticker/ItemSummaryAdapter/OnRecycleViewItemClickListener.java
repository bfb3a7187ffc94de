/*
 * Callback contract a screen implements to learn which row was tapped, given the tapped view and
 * that row's position.
 */
package com.sollatec.myposman.ticker.customer.Ticker.ItemSummaryAdapter;

import android.view.View;

public interface OnRecycleViewItemClickListener {

    public void onItemClick(View view, int position);

    public void onAddTickerClick(View view, int position);

    public void onRemoveTickerClick(View view, int position);
}
