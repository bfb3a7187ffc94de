/*
 * One page of the help pager, whose layout is chosen by a page index from 0 to 5. The index is
 * also stored in the fragment arguments, so a fragment recreated through the no-argument
 * constructor inflates the same page.
 */
package com.sollatec.myposman.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;

public class ClsHelpCommonFragment extends Fragment{
	
	int count=0;
	
	/**
	 * When the system recreates this fragment it uses this constructor; count is then read back
	 * from the arguments in onCreateView.
	 */
	public ClsHelpCommonFragment(){	
	}
	
	/**
	 * The index goes into the arguments as well as the field, because only the arguments survive
	 * recreation.
	 */
	public ClsHelpCommonFragment(int count) {
		this.count =count;
		Bundle args = new Bundle();
		args.putInt("count", count);
		setArguments(args);
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments override the field. An index outside 0 to 5 returns null, so that page
		// shows no view.
		if (getArguments() != null)
			count = getArguments().getInt("count");
		switch (count) {
		case 0:
			return inflater.inflate(R.layout.fm_help_dishco, container,false);
		case 1:
			return inflater.inflate(R.layout.fm_help_rank, container,false);		
		case 2:
			return inflater.inflate(R.layout.fm_help_chat, container,false);
		case 3:
			return inflater.inflate(R.layout.fm_help_bot, container,false);
		case 4:
			return inflater.inflate(R.layout.fm_help_coupons, container,false);
		case 5:
			return inflater.inflate(R.layout.fm_help_pledge, container,false);
		}
		return null;
	}

}
