package com.prilania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilania.R;

import java.util.List;

/**
 * 果品种类适配
 */
public class GiftSelectAdapter extends BaseAdapter {
	private Context mcontext;
	private List<String> mlist;

	public GiftSelectAdapter(Context mcontext,List<String> mlist){
		this.mcontext = mcontext;
		this.mlist = mlist;
	}
	@Override
	public int getCount() {
		// FruitInforLoaderAsyncTask passes null when the kinds request fails.
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mlist.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHold viewHold;
		if(arg1 == null){
			viewHold = new ViewHold();
			arg1 = LayoutInflater.from(mcontext).inflate(R.layout.gridview_selectitem, null);
			viewHold.tv = (TextView) arg1.findViewById(R.id.tv_select);
			arg1.setTag(viewHold);
		}else{
			viewHold = (ViewHold) arg1.getTag();
		}
		viewHold.tv.setText(mlist.get(arg0));
		return arg1;
	}
	class ViewHold{
		TextView tv;
	}
}
