package com.sollatec.myposman.pledge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.sollatec.myposman.R;

/**
 * Shows the payment result in a dialog, built from the launching Intent's "orderid", "statuscode"
 * and "statusmessage" extras.
 */
public class WalletResponseActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String orderID = intent.getStringExtra("orderid");
		String orderStatusCode = intent.getStringExtra("statuscode");
		String orderStatusMessage = intent.getStringExtra("statusmessage");


		final Dialog dialog = new Dialog(WalletResponseActivity.this,
				R.style.Theme_Dialog_Having_yellow_Background_Area);
		dialog.setContentView(R.layout.error_dialog);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_errorMSG);
		// String concatenation turns any missing extra into the text "null" inside the message.
		// Status code 0 is a successful payment; any other reports a failed or cancelled one.
		if ("0".equals(orderStatusCode)) {
			txtMessage.setText("Yay! Your Payment was successful. \n"+"Your transaction id is: 'Txn_id' . \n " + orderID + ".\n\n\ufffdThank you for your pledge. You've made a child smile :)" + orderStatusCode + ", " + orderStatusMessage);
		} else {
			txtMessage.setText(orderStatusMessage + "(" + orderStatusCode + ")");
		}
		dialog.show();

	}

}
