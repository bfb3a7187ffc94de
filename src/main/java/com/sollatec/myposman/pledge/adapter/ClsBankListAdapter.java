/*
 * Supplies bank rows, each an icon and a name, to a list view from a List of ClsBanks. getView
 * reuses a recycled row when one is given, finds its views again, asks ClsCommons.loadImage to
 * fill the icon when the bank has an image name, and shows the trimmed bank name. Count and items
 * come straight from the list, and each row's id is its position.
 */
package com.sollatec.myposman.pledge.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsBanks;
import com.sollatec.myposman.global.ClsCommons;

import java.util.List;

public class ClsBankListAdapter extends BaseAdapter {

	private Context mContext;
	private List<ClsBanks> lstBanks;
	private DisplayImageOptions options;

	public ClsBankListAdapter(Context context, List<ClsBanks> lstBanks) {
		mContext = context;
		this.lstBanks = lstBanks;

		// The context must be an Activity, since it is cast to reach the window manager.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_image_hdpi)
				.showImageForEmptyUri(R.drawable.no_image_hdpi)
				.showImageOnFail(R.drawable.no_image_hdpi)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1))
				.build();
	}

	@Override
	public int getCount() {
		return lstBanks.size();
	}

	@Override
	public Object getItem(int position) {
		return lstBanks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		ImageView ivBank;
		TextView txtBankName;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row gets a fresh ViewHolder stored as its tag; a recycled row returns its holder
		// through getTag.
		if (convertView == null) {
			viewholder = new ViewHolder(); // Creates the viewholder
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_netbanking_list_item,
					parent, false);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.ivBank = (ImageView) convertView.findViewById(R.id.ivBankIcon);
		viewholder.txtBankName = (TextView) convertView.findViewById(R.id.txtBankName);

		// Without an image name, loadImage is skipped and the icon view is left as it is.
		if(lstBanks.get(position).getImageName() != null)
		{
            ClsCommons.loadImage(lstBanks.get(position).getImageName(), viewholder.ivBank);
		}

		// getBankName must not return null, or trim throws NullPointerException.
		viewholder.txtBankName.setText(lstBanks.get(position).getBankName().trim());



		return convertView;
	}


}
