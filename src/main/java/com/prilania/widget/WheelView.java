/*
 * Draws a five-row picker entirely on a canvas from a WheelAdapter. Its state is mCurrentItem plus
 * a sub-row pixel offset, mOffset. Each touch move adds to the offset and turns every full row
 * into a change of the current item. The release rounds to the nearest row, and snap animates the
 * remaining offset back to zero. onDraw paints the current row and its neighbours at that offset
 * between two divider lines.
 */
package com.prilania.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * 滚轮选择控件：显示5行，中间一行为当前项。上下拖动按整行移动当前项，
 * 循环时首尾相接，不循环时停在首尾。松手后用设置的插值器回到整行位置。
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private Interpolator mInterpolator;
	private int mItemHeight;
	private float mOffset;// 拖动中未满一行的偏移，正值向下
	private float mLastY;
	private ValueAnimator mAnimator;
	private Paint mItemPaint;
	private Paint mCurrentPaint;
	private Paint mLinePaint;

	public WheelView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		// Row height is 40 dp, so the preferred height of five rows is 200 dp.
		mItemHeight = (int) (40 * density);
		mItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mItemPaint.setTextAlign(Paint.Align.CENTER);
		mItemPaint.setTextSize(16 * density);
		mItemPaint.setColor(0xFF999999);
		mCurrentPaint = new Paint(mItemPaint);
		mCurrentPaint.setTextSize(19 * density);
		mCurrentPaint.setColor(0xFF333333);
		mLinePaint = new Paint();
		mLinePaint.setColor(0xFF3A9D48);
		mLinePaint.setStrokeWidth(density);
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = 0;
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		mCurrentItem = index;
		mOffset = 0;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		mInterpolator = interpolator;
	}

	public String getCurrentItemValue() {
		return mAdapter == null ? null : mAdapter.getItem(mCurrentItem);
	}

	private int getCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	// 当前项移动delta行
	private void moveItems(int delta) {
		int count = getCount();
		int item = mCurrentItem + delta;
		if (mCyclic) {
			// Double modulo keeps negative results in range: with 10 items, 0 minus 1 gives (-1 %
			// 10 + 10) % 10 = 9. It is only called from touch handling, which returns early when
			// count is 0, so the division is never by zero.
			item = (item % count + count) % count;
		} else {
			item = Math.max(0, Math.min(count - 1, item));
		}
		mCurrentItem = item;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(mItemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float center = getHeight() / 2f;
		canvas.drawLine(0, center - mItemHeight / 2f, getWidth(), center - mItemHeight / 2f, mLinePaint);
		canvas.drawLine(0, center + mItemHeight / 2f, getWidth(), center + mItemHeight / 2f, mLinePaint);
		int count = getCount();
		// Runs i from -3 to 3, one extra row beyond each edge, so a row sliding in during a drag
		// is already painted.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1 && count > 0; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? mCurrentPaint : mItemPaint;
			// Subtracting half of descent plus ascent centres the text vertically on its row line.
			float y = center + mOffset + i * mItemHeight - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = getCount();
		if (count == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mAnimator != null) {
				mAnimator.cancel();
			}
			mLastY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// Integer division truncates toward zero, so with 80 px rows an offset of 170 gives 2
			// steps and leaves 10, and -170 gives -2 and leaves -10.
			int steps = (int) (mOffset / mItemHeight);
			if (steps != 0) {
				// 内容下移，当前项变为前面的项
				moveItems(-steps);
				mOffset -= steps * mItemHeight;
			}
			// Without cycling, a drag past the first or last item is pinned at zero offset, so the
			// wheel cannot pull beyond its ends.
			if (!mCyclic && ((mCurrentItem == 0 && mOffset > 0)
					|| (mCurrentItem == count - 1 && mOffset < 0))) {
				mOffset = 0;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 超过半行算一行
			if (Math.abs(mOffset) > mItemHeight / 2f) {
				int step = mOffset > 0 ? 1 : -1;
				moveItems(-step);
				mOffset -= step * mItemHeight;
			}
			snap();
			break;
		default:
			break;
		}
		return true;
	}

	private void snap() {
		mAnimator = ValueAnimator.ofFloat(mOffset, 0);
		if (mInterpolator != null) {
			mAnimator.setInterpolator(mInterpolator);
		}
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}
}
