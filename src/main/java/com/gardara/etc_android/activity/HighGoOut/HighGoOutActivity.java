/*
 * Plans a highway trip. The user picks start and end stations through StationActivity and chooses
 * bus or truck, where truck mode also needs an axle count and weight. The choices are then passed
 * to HighLineActivity. Recent routes are kept as a list of SEstationBean in mCache under
 * "sestationbeanlist". initview loads and lists them, and each departure updates them: matching
 * entries are removed, the oldest is dropped once five are held, and the new route is appended.
 * tabstate is the bus/truck flag shared by the departure button and the recent-route list.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.SEstationBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ListViewForScrollView;
import com.gardara.etc_android.common.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class HighGoOutActivity extends BaseActivity {

    private static final String TAG = "HighGoOutActivity";

    //起点控件
    private RelativeLayout rrlayout_sadress;
    //终点控件
    private RelativeLayout rrlayout_eadress;
    //起点ico
    private ImageView iv_adress_ico;
    //终点ico
    private ImageView iv_adress_ico1;
    //起点地点
    private TextView tv_start;
    //终点地点
    private TextView tv_end;

    //客车和货车按钮
    private LinearLayout llayout_bus;
    private LinearLayout llayout_truck;
    //客车和货车图标
    private ImageView iv_bus;
    private ImageView iv_truck;
    //车轴控件标题、输入框
    private TextView tv_axles_num;
    private TextView tv_axles_egt;
    private EditText et_axles_num;
    private EditText et_axles_egt;
    //车轴父布局
    private LinearLayout llayout_axles_num;

    //出发
    private Button btn_goout;
    //路线列表
    private Button btn_linelist;
    //常用线路
    private ListViewForScrollView lv_high_use;
    private CommonAdapter useadapter;

    /**
     * Set only by onActivityResult, so each stays null until its station has been picked.
     */
    private StationBean sstationbean, estationbean;

    /**
     * False means bus and true means truck. It starts false to match the bus-highlighted icons and
     * disabled axle fields set in initview.
     */
    private boolean tabstate = false;
    //收藏到缓存
    private List<SEstationBean> sestationbeanlist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_go_out);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("高速出行");
        setSupportActionBar(toolbar);
        //添加按钮
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        //返回按钮的点击操作
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {

        // The empty list is the fallback when nothing is cached. If the cache holds an array, it
        // is replaced by the parsed list.
        sestationbeanlist = new ArrayList<>();

        JSONArray list = (JSONArray) mCache.getAsJSONArray("sestationbeanlist");
        if (null != list) {
            Gson gson = new Gson();
            // The cached JSON is turned back into typed beans through a TypeToken, because a plain
            // List class would lose the element type.
            sestationbeanlist = gson.fromJson(list.toString(), new TypeToken<List<SEstationBean>>() {
            }.getType());
        }

        //起点具体地点
        tv_start = (TextView) findViewById(R.id.tv_start);
        //终点具体地点
        tv_end = (TextView) findViewById(R.id.tv_end);

        //常用线路
        lv_high_use = (ListViewForScrollView) findViewById(R.id.lv_high_use);

        // The adapter is built after loading, so the list shows saved routes as soon as the screen
        // opens.
        useadapter = new CommonAdapter<SEstationBean>(this, sestationbeanlist, R.layout.item_list_use) {
            @Override
            public void convert(ViewHolder holder, SEstationBean listuseBean) {
                TextView item_tv = holder.getView(R.id.item_tv);
                // Each row reads "<start name> 到 <end name>", taken from the stored route rather
                // than from the current selection.
                item_tv.setText(listuseBean.getSstationbean().getStationName() + " 到 " + listuseBean.getEstationbean().getStationName());
            }
        };

        lv_high_use.setAdapter(useadapter);

        lv_high_use.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HighGoOutActivity.this, HighLineActivity.class);
                // The axle fields are checked only in truck mode, and the bus path skips straight
                // to launching.
                if (tabstate && et_axles_num.getText().toString().trim().equals("")) {
                    showToast("请输入轴数");
                } else if (tabstate && et_axles_egt.getText().toString().trim().equals("")) {
                    showToast("请输入轴重");
                } else {
                    // Tapping a saved route sends that route's stations, not whatever is currently
                    // shown in the start and end fields.
                    intent.putExtra("sstationbean", sestationbeanlist.get(i).getSstationbean());
                    intent.putExtra("estationbean", sestationbeanlist.get(i).getEstationbean());
                    // HighLineActivity receives cartype "1" plus zs and weight for a truck, or
                    // cartype "0" with no axle extras for a bus.
                    if (tabstate) {
                        intent.putExtra("cartype", "1");
                        intent.putExtra("zs", et_axles_num.getText().toString().trim());
                        intent.putExtra("weight", et_axles_egt.getText().toString().trim());
                    } else {
                        intent.putExtra("cartype", "0");
                    }
                    intent.putExtra("tabtype", "1");
                    startActivity(intent);
                }
            }
        });

        //客车和货车图标
        iv_bus = (ImageView) findViewById(R.id.iv_bus);
        iv_truck = (ImageView) findViewById(R.id.iv_truck);
        // These initial icons, colours and disabled fields reproduce the bus state, matching
        // tabstate = false.
        iv_bus.setImageResource(R.mipmap.kechelan);
        iv_truck.setImageResource(R.mipmap.huochehui);

        //客车和货车按钮
        llayout_bus = (LinearLayout) findViewById(R.id.llayout_bus);
        llayout_truck = (LinearLayout) findViewById(R.id.llayout_truck);

        //车轴文字
        tv_axles_num = (TextView) findViewById(R.id.tv_axles_num);
        tv_axles_egt = (TextView) findViewById(R.id.tv_axles_egt);

        tv_axles_num.setTextColor(getResources().getColor(R.color.bg_text_gray));
        tv_axles_egt.setTextColor(getResources().getColor(R.color.bg_text_gray));

        //车轴输入框
        et_axles_num = (EditText) findViewById(R.id.et_axles_num);
        et_axles_egt = (EditText) findViewById(R.id.et_axles_egt);

        et_axles_num.setEnabled(false);
        et_axles_egt.setEnabled(false);

        et_axles_num.setBackgroundResource(R.drawable.bg_edit_zhou_hui);
        et_axles_egt.setBackgroundResource(R.drawable.bg_edit_zhou_hui);

        //车轴父布局
        llayout_axles_num = (LinearLayout) findViewById(R.id.llayout_axles_num);

        //客车按钮
        llayout_bus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabstate = false;
                iv_bus.setImageResource(R.mipmap.kechelan);
                iv_truck.setImageResource(R.mipmap.huochehui);
                tv_axles_num.setTextColor(getResources().getColor(R.color.bg_text_gray));
                tv_axles_egt.setTextColor(getResources().getColor(R.color.bg_text_gray));
                // Clearing the axle inputs when switching to bus means that returning to truck
                // mode starts with empty fields.
                et_axles_egt.setText("");
                et_axles_num.setText("");
                et_axles_num.setEnabled(false);
                et_axles_egt.setEnabled(false);
                et_axles_num.setBackgroundResource(R.drawable.bg_edit_zhou_hui);
                et_axles_egt.setBackgroundResource(R.drawable.bg_edit_zhou_hui);
                // INVISIBLE hides the axle block but keeps its space, so the layout below does not
                // shift when the mode is toggled.
                llayout_axles_num.setVisibility(View.INVISIBLE);
            }
        });

        //货车按钮
        llayout_truck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabstate = true;
                iv_bus.setImageResource(R.mipmap.kechehui);
                iv_truck.setImageResource(R.mipmap.huochelan);
                tv_axles_num.setTextColor(getResources().getColor(R.color.gray));
                tv_axles_egt.setTextColor(getResources().getColor(R.color.gray));
                et_axles_num.setEnabled(true);
                et_axles_egt.setEnabled(true);
                et_axles_num.setBackgroundResource(R.drawable.bg_edit_zhou);
                et_axles_egt.setBackgroundResource(R.drawable.bg_edit_zhou);
                llayout_axles_num.setVisibility(View.VISIBLE);
            }
        });

        //起点控件
        rrlayout_sadress = (RelativeLayout) findViewById(R.id.rrlayout_sadress);
        //终点控件
        rrlayout_eadress = (RelativeLayout) findViewById(R.id.rrlayout_eadress);

        //起点ico
        iv_adress_ico = (ImageView) findViewById(R.id.iv_adress_ico);
        //终点ico
        iv_adress_ico1 = (ImageView) findViewById(R.id.iv_adress_ico1);

        //起点按钮跳转
        rrlayout_sadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HighGoOutActivity.this, StationActivity.class);
                // Request code 0 marks a start-station pick and code 1 an end-station pick.
                // onActivityResult uses these codes to route the result.
                startActivityForResult(intent, 0);
            }
        });

        //终点按钮跳转
        rrlayout_eadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HighGoOutActivity.this, StationActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        //出发
        btn_goout = (Button) findViewById(R.id.btn_goout);
        btn_goout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order (start, end, axle count, axle weight), and only the
                // first failing check shows a toast.
                if (tv_start.getText().toString().trim().equals("")) {
                    showToast("请输入起点");
                } else if (tv_end.getText().toString().trim().equals("")) {
                    showToast("请输入终点");
                } else if (tabstate && et_axles_num.getText().toString().trim().equals("")) {
                    showToast("请输入轴数");
                } else if (tabstate && et_axles_egt.getText().toString().trim().equals("")) {
                    showToast("请输入轴重");
                } else {

                    // The route saved to history is built from the currently picked start and end
                    // stations.
                    SEstationBean bean = new SEstationBean();
                    bean.setSstationbean(sstationbean);
                    bean.setEstationbean(estationbean);

                    // Entries that equals() matches with the new route are removed, so re-running
                    // a route moves it to the end instead of listing it twice.
                    for (int i = 0; i < sestationbeanlist.size(); i++) {
                        if (sestationbeanlist.get(i).equals(bean)) {
                            sestationbeanlist.remove(i);
                        }
                    }

                    // Because new routes are appended, index 0 is the oldest. For example,
                    // [A,B,C,D,E] plus F becomes [B,C,D,E,F], so the history never exceeds five.
                    if (sestationbeanlist.size() >= 5) {
                        sestationbeanlist.remove(0);
                    }

                    sestationbeanlist.add(bean);

                    Gson gson = new Gson();
                    // The list is stored as a JSON string, and initview reads it back with
                    // getAsJSONArray on the next launch.
                    mCache.put("sestationbeanlist", gson.toJson(sestationbeanlist));

                    // Refreshes the visible history so the route just used appears without
                    // reopening the screen.
                    useadapter.notifyDataSetChanged();

                    //页面跳转
                    Intent intent = new Intent(HighGoOutActivity.this, HighLineActivity.class);
                    intent.putExtra("sstationbean", sstationbean);
                    intent.putExtra("estationbean", estationbean);
                    if (tabstate) {
                        intent.putExtra("cartype", "1");
                        intent.putExtra("zs", et_axles_num.getText().toString().trim());
                        intent.putExtra("weight", et_axles_egt.getText().toString().trim());
                    } else {
                        intent.putExtra("cartype", "0");
                    }
                    intent.putExtra("tabtype", "1");
                    startActivity(intent);
                }
            }
        });

        //线路列表
        btn_linelist = (Button) findViewById(R.id.btn_linelist);
        btn_linelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HighGoOutActivity.this, HighListActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous station and text unchanged, because only RESULT_OK
        // replaces them.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The picker returns its choice as a Serializable under "stationbean". The
                    // bean is kept for the departure intent, and its name is shown in the field.
                    sstationbean = (StationBean) data.getSerializableExtra("stationbean");
                    tv_start.setText(sstationbean.getStationName());
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    estationbean = (StationBean) data.getSerializableExtra("stationbean");
                    tv_end.setText(estationbean.getStationName());
                }
                break;
        }
    }
}
