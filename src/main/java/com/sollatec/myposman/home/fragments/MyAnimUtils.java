/*
 * Plays slide animations from anim resources on a given view; SlideUP uses translate_down and
 * SlideDown uses translate_up.
 */
package com.sollatec.myposman.home.fragments;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sollatec.myposman.R;

public class MyAnimUtils {

	/**
	 * The animation is loaded anew on each call and starts on the view right away.
	 */
	public void SlideUP(View view, Context context) {
		Animation slideUPAnimation = AnimationUtils.loadAnimation(context,
				R.anim.translate_down);
		view.startAnimation(slideUPAnimation);
	}

	public void SlideDown(View view, Context context) {

		Animation slideUPAnimation = AnimationUtils.loadAnimation(context,
				R.anim.translate_up);
		view.startAnimation(slideUPAnimation);
	}

}
