package com.zaldenia.playads.ui.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows and hides views with a fade.
 */
public class AnimationHelper {

	public static void fadeIn(View view, long duration) {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(alpha(0f, 1f, duration));
	}

	/**
	 * The view is gone at once; its parent keeps drawing it while the fade runs.
	 */
	public static void fadeOut(View view, long duration) {
		view.startAnimation(alpha(1f, 0f, duration));
		view.setVisibility(View.GONE);
	}

	private static AlphaAnimation alpha(float from, float to, long duration) {
		AlphaAnimation anim = new AlphaAnimation(from, to);
		anim.setDuration(duration);
		return anim;
	}

	private AnimationHelper() {
	}

}
