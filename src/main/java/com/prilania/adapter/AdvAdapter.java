/*
 * Adapter for a list with three kinds of row: an image banner with six fruit price labels first, a
 * fixed timeline header second, then one timeline entry per remaining row. The banner is built
 * from mlist and given mHandler with the AD_ONCLICK flag. Timeline rows read department and status
 * from mtlist.
 */
package com.prilania.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilania.R;
import com.prilania.bean.Fruit;
import com.prilania.bean.TimeLine;
import com.prilania.widget.AdBannerView;

import java.util.List;

public class AdvAdapter extends BaseAdapter {
    private List<Fruit> mlist;
	private Context mcontext;
	private List<TimeLine> mtlist;
	private AdBannerView mAdBannerView = null;//自定义图片广播

	/**
	 * Handed to the banner through setClickFlag, so messages the banner sends can be matched in
	 * mHandler's switch.
	 */
	private static final int AD_ONCLICK = 0x44;//广告点击消息
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case AD_ONCLICK://广告点击事件
                    break;
                default:
                    break;
            }
        }
    };

	public AdvAdapter(List<Fruit> mlist,Context mcontext,List<TimeLine> mtlist,AdBannerView mAdBannerView){
		this.mlist = mlist;
		this.mcontext = mcontext;
		this.mtlist = mtlist;
		this.mAdBannerView = mAdBannerView;
	}
	@Override
	public int getCount() {
		// Two fixed rows come before the timeline entries, so 3 entries give 5 rows. The timeline
		// row at position p reads mtlist[p - 2].
		return mtlist.size()+2;
	}

	@Override
	public Object getItem(int position) {
		return mtlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mview;
		// convertView is never reused, so every call inflates a fresh view.
		if(position == 0){
			mview = LayoutInflater.from(mcontext).inflate(R.layout.adapter_adv, null);
			// Building row 0 replaces the banner view passed to the constructor with the one found
			// in the freshly inflated layout.
			mAdBannerView = (AdBannerView)mview.findViewById(R.id.page_banner_view);
			mAdBannerView.setClickFlag(AD_ONCLICK);
			mAdBannerView.init(mHandler,mlist);
			TextView[] tv = new TextView[6];
			tv[0] = (TextView) mview.findViewById(R.id.tv_first);
			tv[1] = (TextView) mview.findViewById(R.id.tv_second);
			tv[2] = (TextView) mview.findViewById(R.id.tv_third);
			tv[3] = (TextView) mview.findViewById(R.id.tv_fourth);
			tv[4] = (TextView) mview.findViewById(R.id.tv_firth);
			tv[5] = (TextView) mview.findViewById(R.id.tv_sixth);
			for(int i=0;i<mlist.size();i++){
				// Prices arrive as integer strings in hundredths, so "1250" is shown as
				// ￥12.5/500g. Labels are made visible only for fruits present in mlist.
				int price = Integer.parseInt(mlist.get(i).getFprice());
				tv[i].setVisibility(View.VISIBLE);
				tv[i].setText(mlist.get(i).getFname()+":"+"￥"+price/100.0+"/500g");
			}
		}else if(position == 1){
			mview = LayoutInflater.from(mcontext).inflate(R.layout.adapter_timeline, null);
		}else{
			mview = LayoutInflater.from(mcontext).inflate(R.layout.adapter_timelinestatus, null);
			TextView tv_department = (TextView) mview.findViewById(R.id.tv_timeline_department);
			TextView tv_status = (TextView) mview.findViewById(R.id.tv_timeline_status);
			ImageView iv = (ImageView) mview.findViewById(R.id.iv_timeline_status);
			LinearLayout ll = (LinearLayout) mview.findViewById(R.id.ll_timeline_status);
			tv_department.setText(mtlist.get(position-2).getDepartment());
			// Status "1", "0" and "2" each pick matching status text, line and background
			// resources. Any other value leaves the status text, line and background as the layout
			// defines them.
			if(mtlist.get(position-2).getStatus().equals("1")){
				tv_status.setText(mcontext.getResources().getString(R.string.greenstatus));
				iv.setBackgroundResource(R.drawable.greenline);
				ll.setBackgroundResource(R.drawable.greenstatus);
			}else if(mtlist.get(position-2).getStatus().equals("0")){
				tv_status.setText(mcontext.getResources().getString(R.string.waitstatus));
				iv.setBackgroundResource(R.drawable.waitline);
				ll.setBackgroundResource(R.drawable.waitstatus);
			}else if(mtlist.get(position-2).getStatus().equals("2")){
				tv_status.setText(mcontext.getResources().getString(R.string.overstatus));
				iv.setBackgroundResource(R.drawable.overline);
				ll.setBackgroundResource(R.drawable.overstatus);
			}
		}
		return mview;
	}

}
