/*
 * Shows a screen that explains two ordering options as a tappable list of hard-coded text.
 * onCreate inflates the layout, then init sets up the tinted status bar and the back button. After
 * that, initData creates the two entries, binds them through an adapter and registers the item
 * listener. initData must run after init because it uses the ListView that init finds. Tapping an
 * entry starts QDetailActivity with that entry's title and detail as extras.
 */
package com.prilania;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.prilania.adapter.ExplainAdapter;
import com.prilania.bean.Question;
import com.prilania.util.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

public class ExplainActivity extends Activity {
    private Button btn_back;
    private ListView lv;
    /**
     * Shared by the adapter and the click handler; entries are appended in display order, so
     * position 0 is the first entry added.
     */
    private List<Question> qlist = new ArrayList<Question>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain);
        init();
        initData();
    }

    public void init() {
        // Older devices skip the translucent flag but still get the tint setup that follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0);//通知栏所需颜色
        tintManager.setStatusBarDarkMode(false, this);
        tintManager.setStatusBarDarkMode(false, this);
        lv = (ListView) findViewById(R.id.elv);
        btn_back = (Button) findViewById(R.id.btn_explain_back);
        // Back only finishes this activity and returns to whatever launched it.
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    public void initData() {
        Question qes2 = new Question();
        qes2.setQname("鲜篮优选");
        qes2.setQdetial("在收到您的订单之后，我们会在订单截止两小时之内统一去基地采购最新鲜的水果进行筛选、分装，每天14:00之前下单我们会在17:30—21:00之间进行配送，14:00之后下单，我们会在次日上午8:30开始陆续进行配送，直接送达您所在的宿舍楼下。（确认订单时请选择配送时间点，我们根据您选择的收货时间将水果配送到您指定的收货地点。）\n例：2015年11月1日上午10:00下单，我们会在下午17:30—21:30之间给您配送，\n       2015年11月1日晚上22:00下单，我们会在11月2日上午9:00—21:30之间给您配送（可以自主选择收货时间）。\n备注：因购买数量过多，在配送过程中我们到达您的收货地点之后，会等您10分钟，如果您在这时间之内未到，您所购买的水果将会在下一个配送时间点给您送达，给您带来的不便请见谅！\n");
        Question qes3 = new Question();
        qes3.setQname("鲜篮专选");
        qes3.setQdetial("在收到您的订单之后，我们会在订单截止两小时之内统一去基地采购最新鲜的水果进行筛选、分装，每天14:00之前下单我们会在17:30—21:00之间进行配送，14:00之后下单，我们会在次日上午8:30开始陆续进行配送，直接送达您所在的宿舍楼下。（确认订单时请选择配送时间点，我们根据您选择的收货时间将水果配送到您指定的收货地点。）\n例：2015年11月1日上午10:00下单，我们会在下午17:30—21:30之间给您配送，\n       2015年11月1日晚上22:00下单，我们会在11月2日上午9:00—21:30之间给您配送（可以自主选择收货时间）。\n备注：因购买数量过多，在配送过程中我们到达您的收货地点之后，会等您10分钟，如果您在这时间之内未到，您所购买的水果将会在下一个配送时间点给您送达，给您带来的不便请见谅！\n");
        // The add order sets the display order: qes2 sits at position 0 and qes3 at position 1.
        qlist.add(qes2);
        qlist.add(qes3);
        ExplainAdapter questionAdapter = new ExplainAdapter(qlist, this);
        lv.setAdapter(questionAdapter);
        // The listener is registered after the adapter is attached, so the positions it receives
        // map into qlist's two entries.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Uses the same title and detail extra keys as the question list handler in
                // ContactActivity.
                Intent intent = new Intent(getApplicationContext(), QDetailActivity.class);
                intent.putExtra("title", qlist.get(position).getQname());
                intent.putExtra("detail", qlist.get(position).getQdetial());
                startActivity(intent);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Called only with true from init, so in practice this branch always adds the
        // translucent-status bit.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
