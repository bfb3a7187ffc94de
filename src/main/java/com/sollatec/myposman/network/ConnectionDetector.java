/*
 * Reports whether any network interface the system knows of is currently in the CONNECTED state,
 * using the Context given at construction.
 */
package com.sollatec.myposman.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector
{

    private Context _context;

    public ConnectionDetector(Context context)
    {
        this._context = context;
    }

    public boolean isConnectingToInternet()
    {
        ConnectivityManager connectivity = (ConnectivityManager) _context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service yields false, and so does an empty network array.
        if (connectivity != null)
        {
            NetworkInfo info[] = connectivity.getAllNetworkInfo();
            for (NetworkInfo anInfo : info)
            {
                if (anInfo.getState() == NetworkInfo.State.CONNECTED)
                {
                    // Returns on the first connected entry, so later entries are not checked.
                    return true;
                }

            }

        }
        return false;
    }
}
