/*
 * Shows the user's saved cards as a single-choice list in which only the chosen row's CVV field is
 * enabled. getView inflates a row for each position and hands it to setupItems, which fills the
 * number and type icon, sets the CVV length limit, and adds a radio listener and a CVV watcher. A
 * radio click stores its row in selectedPosition and redraws the list, and each redraw writes the
 * selection back into the shared ClsSavedCardListItem objects, which also collect the typed CVV.
 */
package com.sollatec.myposman.pledge;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sollatec.myposman.R;

import java.util.ArrayList;

public class ClsSavedCardListAdapter extends ArrayAdapter<ClsSavedCardListItem> {

	private ArrayList<ClsSavedCardListItem> listofCards;
	private int layoutResource;
	private Context context;
	/**
	 * Index of the chosen card; starting at 0 selects the first card before any click.
	 */
	private int selectedPosition = 0;

	ClsSavedCardListAdapter(Context context, int layoutResource, ArrayList<ClsSavedCardListItem> listofCards) {
		super(context, layoutResource, listofCards);
		this.context = context;
		this.layoutResource = layoutResource;
		this.listofCards = listofCards;
	}

	@Override
	public ClsSavedCardListItem getItem(int position) {
		return listofCards.get(position);
	}

	@Override
	public View getView(final int position, View c, ViewGroup parent) {
		// The context must be an Activity, or this cast throws ClassCastException. The recycled
		// view c is not used, so each call builds new widgets with their own listeners.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View row = inflater.inflate(layoutResource, parent, false);

		// Holds a reference to current list-item
		final ClsSavedCardListAdapter.ViewHolder holder = new ClsSavedCardListAdapter.ViewHolder();
		holder.item = listofCards.get(position);

		holder.rdb_card = (RadioButton) row.findViewById(R.id.rdb_card);
		holder.btnCardType = (ImageView) row.findViewById(R.id.btnCardType);
		holder.txtCardNo = (TextView) row.findViewById(R.id.txtCardNo);
		holder.edtCVV = (EditText) row.findViewById(R.id.edtCVV);

		row.setTag(holder);

		setupItems(holder, position);

		return row;
	}

	private void setupItems(ClsSavedCardListAdapter.ViewHolder holder, int position) {
		holder.txtCardNo.setText(holder.item.getFormattedCardNum());
		holder.edtCVV.setEnabled(position == selectedPosition);


		holder.rdb_card.setChecked((position == selectedPosition));
		// Records the selection in the item itself, so the data list, not only the radio buttons,
		// tells which card is chosen.
		holder.item.setSelectedCardPos(position == selectedPosition);
		// The tag carries the row index so the click handler knows which position was tapped.
		holder.rdb_card.setTag(position);
		if (holder.item.isSelectedCardPos()) {
			holder.rdb_card.setChecked(true);
			holder.edtCVV.setEnabled(true);
		} else {
			holder.rdb_card.setChecked(false);
			holder.edtCVV.setEnabled(false);
		}


		// Matching ignores case; a null, empty or unlisted type leaves the icon and CVV filters as
		// the layout sets them. Example: "amex" shows the third icon and allows four CVV digits,
		// while VISA and MASTERCARD allow three.
		if (holder.item.getCardType() != null && !holder.item.getCardType().equalsIgnoreCase("")) {
			if (holder.item.getCardType().equalsIgnoreCase("VISA")) {
				holder.btnCardType.setImageResource(R.drawable.cc1);
				InputFilter[] fArray = new InputFilter[1];
				fArray[0] = new InputFilter.LengthFilter(3);
				holder.edtCVV.setFilters(fArray);
			} else if (holder.item.getCardType().equalsIgnoreCase("MASTERCARD")) {
				holder.btnCardType.setImageResource(R.drawable.cc2);
				InputFilter[] fArray = new InputFilter[1];
				fArray[0] = new InputFilter.LengthFilter(3);
				holder.edtCVV.setFilters(fArray);
			} else if (holder.item.getCardType().equalsIgnoreCase("AMEX")) {
				holder.btnCardType.setImageResource(R.drawable.cc3);
				InputFilter[] fArray = new InputFilter[1];
				fArray[0] = new InputFilter.LengthFilter(4);
				holder.edtCVV.setFilters(fArray);
			}
		}
		holder.rdb_card.setOnClickListener( v -> {
                selectedPosition = (Integer) v.getTag();
                // Redraws every row, so the previous card is unchecked and its CVV field disabled.
                notifyDataSetChanged();
        });

		holder.edtCVV.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Copies the field's text into the item on each change, so the item holds the
				// latest typed CVV.
				holder.item.setCardCVV(s.toString());
			}
		});
	}

	class ViewHolder {
		private ClsSavedCardListItem item;
		private RadioButton rdb_card;
		private EditText edtCVV;
		private ImageView btnCardType;
		private TextView txtCardNo;
	}
}
