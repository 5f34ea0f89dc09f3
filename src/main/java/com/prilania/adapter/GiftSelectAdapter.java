package com.prilania.adapter;

import android.content.Context;

import com.prilania.R;

import java.util.List;

/**
 * 果品种类适配
 */
public class GiftSelectAdapter extends SchoolAdapter {

	public GiftSelectAdapter(Context mcontext,List<String> mlist){
		super(mcontext, mlist, R.layout.gridview_selectitem, R.id.tv_select);
	}
	@Override
	public int getCount() {
		// FruitInforLoaderAsyncTask passes null when the kinds request fails.
		return mlist == null ? 0 : mlist.size();
	}
}
