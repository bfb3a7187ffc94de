/*
 * Shows the help pages in a ViewPager with a circle indicator. The button turns the page or, on
 * the last page, leaves either for location selection or for login. The page listener keeps the
 * current page and last-page flag that the click handler reads.
 */
package com.sollatec.myposman.splash;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customview.FontsOverride;
import com.sollatec.myposman.login.ClsLaunchLoginActivity;
import com.sollatec.myposman.pref_session.SessionManager;
import com.sollatec.myposman.webservice.ClsSplashChangeLocation;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class ClsHelpScreenActivity extends FragmentActivity {
	
	/**
	 * Updated only by onPageSelected; before any page change they are 0 and false, so the first
	 * click turns to page 1.
	 */
	private int int_current_page = 0, int_total_page = 0;
	private boolean bool_isLastPager = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		 
		FontsOverride.setDefaultFont(this, "MONOSPACE", "2DA872_8_0.otf");
		setContentView(R.layout.activity_help_screen);	
		final Button btn = (Button)findViewById(R.id.btn_next);
		 
		ClsHelpScreenPagerAdapter mAdapter = new ClsHelpScreenPagerAdapter(getSupportFragmentManager());
		final ViewPager pager = (ViewPager)findViewById(R.id.pager);
		pager.setAdapter(mAdapter);
		
		PageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		
		// The listener is set on the indicator rather than on the pager, because setViewPager
		// makes the indicator the pager's listener and it forwards these events.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				
				int_total_page = mAdapter.getCount();
				int_current_page = position; 
				// With six pages, only position 5 is last, and the button then reads "GOT IT".
				bool_isLastPager = position == int_total_page-1;		
				
				if(bool_isLastPager) {
					btn.setText("GOT IT");
				}
				else {
					btn.setText("NEXT");
				}
				
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
			}
			@Override
			public void onPageScrollStateChanged(int state) {				
			}
		});  
		
		btn.setOnClickListener(v -> {
			if(bool_isLastPager){
				// check current location present or not
                 SessionManager mSession = new SessionManager(ClsHelpScreenActivity.this);
                 // If either stored value is the string "NULL", the user is sent to pick a
                 // location; only when both are set does the login screen open.
                 if(mSession.getDetails("cLatitude").equals("NULL")){
                	 moveTOClsSplashChangeLocation();
                 }
                 else if(mSession.getDetails("clastlatlngCity").equals("NULL")){
                	 moveTOClsSplashChangeLocation();
                 }
                 else{
					 startActivity(new Intent(ClsHelpScreenActivity.this, ClsLaunchLoginActivity.class));
					 finish();
                 }
			}
			else{
				// Turning the page triggers onPageSelected, which refreshes the position and the
				// button text.
				pager.setCurrentItem(int_current_page+1);
			}
		});
		 
	 }	
	
	 /**
	  * finish() keeps the help screen off the back stack.
	  */
	 void moveTOClsSplashChangeLocation(){
		 startActivity(new Intent(this, ClsSplashChangeLocation.class));
		 finish();
	 }
}
