/*
 * Adapter listing integral items by name and exchange points, with one row per list entry and
 * views recycled through a ViewHold tag.
 */
package com.prilania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilania.R;
import com.prilania.bean.Integral;

import java.util.List;

public class IntegralAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Integral> mlist;
	
	public IntegralAdapter(Context mcontext,List<Integral> mlist){
		this.mcontext = mcontext;
		this.mlist = mlist;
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

	/**
	 * convertView is reused through its ViewHold tag. Both text fields are set on every call, so recycled
	 * rows show their own data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if(convertView == null){
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.adapter_integral_item, null);
			viewHold.iv = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHold.tv[0] = (TextView) convertView.findViewById(R.id.tv_integral_name);
			viewHold.tv[1] = (TextView) convertView.findViewById(R.id.tv_integral_exchange);
			convertView.setTag(viewHold);
		}else{
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold.tv[0].setText("名称："+mlist.get(position).getName());
		// The points string is parsed as an int and divided by 100 in integer arithmetic, so
		// "1250" displays 12 and "99" displays 0.
		int price = Integer.parseInt(mlist.get(position).getIntegral());
		viewHold.tv[1].setText("兑换积分："+price/100);
		return convertView;
	}
	/**
	 * Holds the icon and the two text views, looked up once per inflated row: name at index 0,
	 * exchange points at index 1.
	 */
	class ViewHold{
		ImageView iv;
		TextView[] tv = new TextView[2];
	}
}
