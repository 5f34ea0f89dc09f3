/*
 * Fills a list-style view with Welfare items, each row showing a name, a detail text and a
 * picture. The views of each inflated row are looked up once and cached in a holder on the row's
 * tag. The picture is requested through the shared AsyncTaskManager, keyed by its url.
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
import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Welfare;

import java.util.List;

/**
* @Description: 福利列表适配
 */
public class WelfareAdapter extends BaseAdapter{
	private List<Welfare> mlist;
	private Context mContext;
	class ViewHold{
		/**
		 * Slot 0 holds the title view and slot 1 the detail view, matching the order in which
		 * getView fills them.
		 */
		TextView []tv = new TextView[2];
		ImageView iv;
	}
	public WelfareAdapter(List<Welfare> list,Context mContext) {
		this.mlist=list;
		this.mContext=mContext;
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
		if(convertView==null) {
			viewHold=new ViewHold();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.adapter_welfare, null);
			viewHold.tv[0]=(TextView)convertView.findViewById(R.id.tv_welfare_title);
			viewHold.tv[1]=(TextView)convertView.findViewById(R.id.tv_welfare_detail);
			viewHold.iv=(ImageView)convertView.findViewById(R.id.iv_welfare);
			convertView.setTag(viewHold);
		} else {
			viewHold=(ViewHold)convertView.getTag();
		}
		
		viewHold.tv[0].setText(mlist.get(position).getName());
		viewHold.tv[1].setText(mlist.get(position).getDetail());
		// The placeholder is set before the load starts and replaces any image a recycled row
		// still shows. The url tag then marks which picture this view now expects.
		viewHold.iv.setImageResource(R.drawable.loading);
		String url="http://welfare-images.example/"+mlist.get(position).getPic();
		viewHold.iv.setTag(url);
		AsyncTaskManager.getInstance().createImageLoaderTask(url, viewHold.iv);
		return convertView;
	}

}
