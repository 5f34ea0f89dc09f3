/*
 * Adapter for a grid of fruits showing name, price per portion, promotion and an image. getView
 * either takes a view from mHashMap or inflates simple_grid_item and keeps a ViewHolder in its
 * tag. It then rebinds every field and starts an image load through AsyncTaskManager.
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

import java.util.HashMap;
import java.util.List;

/**
 * Keeps each position's view in a map, so a position once built returns its own cached view
 * whatever convertView is.
 */
public class SimpleFruitAdapter extends BaseAdapter {
    /**
     * Each adapter has its own map, so the cached views go with the adapter and its screen.
     */
    public HashMap<Integer,View> mHashMap;
	private List<Fruit> smlist;
	private Context mcontext;

    public SimpleFruitAdapter(List<Fruit> mlist,Context mcontext){
		smlist = mlist;
		this.mcontext = mcontext;
        mHashMap = new HashMap<>();
	}
	@Override
	public int getCount() {
		return smlist.size();
	}

	@Override
	public Object getItem(int position) {
		return smlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder holder;
        // Position 0 is inflated anew on every call and overwrites its map entry. Other positions
        // reuse their cached view once one exists.
        if(position == 0){
            itemView = LayoutInflater.from(mcontext).inflate(R.layout.simple_grid_item, null);
            holder = new ViewHolder();
            holder.tv[0] = (TextView) itemView.findViewById(R.id.tv_gridview_item_name);
            holder.tv[1] = (TextView) itemView.findViewById(R.id.tv_item_price);
            holder.tv[2] = (TextView) itemView.findViewById(R.id.tv_item_promotion);
            holder.iv = (ImageView) itemView.findViewById(R.id.iv_gridview_item);
            itemView.setTag(holder);
            mHashMap.put(position,itemView);
        }else{
            // Nothing in this class removes map entries, so the map holds one view for every
            // position that has been shown.
            if(mHashMap.containsKey(position) && mHashMap.get(position) != null){
                itemView = mHashMap.get(position);
                holder = (ViewHolder)itemView.getTag();
            }else{
    			itemView = LayoutInflater.from(mcontext).inflate(R.layout.simple_grid_item, null);
                holder = new ViewHolder();
                holder.tv[0] = (TextView) itemView.findViewById(R.id.tv_gridview_item_name);
                holder.tv[1] = (TextView) itemView.findViewById(R.id.tv_item_price);
                holder.tv[2] = (TextView) itemView.findViewById(R.id.tv_item_promotion);
                holder.iv = (ImageView) itemView.findViewById(R.id.iv_gridview_item);
                itemView.setTag(holder);
                mHashMap.put(position,itemView);
            }
        }
        holder.tv[0].setText(smlist.get(position).getFname());
    	// Price strings are in hundredths, so "650" reads ¥6.5/份.
    	int price = Integer.parseInt(smlist.get(position).getFprice());
    	holder.tv[1].setText("¥"+price/100.0+"/份");
        holder.tv[2].setText(smlist.get(position).getPromotion());
        String url = "http://images.fruitshop.example/"+smlist.get(position).getFpic();
        holder.iv.setTag(url);
        // The loading placeholder is set before the load starts, so a cached view stops showing
        // its previous bitmap until the new image arrives.
        holder.iv.setImageResource(R.drawable.loading);
        AsyncTaskManager.getInstance().createImageLoaderTask(url,holder.iv);
        return itemView;
	}

    /**
     * Holds the image view and the name, price and promotion text views at tv indices 0 to 2.
     * Being static, it keeps no reference to the adapter.
     */
    public static class ViewHolder{
        ImageView iv;
        TextView[] tv = new TextView[3];
    }
}
