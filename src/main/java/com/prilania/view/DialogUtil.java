/*
 * Builds a titled confirmation dialog around a view supplied by the caller. It inflates the dialog
 * layout, sets the title and places the caller's view in the content area. The sure button is
 * wired to the caller's listener and the cancel button to dismissal. The dialog is returned
 * unshown, so the caller shows it.
 */
package com.prilania.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prilania.R;

public class DialogUtil {
	public static Dialog createWeekDialog(View view, Context context,
			boolean cancelable, String title, boolean back,
			View.OnClickListener onSure) {
		final Dialog loadingDialog;
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_nubber_layout, null);// 得到加载view

		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		TextView titletext = (TextView) v
				.findViewById(R.id.dialog_ensure_text_title);
		titletext.setText(title);
		LinearLayout lvContent = (LinearLayout) v
				.findViewById(R.id.view_content);
		// Integer math sizes the embedded view to four fifths of the screen width, so a
		// 1080-pixel-wide display gives 1080*4/5 = 864 pixels, while the height fills the content
		// area.
		lvContent.addView(view, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5,
				LinearLayout.LayoutParams.MATCH_PARENT));
		Button sure = (Button) v.findViewById(R.id.dialog_ensure_button_sure);
		RelativeLayout layout_cancel = (RelativeLayout) v
				.findViewById(R.id.dialog_ensure_layout_cancel);
		// Nothing here dismisses the dialog on confirm, so onSure must call dismiss itself if the
		// dialog should close.
		sure.setOnClickListener(onSure);
		loadingDialog = new Dialog(context, R.style.custom_dialog);
		Button canceltext = (Button) v
				.findViewById(R.id.dialog_ensure_button_cancel);
		// 点击取消按钮关闭对话框
		canceltext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The anonymous listener reads the final loadingDialog, which is assigned before
				// the content view is set, so it is always non-null by the time a click can
				// arrive.
				loadingDialog.dismiss();
			}
		});
		loadingDialog.setCancelable(cancelable);// cancelable 为 true 时可以用“返回键”取消
		// The dialog window gets the same four-fifths width as the embedded view, so the two line
		// up.
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(dm.widthPixels * 4 / 5,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
	}

}
