/*
 * List adapter that shows each Question's title in one row. It reuses recycled row views through a
 * holder kept in the view tag.
 */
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
 * 常见问题列表适配
 */
public class QuestionAdapter extends BaseAdapter {
	/**
	 * Must not be null, since getCount calls size on it directly.
	 */
	private List<Question> mlist;
	private Context mcontext;

	public QuestionAdapter(List<Question> mlist,Context mcontext){
		this.mlist = mlist;
		this.mcontext = mcontext;
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// A new row is inflated only when no recycled view is passed in. Its TextView lookup is
		// cached in the tag, so later binds skip findViewById.
		if(convertView == null){
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_question, null);
			viewHold.tv = (TextView) convertView.findViewById(R.id.tv_qtitle);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
		// Only the title is shown here; the detail text is not used.
		viewHold.tv.setText(mlist.get(position).getQname());
		return convertView;
	}
	class ViewHold{
		TextView tv;
	}
}
