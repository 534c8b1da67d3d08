/*
 * Home screen. It shows a fixed grid of six feature shortcuts, an image carousel and a news list,
 * with the carousel and news list loaded from the server. onCreate inflates the layout and wires
 * the views; the grid data is built locally. Each time the window gains focus, two Volley GET
 * requests run: the index images and the traffic notice list. Their callbacks replace the carousel
 * and list adapters. Pressing back twice within two seconds ends the process.
 */
package com.gardara.etc_android;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.gardara.etc_android.activity.ETC.ETCActivity;
import com.gardara.etc_android.activity.HighGoOut.HighGoOutActivity;
import com.gardara.etc_android.activity.HighGoOut.HighListActivity;
import com.gardara.etc_android.activity.HighService.HighServiceActivity;
import com.gardara.etc_android.activity.HighTollStation.HighTollStationActivity;
import com.gardara.etc_android.activity.NewsActivity;
import com.gardara.etc_android.activity.OneKeyRescueActivity;
import com.gardara.etc_android.adapter.ListMainAdapter;
import com.gardara.etc_android.adapter.MainRollPagerAdapter;
import com.gardara.etc_android.bean.GridImgBean;
import com.gardara.etc_android.bean.IndexDate;
import com.gardara.etc_android.bean.ListMianDate;
import com.gardara.etc_android.bean.ListmainBean;
import com.gardara.etc_android.bean.RollImgBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ListViewForScrollView;
import com.gardara.etc_android.common.ScrollGridView;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private RollPagerView rollviewpager_main;
    private List<GridImgBean> gridimglist;
    private ScrollGridView gv_main;
    private ImageView iv_news;
    private List<ListmainBean> mainbeanlist;
    private ListViewForScrollView lv_main;
    private ListMainAdapter listadapter;
    private List<RollImgBean> rollimglist;
    private MainRollPagerAdapter rollimgadapter;
    /**
     * Used both as the log tag and as the Volley request tag.
     */
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must follow setContentView, because findViewById searches the layout inflated there.
        initview();
    }

    private void initview() {
        iv_news = (ImageView) findViewById(R.id.iv_news);
        iv_news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(MainActivity.this, NewsActivity.class);
                startActivity(intent);
            }
        });
        rollviewpager_main = (RollPagerView) findViewById(R.id.rollviewpager_main);
        // Both dot colors come from the same resource, so the selected and unselected hint dots
        // look identical.
        rollviewpager_main.setHintView(new ColorPointHintView(this,
                getResources().getColor(R.color.touming),
                getResources().getColor(R.color.touming)));

        gv_main = (ScrollGridView) findViewById(R.id.gv_main);
        // Has to run before setAdapter, because CommonAdapter receives the gridimglist reference,
        // which would still be null otherwise.
        localdate();
        // convert binds each GridImgBean's drawable id and label into one grid cell.
        gv_main.setAdapter(new CommonAdapter<GridImgBean>(this, gridimglist, R.layout.item_grid_main) {
            @Override
            public void convert(ViewHolder holder, GridImgBean gridImgBean) {
                ImageView item_iv_main = holder.getView(R.id.item_iv_main);
                item_iv_main.setImageResource(gridImgBean.getImg());
                TextView item_tv_main = holder.getView(R.id.item_tv_main);
                item_tv_main.setText(gridImgBean.getImgname());
            }
        });
        gv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent;
                // Each position matches the order in which localdate adds beans, so reordering
                // that method changes which screen opens. Position 4 (the weather cell) opens
                // HighListActivity with the extra status=true. Positions without a case do
                // nothing.
                switch (position) {
                    case 0:
                        intent = new Intent(MainActivity.this, HighGoOutActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(MainActivity.this, HighTollStationActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(MainActivity.this, HighServiceActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(MainActivity.this, ETCActivity.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(MainActivity.this, HighListActivity.class);
                        intent.putExtra("status", true);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(MainActivity.this, OneKeyRescueActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // No adapter is set yet; http_list attaches one when its response arrives.
        lv_main = (ListViewForScrollView) findViewById(R.id.lv_main);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is gained on first display and again on return from another activity or dialog, so
        // both requests repeat each time. Losing focus triggers nothing.
        if (hasFocus) {
            Log.d(TAG, "onWindowFocusChanged:    刷新页面 ");
            http_index(HTTP_INDEX + "?page=" + PAGE + "&maxPerPage=5");
            // Unlike the index request, no paging parameters are appended here.
            http_list(HTTP_TRAFFIC_LIST);
        }
    }

    /**
     * Builds the six shortcut entries in display order, each pairing a mipmap resource id with its
     * label.
     */
    private void localdate() {

        gridimglist = new ArrayList<>();
        GridImgBean bean = new GridImgBean();
        bean.setImg(R.mipmap.gscx);
        bean.setImgname("高速出行");
        gridimglist.add(bean);
        GridImgBean bean1 = new GridImgBean();
        bean1.setImg(R.mipmap.gssfz);
        bean1.setImgname("高速收费站");
        gridimglist.add(bean1);
        GridImgBean bean2 = new GridImgBean();
        bean2.setImg(R.mipmap.gsfwq);
        bean2.setImgname("高速服务区");
        gridimglist.add(bean2);
        GridImgBean bean3 = new GridImgBean();
        bean3.setImg(R.mipmap.etc);
        bean3.setImgname("ETC");
        gridimglist.add(bean3);
        GridImgBean bean4 = new GridImgBean();
        bean4.setImg(R.mipmap.gstq);
        bean4.setImgname("高速沿线天气");
        gridimglist.add(bean4);
        GridImgBean bean5 = new GridImgBean();
        bean5.setImg(R.mipmap.yjjy);
        bean5.setImgname("一键救援");
        gridimglist.add(bean5);

    }

    private void http_index(String url) {
        // A new list per call means each success builds a fresh adapter from that response alone,
        // instead of appending to earlier carousel images.
        rollimglist = new ArrayList<>();
        VolleyManager.newInstance().GsonGetRequest(TAG, url, IndexDate.class, new Response.Listener<IndexDate>() {
            @Override
            public void onResponse(IndexDate result) {
                // Only the code "000000" takes the success path. Any other code shows the server's
                // message as a toast and leaves the carousel as it was.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    rollimglist.addAll(result.getData());
                    rollimgadapter = new MainRollPagerAdapter(MainActivity.this, rollimglist);
                    // Setting a new adapter rebuilds the pager from scratch.
                    rollviewpager_main.setAdapter(rollimgadapter);
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures land here. They are logged with their stack trace, and the
                // user sees a generic network-error toast.
                Log.e(TAG, error.getMessage(), error);
                showToast("网络异常");
            }
        });
    }

    private void http_list(String url) {
        // Follows the same refresh pattern as http_index: new list, success check on "000000",
        // then a new adapter.
        mainbeanlist = new ArrayList<>();
        VolleyManager.newInstance().GsonGetRequest(TAG, url, ListMianDate.class, new Response.Listener<ListMianDate>() {
            @Override
            public void onResponse(ListMianDate result) {
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    mainbeanlist.addAll(result.getData());
                    listadapter = new ListMainAdapter(MainActivity.this, mainbeanlist, R.layout.item_list_main);
                    // The adapter is replaced on every successful response, so the list shows only
                    // the latest data.
                    lv_main.setAdapter(listadapter);
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                showToast("网络异常");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_xinxiang, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    /**
     * Starts at 0, so the first back press is always far more than 2000 ms later and shows the
     * hint.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is handled here; every other key event goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Worked case: the first press at time t shows the hint and stores t. A second press
            // at t+1500 ms goes to the else branch, which finishes the activity and exits the
            // process. A press at t+2500 ms instead shows the hint again and restarts the window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Consuming the event stops the default back behaviour from closing the screen on the
            // first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
