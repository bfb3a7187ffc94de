package com.sollatec.myposman.global;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;

import java.util.HashMap;

/**
 * Callbacks for the start and the completion of an asynchronous task.
 * <li> 1. onTaskInit</li>
 * <li> 2. onTaskComplete</li>
 */

public interface OnMKwikAsyncListener {
    /**
     * This method take care about initializing the execution.
     * Also can show the progressbar or progressdialog
     */
    void onTaskInit(int taskId, ProgressDialog pd);

    /**
     * The completion overloads differ only in what accompanies the task id. An implementor must
     * supply every overload, including both onTaskInit variants.
     */
    void onTaskComplete(int taskId, String result, ProgressDialog pd);

    void onTaskComplete(int taskId, String result, HashMap<String, Object> obj);

    void onTaskComplete(int taskId, HashMap<String, Object> parameter, HashMap<String, Object> obj);

    void onTaskInit(int taskId, BroadcastReceiver receiver);
}
