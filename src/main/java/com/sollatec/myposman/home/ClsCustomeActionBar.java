/*
 * Activity base class that replaces the platform action bar with the fm_custom_actionbar view. The
 * location line is built from the session's stored city and current location. Its view fields are
 * public, mostly static, so other classes can reach them.
 */
package com.sollatec.myposman.home;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.pref_session.SessionManager;

public class ClsCustomeActionBar extends FragmentActivity {

	public TextView mTitleUser;
	/**
	 * Static fields are shared by all instances, so they always point at the views of the most
	 * recently created instance; each onCreate overwrites them.
	 */
	public static TextView mTitleLocation;
	public static ImageView iv_analytics_home, iv_action_bar_search;
	public static ImageView iv_action_bar_top_logo;
	public static LinearLayout ll_title_text;
	public static RelativeLayout llActionBar;
	private Context context;
	public SessionManager mSession;
	public static ImageView iv_analytics_filter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflator = LayoutInflater.from(this);
        // Inflated with no parent because the action bar takes ownership of the view through
        // setCustomView.
        View v = inflator.inflate(R.layout.fm_custom_actionbar, null);
        
        FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");
        mTitleUser = (TextView) v.findViewById(R.id.title_user);
        mTitleUser.setSelected(true);
        mTitleLocation  = (TextView) v.findViewById(R.id.title_location);
    	iv_action_bar_search = (ImageView) v.findViewById(R.id.iv_action_bar_search);
        iv_analytics_filter = (ImageView) v.findViewById(R.id.iv_analytics_filter);
        iv_analytics_home = (ImageView) v.findViewById(R.id.iv_analytics_home);
        iv_action_bar_top_logo = (ImageView) v.findViewById(R.id.iv_action_bar_top_logo);
        ll_title_text = (LinearLayout) v.findViewById(R.id.ll_title_text);
        llActionBar = (RelativeLayout) v.findViewById(R.id.ll_ActionBar);
        
        // The application context is passed to the session rather than the activity.
        mSession = new SessionManager(getApplicationContext());
       
        iv_analytics_filter.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_filter, null));
        mTitleUser.setText("");
        // The city value "NULL" gives an empty location. A blank or "NULL" current location shows
        // the city alone. Otherwise both are joined, for example current "Area" and city "City"
        // become "Area, City".
        if(mSession.getDetails("clatlngCity").equals("NULL")) {
        	mTitleLocation.setText("");
        } else if(mSession.getDetails("ccurrlocation").equals("") || 
        		mSession.getDetails("ccurrlocation").equals("NULL")) {
        	mTitleLocation.setText(mSession.getDetails("clatlngCity"));
        } else {
        	mTitleLocation.setText(String.format("%s, %s", mSession.getDetails("ccurrlocation"), mSession.getDetails("clatlngCity")));
        }
        
        // The custom view must be set and custom display enabled for it to replace the title,
        // which was hidden above.
        actionBar.setCustomView(v);
        actionBar.setDisplayShowCustomEnabled(true);
	}
	
}
