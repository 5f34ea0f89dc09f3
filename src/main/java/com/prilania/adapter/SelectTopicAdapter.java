/*
 * Adapter for a topic page. Position 0 is a header image loaded from the pic suffix, and each
 * later position shows one fruit, alternating between a left and a right item layout. Each fruit
 * row fills a FruitItem with five text views and the icon, sets name, detail, price, format and
 * promotion, and starts an image load through AsyncTaskManager. It then tints the promotion, price
 * and format according to the fruit number.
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
import com.prilania.bean.Fruit;

import java.util.List;

public class SelectTopicAdapter extends BaseAdapter {
	private Context mcontext;
	private List<Fruit> mlist;
	/**
	 * Suffix appended to the header image URL prefix; only row 0 uses it.
	 */
	private String pic;
	
	public SelectTopicAdapter(Context mcontext,List<Fruit> mlist,String pic){
		this.mcontext = mcontext;
		this.mlist = mlist;
		this.pic = pic;
	}

	@Override
	public int getCount() {
		// The header adds one row, so the fruit at list index i sits at position i + 1.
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
		if(position == 0){
			view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_topichead, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv_topichead);
			// The image view's tag holds the same URL that is passed to the loader task.
			iv.setTag("http://images.fruitshop.example/t"+pic);
			AsyncTaskManager.getInstance().createImageLoaderTask("http://images.fruitshop.example/t"+pic, iv);
		}else{
			FruitItem fruitItem = new FruitItem();
			// Even positions use the left layout and odd ones the right, both reading
			// mlist[position - 1]. Position 1 is fruit 0 on the right; position 2 is fruit 1 on
			// the left.
			if(position%2==0){
				view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_topic_leftitem, null);
				fruitItem.tv[0] = (TextView) view.findViewById(R.id.tv_topic_leftname);
				fruitItem.tv[1] = (TextView) view.findViewById(R.id.tv_topic_leftdetail);
				fruitItem.tv[2] = (TextView) view.findViewById(R.id.tv_topic_leftprice);
				fruitItem.tv[3] = (TextView) view.findViewById(R.id.tv_topic_leftformat);
				fruitItem.tv[4] = (TextView) view.findViewById(R.id.tv_topic_leftpromotion);
				fruitItem.iv = (ImageView) view.findViewById(R.id.iv_topic_lefticon);
				
				fruitItem.tv[0].setText(mlist.get(position-1).getFname());
				fruitItem.tv[1].setText(mlist.get(position-1).getFdetail());
				// Prices are integer strings in hundredths, so "650" becomes ¥6.5.
				int price = Integer.parseInt(mlist.get(position-1).getFprice());
				fruitItem.tv[2].setText("¥"+price/100.0);
				fruitItem.tv[3].setText(mlist.get(position-1).getFormat()+"/份");
				fruitItem.tv[4].setText(mlist.get(position-1).getPromotion());
				fruitItem.iv.setTag("http://images.fruitshop.example/"+mlist.get(position-1).getFpic());
				AsyncTaskManager.getInstance().createImageLoaderTask("http://images.fruitshop.example/"+mlist.get(position-1).getFpic(), fruitItem.iv);
			}else{
				view = LayoutInflater.from(mcontext).inflate(R.layout.adapter_topic_rightitem, null);
				fruitItem.tv[0] = (TextView) view.findViewById(R.id.tv_topic_rightname);
				fruitItem.tv[1] = (TextView) view.findViewById(R.id.tv_topic_rightdetail);
				fruitItem.tv[2] = (TextView) view.findViewById(R.id.tv_topic_rightprice);
				fruitItem.tv[3] = (TextView) view.findViewById(R.id.tv_topic_rightformat);
				fruitItem.tv[4] = (TextView) view.findViewById(R.id.tv_topic_rightpromotion);
				fruitItem.iv = (ImageView) view.findViewById(R.id.iv_topic_righticon);
				
				fruitItem.tv[0].setText(mlist.get(position-1).getFname());
				fruitItem.tv[1].setText(mlist.get(position-1).getFdetail());
				int price = Integer.parseInt(mlist.get(position-1).getFprice());
				fruitItem.tv[2].setText("¥"+price/100.0);
				fruitItem.tv[3].setText(mlist.get(position-1).getFormat()+"/份");
				fruitItem.tv[4].setText(mlist.get(position-1).getPromotion());
				fruitItem.iv.setTag("http://images.fruitshop.example/"+mlist.get(position-1).getFpic());
				AsyncTaskManager.getInstance().createImageLoaderTask("http://images.fruitshop.example/"+mlist.get(position-1).getFpic(), fruitItem.iv);
			}
			// Colour the promotion label and price by the fruit's number
			if(!mlist.get(position-1).getPromotion().equals("")){
				// Tinting happens only when the promotion is non-empty. Fnum values "1" to "5" set
				// the promotion background and the price and format text to orange, brown, wgreen,
				// pink or purple. Any other value keeps the layout colours.
				if(mlist.get(position-1).getFnum().equals("1")){
					fruitItem.tv[4].setBackgroundColor(mcontext.getResources().getColor(R.color.orange));
					fruitItem.tv[2].setTextColor(mcontext.getResources().getColor(R.color.orange));
					fruitItem.tv[3].setTextColor(mcontext.getResources().getColor(R.color.orange));
				}else if(mlist.get(position-1).getFnum().equals("2")){
					fruitItem.tv[4].setBackgroundColor(mcontext.getResources().getColor(R.color.brown));
					fruitItem.tv[2].setTextColor(mcontext.getResources().getColor(R.color.brown));
					fruitItem.tv[3].setTextColor(mcontext.getResources().getColor(R.color.brown));
				}else if(mlist.get(position-1).getFnum().equals("3")){
					fruitItem.tv[4].setBackgroundColor(mcontext.getResources().getColor(R.color.wgreen));
					fruitItem.tv[2].setTextColor(mcontext.getResources().getColor(R.color.wgreen));
					fruitItem.tv[3].setTextColor(mcontext.getResources().getColor(R.color.wgreen));
				}else if(mlist.get(position-1).getFnum().equals("4")){
					fruitItem.tv[4].setBackgroundColor(mcontext.getResources().getColor(R.color.pink));
					fruitItem.tv[2].setTextColor(mcontext.getResources().getColor(R.color.pink));
					fruitItem.tv[3].setTextColor(mcontext.getResources().getColor(R.color.pink));
				}else if(mlist.get(position-1).getFnum().equals("5")){
					fruitItem.tv[4].setBackgroundColor(mcontext.getResources().getColor(R.color.purple));
					fruitItem.tv[2].setTextColor(mcontext.getResources().getColor(R.color.purple));
					fruitItem.tv[3].setTextColor(mcontext.getResources().getColor(R.color.purple));
				}
			}
		}
		return view;
	}
	/**
	 * Groups one fruit row's views: name, detail, price, format and promotion at tv indices 0 to
	 * 4, plus the icon. It is built fresh on each call and not stored as a tag.
	 */
	class FruitItem{
		public ImageView iv;
		public TextView[] tv = new TextView[5];
	}

}
