package com.zaldenia.playads.ui.widget.kankan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.zaldenia.playads.ui.widget.kankan.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of adapter items with the current item in its centre. scroll turns it by a
 * number of items over a given time, slowing down towards the end, and tells the scrolling
 * listeners when it starts and stops.
 */
public class WheelView extends View {

	private static final int FRAME_MS = 16;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Interpolator interpolator = new DecelerateInterpolator();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private AbstractWheelAdapter viewAdapter;
	/**
	 * One view per item, asked from the adapter the first time the item is drawn.
	 */
	private View[] itemViews;
	private int visibleItems = 5;
	private boolean cyclic;
	private Drawable centerDrawable;
	private float centerHeightK = 1.0f;
	private int currentItem;

	private boolean scrolling;
	private int scrollDelta;
	private int scrollTime;
	private long scrollStart;
	/**
	 * Items turned so far by the running scroll.
	 */
	private float scrollOffset;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context) {
		super(context);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * Sets the wheel's background and the drawable laid over its centre item; ids below 1 set
	 * none.
	 */
	public void setResIds(int bgResId, int valResId) {
		if (bgResId > 0) {
			setBackgroundResource(bgResId);
		}
		centerDrawable = valResId > 0 ? getResources().getDrawable(valResId) : null;
		invalidate();
	}

	/**
	 * Sets the height of the centre drawable as a share of one item's height.
	 */
	public void setCenterHeightK(float k) {
		centerHeightK = k;
		invalidate();
	}

	public AbstractWheelAdapter getViewAdapter() {
		return viewAdapter;
	}

	public void setViewAdapter(AbstractWheelAdapter adapter) {
		viewAdapter = adapter;
		int count = adapter == null ? 0 : adapter.getItemsCount();
		itemViews = new View[count];
		currentItem = count > 0 ? Math.min(currentItem, count - 1) : 0;
		requestLayout();
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Turns the wheel by itemsToScroll items (negative turns it backwards) in time ms. The current
	 * item changes when the scroll ends.
	 */
	public void scroll(int itemsToScroll, int time) {
		if (itemViews == null || itemViews.length == 0) {
			return;
		}
		handler.removeCallbacks(frame);
		scrollDelta = itemsToScroll;
		scrollTime = time;
		scrollStart = SystemClock.uptimeMillis();
		scrollOffset = 0;
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
		step();
	}

	private void step() {
		long elapsed = SystemClock.uptimeMillis() - scrollStart;
		if (elapsed < scrollTime) {
			scrollOffset = scrollDelta * interpolator.getInterpolation((float) elapsed / scrollTime);
			invalidate();
			handler.postDelayed(frame, FRAME_MS);
			return;
		}
		int last = itemViews.length - 1;
		int target = currentItem + scrollDelta;
		currentItem = cyclic ? itemIndex(target) : Math.max(0, Math.min(target, last));
		scrollOffset = 0;
		scrolling = false;
		invalidate();
		for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			l.onScrollingFinished(this);
		}
	}

	/**
	 * Returns the item shown at position pos, or -1 where a wheel that is not cyclic has none.
	 */
	private int itemIndex(int pos) {
		int count = itemViews.length;
		if (cyclic) {
			return (pos % count + count) % count;
		}
		return pos >= 0 && pos < count ? pos : -1;
	}

	/**
	 * Where the layout leaves the size open, the wheel is as wide as an item and as tall as its
	 * visible items.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getSuggestedMinimumWidth();
		int height = getSuggestedMinimumHeight();
		if (itemViews != null && itemViews.length > 0) {
			View item = itemView(0);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			width = Math.max(width, item.getMeasuredWidth());
			height = Math.max(height, item.getMeasuredHeight() * visibleItems);
		}
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getHeight() / Math.max(visibleItems, 1);
		if (itemViews == null || itemViews.length == 0 || itemHeight == 0) {
			return;
		}
		float pos = currentItem + scrollOffset;
		float center = getHeight() / 2f;
		int first = (int) Math.floor(pos) - visibleItems / 2 - 1;
		int last = (int) Math.ceil(pos) + visibleItems / 2 + 1;
		for (int i = first; i <= last; i++) {
			int index = itemIndex(i);
			if (index < 0) {
				continue;
			}
			View item = itemView(index);
			if (item.getWidth() != getWidth() || item.getHeight() != itemHeight) {
				item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				item.layout(0, 0, getWidth(), itemHeight);
			}
			canvas.save();
			canvas.translate(0, center - itemHeight / 2f + (i - pos) * itemHeight);
			item.draw(canvas);
			canvas.restore();
		}
		if (centerDrawable != null) {
			int half = (int) (itemHeight * centerHeightK / 2);
			centerDrawable.setBounds(0, (int) center - half, getWidth(), (int) center + half);
			centerDrawable.draw(canvas);
		}
	}

	private View itemView(int index) {
		if (itemViews[index] == null) {
			itemViews[index] = viewAdapter.getItem(index, null, null);
		}
		return itemViews[index];
	}

}
