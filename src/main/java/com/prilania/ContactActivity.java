/*
 * Shows a help screen with a fixed list of four question entries and two action rows. onCreate
 * inflates the layout, notifies the push agent that the app started, then calls init to set up the
 * status bar, views and listeners, and only then initData to build the list and attach the
 * adapter. That order matters because initData uses the ListView that init looks up. Tapping a
 * question opens QDetailActivity with its title and detail as extras, while onClick dispatches the
 * back button and the two rows by view id.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.prilania.adapter.QuestionAdapter;
import com.prilania.bean.Question;
import com.prilania.util.SystemBarTintManager;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends Activity implements View.OnClickListener {

    /**
     * Index 0 is the call row and index 1 is the feedback row; the loop in init covers exactly
     * these two slots.
     */
    private RelativeLayout[] rl = new RelativeLayout[2];
    private ListView lv;
    private Button btn_back;
    /**
     * Backs the adapter; positions must match the adapter's, because the item click handler reads
     * list.get(position).
     */
    private List<Question> list = new ArrayList<Question>();
    /**
     * Scratch array filled by initData; all four slots must be set before the copy loop, or a null
     * entry reaches the adapter.
     */
    private Question[] qes = new Question[4];
    /**
     * Shared by the item click handler and onClick; each click overwrites it, so it only holds the
     * latest launch.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        PushAgent.getInstance(this).onAppStart();
        init();
        initData();
    }

    public void init() {
        // The translucent status flag exists only from KitKat on, so older devices skip it and get
        // only the tint setup below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
        tintManager.setStatusBarDarkMode(false, this);
        tintManager.setStatusBarDarkMode(false, this);
        rl[0] = (RelativeLayout) findViewById(R.id.rl_kf);
        rl[1] = (RelativeLayout) findViewById(R.id.rl_fk);
        lv = (ListView) findViewById(R.id.lv_question);
        btn_back = (Button) findViewById(R.id.btn_contact_back);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position comes from the adapter built over list, so it indexes the same
                // entry; tapping the third row reads list.get(2).
                intent = new Intent(getApplicationContext(), QDetailActivity.class);
                intent.putExtra("title", list.get(position).getQname());
                intent.putExtra("detail", list.get(position).getQdetial());
                startActivity(intent);
            }
        });
        btn_back.setOnClickListener(this);
        for (int i = 0; i < 2; i++) {
            rl[i].setOnClickListener(this);
        }
    }

    public void initData() {
        qes[0] = new Question();
        qes[0].setQdetial("鲜篮是专门为大学生提供在线水果提前预订的一种全新购买模式，通过您下载的鲜篮APP进行挑选和提前预定，订单截止后，我们会在两个小时内（凌晨3点、下午14点）去基地统一为您挑选出最新鲜、最实惠、品质最好的水果，包装后直接送达您所在的宿舍楼下。在“一果送”的前提下不会收取您任何配送费用。\n" +
                "鲜篮不仅节省了您宝贵的时间，还为您省去没必要的开支。\n" +
                "中午下单，下午就到了，睡前下单，醒来水果就到了，买水果从此变得如此简单~\n");
        qes[0].setQname("关于鲜篮");
        // Slots are filled out of order here, but the copy loop below reads them by index, so the
        // display order is still 0, 1, 2, 3.
        qes[3] = new Question();
        qes[3].setQdetial("如不小心领到问题水果，请在鲜篮APP个人中心点击联系我们或拨打客服电话0531—55501234与售后联系，我们会尽快为您更换处理。\n注：因买家自身原因损坏的水果，鲜篮将不提供退换服务（如：收货后，水果不小心摔，碰等个人因素）。");
        qes[3].setQname("关于售后");

        qes[1] = new Question();
        qes[1].setQdetial("通过QQ扫描二维码或应用市场下载鲜篮APP，注册鲜篮账号，即可进行在线购买，鲜篮通过在线预订的模式进行售卖，每天两个时间段下单，凌晨1:00—14:00下单，水果将会在17:30—21:30之内配送。14:00—23:00之内下单，水果将会在上午9:00—21:00之内配送（自己选择配送时间点），我们会在凌晨三点统一去基地采购水果。鲜篮优选、鲜篮专选仅支持线上（支付宝、微信）支付。");
        qes[1].setQname("如何通过鲜篮APP购买水果？");
        qes[2] = new Question();
        qes[2].setQdetial("鲜篮采用的是在线预订模式，我们会在凌晨三点、下午两点统一去基地采购。在线预订模式使得我们没有库存，无库存才能保证鲜篮水果的新鲜，不需要通过任何化学物质进行保鲜。同时这种模式使得我们降低了损耗，所以我们水果的价格也更具优势。\n果不住的新鲜，兜得住的实惠！");
        qes[2].setQname("如何确保水果的新鲜?");
        for (int i = 0; i < 4; i++) {
            list.add(qes[i]);
        }
        QuestionAdapter questionAdapter = new QuestionAdapter(list, this);
        lv.setAdapter(questionAdapter);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves other window flags as they
        // were; setAttributes then applies the change to the window.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; an id with no matching case does nothing.
        switch (view.getId()) {
            case R.id.btn_contact_back:
                finish();
                break;
            case R.id.rl_kf:
                // ACTION_CALL dials at once without showing the dialer, which the platform allows
                // only when the app holds the call-phone permission.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:053155501234"));
                startActivity(intent);
                break;
            case R.id.rl_fk:
                intent = new Intent(getApplicationContext(), SuggestActivity.class);
                startActivity(intent);
                break;
        }
    }
}
