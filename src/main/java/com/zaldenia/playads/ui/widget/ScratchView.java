/*
 * Scratch-card overlay drawn on a transparent surface placed above the window. Each touch erases a
 * circle from a mutable overlay bitmap. A background thread repeatedly clears the surface, draws
 * the overlay stretched to screen size plus a close button, and then advances the fade. Surface
 * callbacks start and stop that thread and replace it once it has terminated. Callers set the
 * overlay image, close button and fading listener before drawing or fading starts, and poll
 * isClearedPercent to judge progress. Alpha, the fade flags and the bitmap are written from the
 * caller's thread and read by the drawing thread.
 */
package com.zaldenia.playads.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zaldenia.playads.util.HackUtils;
import com.zaldenia.playads.util.Res;
import com.zaldenia.playads.util.ScreenUtil;

import org.droidparts.util.L;

public class ScratchView extends SurfaceView implements SurfaceHolder.Callback {

	public static interface Listener {
		/**
		 * Callback when this view has completed its fading in 
		 */
		void onFadeInComplete();
		/**
		 * Callback when this view has started its fading in 
		 */
		void onFadeInStart();
		/**
		 * Callback when this view has completed its fading out 
		 */
		void onFadeOutComplete();
	}
	
	/**
	 * Alpha units removed per millisecond while fading out, so a full 255 fades out in about 510
	 * ms.
	 */
	private static final float FADE_AMOUNT = 0.5f;
	private boolean bTouchEnabled = false;
	private boolean bFadingIn;
	private boolean bFadingOut;
	/**
	 * Set once fade-out finishes; after that, touches are ignored and nothing more is drawn.
	 */
	private boolean bViewCanBeDiscarded;
    /** Alpha level for fading effect */
	private int mViewAlpha = 0;
	private Paint mPaint;
	private SurfaceViewThread mViewThread;
	/**
	 * Destination rectangle sized to the whole screen, not to the view's own measured size.
	 */
	private Rect mViewRect;
	private int mViewHeight;
	private int mViewWidth;
	private Rect mScratchRect;
	private Listener mFadingListener;
	private int mOverlayW, mOverlayH;
	/**
	 * One-row buffer, reused for each row that isClearedPercent scans.
	 */
	private int[] mOverlayPixels;
	/** Current amount of transparent pixels of overlay image */
	private int mCurrentAmountTransparent = 0;
	/** Minimum amount of transparent pixels of overlay image to count it as scratched */
	private int mMinAmountTransparent = 0;
	/** Scratch hole radius */
	private int holeRadiusPx;
	/**
	 * Time of the previous frame, so fade-out speed depends on elapsed time rather than frame
	 * count.
	 */
	long mLastUpdate;
	private Bitmap mOverlayBitmap;
	/**
	 * Must be set before the first draw, because drawCloseButton uses it without a null check.
	 */
	private View mOverlayButton;
	
	public ScratchView(Context context) {
		super(context);
		init(context);
	}

