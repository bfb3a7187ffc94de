/*
 * Supplies the rows of a navigation drawer list from a list of NavDrawerItem objects, each row
 * showing an icon, a title and an optional counter. When isRestoLogin is true, each row is enabled
 * or dimmed by its position, the club-at-zero flag and the service flags on the profile object;
 * when it is false, every row is enabled. The constructor stores one sixteenth of the screen
 * height, which getView uses as the title's height. selectItem and selectLastItem store a position
 * and force a redraw, and getView uses selectedItem to choose the title colour. Rows titled
 * "Divider" shrink to a thin white strip.
 */
package com.sollatec.myposman.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sollatec.myposman.R;
import com.sollatec.myposman.customclasses.ClsStoredRetoAndUserItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	/**
	 * -1 matches no position, so no title is drawn in the highlight colour until selectItem is
	 * called.
	 */
	int selectedItem = -1;
	int lastSelectItem = 0;
	/**
	 * Chooses which branch of getView runs: the position-gated one when true, the all-enabled one
	 * when false.
	 */
	private boolean isRestoLogin = false;
	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;
	ClsStoredRetoAndUserItem ActiveUserDetails;
	DisplayMetrics displaymetrics;
	/**
	 * Title row height in pixels, set in the constructor. It stays 0 if reading the display
	 * metrics fails, and getView then leaves the title's layout params alone.
	 */
	int height = 0;
	int width = 0;
	/**
	 * When isRestoLogin is true, this limits the enabled rows to positions 7, 9, 12 and 13.
	 */
	boolean bool_isClubAtZero;


	private TypedArray navMenuIcons;
	private TypedArray navMenuIcons_sel;



	/**
	 * Holds 21 drawables that match resources_dark by index; most entries here are the _sel
	 * variants.
	 */
	int[] resources = {
		R.drawable.menusortlocal_sel,
		R.drawable.menusorttourist_sel,
		R.drawable.menusortrank_sel,
		R.drawable.menusortdistance_sel,
		R.drawable.menuhome_sel,
		R.drawable.menurank_sel,
		R.drawable.menubot_sel,
		R.drawable.menuchat_sel,
		R.drawable.menupledge_sel,
		R.drawable.menucity_sel,
		R.drawable.menucity_sel,
		R.drawable.menucoupons_sel,
        R.drawable.menutiffin_sel,
        R.drawable.menuremovecoupon_sel,
        R.drawable.menumarshals_sel,
        R.drawable.menufrnds_sel,
		R.drawable.menuprofile_sel,
		R.drawable.menusortlocal_sel,
		R.drawable.menusortlocal_sel,
		R.drawable.menusortlocal_sel,
		R.drawable.menusortlocal_sel
	};

	/**
	 * Holds 21 entries, index-aligned with resources.
	 */
	int[] resources_dark = {
		R.drawable.menusortlocal,
		R.drawable.menusorttourist,
		R.drawable.menusortrank,
		R.drawable.menusortdistance,
		R.drawable.menuhome,
		R.drawable.menurank,
		R.drawable.menubot,
		R.drawable.menuchat,
		R.drawable.menupledge,
		R.drawable.menucity,
		R.drawable.menucity,
		R.drawable.menucoupons,
        R.drawable.menutiffin,
        R.drawable.menuremovecoupon,
        R.drawable.menumarshals,
        R.drawable.menufrnds,
		R.drawable.menuprofile,
		R.drawable.menusortlocal_sel,
		R.drawable.menusortlocal_sel,
		R.drawable.menusortlocal_sel,
		R.drawable.menusortlocal_sel
	};

	/**
	 * The context must be a FragmentActivity for the screen size to be read. Any other context
	 * makes the cast throw, the exception is printed and height stays 0. The typed-array loads sit
	 * outside the try, so those array resources must exist.
	 */
	public NavDrawerListAdapter(Context context,
			ArrayList<NavDrawerItem> navDrawerItems, boolean isrestoLogin, ClsStoredRetoAndUserItem profileDetails,boolean isClubAtZero) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
		this.isRestoLogin = isrestoLogin;
		ActiveUserDetails = profileDetails;
		try
		{
			displaymetrics = new DisplayMetrics();
			((FragmentActivity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			height = displaymetrics.heightPixels;
			// Integer division, for example 1920 / 16 = 120 pixels per title.
			height = height / 16;
			width = displaymetrics.widthPixels;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// The two typed arrays are obtained once and held for the adapter's lifetime.
		navMenuIcons = context.getResources().obtainTypedArray(R.array.nav_drawer_icons_fm);
		navMenuIcons_sel = context.getResources().obtainTypedArray(R.array.nav_drawer_icons_fm_sel);
		bool_isClubAtZero = isClubAtZero;

	}

	/**
	 * The item list must be non-null; its size is the row count.
	 */
	public int getCount() {
		return navDrawerItems.size();
	}

	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	/**
	 * The id is just the position, so ids change if items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}


	/**
	 * The redraw gives the new row the highlight colour and returns the previous row to black. A
	 * position outside the list simply highlights nothing.
	 */
	public void selectItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
	}


	public int getSelectItem() {
		return selectedItem;
	}

    /**
     * Stores the position and redraws the list.
     */
    public void selectLastItem(int position) {
        lastSelectItem = position;
        notifyDataSetChanged();
    }

	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled views keep whatever state an earlier row left on them. That is why every branch
		// below sets enabled state, alpha, visibility, text size and layout params explicitly
		// rather than relying on the inflated defaults.
		View view = convertView;
		if(view == null)
		{
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With no parent, the layout_* attributes on the inflated root are not applied; the
			// row's LayoutParams are set explicitly further down.
			view = mInflater.inflate(R.layout.drawer_list_item, null);
		}


		ImageView imgIcon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView txtTitle = (TextView) view.findViewById(R.id.tv_title);
		TextView txtCount = (TextView) view.findViewById(R.id.tv_counter);
		RelativeLayout rl_drawerItem = (RelativeLayout) view.findViewById(R.id.rl_drawerItem);

		if (isRestoLogin)
		{
			// In club-at-zero mode only positions 7, 9, 12 and 13 stay enabled at full alpha on a
			// gray background. Every other row is disabled, made non-clickable, given a white
			// background and dimmed to 30% alpha.
			if(bool_isClubAtZero) {
				if (position == 7 || position == 9 || position == 12 || position == 13) {
					rl_drawerItem.setEnabled(true);
					imgIcon.setEnabled(true);
					txtTitle.setEnabled(true);
					txtCount.setEnabled(true);
					rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
					imgIcon.setAlpha(1.0f);
					txtTitle.setAlpha(1.0f);
					txtCount.setAlpha(1.0f);
				} else {
					rl_drawerItem.setClickable(false);
					imgIcon.setClickable(false);
					txtTitle.setClickable(false);
					txtCount.setClickable(false);
					rl_drawerItem.setEnabled(false);
					imgIcon.setEnabled(false);
					txtTitle.setEnabled(false);
					txtCount.setEnabled(false);
					rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
					imgIcon.setAlpha(0.3f);
					txtTitle.setAlpha(0.3f);
					txtCount.setAlpha(0.3f);
				}
			}
			else
			{
				// Positions 7 and 9 are disabled here, the reverse of the club-at-zero case.
				// Positions 0 to 4 depend on the user's service flags. Other positions are
				// enabled.
				if (position == 7 || position == 9) {
					rl_drawerItem.setEnabled(false);
					imgIcon.setEnabled(false);
					txtTitle.setEnabled(false);
					txtCount.setEnabled(false);
					rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
					imgIcon.setAlpha(0.3f);
					txtTitle.setAlpha(0.3f);
					txtCount.setAlpha(0.3f);
				} else if (position == 0) {
					// Position 0 is enabled only when the chat flag is exactly "1". A null flag or
					// any other value, such as "0", dims it. In this mode ActiveUserDetails must
					// be non-null for positions 0 to 4.
					if (ActiveUserDetails.getUsersevices_chat() != null)
					{
						if(ActiveUserDetails.getUsersevices_chat().equals("1"))
						{
							rl_drawerItem.setEnabled(true);
							imgIcon.setEnabled(true);
							txtTitle.setEnabled(true);
							txtCount.setEnabled(true);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
							imgIcon.setAlpha(1.0f);
							txtTitle.setAlpha(1.0f);
							txtCount.setAlpha(1.0f);
						}
						else
						{
							rl_drawerItem.setEnabled(false);
							imgIcon.setEnabled(false);
							txtTitle.setEnabled(false);
							txtCount.setEnabled(false);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
							imgIcon.setAlpha(0.3f);
							txtTitle.setAlpha(0.3f);
							txtCount.setAlpha(0.3f);
						}
					} else
					{
						rl_drawerItem.setEnabled(false);
						imgIcon.setEnabled(false);
						txtTitle.setEnabled(false);
						txtCount.setEnabled(false);
						rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
						imgIcon.setAlpha(0.3f);
						txtTitle.setAlpha(0.3f);
						txtCount.setAlpha(0.3f);
					}

				} else if (position == 1) {
					// Position 1 needs the coupon-board flag to equal "2".
					if (ActiveUserDetails.getUsersevices_coupon_board() != null)
					{
						if(ActiveUserDetails.getUsersevices_coupon_board().equals("2"))
						{
							rl_drawerItem.setEnabled(true);
							imgIcon.setEnabled(true);
							txtTitle.setEnabled(true);
							txtCount.setEnabled(true);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
							imgIcon.setAlpha(1.0f);
							txtTitle.setAlpha(1.0f);
							txtCount.setAlpha(1.0f);
						}
						else
						{
							rl_drawerItem.setEnabled(false);
							imgIcon.setEnabled(false);
							txtTitle.setEnabled(false);
							txtCount.setEnabled(false);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
							imgIcon.setAlpha(0.3f);
							txtTitle.setAlpha(0.3f);
							txtCount.setAlpha(0.3f);
						}
					} else
					{
						rl_drawerItem.setEnabled(false);
						imgIcon.setEnabled(false);
						txtTitle.setEnabled(false);
						txtCount.setEnabled(false);
						rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
						imgIcon.setAlpha(0.3f);
						txtTitle.setAlpha(0.3f);
						txtCount.setAlpha(0.3f);
					}

				} else if (position == 2) {
					// Position 2 needs the check-in flag to equal "3".
					if (ActiveUserDetails.getUsersevices_checkin_user() != null)
					{
						if(ActiveUserDetails.getUsersevices_checkin_user().equals("3"))
						{
							rl_drawerItem.setEnabled(true);
							imgIcon.setEnabled(true);
							txtTitle.setEnabled(true);
							txtCount.setEnabled(true);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
							imgIcon.setAlpha(1.0f);
							txtTitle.setAlpha(1.0f);
							txtCount.setAlpha(1.0f);
						}
						else
						{
							rl_drawerItem.setEnabled(false);
							imgIcon.setEnabled(false);
							txtTitle.setEnabled(false);
							txtCount.setEnabled(false);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
							imgIcon.setAlpha(0.3f);
							txtTitle.setAlpha(0.3f);
							txtCount.setAlpha(0.3f);
						}
					} else
					{
						rl_drawerItem.setEnabled(false);
						imgIcon.setEnabled(false);
						txtTitle.setEnabled(false);
						txtCount.setEnabled(false);
						rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
						imgIcon.setAlpha(0.3f);
						txtTitle.setAlpha(0.3f);
						txtCount.setAlpha(0.3f);
					}
				} else if (position == 3) {
					// Position 3 needs the booking-diary flag to equal "4".
					if (ActiveUserDetails.getUsersevices_booking_diary() != null)
					{

						if(ActiveUserDetails.getUsersevices_booking_diary().equals("4"))
						{
							rl_drawerItem.setEnabled(true);
							imgIcon.setEnabled(true);
							txtTitle.setEnabled(true);
							txtCount.setEnabled(true);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
							imgIcon.setAlpha(1.0f);
							txtTitle.setAlpha(1.0f);
							txtCount.setAlpha(1.0f);
						}
						else
						{
							rl_drawerItem.setEnabled(false);
							imgIcon.setEnabled(false);
							txtTitle.setEnabled(false);
							txtCount.setEnabled(false);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
							imgIcon.setAlpha(0.3f);
							txtTitle.setAlpha(0.3f);
							txtCount.setAlpha(0.3f);
						}
					} else
					{
						rl_drawerItem.setEnabled(false);
						imgIcon.setEnabled(false);
						txtTitle.setEnabled(false);
						txtCount.setEnabled(false);
						rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
						imgIcon.setAlpha(0.3f);
						txtTitle.setAlpha(0.3f);
						txtCount.setAlpha(0.3f);
					}
				} else if (position == 4) {
					// Position 4 tests the same check-in flag as position 2, so the two rows are
					// enabled or dimmed together.
					if (ActiveUserDetails.getUsersevices_checkin_user() != null)
					{
						if(ActiveUserDetails.getUsersevices_checkin_user().equals("3"))
						{
							rl_drawerItem.setEnabled(true);
							imgIcon.setEnabled(true);
							txtTitle.setEnabled(true);
							txtCount.setEnabled(true);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
							imgIcon.setAlpha(1.0f);
							txtTitle.setAlpha(1.0f);
							txtCount.setAlpha(1.0f);
						}
						else
						{
							rl_drawerItem.setEnabled(false);
							imgIcon.setEnabled(false);
							txtTitle.setEnabled(false);
							txtCount.setEnabled(false);
							rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
							imgIcon.setAlpha(0.3f);
							txtTitle.setAlpha(0.3f);
							txtCount.setAlpha(0.3f);
						}
					} else
					{
						rl_drawerItem.setEnabled(false);
						imgIcon.setEnabled(false);
						txtTitle.setEnabled(false);
						txtCount.setEnabled(false);
						rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.white));
						imgIcon.setAlpha(0.3f);
						txtTitle.setAlpha(0.3f);
						txtCount.setAlpha(0.3f);
					}
				} else {
					// This covers positions 5, 6 and 8, and 10 onward.
					rl_drawerItem.setEnabled(true);
					imgIcon.setEnabled(true);
					txtTitle.setEnabled(true);
					txtCount.setEnabled(true);
					rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
					imgIcon.setAlpha(1.0f);
					txtTitle.setAlpha(1.0f);
					txtCount.setAlpha(1.0f);
				}
			}

			// Gives the title a fixed height of one sixteenth of the screen, placed right of the
			// icon and vertically centred. For example, a 1920-pixel screen gives 120 pixels.
			if(height>0) {
				RelativeLayout.LayoutParams layoutParamsTxtView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
				layoutParamsTxtView.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
				layoutParamsTxtView.addRule(RelativeLayout.CENTER_VERTICAL);

				txtTitle.setLayoutParams(layoutParamsTxtView);
			}

			// A failed colour lookup is printed and the row is still drawn, keeping its previous
			// colour.
			try {

				if (position == selectedItem) {

					txtTitle.setTextColor(context.getResources().getColor(R.color.app_text_white));

				} else {
					txtTitle.setTextColor(context.getResources().getColor(R.color.app_text_black));

				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


			// The item's icon is a drawable resource id.
			imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
			txtTitle.setText(navDrawerItems.get(position).getTitle());

			// A divider is recognised by an exact title match. It becomes a full-width row 2
			// pixels tall with a white background, no icon and an invisible 1-unit title.
			if (navDrawerItems.get(position).getTitle().equals("Divider")) {
				imgIcon.setVisibility(View.GONE);
				txtTitle.setVisibility(View.INVISIBLE);
				txtTitle.setTextSize(1);
				RelativeLayout rl_drawerItem_divider = (RelativeLayout) view.findViewById(R.id.rl_drawerItem);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
				rl_drawerItem_divider.setLayoutParams(params);
				rl_drawerItem_divider.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {

				// The margins are raw pixels: 30 for positions 13 and 14, and 5 for every other
				// row. The cast requires the icon's parent to be a RelativeLayout.
				if(position == 13 || position == 14) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
							imgIcon.getLayoutParams();
					layoutParams.leftMargin = 30;
					imgIcon.setLayoutParams(layoutParams);

				}
				else
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
							imgIcon.getLayoutParams();
					layoutParams.leftMargin = 5;
					imgIcon.setLayoutParams(layoutParams);
				}
				imgIcon.setVisibility(View.VISIBLE);
				txtTitle.setVisibility(View.VISIBLE);
				// Reads a float dimension resource and applies it in sp, undoing the 1-unit size a
				// recycled divider row may have left.
				TypedValue outValue = new TypedValue();
				context.getResources().getValue(R.dimen.menuitem_txt_size_float_value, outValue, true);
				txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, outValue.getFloat());
				RelativeLayout rl_drawerItem_divider = (RelativeLayout) view.findViewById(R.id.rl_drawerItem);
				// Restores the wrap-content height, undoing the 2-pixel height of a recycled
				// divider row.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rl_drawerItem_divider.setLayoutParams(params);
				// The list selector replaces the gray or white colour set earlier for this row.
				// setBackground exists from API 16, and older versions use setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					rl_drawerItem_divider.setBackground(context.getResources().getDrawable(R.drawable.list_selector));
				} else {
					rl_drawerItem_divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_selector));
				}
			}

			// The counter is shown only when the item asks for it; otherwise it is GONE and takes
			// no space.
			if (navDrawerItems.get(position).getCounterVisibility()) {
				txtCount.setText(navDrawerItems.get(position).getCount());
				txtCount.setVisibility(View.VISIBLE);
			} else {
				// hide the counter view
				txtCount.setVisibility(View.GONE);
			}
		}

		else {

			// Outside the restaurant login, every row is enabled at full alpha. The layout steps
			// that follow repeat those of the first branch.
			rl_drawerItem.setEnabled(true);
			imgIcon.setEnabled(true);
			txtTitle.setEnabled(true);
			txtCount.setEnabled(true);
			rl_drawerItem.setBackgroundColor(context.getResources().getColor(R.color.app_bg_gray));
			imgIcon.setAlpha(1.0f);
			txtTitle.setAlpha(1.0f);
			txtCount.setAlpha(1.0f);
			if(height>0) {
				RelativeLayout.LayoutParams layoutParamsTxtView = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
				layoutParamsTxtView.addRule(RelativeLayout.RIGHT_OF, imgIcon.getId());
				layoutParamsTxtView.addRule(RelativeLayout.CENTER_VERTICAL);

				txtTitle.setLayoutParams(layoutParamsTxtView);
			}

			try {

				if (position == selectedItem) {

					txtTitle.setTextColor(context.getResources().getColor(R.color.app_text_white));

				} else {
					txtTitle.setTextColor(context.getResources().getColor(R.color.app_text_black));

				}

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}


			imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
			txtTitle.setText(navDrawerItems.get(position).getTitle());

			if (navDrawerItems.get(position).getTitle().equals("Divider")) {
				imgIcon.setVisibility(View.GONE);
				txtTitle.setVisibility(View.INVISIBLE);
				txtTitle.setTextSize(1);
				RelativeLayout rl_drawerItem_divider = (RelativeLayout) view.findViewById(R.id.rl_drawerItem);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
				rl_drawerItem_divider.setLayoutParams(params);
				rl_drawerItem_divider.setBackgroundColor(context.getResources().getColor(R.color.white));
			} else {

				if(position == 13 || position == 14) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
							imgIcon.getLayoutParams();
					layoutParams.leftMargin = 30;
					imgIcon.setLayoutParams(layoutParams);

				}
				else
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
							imgIcon.getLayoutParams();
					layoutParams.leftMargin = 5;
					imgIcon.setLayoutParams(layoutParams);
				}
				imgIcon.setVisibility(View.VISIBLE);
				txtTitle.setVisibility(View.VISIBLE);
				TypedValue outValue = new TypedValue();
				context.getResources().getValue(R.dimen.menuitem_txt_size_float_value, outValue, true);
				txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, outValue.getFloat());
				RelativeLayout rl_drawerItem_divider = (RelativeLayout) view.findViewById(R.id.rl_drawerItem);
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				rl_drawerItem_divider.setLayoutParams(params);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					rl_drawerItem_divider.setBackground(context.getResources().getDrawable(R.drawable.list_selector));
				} else {
					rl_drawerItem_divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_selector));
				}
			}

			if (navDrawerItems.get(position).getCounterVisibility()) {
				txtCount.setText(navDrawerItems.get(position).getCount());
				txtCount.setVisibility(View.VISIBLE);
			} else {
				// hide the counter view
				txtCount.setVisibility(View.GONE);
			}
		}

		// Stores the row layout as the view's tag so callers holding the row view can get at it.
		view.setTag(rl_drawerItem);

		return view;
	}

}
