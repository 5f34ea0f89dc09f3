/*
 * Rotates a Fruit list through this ImageView. init shows the first picture and, when there are
 * two or more entries, schedules mCycle, which advances mIndex with wraparound and posts itself
 * again every INTERVAL ms. Attaching restarts the cycle and detaching removes it, so no callbacks
 * run while the view is off screen. Each image load goes to AsyncTaskManager, and the same URL is
 * set as the view's tag.
 */
package com.prilania.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Fruit;

import java.util.List;

/**
 * 广告图：依次显示水果的大图，每隔几秒换一张；点击时向handler发送clickFlag。
 */
public class AdBannerView extends ImageView {
	private static final long INTERVAL = 3000;
	private Handler mHandler;
	private List<Fruit> mList;
	private int mClickFlag;
	private int mIndex;

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// With three entries the index goes 0, 1, 2, 0; the modulo keeps it inside the list.
			mIndex = (mIndex + 1) % mList.size();
			showCurrent();
			postDelayed(this, INTERVAL);
		}
	};

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mHandler != null) {
					mHandler.sendEmptyMessage(mClickFlag);
				}
			}
		});
	}

	public void setClickFlag(int clickFlag) {
		mClickFlag = clickFlag;
	}

	public void init(Handler handler, List<Fruit> list) {
		mHandler = handler;
		mList = list;
		mIndex = 0;
		if (list != null && !list.isEmpty()) {
			showCurrent();
		}
		startCycle();
	}

	private void showCurrent() {
		String url = "http://banner-images.example/" + mList.get(mIndex).getFpic();
		setTag(url);
		AsyncTaskManager.getInstance().createImageLoaderTask(url, this);
	}

	private void startCycle() {
		// Removing first keeps a repeated init or attach from queuing a second timer.
		removeCallbacks(mCycle);
		if (mList != null && mList.size() > 1) {
			postDelayed(mCycle, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startCycle();
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}
}
