/*
 * Runnable that keeps a reference to a ClsChatActivity.ProgressFilter; its run method performs no
 * work.
 */
package com.sollatec.chat;

class ProgressFilterRunnable implements Runnable
{
    final ClsChatActivity.ProgressFilter progressFilter;

    ProgressFilterRunnable(ClsChatActivity.ProgressFilter filter)
    {
        this.progressFilter = filter;
    }

    public void run()
    {
    }
}
