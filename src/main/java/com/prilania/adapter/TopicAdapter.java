/*
 * Binds a list of Topic items to a list-style view, one picture per row. Each row's ImageView is
 * cached in a holder stored on the row's tag, and its picture is requested through the shared
 * AsyncTaskManager.
 */
package com.prilania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilania.R;
import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Topic;

import java.util.List;

public class TopicAdapter extends BaseAdapter {
	private List<Topic> mlist;
	private Context mcontext;
	class ViewHold{
		ImageView iv;
	}
	public TopicAdapter(Context mcontext,List<Topic> tlist) {
		this.mcontext=mcontext;
		mlist=tlist;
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
		// A null convertView means no recycled row is available, so one is inflated and its holder
		// saved as the tag; otherwise the holder is read back from that tag.
		if(convertView==null) {
			viewHold=new ViewHold();
			convertView=LayoutInflater.from(mcontext).inflate(R.layout.adapter_topic, null);
			viewHold.iv=(ImageView)convertView.findViewById(R.id.iv_topic);
			convertView.setTag(viewHold);
		} else {
			viewHold=(ViewHold)convertView.getTag();
		}
		
		String url="http://topic-images.example/"+mlist.get(position).getPic();
		// The url is written to the tag before the task starts, so a recycled view always carries
		// the url of the row it now shows.
		viewHold.iv.setTag(url);
		// Resetting to the loading drawable clears any picture left over from the row this view
		// showed before.
		viewHold.iv.setImageResource(R.drawable.loading);
		AsyncTaskManager.getInstance().createImageLoaderTask(url, viewHold.iv);
		return convertView;
	}
	
}
