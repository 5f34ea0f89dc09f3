/*
 * Shows a horizontal strip of TextView tabs tied to a ViewPager. initView builds one equal-weight
 * tab per name, and a tab click moves the pager and calls select, which records the position,
 * recolors the tabs and redraws. While the pager scrolls, onPageScrolled stores the left page and
 * its fractional offset, and dispatchDraw draws a one-tab-wide underline shifted by that fraction
 * along the bottom edge. Styled attributes set sizes and colors, falling back to app resources.
 */
package com.prilania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilania.R;

import java.util.List;

/**
 * 与ViewPager联动的标题栏：每页一个标题，选中页标题变色并在下方画下划线。
 */
public class IndicatorTabBar extends LinearLayout implements ViewPager.OnPageChangeListener {
	private int mTextSize;
	private int mTextColor;
	private int mTextSelectedColor;
	private int mUnderlineHeight;
	private int mMaxColumn;
	private Paint mUnderlinePaint = new Paint();
	private ViewPager mViewPager;
	private int mScrollPosition;
	private float mScrollOffset;

	public IndicatorTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorTabBar);
		mTextSize = a.getDimensionPixelSize(R.styleable.IndicatorTabBar_tab_text_size,
				getResources().getDimensionPixelSize(R.dimen.tab_text_size));
		mTextColor = a.getColor(R.styleable.IndicatorTabBar_tab_text_color,
				getResources().getColor(R.color.tab_text_color));
		mTextSelectedColor = a.getColor(R.styleable.IndicatorTabBar_tab_text_selected_color,
				getResources().getColor(R.color.tab_text_selected_color));
		mUnderlinePaint.setColor(a.getColor(R.styleable.IndicatorTabBar_tab_underline_color,
				getResources().getColor(R.color.tab_underline_color)));
		mUnderlineHeight = a.getDimensionPixelSize(R.styleable.IndicatorTabBar_tab_underline_height,
				getResources().getDimensionPixelSize(R.dimen.tab_underline_height));
		mMaxColumn = a.getInt(R.styleable.IndicatorTabBar_tab_max_column,
				getResources().getInteger(R.integer.tab_max_column));
		a.recycle();
	}

	public void setMaxColumn(int maxColumn) {
		mMaxColumn = maxColumn;
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(this);
	}

	public void initView(List<String> names) {
		removeAllViews();
		// 一屏最多mMaxColumn列
		setWeightSum(Math.max(names.size(), mMaxColumn));
		for (int i = 0; i < names.size(); i++) {
			TextView tv = new TextView(getContext());
			tv.setText(names.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			final int index = i;
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
					select(index);
				}
			});
			addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Highlights the pager's current page, or the first tab if no pager is attached yet.
		select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
	}

	private void select(int index) {
		mScrollPosition = index;
		mScrollOffset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == index ? mTextSelectedColor : mTextColor);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// mScrollPosition can point past the children, for instance before initView runs, and a
		// missing tab draws nothing.
		View tab = getChildAt(mScrollPosition);
		if (tab == null) {
			return;
		}
		// The offset is a fraction of one tab: halfway from page 1 to page 2 gives position 1 and
		// offset 0.5, so the line starts half a tab right of tab 1's left edge, using tab 1's
		// width.
		float left = tab.getLeft() + mScrollOffset * tab.getWidth();
		canvas.drawRect(left, getHeight() - mUnderlineHeight, left + tab.getWidth(), getHeight(),
				mUnderlinePaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mScrollPosition = position;
		mScrollOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		select(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
