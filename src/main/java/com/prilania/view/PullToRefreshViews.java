/*
 * Wraps a single scrollable child with an inflated header above and a footer below, both hidden
 * while idle. Touches go through a small state machine: onInterceptTouchEvent records the down
 * position and takes the gesture once startPull sees a drag past the touch slop at an edge.
 * onTouchEvent then swaps the label as the drag crosses the threshold, and on release it either
 * enters REFRESHING and calls the matching listener or resets. While REFRESHING, interception
 * stops, so the list scrolls normally until the owner calls the matching complete method, which
 * returns to IDLE.
 */
package com.prilania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prilania.R;

/**
 * 下拉刷新、上拉加载的容器：布局里放一个列表，头部和底部由本类加入。
 * 列表在顶部时下拉超过阈值松手，显示正在刷新并回调头部监听；在底部时上拉同理回调底部监听。
 * onHeaderRefreshComplete / onFooterRefreshComplete 恢复原状。
 */
public class PullToRefreshViews extends LinearLayout {
	private static final int IDLE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;
	private static final int REFRESHING = 3;

	private View mTarget;
	private View mHeaderView;
	private View mFooterView;
	private ProgressBar mHeaderProgress;
	private ProgressBar mFooterProgress;
	private TextView mHeaderText;
	private TextView mFooterText;
	/**
	 * Holds IDLE, PULL_DOWN, PULL_UP or REFRESHING; REFRESHING is left only through
	 * onHeaderRefreshComplete or onFooterRefreshComplete.
	 */
	private int mState = IDLE;
	private float mDownY;
	private int mThreshold;
	private int mTouchSlop;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViews view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViews view);
	}

	public PullToRefreshViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Release distance of 60 dp in pixels; at a density of 2.0 that is 120 px.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout's child must be read before the header is added at index 0, because that
		// shifts it to index 1.
		mTarget = getChildAt(0);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mHeaderView = inflater.inflate(R.layout.refresh_header, this, false);
		mFooterView = inflater.inflate(R.layout.refresh_footer, this, false);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mHeaderView.setVisibility(GONE);
		mFooterView.setVisibility(GONE);
		addView(mHeaderView, 0);
		addView(mFooterView);
		if (mTarget != null) {
			// 列表占满头部和底部之间的空间
			LayoutParams lp = (LayoutParams) mTarget.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	// 列表到顶下拉或到底上拉时开始拖动
	private boolean startPull(float dy) {
		if (mTarget == null) {
			return false;
		}
		// canScrollVertically(-1) returning false means the list is already at its top, so a
		// downward move larger than the slop starts a pull-down. Downward wins when both edges
		// apply, as with a list too short to scroll.
		if (dy > mTouchSlop && !mTarget.canScrollVertically(-1)) {
			mState = PULL_DOWN;
			mHeaderText.setText(R.string.pull_to_refresh_pull_label);
			mHeaderView.setVisibility(VISIBLE);
			return true;
		}
		if (dy < -mTouchSlop && !mTarget.canScrollVertically(1)) {
			mState = PULL_UP;
			mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterView.setVisibility(VISIBLE);
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev.getY() - mDownY);
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// dy is computed before ACTION_DOWN resets mDownY, so it is only meaningful for move, up
		// and cancel.
		float dy = ev.getY() - mDownY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If the list did not take the gesture, interception never started a pull, so the pull
			// can still start here.
			if (mState == IDLE) {
				startPull(dy);
			}
			if (mState == PULL_DOWN) {
				mHeaderText.setText(dy > mThreshold ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else if (mState == PULL_UP) {
				mFooterText.setText(-dy > mThreshold ? R.string.pull_to_refresh_footer_release_label
						: R.string.pull_to_refresh_footer_pull_label);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			if (mState == PULL_DOWN) {
				// Only a real ACTION_UP past the threshold refreshes; a cancel, or a release at
				// 100 px with a 120 px threshold, hides the header instead.
				if (up && dy > mThreshold) {
					mState = REFRESHING;
					mHeaderProgress.setVisibility(VISIBLE);
					mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
					if (mOnHeaderRefreshListener != null) {
						mOnHeaderRefreshListener.onHeaderRefresh(this);
					}
				} else {
					onHeaderRefreshComplete();
				}
			} else if (mState == PULL_UP) {
				if (up && -dy > mThreshold) {
					mState = REFRESHING;
					mFooterProgress.setVisibility(VISIBLE);
					mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
					if (mOnFooterRefreshListener != null) {
						mOnFooterRefreshListener.onFooterRefresh(this);
					}
				} else {
					onFooterRefreshComplete();
				}
			}
			break;
		default:
			break;
		}
		// Consumes every event so later moves and the release keep arriving here.
		return true;
	}

	public void onHeaderRefreshComplete() {
		mState = IDLE;
		mHeaderProgress.setVisibility(GONE);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		mState = IDLE;
		mFooterProgress.setVisibility(GONE);
		mFooterText.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterView.setVisibility(GONE);
	}
}
