/*
 * Confirms a restaurant location update. A click closes both dialogs it was given and starts
 * ClsUpdateRestaurantLatLongAsyncTask on the owning fragment, passing the restaurant id and the
 * latitude and longitude captured at construction.
 */
package com.sollatec.myposman.home;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

import java.util.HashMap;

class ClsRestaurantDetailFragment$AsyncCallCheckDeveloperFlag$2
        implements android.view.View.OnClickListener {

    final ClsRestaurantDetailFragment.AsyncCallCheckDeveloperFlag flag;
    final Dialog dialogOuter;
    final Dialog dialog;
    final String lat;
    final String longit;

    ClsRestaurantDetailFragment$AsyncCallCheckDeveloperFlag$2(
            ClsRestaurantDetailFragment.AsyncCallCheckDeveloperFlag asynccallcheckdeveloperflag,
            final Dialog dialogOuter, final Dialog dialog, String s, String s1) {
        flag = asynccallcheckdeveloperflag;
        this.dialogOuter = dialogOuter;
        this.dialog = dialog;
        lat = s;
        longit = s1;
    }

    @Override
    public void onClick(View view) {
        dialogOuter.dismiss();
        dialog.dismiss();
        // The task receives a single map with the keys IntLocRestaurantId, StrLocLatitude and
        // StrLocLongitude; the coordinate strings are passed as held, with no parsing here.
        HashMap hashmap = new HashMap();
        hashmap.put("IntLocRestaurantId",
                flag.fragment.intRestoId);
        hashmap.put("StrLocLatitude", lat);
        hashmap.put("StrLocLongitude", longit);
        // From API 11 on, plain execute queues tasks one at a time, so the thread pool executor is
        // named to let this task run alongside other tasks.
        if (Build.VERSION.SDK_INT >= 11) {
            flag.fragment.new ClsUpdateRestaurantLatLongAsyncTask()
                    .executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new HashMap[]{hashmap});
        } else {
            flag.fragment.new ClsUpdateRestaurantLatLongAsyncTask()
                    .execute(new HashMap[]{hashmap});
        }
    }
}
