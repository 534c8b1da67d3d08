/*
 * Looks up a card number's blacklist records and lists them page by page in a pull-to-refresh
 * list. A query comes from the button, the Enter key, a pull gesture, or at start from a card
 * number saved in SPUtils. Each goes through postData, which posts the typed number with page and
 * COUNT and, on success, replaces or extends mlist. postData then messages the handler with the
 * same load state, and the handler either builds a fresh adapter or empty-state view, or refreshes
 * the existing adapter. The shared page field must be set before postData is called, because
 * postData reads it when building the request.
 */
package com.gardara.etc_android.activity.ETC;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.BlackListBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.KeyBoardUtils;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//查询黑名单界面
public class BlackListActivity extends BaseActivity {
    /**
     * Serves as both the log tag and the Volley request tag.
     */
    private static final String TAG = "BlackListActivity";
    private PullToRefreshListView lv_status;
    private EditText et_jtcard;
    private Button btn_query;
    private LinearLayout llayout_blackbg, llayout_blacklist;
    private TextView tv_black;
    /**
     * Rebuilt on each LOAD_REFRESH that returns rows, and null until the first non-empty result,
     * which the pull-up listener checks for.
     */
    private CommonAdapter<BlackListBean.Data.mList> madapter;
    /**
     * Null until the first successful response; LOAD_REFRESH replaces it with a new list and
     * LOAD_MORE appends to it.
     */
    private List<BlackListBean.Data.mList> mlist;
    /**
     * Pages start at 1. A pull-down resets the page, and a pull-up advances it before the request
     * and takes it back when the request fails.
     */
    private int page = 1;
    /**
     * Receives the load state that postData's success branch sends after it has filled mlist, and
     * updates the views on the main thread. Returning false lets the Handler's own handleMessage
     * run too, which does nothing here because it is not overridden.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_REFRESH:
                    // An empty result shows the background panel with a not-on-blacklist message
                    // in place of the list.
                    if (mlist.size() == 0) {
                        llayout_blackbg.setVisibility(View.VISIBLE);
                        llayout_blacklist.setVisibility(View.GONE);
                        tv_black.setText("您未在黑名单列表");
                    } else {
                        llayout_blackbg.setVisibility(View.GONE);
                        llayout_blacklist.setVisibility(View.VISIBLE);
                        // A new adapter over the new mlist replaces any previous one, so a refresh
                        // shows only rows from this request.
                        madapter = new CommonAdapter<BlackListBean.Data.mList>(BlackListActivity.this, mlist, R.layout.item_list_black) {
                            @Override
                            public void convert(ViewHolder holder, BlackListBean.Data.mList mList) {
                                TextView item_tvstatus_black, item_tv_time_black;
                                item_tvstatus_black = (TextView) holder.getView(R.id.item_tvstatus_black);
                                item_tv_time_black = (TextView) holder.getView(R.id.item_tv_time_black);
                                item_tv_time_black.setText(mList.getStartTime());
                                item_tvstatus_black.setTextColor(Color.RED);
                                // Status must be a numeric string or parseInt throws. Codes 1 to 6
                                // and 10 map to labels (for example "2" shows 挂失), and any other
                                // code sets no text in this call.
                                switch (Integer.parseInt(mList.getStatus())) {
                                    case 1:
                                        item_tvstatus_black.setText("正常");
                                        break;
                                    case 2:
                                        item_tvstatus_black.setText("挂失");
                                        break;
                                    case 3:
                                        item_tvstatus_black.setText("低值");
                                        break;
                                    case 4:
                                        item_tvstatus_black.setText("透支");
                                        break;
                                    case 5:
                                        item_tvstatus_black.setText("禁用");
                                        break;
                                    case 6:
                                        item_tvstatus_black.setText("拆卸电子标签");
                                        break;
                                    case 10:
                                        item_tvstatus_black.setText("无卡注销");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        };
                        lv_status.setAdapter(madapter);
                    }
                    break;
                case LOAD_MORE:
                    // Only reached from a pull-up after an adapter exists; postData has already
                    // appended the new rows to mlist.
                    madapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        actionbar();
        initview();
    }

    private void actionbar() {
        Toolbar toolbar = findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle = findViewById(R.id.tittle_custom);
        tittle.setText("查询黑名单");
        setSupportActionBar(toolbar);
        //返回图标
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        llayout_blackbg = findViewById(R.id.llayout_blackbg);
        llayout_blacklist = findViewById(R.id.llayout_blacklist);
        tv_black = findViewById(R.id.tv_black);
        lv_status = findViewById(R.id.lv_status);
        // BOTH enables both gestures: pull-down reloads page 1 and pull-up fetches the next page.
        lv_status.setMode(PullToRefreshBase.Mode.BOTH);
        //设置上下拉的标签
        lv_status.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
        lv_status.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时
        lv_status.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");// 下来达到一定距离时，显示的提示
        lv_status.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lv_status.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_status.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");
        //加载更多监听
        lv_status.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 because LOAD_REFRESH replaces mlist with only what this request
                // returns.
                page = 1;
                postData(HTTP_BLACKLIST, LOAD_REFRESH);//下拉，第1页
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // loadstate 2 appends the next page to mlist; with no list shown yet, page 1 is
                // loaded as a fresh list.
                page = madapter == null ? 1 : page + 1;
                // Example: with page 1 shown, a pull-up sets page to 2. If that request fails,
                // postData sets page back to 1, so the next pull-up asks for page 2 again.
                postData(HTTP_BLACKLIST, madapter == null ? LOAD_REFRESH : LOAD_MORE);//上拉，下一页
            }
        });
        et_jtcard = findViewById(R.id.et_jtcard);
        btn_query = findViewById(R.id.btn_query);//查询
        btn_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtils.closeKeybord(et_jtcard, BlackListActivity.this);
                // The query is sent only when the trimmed card number is non-empty. page goes back
                // to 1 so a new search starts a fresh list.
                if (et_jtcard.getText().toString().trim() == null || et_jtcard.getText().toString().trim().equals("")) {
                    showToast("请输入吉通卡号");
                } else {
                    page = 1;
                    postData(HTTP_BLACKLIST, LOAD_REFRESH);
                }
            }
        });
        et_jtcard.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                Log.d(TAG, "onKey: " + i);
                // Reacts only to the Enter key's ACTION_DOWN, so the ACTION_UP of the same press
                // does not send a second query. It applies the same empty check as the button.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyBoardUtils.closeKeybord(et_jtcard, BlackListActivity.this);
                    if (et_jtcard.getText().toString().trim() == null || et_jtcard.getText().toString().trim().equals("")) {
                        showToast("请输入吉通卡号");
                    } else {
                        page = 1;
                        postData(HTTP_BLACKLIST, LOAD_REFRESH);
                    }
                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });
        // When a card number was stored under jdCardNo, it is filled in and its first page is
        // loaded at once; page is still at its initial 1 here.
        if (!"".equals(SPUtils.get(this, "jdCardNo", "").toString())) {//初始将已绑定的吉通卡号反显
            et_jtcard.setText(SPUtils.get(this, "jdCardNo", "").toString());
            postData(HTTP_BLACKLIST, LOAD_REFRESH);
        }
    }

    /**
     * Sends one page request. loadstate is LOAD_REFRESH or LOAD_MORE, and it decides whether a
     * success replaces or extends mlist and whether a failure takes page back. The card number is
     * read from the field at call time, so pull gestures send whatever is typed, without the empty
     * check that the button and Enter key apply.
     */
    private void postData(String url, final int loadstate) {
        // The progress HUD shown here is dismissed on every path of both callbacks.
        svprogresshud.showWithStatus("加载中...");
        final Map<String, String> map = new HashMap<>();
        map.put("jdCardNo", et_jtcard.getText().toString().trim());
        map.put("page", page + "");
        map.put("maxPerPage", COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());
        // TAG lets onDestroy cancel this request.
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, BlackListBean.class, new Response.Listener<BlackListBean>() {
            @Override
            public void onResponse(BlackListBean result) {
                Log.v(TAG, "返回结果: " + result.toString());
                // Only recode "000000" counts as success; any other code shows the server's
                // message and leaves mlist unchanged.
                if (result.getRecode().equals("000000")) {
                    svprogresshud.dismiss();
                    if (loadstate == LOAD_REFRESH) {
                        mlist = new ArrayList<>();
                    }
                    mlist.addAll(result.getData().getList());
                    // The message is sent after mlist is updated, so the handler's view code sees
                    // the new rows.
                    handler.sendEmptyMessage(loadstate);
                    new FinishRefresh().execute();
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    // Undoes the pull-up's page increment so the failed page is requested again
                    // next time.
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
                // A Volley error is handled like a server failure, but shows a generic network
                // message.
                if (loadstate == LOAD_MORE) page--;
                svprogresshud.dismiss();
                showToast("网络异常");
                new FinishRefresh().execute();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged TAG so its callbacks are not delivered to this
        // destroyed screen.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }

    /**
     * The background work is empty, so onPostExecute only serves to run onRefreshComplete on the
     * main thread in a later message, after the current response or listener callback has
     * returned.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_status.onRefreshComplete();
        }
    }
}
