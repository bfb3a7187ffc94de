/*
 * Activity base class for the login flow that installs the same custom action bar with a greeting
 * using the stored customer name and location. It also starts a scheduled task that, every two
 * minutes, posts a message to updateActionBadge so the handler runs on the main thread. onDestroy
 * stops that schedule. It also has four factories for 500 ms horizontal slide animations.
 */
package com.sollatec.myposman.home;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.pref_session.SessionManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ClsCustomeActionBarForLogin extends FragmentActivity
{

    /**
     * Static, so these fields are shared across instances and hold the views of the last created
     * one.
     */
    public static TextView mTitleUser, mTitleLocation;
    ImageView iv_action_bar_top_logo;
    public static LinearLayout ll_title_text;
    Context context;
    SessionManager mSession;
    private ScheduledExecutorService scheduler;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread. Messages posted from the scheduler threads are therefore handled there, where
     * views may be touched.
     */
    public final Handler updateActionBadge = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            funUpdateUI();
        }

        private void funUpdateUI() {
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.fm_custom_actionbar, null);

        // A failure to set the font is only printed, so the action bar is still set up.
        try {
            FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");
        } catch(Exception e) {
            e.printStackTrace();
        }

        mTitleUser = (TextView) v.findViewById(R.id.title_user);
        mTitleLocation  = (TextView) v.findViewById(R.id.title_location);
        iv_action_bar_top_logo = (ImageView)v.findViewById(R.id.iv_action_bar_top_logo);
        ll_title_text = (LinearLayout)v.findViewById(R.id.ll_title_text);

        mSession = new SessionManager(getApplicationContext());
        // The greeting always includes the stored customer name, for example "Hi " + name + ", you
        // are at".
        mTitleUser.setText("Hi "+ mSession.getDetails("custName") + ", you are at");
        // Unlike ClsCustomeActionBar, only the "NULL" city case is handled; otherwise the current
        // location and city are always joined with a comma.
        if(mSession.getDetails("clatlngCity").equals("NULL")) {
            mTitleLocation.setText("");
        } else {
            mTitleLocation.setText(mSession.getDetails("ccurrlocation") + ", "+ mSession.getDetails("clatlngCity"));
        }
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);

        // Refresh the badge every two minutes.
        scheduler = Executors.newScheduledThreadPool(5);
        // Initial delay 0 and period 2 minutes: the first run happens at once, then at a fixed
        // rate. Only one task is scheduled on the five-thread pool.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Builds a message with what 10, arg1 10, arg2 20 and obj "10", then delivers it
                // to updateActionBadge; handleMessage does not read these values.
                updateActionBadge.obtainMessage(10, 10, 20, String.valueOf(10)).sendToTarget();
                doSomethingUseful();
            }
        }, 0,2, TimeUnit.MINUTES);

    }

    protected void doSomethingUseful() {
    }

    @Override
    protected void onDestroy() {
        // shutdownNow cancels the periodic task so no more messages are posted after the activity
        // is gone. The null check covers an onCreate that ended before the scheduler was assigned.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        super.onDestroy();
    }

    private Animation inFromRightAnimation() {

        // RELATIVE_TO_PARENT 1.0 is one full parent width, so the view starts just off the right
        // edge and slides to its place.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        // Every slide here lasts 500 ms and speeds up toward the end because of the
        // AccelerateInterpolator.
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    private Animation outToLeftAnimation() {
        // Moves from its place to one parent width left, leaving off the left edge.
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    private Animation inFromLeftAnimation() {
        // Starts one parent width to the left and slides in to its place.
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    private Animation outToRightAnimation() {
        // Moves from its place to one parent width right, leaving off the right edge.
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }
}
