/*
 * Callback for row taps and remove taps, giving the view and position.
 */
package com.sollatec.myposman.ticker.customer.Ticker.mixeradapter;

import android.view.View;

public interface OnRecyclerItemClickListener {
    void onItemClick(View v, int position);

    void onRemoveItemClick(View v, int position);
}
