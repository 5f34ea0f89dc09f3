/*
 * Shows the logged-in user's cart as a list and lets them change item counts, select items one at
 * a time or all together, delete items, and hand the selected items and their total to
 * PayActivity. onResume loads the user, and only when a campus smid is present does initData load
 * the cart, so the cart stays unloaded until a login. The activity and its adapter hold the same
 * Fruit list. Every change to a count or selection flag goes through setMenus, which recomputes
 * the shared sum field, the total label and the empty-cart view, and then through
 * notifyDataSetChanged. Prices are integers in hundredths of a yuan and are divided by 100.0 only
 * for display.
 */
package com.prilania;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prilania.bean.Fruit;
import com.prilania.bean.User;
import com.prilania.util.PublicUtil;
import com.prilania.widget.SweetAlertDialog;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartActivity extends Activity implements OnClickListener{
	private ListView mListView;
	private ShoppingCartAdapter shoppingCartAdapter;
	/**
	 * Same list object the adapter receives, so a row removed or edited inside the adapter is seen
	 * here by select-all and settle.
	 */
	private List<Fruit> mlist;
	private TextView tvSum;
	/**
	 * Index 0 is settle and index 1 is select-all; init sends both to onClick.
	 */
	private Button[] btn=new Button[2];
	private Intent intent;/**<跳转**/	
	private LinearLayout ll;
	private User user;
	/**
	 * detail is rebuilt on each settle press and emptied afterwards; sum stays null until setMenus
	 * first runs and then holds the selected total in hundredths as a string.
	 */
	private String detail="",sum;
	/**
	 * Counts select-all presses; only its parity is used.
	 */
	private int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shoppingcart);
		init();
	}
	/**
	 * Only binds views, because the user and cart are not known until onResume.
	 */
	public void init(){
		mListView=(ListView) findViewById(R.id.lv_shoppingcart);
		tvSum=(TextView) findViewById(R.id.tv_total_price);
		btn[0]=(Button) findViewById(R.id.btn_shoppingcart_settle);
		btn[1]=(Button) findViewById(R.id.btn_select_all);
		ll=(LinearLayout) findViewById(R.id.ll_shoppingcart_none);
		for(int i=0;i<2;i++){
			btn[i].setOnClickListener(this);
		}
	}
	public void initData(){
		// Needs a user with a non-null smid, which onResume checks before calling here.
		mlist=PublicUtil.queryflist(ShoppingCartActivity.this, user.getSmid());
		shoppingCartAdapter=new ShoppingCartAdapter(mlist, getApplicationContext());
		// Runs before the adapter is attached so the total label and empty view match the freshly
		// loaded list.
		shoppingCartAdapter.setMenus(mlist);
		mListView.setAdapter(shoppingCartAdapter);
		if(mlist.size()==0){
			ll.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**<检查购物项是否齐全n**/
	public Boolean check() {
		// Login is checked before the cart, so a missing smid never reaches mlist, which may still
		// be null then. Each failing case shows its own error dialog and returns false.
		Boolean flag = true;
		if (user.getSmid() == null) {
			new SweetAlertDialog(ShoppingCartActivity.this, SweetAlertDialog.ERROR_TYPE)
					.setTitleText("提示").setContentText("童鞋，您尚未登录，请先登录～～")
					.show();
			flag = false;
		} else if (mlist.size()==0) {
			new SweetAlertDialog(ShoppingCartActivity.this, SweetAlertDialog.ERROR_TYPE)
			.setTitleText("提示").setContentText("童鞋，您尚未购物，请先购物～～")
			.show();
			return flag=false;
		}
		return flag;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The user is read again on each resume, so a login made on another screen takes effect on
		// return, and the list and adapter are rebuilt from PublicUtil.queryflist.
		user = PublicUtil.query(getApplicationContext());//<获取校区smid
		if(user.getSmid()!=null){
			initData();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_select_all:
			// An even press count clears every item's flag to "0", an odd one sets all to "1".
			// setMenus then recomputes the total before the rows redraw. Before a login the cart
			// is not loaded and there is nothing to select.
			if(mlist==null)
				break;
			if(flag%2==0){
				btn[1].setBackgroundResource(R.drawable.select);
				flag++;
				for(Fruit fruit:mlist){
					fruit.setIsselect("0");
				}
				shoppingCartAdapter.setMenus(mlist);
				shoppingCartAdapter.notifyDataSetChanged();
			}
			else{
				btn[1].setBackgroundResource(R.drawable.select_press);
				flag++;
				for(Fruit fruit:mlist){
					fruit.setIsselect("1");
				}
				shoppingCartAdapter.setMenus(mlist);
				shoppingCartAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.btn_shoppingcart_settle:
			if(check()){
				// Joins the selected items as name*count with four tabs between entries, e.g.
				// apple count 2 and pear count 3 give "apple*2\t\t\t\tpear*3". sum comes from the
				// last setMenus, which counted the same selected items. With nothing selected,
				// detail is empty and sum is "0".
				for(int i=0;i<mlist.size();i++){
					if(mlist.get(i).getIsselect().equals("1")){
						if(detail.length()>0)
						detail+="\t\t\t\t";
						detail+=mlist.get(i).getFname()+"*"+mlist.get(i).getFnum();
					}
				}
				intent=new Intent(getApplicationContext(),PayActivity.class);
				intent.putExtra("detail", detail);
				intent.putExtra("sum", sum);
				ShoppingCartActivity.this.startActivity(intent);
				// Cleared after launch so the next press does not append to this order.
				detail="";
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Reads the same list as the activity and writes the activity's sum, tvSum and ll fields.
	 */
	class ShoppingCartAdapter extends BaseAdapter {

		private List<Fruit> mlist;
		private Context mcontext;

		public ShoppingCartAdapter(List<Fruit> mlist, Context mcontext) {
			this.mlist = mlist;
			this.mcontext = mcontext;
		}
		/**
		 * Keeps nothing from menus; it adds fnum*fprice over the items whose isselect is "1". For
		 * example, 2×350 plus 1×1200 gives 1900, shown as 19.0. A count or price that is not an
		 * integer string throws NumberFormatException. INVISIBLE hides the empty view but keeps
		 * its space.
		 */
		public void setMenus(List<Fruit> menus){
			if(menus.size()==0){
				ShoppingCartActivity.this.ll.setVisibility(View.VISIBLE);
			}
			else{
				ShoppingCartActivity.this.ll.setVisibility(View.INVISIBLE);
			}
			int totalPrice=0;		
			for(Fruit menutbl:menus){
				if(menutbl.getIsselect().equals("1")){
					totalPrice+=Integer.parseInt(menutbl.getFnum()) *Integer.parseInt(menutbl.getFprice());
				}
			}
			sum=""+totalPrice;
			ShoppingCartActivity.this.tvSum.setText("应付金额:"+totalPrice/100.0+"元");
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder viewHolder;
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(mcontext).inflate(
						R.layout.adapter_shoppingcart_item, null);
				
				viewHolder = new ViewHolder();
				viewHolder.tvName = (TextView) view.findViewById(R.id.tv_fruit_name);
				viewHolder.tvPrice = (TextView) view.findViewById(R.id.tv_fruit_price);
				viewHolder.tvSum = (TextView) view.findViewById(R.id.tv_fruit_sum);
				viewHolder.tv_num = (TextView) view.findViewById(R.id.tv_fruit_num);
				viewHolder.ivFruit = (ImageView) view.findViewById(R.id.iv_fruit);
				viewHolder.iv_reduce = (ImageView) view.findViewById(R.id.iv_fruit_reduce);
				viewHolder.btn_delete = (Button) view.findViewById(R.id.btn_fruit_delete);
				viewHolder.iv_add = (ImageView) view.findViewById(R.id.iv_fruit_add);
				viewHolder.btn_select = (Button) view.findViewById(R.id.btn_item_select);
				
				view.setTag(viewHolder);
			}
			viewHolder = (ViewHolder) view.getTag();
			if(mlist.get(position).getIsselect().equals("1")){
				viewHolder.btn_select.setBackgroundResource(R.drawable.select_press);
			}
			else {
				viewHolder.btn_select.setBackgroundResource(R.drawable.select);
			}
			int price=Integer.parseInt(mlist.get(position).getFprice());
			viewHolder.tvPrice.setText("¥"+price/100.0+"/份");
			viewHolder.tv_num.setText(mlist.get(position).getFnum());
			viewHolder.tvName.setText(mlist.get(position).getFname());
			int num=Integer.parseInt(mlist.get(position).getFnum());
			viewHolder.tvSum.setText("总价："+(num*price)/100.0+"元");
			viewHolder.btn_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The Fruit is removed from the list only when PublicUtil.delete, given the
					// name for the "fname=?" clause on the "fruit" table, returns a positive
					// count.
					if(PublicUtil.delete(ShoppingCartActivity.this, mlist.get(position).getFname(), "fname=?", "fruit")>0){
						mlist.remove(position);
						shoppingCartAdapter.setMenus(mlist);
						shoppingCartAdapter.notifyDataSetChanged();
					}
					
				}
			});
			// Final copy so the click listeners below can reach this row's views.
			final ViewHolder holder=viewHolder;
			viewHolder.iv_reduce.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count stops at 0; the item stays in the cart and adds nothing to the
					// total.
					int num=Integer.parseInt(mlist.get(position).getFnum())-1;
					if(num<1)
						num=0;
					mlist.get(position).setFnum(num+"");
					int price=Integer.parseInt(mlist.get(position).getFprice());
					// Updates the row at once; the redraw from notifyDataSetChanged then rewrites
					// it in the bind format.
					holder.tvSum.setText("总价是："+(num*price)/100.0+"元");
					shoppingCartAdapter.setMenus(mlist);
					shoppingCartAdapter.notifyDataSetChanged();
				}
			});
			viewHolder.iv_add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// There is no upper limit on the count.
					int num=Integer.parseInt(mlist.get(position).getFnum())+1;
					mlist.get(position).setFnum(num+"");
					int price=Integer.parseInt(mlist.get(position).getFprice());
					holder.tvSum.setText("总价是："+(num*price)/100.0+"元");
					shoppingCartAdapter.setMenus(mlist);
					shoppingCartAdapter.notifyDataSetChanged();
				}
			});
			viewHolder.btn_select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Flips between "0" and "1" and sets the matching drawable right away, before
					// setMenus recomputes the total.
					if(mlist.get(position).getIsselect().equals("1")){
						mlist.get(position).setIsselect("0");
						holder.btn_select.setBackgroundResource(R.drawable.select);
						shoppingCartAdapter.setMenus(mlist);
						shoppingCartAdapter.notifyDataSetChanged();
					}
					else{
						mlist.get(position).setIsselect("1");
						holder.btn_select.setBackgroundResource(R.drawable.select_press);
						shoppingCartAdapter.setMenus(mlist);
						shoppingCartAdapter.notifyDataSetChanged();
					}
				}
			});
			return view;
		}

		class ViewHolder {
			public ImageView ivFruit;
			public ImageView iv_reduce;
			public ImageView iv_add;
			public TextView tvName;
			public TextView tvPrice;
			public TextView tvSum;
			public TextView tv_num;
			public Button btn_delete;
			public Button btn_select;
		}
	}
}
