/*
 * Lets the user pick a station from an indexed, searchable list and returns the chosen StationBean
 * to the caller as the activity result. Station data comes from the "stationall" cache entry when
 * it is present, and otherwise from a network request whose non-empty result is written back to
 * that entry. Both paths fill two parallel collections: listbean with the full beans, and mCities
 * with one display entity per station name, which is bound to the sticky list view. The click
 * handler maps a clicked name back to a bean by searching listbean.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.adapter.CityAdapter;
import com.gardara.etc_android.bean.CityEntity;
import com.gardara.etc_android.bean.StationAllDate;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.volley.VolleyManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableStickyListView;

import org.json.JSONArray;

public class StationActivity extends BaseActivity {

    private static final String TAG = "StationActivity";
    /**
     * Display entities, one per station, in the same order as listbean; the field is not cleared
     * anywhere here, so each load appends to it.
     */
    private List<CityEntity> mCities = new ArrayList<>();

    private List<StationBean> listbean;
    /**
     * Index of the bean returned on click; it starts at 0 and keeps its value between clicks.
     */
    private int posion;

    private IndexableStickyListView mIndexableStickyListView;
    private SearchView mSearchView;
    private CityAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station);
        actionbar();
        initView();
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("站点");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    protected void initView() {
        mSearchView = (SearchView) findViewById(R.id.searchview);
        mIndexableStickyListView = (IndexableStickyListView) findViewById(R.id.indexListView);
        mAdapter = new CityAdapter(this);
        mIndexableStickyListView.setAdapter(mAdapter);
        mIndexableStickyListView.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {
                CityEntity cityEntity = (CityEntity) indexEntity;
                // The whole list is scanned without stopping, so when several stations share the
                // clicked name the last match wins; if none matches, posion keeps its earlier
                // value.
                for (int i=0;i<listbean.size();i++){
                    if (cityEntity.getName().equals(listbean.get(i).getStationName())) {
                        posion=i;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("stationbean", (Serializable) listbean.get(posion));
                // The chosen bean goes back under "stationbean" with RESULT_OK, and the screen
                // closes.
                setResult(RESULT_OK, intent);
                StationActivity.this.finish();
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mIndexableStickyListView.searchTextChange(newText);
                return true;
            }
        });

        // listbean starts empty so the click handler has a list to search before a network load
        // finishes; the network path appends to it.
        listbean = new ArrayList<StationBean>();
        JSONArray list = mCache.getAsJSONArray("stationall");
        if (list != null) {
            Gson gson = new Gson();
            listbean = gson.fromJson(list.toString(), new TypeToken<List<StationBean>>() {
            }.getType());
            for (int i = 0; i < listbean.size(); i++) {
                // Names containing 长 get a "#chang#" prefix on the display entity only, and the
                // bean keeps the plain name.
                if (listbean.get(i).getStationName().indexOf("长")>=0){
                    CityEntity bean = new CityEntity();
                    bean.setName("#chang#"+listbean.get(i).getStationName());
                    mCities.add(bean);
                }else {
                    CityEntity bean = new CityEntity();
                    bean.setName(listbean.get(i).getStationName());
                    mCities.add(bean);
                }
            }
            mIndexableStickyListView.bindDatas(mCities);
        } else {
            // Without a cached entry the stations are fetched from the network, and the list stays
            // empty until that response arrives.
            http_station(HTTP_STATION_ALL);
        }
    }

    private void http_station(String url) {
        // The progress indicator is dismissed in every outcome: success, a non-matching response
        // code, and a network error.
        svprogresshud.showWithStatus("加载中...");


        VolleyManager.newInstance().GsonGetRequest(TAG, url, StationAllDate.class,
                new Response.Listener<StationAllDate>() {
                    @Override
                    public void onResponse(StationAllDate result) {

                        // The result is only used when the response code equals "000000"; any
                        // other code shows the server message as a toast.
                        if (result.getRecode().equals("000000")) {
                            svprogresshud.dismiss();
                            Log.v(TAG, "返回结果: " + result.toString());
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (result.getData().get(i).getStationName().indexOf("长")>=0){
                                    CityEntity bean = new CityEntity();
                                    bean.setName("#chang#"+result.getData().get(i).getStationName());
                                    mCities.add(bean);
                                }else {
                                    CityEntity bean = new CityEntity();
                                    bean.setName(result.getData().get(i).getStationName());
                                    mCities.add(bean);
                                }
                            }
                            mIndexableStickyListView.bindDatas(mCities);
                            // The beans are appended after binding, in the same order as the
                            // entities, so names and beans stay aligned by index.
                            listbean.addAll(result.getData());
                            Gson gson = new Gson();
                            // An empty result is not cached, so the next visit asks the network
                            // again rather than reading an empty entry.
                            if (result.getData().size() != 0)
                                mCache.put("stationall", gson.toJson(result.getData()));
                        } else {

                            Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                            svprogresshud.dismiss();
                            showToast(result.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, error.getMessage(), error);
                        svprogresshud.dismiss();
                        showToast("网络异常");

                    }
                });
    }
}
