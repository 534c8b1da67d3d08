/*
 * Shows a paged, pull-to-refresh list of camera photos and opens a tapped photo in
 * ImageSeeActivity. The fragment arguments choose the query: tabtype "1" sends start and end
 * station coordinates to HTTP_CAMERAS, and any other value sends a road id to HTTP_ROAD_CAMERAS.
 * lazyLoad makes the first load once the view is ready and visible. Pulling down reloads page 1
 * and pulling up asks for the next page. postData posts the form and, on success, fills
 * photobeanlist and sends LOAD_REFRESH or LOAD_MORE to handler, which builds or refreshes the
 * adapter; each outcome ends with FinishRefresh stopping the refresh indicator.
 */
package com.gardara.etc_android.fragment;

import com.gardara.etc_android.Constants;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighGoOut.ImageSeeActivity;
import com.gardara.etc_android.bean.PhotoListBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.T;
import com.gardara.etc_android.common.TopCropImageView;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoFragment extends LazyFragment {
    private static final String TAG = "PhotoFragment";
    /**
     * Rows behind the list. Each LOAD_REFRESH response replaces it with a new list and each
     * LOAD_MORE response appends to it; the item click handler also reads it to find the tapped
     * photo's URL.
     */
    private List<PhotoListBean.mdata.mlist> photobeanlist;

    /**
     * Page number sent with the next request. It starts at 1 and is reset to 1 for every fresh
     * load; the pull-up handler steps it forward and postData steps it back.
     */
    private int page=1;

    /**
     * Set once the view exists and cleared after the first lazyLoad request, so later lazyLoad
     * calls return at once.
     */
    private boolean isPrepared;

    private StationBean sstationbean, estationbean;

    private PullToRefreshListView lv_photo;

   private CommonAdapter<PhotoListBean.mdata.mlist> listadapter;

    private SVProgressHUD svprogresshud;

   /**
    * Chooses the query: "1" searches between two stations, and any other value searches by road
    * id.
    */
   private String tabtype;

    private String roadid;
    public static PhotoFragment newInstance(){
        PhotoFragment photoFragment = new PhotoFragment();
        return photoFragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_photo,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle data = getArguments();
         tabtype = data.getString("tabtype");
        tabtype = data.getString("tabtype");
        // Only the fields for the chosen query are filled, and postData reads the same fields, so
        // the station beans stay null on the road tab and roadid stays null on the station tab.
        if (tabtype.equals("1")){
            sstationbean = (StationBean) data.getSerializable("sstationbean");
            estationbean = (StationBean) data.getSerializable("estationbean");
        }else {
            roadid = data.getString("roadid");
        }

        initview(view);

        // isPrepared is set only after initview has created the HUD and the list, because lazyLoad
        // goes straight into postData, which uses both.
        isPrepared = true;
        lazyLoad();
    }
    private void initview(View view) {
        svprogresshud = new SVProgressHUD(getActivity());
        lv_photo = (PullToRefreshListView) view.findViewById(R.id.lv_photo);
        // BOTH turns on pull-down and pull-up. The proxy with (true, false) labels the top loading
        // layout and the proxy with (false, true) labels the bottom one.
        lv_photo.setMode(PullToRefreshBase.Mode.BOTH);
        //设置下拉刷新
        lv_photo.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        lv_photo.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");
        lv_photo.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新...");

        //设置上拉加载
        lv_photo.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        lv_photo.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        lv_photo.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载...");


        lv_photo.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down always starts again from page 1 and replaces the whole list.
                if (tabtype.equals("1")){
                    page=1;
                    postData(Constants.HTTP_CAMERAS,Constants.LOAD_REFRESH);
                }else {
                    page=1;
                    postData(Constants.HTTP_ROAD_CAMERAS,Constants.LOAD_REFRESH);
                }
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (tabtype.equals("1")){
                    // Incremented before the request, since postData reads page when it fills the
                    // map; postData takes it back if the request fails. With no list shown yet,
                    // page 1 is loaded as a fresh list.
                    page = listadapter == null ? 1 : page + 1;
                    postData(Constants.HTTP_CAMERAS,listadapter == null ? Constants.LOAD_REFRESH : Constants.LOAD_MORE);
                }else {
                    page = listadapter == null ? 1 : page + 1;
                    postData(Constants.HTTP_ROAD_CAMERAS,listadapter == null ? Constants.LOAD_REFRESH : Constants.LOAD_MORE);
                }
            }
        });
    }
    /**
     * POST 请求照片列表，loadstate 为 1 时重新加载，为 2 时追加下一页
     */
    private void postData(String url, final int loadstate) {
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<String, String>();
        if (tabtype.equals("1")){
            map.put("xs",sstationbean.getCoordinateX());
            map.put("ys",sstationbean.getCoordinateY());
            map.put("xe",estationbean.getCoordinateX());
            map.put("ye",estationbean.getCoordinateY());
        }else {
            map.put("roadId",roadid);
        }
        // The request map holds only strings, so page and COUNT are turned into text.
        map.put("page",""+page);
        map.put("maxPerPage",Constants.COUNT + "");
        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, PhotoListBean.class,
                new Response.Listener<PhotoListBean>() {
                    @Override
                    public void onResponse(PhotoListBean result) {
                        // Only recode "000000" counts as success. Any other code shows the
                        // server's message and adds nothing to the list.
                        if (result.getRecode().equals("000000")) {
                            Log.v(TAG, "返回结果: " + result.toString());
                            svprogresshud.dismiss();
                            if (loadstate == Constants.LOAD_REFRESH) {
                                // A refresh starts a new list object, so the old rows are dropped,
                                // and handler builds its new adapter over this list.
                                photobeanlist = new ArrayList<>();
                            }
                         photobeanlist.addAll(result.getData().getList());

                            // Empty after the merge means nothing was found at all, and case 1
                            // shows the empty list. An empty page on top of existing rows means
                            // the end was reached, and the shown list is left as is.
                            if (photobeanlist.size()==0){
                                T.showShort(getActivity(), "没有相关照片");
                                handler.sendEmptyMessage(Constants.LOAD_REFRESH);
                            }else if (result.getData().getList().size() == 0) {
                                T.showShort(getActivity(), "全部加载完成");
                            } else {
                                handler.sendEmptyMessage(loadstate);
                            }
                            new FinishRefresh().execute();
                         } else {
                            Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                            svprogresshud.dismiss();
                            // Undoes the pull-up step so a retry asks for the same page. For
                            // example, page 4 fails, page returns to 3, and the next pull-up sends
                            // 4 again.
                            if (loadstate == Constants.LOAD_MORE) page--;
                             T.showShort(getActivity(), result.getMessage());
                             new FinishRefresh().execute();
                          }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.getMessage(), error);
                svprogresshud.dismiss();
                if (loadstate == Constants.LOAD_MORE) page--;
                new FinishRefresh().execute();
                T.showShort(getActivity(), "网络异常");
             }
        });

    }
    /**
     * handleMessage runs on the looper of the thread that created the fragment, which lets it
     * change the views. msg.what carries the load state sent by onResponse.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.LOAD_REFRESH:

                    // Each refresh builds a new adapter over the current photobeanlist. Each row
                    // shows the source name and loads the image URL into the top-cropped image
                    // view with Glide.
                    listadapter = new CommonAdapter<PhotoListBean.mdata.mlist>(getActivity(), photobeanlist, R.layout.item_list_photo) {
                        @Override
                        public void convert(ViewHolder holder, PhotoListBean.mdata.mlist photolsitbean) {
                            final TextView item_tv_photo = holder.getView(R.id.item_tv_photo);
                            TopCropImageView item_iv_photo = holder.getView(R.id.item_iv_photo);
                            item_tv_photo.setText(photolsitbean.getVideoSourceName());
                            Log.d(TAG, "convert: "+photolsitbean.getAppImageUrl());
                            Glide.with(getActivity()).load(photolsitbean.getAppImageUrl()).into(item_iv_photo);
                        }
                    };
                    lv_photo.setAdapter(listadapter);
                    // position also counts the header row that the pull-to-refresh list places
                    // above the data, so position-1 is the index in photobeanlist.
                    lv_photo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), ImageSeeActivity.class);
                            intent.putExtra("url",photobeanlist.get(position-1).getAppImageUrl());
                            startActivity(intent);
                        }
                    });

                    break;
                case Constants.LOAD_MORE:
                    // Only redraws the adapter already built; that adapter was created over
                    // photobeanlist, which onResponse has just appended to.
                    listadapter.notifyDataSetChanged();

                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void lazyLoad() {
        // Runs only after onViewCreated has set isPrepared and while isVisible is true. Clearing
        // isPrepared at the end makes this a one-time first load.
        if (!isPrepared || !isVisible) {
            return;
        }
        Log.d(TAG, "lazyLoad: ");
        if (tabtype.equals("1")){
            page=1;
            postData(Constants.HTTP_CAMERAS,Constants.LOAD_REFRESH);
        }else {
            page=1;
            postData(Constants.HTTP_ROAD_CAMERAS,Constants.LOAD_REFRESH);
        }

        isPrepared = false;
    }
    /**
     * 上拉或者下拉后，停止刷新任务
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
          lv_photo.onRefreshComplete();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // postData queues requests under TAG, so cancelling by TAG drops this fragment's pending
        // photo requests when it is destroyed.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }
}
