/*
 * List adapter for rows that each show one string. The public constructor uses the school row
 * layout, and subclasses pass their own layout and text view id through the protected constructor.
 * Row views are recycled, with the TextView kept in a holder in the view tag.
 */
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
 * 学校列表适配
 */
public class SchoolAdapter extends BaseAdapter {
	private Context mcontext;
	/**
	 * Protected so subclasses can read the list. getCount here needs it to be non-null.
	 */
	protected List<String> mlist;
	private int layout, textId;

	public SchoolAdapter(Context mcontext,List<String> mlist){
		this(mcontext, mlist, R.layout.adapter_school, R.id.tv_school_item);
	}

	// 每行只显示一个字符串的列表共用此适配
	protected SchoolAdapter(Context mcontext,List<String> mlist,int layout,int textId){
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.layout = layout;
		this.textId = textId;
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
		if(convertView == null){
			viewHold = new ViewHold();
			// layout and textId must belong together, or findViewById returns null and setText
			// below throws.
			convertView = LayoutInflater.from(mcontext).inflate(layout, null);
			viewHold.tv = (TextView) convertView.findViewById(textId);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.tv.setText(mlist.get(position));
		return convertView;
	}
	class ViewHold{
		TextView tv;
	}
}
