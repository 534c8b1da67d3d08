/*
 * Shows the user's pass records as a paged list that can be pulled down to reload and pulled up
 * for more, fetched by POST with the stored token. Pulling down resets page to 1 and replaces the
 * list, while pulling up asks for the next page and appends to it. postData builds the request,
 * and its listeners update the shared passbeanlist and page, then send the load state to handler,
 * which either builds a new adapter or notifies the existing one. Each response path ends by
 * running FinishRefresh so the list's loading header or footer is closed. Requests are tagged with
 * TAG so onDestroy can cancel any still pending.
 */
package com.gardara.etc_android.activity.ETC;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.adapter.PassPinlistAdapter;
import com.gardara.etc_android.bean.PassListBean;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassRecordActivity extends BaseActivity {

    private static final String TAG = "PassRecordActivity";
    private PullToRefreshListView lv_pass;
    /**
     * The response listener replaces or extends this list, and the adapter made in handler is
     * built on this same object, so items appended on LOAD_MORE appear after notifyDataSetChanged.
     */
    private List<PassListBean.Data.mList> passbeanlist;//通行记录集合
    private PassPinlistAdapter passPinlistAdapter;

    /**
     * Sent unchanged with every request; nothing in this class assigns it.
     */
    private String requestTime = "";
    /**
     * The 1-based page number sent to the server; a failed LOAD_MORE rolls it back so the next
     * pull-up asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pass_record);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle_custom = (TextView) findViewById(R.id.tittle_custom);
        tittle_custom.setText("通行记录");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
    }

    private void initview() {
        lv_pass = (PullToRefreshListView) findViewById(R.id.lv_pass);
        // BOTH enables pull-down at the start and pull-up at the end; getLoadingLayoutProxy(true,
        // false) sets the header labels below and (false, true) the footer labels.
        lv_pass.setMode(PullToRefreshBase.Mode.BOTH);
        lv_pass.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lv_pass.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        lv_pass.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");
        lv_pass.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lv_pass.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_pass.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
        lv_pass.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                postData(HTTP_TRAFFIC_LOG, LOAD_REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no adapter yet (the first load failed or came back empty), pull-up acts as
                // a first load: page 1 and LOAD_REFRESH. With an adapter, page 2 becomes 3 and the
                // state is LOAD_MORE.
                page = passPinlistAdapter == null ? 1 : page + 1;
                postData(HTTP_TRAFFIC_LOG, passPinlistAdapter == null ? LOAD_REFRESH : LOAD_MORE);
            }
        });
        postData(HTTP_TRAFFIC_LOG, LOAD_REFRESH);
    }

    private void postData(String url, final int loadstate) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", SPUtils.get(this, "token", "").toString());
        map.put("requestTime", requestTime);
        map.put("page", page + "");
        map.put("maxPerPage", COUNT + "");
        Log.v(TAG,"post map参数: "+map.keySet());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, PassListBean.class, new Response.Listener<PassListBean>() {
            @Override
            public void onResponse(PassListBean result) {
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG,"返回结果: "+result.toString());
                    svprogresshud.dismiss();
                    // A refresh starts a new list, so the adapter built for it in handler holds
                    // only this response's items.
                    if (loadstate == LOAD_REFRESH)
                        passbeanlist = new ArrayList<>();
                    passbeanlist.addAll(result.getData().getList());
                    // An empty overall list shows "no related info"; a non-empty list with an
                    // empty new page shows "all loaded" and skips handler; otherwise handler
                    // updates the view.
                    if (passbeanlist.size() == 0) {
                        showToast("没有相关信息");
                    } else {
                        if (result.getData().getList().size() == 0) {
                            showToast("全部加载完成");
                        } else {
                            handler.sendEmptyMessage(loadstate);
                        }
                    }
                    new FinishRefresh().execute();
                } else {
                    Log.d(TAG,"onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    // Undoes the increment made in onPullUpToRefresh, so page stays at the last
                    // page that loaded.
                    if (loadstate == LOAD_MORE) page--;
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                    new FinishRefresh().execute();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                if (loadstate == LOAD_MORE) page--;
                svprogresshud.dismiss();
                new FinishRefresh().execute();
                showToast("网络异常");
            }
        });
    }

    /**
     * Created in a field initializer, so it runs on the main thread's Looper; LOAD_REFRESH sets a
     * new adapter and LOAD_MORE only notifies the current one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    passPinlistAdapter = new PassPinlistAdapter(PassRecordActivity.this, passbeanlist, R.layout.item_list_pass);
                    lv_pass.setAdapter(passPinlistAdapter);
                    break;
                case LOAD_MORE:
                    passPinlistAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    /**
     * Does no background work; onPostExecute runs onRefreshComplete on the main thread in a later
     * pass, not inside the response listener itself.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            lv_pass.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request queued under this activity's TAG so no listener runs after the
        // views are gone.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
