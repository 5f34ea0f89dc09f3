/*
 * Adapter listing orders with name, detail, total, address, receiver and a status label. The
 * status comes from the constructor and is the same for every row.
 */
package com.prilania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilania.R;
import com.prilania.bean.MyFare;

import java.util.List;

public class MyfareAdapter extends BaseAdapter {
	private List<MyFare> mlist;
	private Context mcontext;
	/**
	 * "0" labels every row as awaiting receipt; any other value labels every row as received.
	 */
	private String status;//订单状态
	public MyfareAdapter(Context mcontext,List<MyFare> mlist,String status){
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.status = status;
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
		// A new view is inflated on every call and convertView is ignored.
		View view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_myfare_item, null);
		TextView[] tv = new TextView[6];
		tv[0] = (TextView) view.findViewById(R.id.tv_name);
		tv[1] = (TextView) view.findViewById(R.id.tv_detail);
		tv[2] = (TextView) view.findViewById(R.id.tv_sum);
		tv[3] = (TextView) view.findViewById(R.id.tv_status);
		tv[4] = (TextView) view.findViewById(R.id.tv_address);
		tv[5] = (TextView) view.findViewById(R.id.tv_person);
		
		// Each label is prefixed with a fixed Chinese caption for order, detail, total, address or
		// receiver.
		tv[0].setText("订单:"+mlist.get(position).getFname());
		tv[1].setText("详情:"+mlist.get(position).getFdetail());
		// The total is shown as getFsum returns it, after a ¥ sign, with no scaling.
		tv[2].setText("总价:"+"¥"+mlist.get(position).getFsum());
		tv[4].setText("收货地址:"+mlist.get(position).getFaddress());
		tv[5].setText("收货人:"+mlist.get(position).getFreceiver());
		if(status.equals("0")){
			tv[3].setText("待收货");
		}else{
			tv[3].setText("已收货");
		}
		return view;
	}

}
