/*
 * Lists address entries, each showing person, phone, and school joined to address, followed by one
 * extra row built from an add-item layout.
 */
package com.prilania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prilania.R;
import com.prilania.bean.GDAddress;

import java.util.List;

public class DepartmentAdapter extends BaseAdapter {
	List<GDAddress> mlist;
	Context mcontext;
	
	public DepartmentAdapter(List<GDAddress> mlist,Context mcontext){
		this.mlist = mlist;
		this.mcontext = mcontext;
	}

	@Override
	public int getCount() {
		// One row more than the list: with 2 addresses there are 3 rows, and position 2 takes the
		// add-item layout in getView.
		return mlist.size()+1;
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
		View view;
		TextView[] tv = new TextView[3];
		// Positions below the list size are address rows; only the final position reaches the else
		// branch.
		if(position<mlist.size()){
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_department_item, null);
			tv[0] = (TextView) view.findViewById(R.id.tv_person);
			tv[1] = (TextView) view.findViewById(R.id.tv_phone);
			tv[2] = (TextView) view.findViewById(R.id.tv_address);
			tv[0].setText(mlist.get(position).getPerson());
			tv[1].setText(mlist.get(position).getPhone());
			// School and address are concatenated with no separator between them.
			tv[2].setText(mlist.get(position).getSchool()+mlist.get(position).getAddress());
		}else{
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_department_additem, null);
		}
		return view;
	}

}
