/*
 * Builds the pages of a pager from the page-break list inside a ClsSimonSaysMainPojo. Each
 * position asked for becomes a new ClsDynamicViewFragmentGeneration that gets that page-break
 * entry, the two shared header lists, the image URL and the size of the page-break list.
 */
package com.sollatec.myposman.feedbackdiary;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollatec.myposman.feedback.ClsDynamicViewFragmentGeneration;
import com.sollatec.myposman.feedback.adapter.ClsSimonSaysMainPojo;

import java.util.ArrayList;

public class ViewPagerAdapterViewSide extends FragmentStatePagerAdapter {
private ClsSimonSaysMainPojo data;
private ArrayList<String> headers,headers_position;
	
	
	
	ViewPagerAdapterViewSide(FragmentManager fm, ClsSimonSaysMainPojo data, ArrayList<String> headers, ArrayList<String> headers_position) {
		super(fm);
		this.data=data;
		this.headers_position=headers_position;
		this.headers = headers;
		}

	
	@Override
	public Fragment getItem(int position) {
		
		return new ClsDynamicViewFragmentGeneration(data.getData().getPageBreak().get(position), headers, headers_position, data.getImageUrl(), data.getData().getPageBreak().size());
	}
	@Override
	public int getCount() {

		// Because the count is 1, the pager only asks getItem for position 0, so only the first
		// page-break entry is built, whatever the size of the list.
		return 1;
	}

}
