/*
 * Shows a thank-you screen in which the main button and the close icon both call the login
 * activity's onBackPressed, so either one returns the user to the previous screen.
 */
package com.sollatec.myposman.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.sollatec.myposman.R;

public class ClsThanksFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_password_thanks, container, false);
		ImageView iv_close_button = v.findViewById(R.id.iv_close_button);
		Button btn_forgot_reset = v.findViewById(R.id.btn_forgot_reset);
		// Goes back the same way as the close icon below.
		btn_forgot_reset
.setOnClickListener(view -> ClsLaunchLoginActivity.getMainActivity().onBackPressed());
		iv_close_button.setOnClickListener(view -> ClsLaunchLoginActivity.getMainActivity().onBackPressed());
		return v;

	}

}
