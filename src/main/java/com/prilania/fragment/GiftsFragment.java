/*
 * Shows fruit kinds in one grid and fruits in another for the school read from local storage.
 * AsyncTaskManager tasks load both grids. Tapping a kind rebuilds Constants.tlist from
 * Constants.giftslist and resets the fruit grid, and tapping a fruit opens its detail through
 * HomeActivity. Fruit taps index into tlist, so the fruit grid must show tlist for positions to
 * match.
 */
package com.prilania.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prilania.HomeActivity;
import com.prilania.R;
import com.prilania.adapter.SimpleFruitAdapter;
import com.prilania.asynctask.AsyncTaskManager;
import com.prilania.bean.Fruit;
import com.prilania.constantvalues.Constants;
import com.prilania.util.PublicUtil;

/**
 * 果兜优选：上方为种类，下方为所选学校的果品
 */
public class GiftsFragment extends Fragment {
	private HomeActivity homeActivity;
	private GridView gvKind, gvGifts;
	private View view;

	public GiftsFragment(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_gifts, null);
		gvKind = (GridView) view.findViewById(R.id.gv_select);
		gvGifts = (GridView) view.findViewById(R.id.gv_gifts_furits);
		// Takes the first entry of the stored school query, so an empty result would throw here.
		String school = PublicUtil.queryschool(getActivity()).get(0);
		AsyncTaskManager.getInstance().createKindInforTask(school, "KIND_INFOR_TAG", gvKind, getActivity());
		AsyncTaskManager.getInstance().createKindInforTask(school, "DATA_TAG", gvGifts, getActivity());
		// 选择种类后只显示该种类的果品，"全部"显示所有
		gvKind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String kind = (String) parent.getItemAtPosition(position);
				Constants.tlist.clear();
				for (Fruit fruit : Constants.giftslist) {
					// Position 0 is the "all" entry and matches every fruit; any other position
					// matches on fkind.
					if (position == 0 || kind.equals(fruit.getFkind())) {
						Constants.tlist.add(fruit);
					}
				}
				// Setting a new adapter over tlist makes the grid redraw from the rebuilt list.
				gvGifts.setAdapter(new SimpleFruitAdapter(Constants.tlist, getActivity()));
			}
		});
		gvGifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				homeActivity.openDetailActivity(Constants.tlist.get(position));
			}
		});
		return view;
	}
}