	public ScratchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScratchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {		
		getHolder().addCallback(this);
		// The surface is placed above the window, and its transparent format lets content beneath
		// show through the erased areas.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		
		// The thread is only created here; surfaceCreated starts it.
		mViewThread = new SurfaceViewThread(getHolder(), this);
		mPaint = new Paint();
		
		// Touch coordinates are scaled against the screen size, so this code treats the view as
		// filling the screen.
		mViewHeight = ScreenUtil.getScreenHeight(ctx);
		mViewWidth = ScreenUtil.getScreenWidth(ctx);
		
		holeRadiusPx = ctx.getResources().getDimensionPixelSize(
				Res.dimen(ctx, "al_scratch_screen_hole_radius"));
		mViewRect = new Rect(0, 0, mViewWidth, mViewHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		
		// Touches count only once enabled and before fade-out has finished.
		if (bTouchEnabled && !bViewCanBeDiscarded) {
			if (mOverlayBitmap != null) {
				// Every touch event, including moves, erases a hole. Returning true on the down
				// event keeps the following move events coming.
				punchHole(mOverlayBitmap, event.getX(), event.getY(), holeRadiusPx);
				handled = true;
			}
		}
		
		return handled;
	} 

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A Thread can only be started once, so a terminated thread is replaced when the surface
		// comes back.
		if (mViewThread.getState() == Thread.State.TERMINATED) {
			mViewThread = new SurfaceViewThread(getHolder(), this);
		}
		mViewThread.setRunning(true);
		try {
			mViewThread.start();
		} catch (IllegalThreadStateException e) {
			L.d("Scratch thread is already started.");
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Loops until join succeeds, so the drawing thread has stopped before the surface goes
		// away. An interrupt of the calling thread just retries.
		boolean retry = true;
		while (retry) {
			try {
				mViewThread.setRunning(false);
				mViewThread.interrupt();
				mViewThread.join();
				retry = false;
			} catch (InterruptedException e) {				
			}
		}
	}
	
	public void setOverlayImage(Bitmap bm) {
		// A Canvas can only draw into a mutable bitmap, so an immutable one is copied; on
		// OutOfMemoryError, HackUtils does the conversion instead.
		if (bm.isMutable()) {
			mOverlayBitmap = bm;
		} else {
			try {
				mOverlayBitmap = bm.copy(bm.getConfig(), true);
			} catch (OutOfMemoryError e) {
				L.d(e);
				mOverlayBitmap = HackUtils.convertToMutable(getContext(), bm);
			}
		}

		mOverlayW = mOverlayBitmap.getWidth();
		mOverlayH = mOverlayBitmap.getHeight();

		// Sized to one row of the overlay, to match the row-by-row scan.
		mOverlayPixels = new int[mOverlayW];
		
		mScratchRect = new Rect(0, 0, mOverlayW, mOverlayH);
	}
	
    /**
     * Gets overlay image bitmap that is displayed and scratched
     * 
     * @return  overlay image bitmap that is displayed and scratched
     */
	public Bitmap getOverlayImage() {
		return mOverlayBitmap;
	}
	
	/**
	 * Sets view close button
	 * 
	 * @param btn  close button
	 */
	public void setOverlayButton(View btn) {
		mOverlayButton = btn;
	}
	
	public void destroyOverlayImage() {
		// After recycling, isClearedPercent returns false and doDraw skips drawing.
		if (mOverlayBitmap != null) {
			mOverlayBitmap.recycle();
		}
		mOverlayBitmap = null;
	}
	
	/**
	 * Creates scratch hole
	 * 
	 * @param bitmap  surface bitmap
	 * @param cx  hole center x
	 * @param cy  hole center y
	 * @param radius  hole radius
	 */
	private void punchHole(Bitmap bitmap, float cx, float cy, float radius) {
		Canvas c = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		float xCoeff, yCoeff;
		// Scales screen touches onto the bitmap. Example: overlay 540 wide on a 1080-wide screen
		// gives 0.5, so a touch at x=400 erases at 200. The radius is not scaled.
		xCoeff = (float) mOverlayW / mViewWidth;
		yCoeff = (float) mOverlayH / mViewHeight;
		c.drawCircle(cx * xCoeff, cy * yCoeff, radius, paint);
	}
	
	/**
	 * Checks whether the overlay image has been scratched enough
	 * 
	 * @param percent  fraction of the overlay image to scratch
	 * @return  true if overlay image has been scratched enough otherwise false
	 */
	public boolean isClearedPercent(float percent) {
		/* Check if bitmap has already been destroyed */
		boolean cleared = false;
		if (mOverlayBitmap == null || mOverlayPixels == null || mOverlayBitmap.isRecycled()) {
			return cleared;
		}
		
		try {
			mCurrentAmountTransparent = 0;
			// Example: a 100x200 overlay with percent 0.6 needs 12000 transparent pixels.
			mMinAmountTransparent = (int) ((mOverlayW * mOverlayH) * percent);
			for (int i = 0; i < mOverlayH; i++) {
				/* Check if bitmap has already been destroyed */
				if (mOverlayBitmap == null || mOverlayPixels == null
						|| mOverlayBitmap.isRecycled()) {
					cleared = false;
					break;
				}

				mOverlayBitmap.getPixels(mOverlayPixels, 0, mOverlayW, 0, i,
						mOverlayW, 1);

				for (int j = 0; j < mOverlayPixels.length; j++) {
					// A value of 0 is the fully transparent pixel that CLEAR leaves behind.
					// Counting stops as soon as the threshold is reached.
					if (mOverlayPixels[j] == 0
							|| mOverlayPixels[j] + 0x01000000 == 0) {
						if (++mCurrentAmountTransparent >= mMinAmountTransparent) {
							cleared = true;
							break;
						}
					}
				}
				if (cleared) {
					break;
				}
			}
		} catch (NullPointerException e) {
			L.d("View thread has been terminated");
		} catch (IllegalStateException e) {
			L.d("View thread has been terminated due to the surface pixels recycling completed");
		}
		
		return cleared;
	}

	public void setFadingListener(Listener l) {
		mFadingListener = l;
	}

	public void setVisible(boolean visible) {
		// Sets alpha at once, with no fade.
		mViewAlpha = visible ? 255 : 0;
	}

	public void fadeIn() {
		bFadingIn = true;
		// The listener must already be set. Start is reported on the caller's thread, but
		// completion comes later from the drawing thread.
		mFadingListener.onFadeInStart();
	}

	public void fadeOut() {
		// updateAlpha lowers the alpha on each frame until it reaches the floor.
		bFadingOut = true;
	}

	public void setTouchEnabled(boolean enabled) {
		bTouchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return bTouchEnabled;
	}
	
	void doDraw(Canvas canvas) {
		// When drawing is skipped, the frame stays fully transparent, because the thread has
		// already cleared the canvas.
		if (canvas != null && mOverlayBitmap != null
				&& !bViewCanBeDiscarded && !mOverlayBitmap.isRecycled()) {
			mPaint.setAlpha(mViewAlpha);
			// Stretches the whole overlay onto the screen-sized rectangle at the current alpha.
			canvas.drawBitmap(mOverlayBitmap, mScratchRect, mViewRect, mPaint);
			drawCloseButton(canvas);
		}
	}

	private void drawCloseButton(Canvas canvas) {
		// The surface sits above the window, so the button is painted onto it at its layout
		// position. save/restore keeps the translation from affecting later drawing.
		canvas.save();
		canvas.translate(mOverlayButton.getLeft(), mOverlayButton.getTop());
		mOverlayButton.draw(canvas);
		canvas.restore();
	}
	
	void updateAlpha() {
		// Calculate the delta since the last cycle
        long now = System.currentTimeMillis();
        int delta = (int) (now - mLastUpdate);
	
		if (bFadingIn) {
            // Fade-in jumps to full alpha in a single frame, so the check below always passes and
            // completion fires on the first frame after fadeIn.
            mViewAlpha = 255;
            if (mViewAlpha >= 250 ) {
            	mViewAlpha = 255;
                bFadingIn = false;
                mFadingListener.onFadeInComplete();
            }
		} else if (bFadingOut) {
			// Example: a 16 ms frame removes 8, taking 255 to 247. The compound assignment
			// truncates the float result back to int.
			mViewAlpha -= FADE_AMOUNT * delta;
			// Below 11, alpha snaps to 0, the view becomes discardable, and the listener is called
			// on the drawing thread.
			if (mViewAlpha <= 10) {
				mViewAlpha = 0;
				bFadingOut = false;
				bViewCanBeDiscarded = true;
				mFadingListener.onFadeOutComplete();
			}
		}
		
        mLastUpdate = now;
	}
	
	/**
	 * Render loop that runs until setRunning(false) is called.
	 */
	static class SurfaceViewThread extends Thread {

		/**
		 * Volatile, so a stop requested from surfaceDestroyed is seen by the loop.
		 */
		private volatile boolean running = false;
		private SurfaceHolder mSurfHolder;
		private ScratchView mView;		
		
		public SurfaceViewThread(SurfaceHolder surfaceHolder, ScratchView view) {
			mSurfHolder = surfaceHolder;
			mView = view;
		}

		public void run() {
			Canvas c = null;
			mView.mLastUpdate = System.currentTimeMillis();
			while (running) {
				try {
					// lockCanvas can return null when the surface is not ready. The loop then does
					// nothing that iteration and tries again.
					c = mSurfHolder.lockCanvas();
					synchronized (mSurfHolder) {
						if (c != null) {
							// Clearing each frame keeps earlier frames from building up under
							// translucent alpha.
							c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
							mView.doDraw(c);
							mView.updateAlpha();
						}
					}
				} finally {
					try {
						// Any exception from posting, such as when no canvas was locked, is
						// ignored so the loop keeps running.
						mSurfHolder.unlockCanvasAndPost(c);
					} catch (Exception e) {
					}
				}
			}
		}

		public void setRunning(boolean run) {
			this.running = run;
		}
	}	
}
