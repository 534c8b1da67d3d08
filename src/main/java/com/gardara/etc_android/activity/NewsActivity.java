/*
 * Shows a two-tab message list: the first tab pages through notices fetched by postData, and the
 * second pages through image-and-text entries fetched by http_index, both in one pull-to-refresh
 * list. Tab select, tab reselect, pull-down and pull-up each set the shared page counter and pick
 * a load state. The request callbacks then rebuild or extend mlist or rollimglist, and handler
 * either swaps in a new adapter or redraws the current one. status holds the chosen tab as "0" or
 * "1" and decides which request each pull sends. Every callback path ends the pull animation
 * through FinishRefresh, and onDestroy cancels pending requests by TAG.
 */
package com.gardara.etc_android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.IndexDate;
import com.gardara.etc_android.bean.NewsBean;
import com.gardara.etc_android.bean.RollImgBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.TabEntity;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivity extends BaseActivity {
    private static final String TAG = "NewsActivity";
    private CommonTabLayout commontablayout;

    private PullToRefreshListView lv_news;
    /**
     * Shared by both tabs. It is reset to 1 on pull-down or tab select and incremented on pull-up
     * (and set back when that pull-up fails).
     */
    private int page = 1;//默认请求第一页
    /**
     * Null until the first notice page with rows arrives; onPullUpToRefresh checks this to load
     * page 1 instead of the next page.
     */
    private CommonAdapter<NewsBean.mdata.mlist> madapter;
    private List<NewsBean.mdata.mlist> mlist;
    /**
     * Rebuilt on an http_index load state of 3 and appended to otherwise; the adapter built in
     * handler case 3 reads this same list.
     */
    private List<RollImgBean> rollimglist;
    /**
     * Null until the first image-and-text page with rows arrives; the pull-up handler checks it
     * the same way it checks madapter.
     */
    private CommonAdapter<RollImgBean> tuadapter;
    /**
     * Set to "0" in initview before the first request, then rewritten from the tab position on
     * every select or reselect.
     */
    public String status;

    /**
     * Array order fixes the tab positions: position 0 is compared as "0" for notices, and any
     * other position goes to http_index.
     */
    private String[] tabTitles = {"公告", "图文消息"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Created as a field while the activity is being constructed on the UI thread, so it handles
     * messages there; msg.what is the load state that the request callbacks pass on.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    // 设置数据源 1
                    madapter = new CommonAdapter<NewsBean.mdata.mlist>(NewsActivity.this, mlist, R.layout.item_list_news) {
                        @Override
                        public void convert(ViewHolder holder, NewsBean.mdata.mlist item) {
                            TextView item_tv_news = holder.getView(R.id.item_tv_news);
                            item_tv_news.setText(item.getName());
                        }
                    };
                    lv_news.setAdapter(madapter);
                    break;
                case LOAD_MORE://  上拉加载
                    // 设置数据源 2
                    madapter.notifyDataSetChanged();
                    break;
                case 3:
                    // 设置图文数据源 3
                    tuadapter = new CommonAdapter<RollImgBean>(NewsActivity.this, rollimglist, R.layout.item_list_news) {
                        @Override
                        public void convert(ViewHolder holder, RollImgBean item) {
                            TextView item_tv_news = holder.getView(R.id.item_tv_news);
                            item_tv_news.setText(item.getName());
                        }
                    };
                    lv_news.setAdapter(tuadapter);
                    break;
                case 4://  上拉加载
                    // 设置数据源 4
                    tuadapter.notifyDataSetChanged();
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // does nothing there.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before actionbar and initview, because both look up views by id.
        setContentView(R.layout.activity_news);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // A blank toolbar title, so that only the custom tittle_custom text shows as the heading.
        toolbar.setTitle(" ");
        // 获取到标题控件id
        TextView tittle_custom = (TextView) findViewById(R.id.tittle_custom);
        // 给控件设置标题
        tittle_custom.setText("消息列表");
        setSupportActionBar(toolbar);
        // 设置导航按钮图标
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        // 设置导航按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 在这里定返回按钮的事件处理逻辑
                finish();
            }
        });

    }

    private void initview() {
        commontablayout = (CommonTabLayout) findViewById(R.id.commontablayout);
        lv_news = (PullToRefreshListView) findViewById(R.id.lv_news);
        // BOTH turns on pull-down and pull-up; the proxy for (true, false) sets the header labels
        // and the proxy for (false, true) sets the footer labels.
        lv_news.setMode(PullToRefreshBase.Mode.BOTH);
        //下拉刷新中
        lv_news.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lv_news.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        lv_news.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");
        //上拉加载中
        lv_news.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lv_news.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_news.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
        lv_news.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            //下拉刷新第几页
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Relies on status having been set in initview before the list can be pulled.
                if (status.equals("0")) {
                    page = 1;// 默认请求第一页
                    // 请求网络下拉刷新
                    postData(HTTP_NOTICE_ALL, LOAD_REFRESH);
                } else {
                    page = 1;// 默认请求第一页
                    http_index(HTTP_INDEX, 3);
                }
            }

            // 上拉加载第几页
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (status.equals("0")) {
                    // The page is advanced before the request; a failed request reverts it, one
                    // that returns nothing does not. With no list shown yet, page 1 is loaded.
                    page = madapter == null ? 1 : page + 1;// 上拉加载下一页数据
                    postData(HTTP_NOTICE_ALL, madapter == null ? LOAD_REFRESH : LOAD_MORE);
                } else {
                    page = tuadapter == null ? 1 : page + 1;// 上拉加载下一页数据
                    http_index(HTTP_INDEX, tuadapter == null ? 3 : 4);
                }
            }
        });
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewsActivity.this, WebviewActivity.class);
                intent.putExtra("title", "消息");
                // The item comes from the rows shown, which stay the other tab's when a tab switch
                // fails or brings nothing; getItemAtPosition skips the list view's header row.
                if (parent.getItemAtPosition(position) instanceof NewsBean.mdata.mlist) {
                    intent.putExtra("url",((NewsBean.mdata.mlist) parent.getItemAtPosition(position)).getLink());
                } else {
                    intent.putExtra("url",((RollImgBean) parent.getItemAtPosition(position)).getLink());
                }
                startActivity(intent);
            }
        });

        // One tab entry is built per title, so the tab count follows tabTitles.
        for (int i = 0; i < tabTitles.length; i++) {
            mTabEntities.add(new TabEntity(tabTitles[i], 0, 0));
        }
        commontablayout.setTabData(mTabEntities);
        commontablayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.d(TAG, "onTabSelect: " + position);
                // Converts the position to the same string form that the pull handlers compare
                // against.
                status = position + "";
                if (status.equals("0")) {
                    page = 1;// 默认请求第一页
                    postData(HTTP_NOTICE_ALL, LOAD_REFRESH);
                } else {
                    page = 1;// 默认请求第一页
                    http_index(HTTP_INDEX, 3);
                }
            }

            @Override
            public void onTabReselect(int position) {
                // A reselect reloads page 1 of the same tab, just as a select does.
                Log.d(TAG, "onTabReselect: " + position);
                status = position + "";
                if (status.equals("0")) {
                    page = 1;// 默认请求第一页
                    postData(HTTP_NOTICE_ALL, LOAD_REFRESH);
                } else {
                    page = 1;// 默认请求第一页
                    http_index(HTTP_INDEX, 3);
                }
            }
        });
        // The notice tab is chosen and its first page requested when the screen opens, with no tab
        // click needed.
        status = "0";
        postData(HTTP_NOTICE_ALL, LOAD_REFRESH);
    }

    /**
     * Posts page and maxPerPage=COUNT to url and parses the reply as a NewsBean. A loadstate of
     * LOAD_REFRESH starts mlist over and LOAD_MORE appends to it; the same value goes to handler.
     * Example: a pull-up while on page 2 sets page to 3 before the call, and an error reply puts
     * it back to 2, so the next pull-up asks for page 3 again.
     */
    private void postData(String url, final int loadstate) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("maxPerPage", COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, NewsBean.class, new Response.Listener<NewsBean>() {
            @Override
            public void onResponse(NewsBean result) {
                // Only this recode counts as success; any other value shows the server's message
                // instead.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    if (loadstate == LOAD_REFRESH) {
                        // A new list on refresh, so the adapter built in handler owns exactly this
                        // page; for LOAD_MORE the old list is kept and extended.
                        mlist = new ArrayList<NewsBean.mdata.mlist>();
                    }
                    mlist.addAll(result.getData().getList());
                    // An empty page sends no message, so the rows on screen stay as they were, and
                    // after a tab switch those are the other tab's rows.
                    if (result.getData().getList().size()==0){
                        showToast("暂无信息");
                    }else {
                        handler.sendEmptyMessage(loadstate);
                    }
                    // Called on every path so that the pull indicator stops whether or not data
                    // arrived.
                    new FinishRefresh().execute();
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    svprogresshud.dismiss();
                    // Only a pull-up advanced page before the call, so only that case is undone.
                    if (loadstate == LOAD_MORE) page--;
                    showToast(result.getMessage());
                    new FinishRefresh().execute();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                if (loadstate == LOAD_MORE) page--;
                new FinishRefresh().execute();
                showToast("网络异常");
            }
        });
    }

    /**
     * The same request pattern as postData, for IndexDate replies whose data is a list of
     * RollImgBean. A loadstate of 3 starts rollimglist over and 4 appends to it; on success,
     * handler is always sent 3, which builds a new tuadapter over the whole accumulated
     * rollimglist.
     */
    private void http_index(String url, final int loadstate) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("maxPerPage", COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, IndexDate.class, new Response.Listener<IndexDate>() {
            @Override
            public void onResponse(IndexDate result) {
                // The progress dialog is dismissed before the recode check, so it closes on both
                // the success and the failure path.
                svprogresshud.dismiss();
                if (result.getRecode().equals("000000")) {
                    new FinishRefresh().execute();
                    Log.v(TAG, "返回结果: " + result.toString());
                    if (loadstate == 3) {
                        rollimglist = new ArrayList<RollImgBean>();
                    }
                    rollimglist.addAll(result.getData());
                    if (result.getData().size() == 0) {
                        showToast("暂无信息");
                    } else {
                        // 发送集合，更新数据
                        handler.sendEmptyMessage(3);
                    }
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    // Reverts the page advance made by a pull-up; refresh and tab loads already
                    // set page to 1.
                    if (loadstate == 4) page--;
                    new FinishRefresh().execute();
                    showToast(result.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                svprogresshud.dismiss();
                if (loadstate == 4) page--;
                new FinishRefresh().execute();
                Log.e(TAG, error.getMessage(), error);
                showToast("网络异常");
            }
        });
    }

    /**
     * Does no background work; onPostExecute runs on the main thread once the task completes, so
     * onRefreshComplete is called after the current callback has returned.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            lv_news.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests are issued with TAG, and the same tag is passed here to cancel the ones still
        // pending when the screen is destroyed.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
