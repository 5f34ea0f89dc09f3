package com.prilania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilania.R;
import com.prilania.bean.Question;

import java.util.List;

/**
 * 使用说明列表适配
 */
public class ExplainAdapter extends BaseAdapter {
	private List<Question> mlist;
	private Context mcontext;

	public ExplainAdapter(List<Question> mlist,Context mcontext){
		this.mlist = mlist;
		this.mcontext = mcontext;
	}
	@Override
	public int getCount() {
		return mlist.size();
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
			arg1 = LayoutInflater.from(mcontext).inflate(R.layout.adapter_question, null);
			viewHold.tv = (TextView) arg1.findViewById(R.id.tv_qtitle);
			arg1.setTag(viewHold);
		}else{
			viewHold = (ViewHold) arg1.getTag();
		}
		viewHold.tv.setText(mlist.get(arg0).getQname());
		return arg1;
	}
	class ViewHold{
		TextView tv;
	}
}
