/*
 * Lists topics for the school stored locally. onCreateView reads the school, then GetTopics posts
 * it to the server, parses the reply with PublicUtil.gettopics into mlist and shows it. Tapping a
 * row stores the current school in Variable.selectschool and opens the topic through HomeActivity.
 * The background task and the click handler share mlist.
 */
package com.prilania.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilania.HomeActivity;
import com.prilania.R;
import com.prilania.adapter.TopicAdapter;
import com.prilania.bean.Topic;
import com.prilania.util.PublicUtil;
import com.prilania.variable.Variable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 果兜专选：所选学校的主题列表
 */
public class TopicFragment extends Fragment {
	private HomeActivity homeActivity;
	private ListView lv;
	/**
	 * Written by GetTopics on the background thread and read by row clicks on the UI thread. It
	 * stays null until a load succeeds.
	 */
	private List<Topic> mlist;
	private String school;

	public TopicFragment(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_topic, null);
		lv = (ListView) view.findViewById(R.id.lv_topic_furits);
		school = PublicUtil.queryschool(getActivity()).get(0);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The school is queried again at tap time instead of using the school field read
				// at creation.
				Variable.selectschool = PublicUtil.queryschool(getActivity()).get(0);
				homeActivity.openSelectActivity(mlist.get(position));
			}
		});
		new GetTopics().execute();
		return view;
	}

	class GetTopics extends AsyncTask<Void, Void, List<Topic>> {

		@Override
		protected List<Topic> doInBackground(Void... arg0) {
			HttpPost httpRequest = new HttpPost("http://app-server.example/smgettopics.php");
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("school", school));
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					mlist = PublicUtil.gettopics(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Returns the field, so on a non-200 code or an IOException it keeps its previous
			// value, which is null on the first load.
			return mlist;
		}

		@Override
		protected void onPostExecute(List<Topic> result) {
			super.onPostExecute(result);
			// With a null result the list gets no adapter and stays empty.
			if (result != null) {
				lv.setAdapter(new TopicAdapter(getActivity(), result));
			}
		}
	}
}
