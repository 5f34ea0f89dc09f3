/*
 * Builds a typed alert dialog whose title and content can be set before or after it is created.
 * The setters always store the text but push it to the TextViews only once onCreate has found
 * them. onCreate then replays the stored text, so chained calls made before show() still appear.
 * The type picks which icon frame, if any, to reveal, and the confirm button either calls the
 * listener or dismisses.
 */
package com.prilania.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prilania.R;

/**
 * 提示对话框：按类型显示错误、成功或警告图标，带标题、内容和确定按钮。
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int ERROR_TYPE = 1;
	public static final int SUCCESS_TYPE = 2;
	public static final int WARNING_TYPE = 3;

	private int mAlertType;
	private String mTitleText;
	private String mContentText;
	private TextView mTitleTextView;
	private TextView mContentTextView;
	private OnSweetClickListener mConfirmClickListener;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context, R.style.alert_dialog);
		// Back can close the dialog, but a touch outside it cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		mAlertType = alertType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		mTitleTextView = (TextView) findViewById(R.id.title_text);
		mContentTextView = (TextView) findViewById(R.id.content_text);
		int frame = 0;
		switch (mAlertType) {
		case ERROR_TYPE:
			frame = R.id.error_frame;
			break;
		case SUCCESS_TYPE:
			frame = R.id.success_frame;
			break;
		case WARNING_TYPE:
			frame = R.id.warning_frame;
			break;
		default:
			break;
		}
		if (frame != 0) {
			findViewById(frame).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.confirm_button).setOnClickListener(this);
		setTitleText(mTitleText);
		setContentText(mContentText);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleText = text;
		// A null text is stored but leaves any existing label unchanged.
		if (mTitleTextView != null && text != null) {
			mTitleTextView.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentText = text;
		if (mContentTextView != null && text != null) {
			mContentTextView.setText(text);
		}
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// With a listener set, the dialog stays open unless the listener dismisses it.
		if (mConfirmClickListener != null) {
			mConfirmClickListener.onClick(this);
		} else {
			dismiss();
		}
	}
}
