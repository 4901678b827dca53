package com.zaldenia.playads.ui.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ViewFlipper;

/**
 * Card flips for a ViewFlipper and a blinking animation.
 */
public class AnimationFactory {

	/**
	 * Which way a card turns: LEFT_RIGHT shows the flipper's next child, RIGHT_LEFT the previous.
	 */
	public enum FlipDirection {
		LEFT_RIGHT, RIGHT_LEFT
	}

	/**
	 * Turns the shown child away by a quarter turn about the vertical axis, then turns the other
	 * child in, each half taking duration ms.
	 */
	public static void flipTransition(ViewFlipper flipper, FlipDirection dir, long duration) {
		float sign = dir == FlipDirection.LEFT_RIGHT ? 1f : -1f;
		Animation out = new FlipAnimation(0f, 90f * sign);
		out.setDuration(duration);
		out.setInterpolator(new AccelerateInterpolator());
		Animation in = new FlipAnimation(-90f * sign, 0f);
		in.setDuration(duration);
		in.setStartOffset(duration);
		in.setInterpolator(new DecelerateInterpolator());
		flipper.setOutAnimation(out);
		flipper.setInAnimation(in);
		if (dir == FlipDirection.LEFT_RIGHT) {
			flipper.showNext();
		} else {
			flipper.showPrevious();
		}
	}

	/**
	 * Fades out and back in blinksCount times within duration ms.
	 */
	public static Animation getBlinkAnimation(long duration, int blinksCount) {
		Animation anim = new AlphaAnimation(1f, 0f);
		anim.setDuration(duration / (blinksCount * 2));
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(blinksCount * 2 - 1);
		return anim;
	}

	private static class FlipAnimation extends Animation {

		private final float fromDegrees;
		private final float toDegrees;
		private final Camera camera = new Camera();
		private float centerX;
		private float centerY;

		FlipAnimation(float fromDegrees, float toDegrees) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			centerX = width / 2f;
			centerY = height / 2f;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			camera.save();
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}

	private AnimationFactory() {
	}

}
