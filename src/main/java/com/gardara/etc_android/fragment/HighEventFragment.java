/*
 * Lists highway events in a ListView in one of two modes, read from the arguments. Tab type "1"
 * queries by the coordinates of a start and an end station; any other value queries by road id.
 * Loading is lazy: onViewCreated marks the view as prepared and calls lazyLoad, which runs only
 * when the tab is also visible. lazyLoad then installs a speech listener, posts the request
 * through VolleyManager under TAG, and fills a list that the handler binds to a new adapter.
 * Speech on the application-wide synthesizer is stopped on onStop and when the tab is hidden, and
 * pending requests are cancelled in onDestroy.
 */
package com.gardara.etc_android.fragment;

import com.gardara.etc_android.Constants;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.gardara.etc_android.ETCApplication;
import com.gardara.etc_android.R;
import com.gardara.etc_android.adapter.EventGListAdapter;
import com.gardara.etc_android.adapter.EventListAdapter;
import com.gardara.etc_android.bean.EventGListBean;
import com.gardara.etc_android.bean.EventListBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.T;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class HighEventFragment extends LazyFragment {

    private static final String TAG = "HighEventFragment";

    /**
     * "1" selects station-route mode; any other value selects road mode.
     */
    private String tabtype;

    /**
     * These are set only in mode "1", and postData reads both coordinates from each of them.
     */
    public StationBean sstationbean;
    public StationBean estationbean;

    private SVProgressHUD svprogresshud;



    /**
     * This is set only outside mode "1"; it is the single parameter of postDataRoad.
     */
    private String roadid;

    private ListView lv_event;

    private EventListAdapter listadapter;

    private EventGListAdapter listgadapter;

    private List<EventListBean.mdata.mlist> eventbeanlist;

    private List<EventGListBean.mdata> eventgbeanlist;

    /**
     * This becomes true once the view exists and false after the first load, so later visibility
     * changes do not request again.
     */
    private boolean isPrepared;

    public static HighEventFragment newInstance() {

        HighEventFragment fragment = new HighEventFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_high_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry a "tabtype" string. newInstance sets no arguments, so the
        // caller has to supply them before the view is created, or these lines throw.
        Bundle data = getArguments();
        tabtype = data.getString("tabtype");

        if (tabtype.equals("1")){
            sstationbean= (StationBean) data.getSerializable("sstationbean");
            estationbean= (StationBean) data.getSerializable("estationbean");
            initview(view);
        }else {
            roadid = data.getString("roadid");

            initview(view);
        }


        isPrepared = true;

        // This call covers a tab that is already visible when its view is created. If the tab is
        // not visible yet, lazyLoad returns early and isPrepared stays true, so a later call can
        // still load.
        lazyLoad();

    }

    private void initview(View view) {

        lv_event = (ListView) view.findViewById(R.id.lv_event);


        svprogresshud = new SVProgressHUD(getActivity());


    }


    /**
     * This is true between onSpeechStart and onSpeechFinish or onError, and it lets speak act as a
     * toggle.
     */
    private boolean voicestatus = false;

    private void startTTS() {

        // The listener is installed on the synthesizer held by ETCApplication each time lazyLoad
        // runs, so only its callbacks update voicestatus.
        ETCApplication.getInstance().mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            @Override
            public void onSynthesizeStart(String s) {

            }

            @Override
            public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

            }

            @Override
            public void onSynthesizeFinish(String s) {

            }

            @Override
            public void onSpeechStart(String s) {
                voicestatus = true;
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {

            }

            @Override
            public void onSpeechFinish(String s) {
                voicestatus = false;
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                voicestatus = false;
            }
        });

    }

    /**
     * While anything is playing, a call stops it and does not speak the new text. For example,
     * tapping A starts A; tapping B during A only stops A; tapping B again then speaks B.
     */
    public void speak(String name) {

        if (voicestatus) {
            ETCApplication.getInstance().mSpeechSynthesizer.stop();
            voicestatus = false;
        } else {
            ETCApplication.getInstance().mSpeechSynthesizer.speak(name);
        }

    }


    /**
     * what 0 binds the station-route list and what 1 the road list; both use item_list_event.
     * Returning false lets Handler's own handleMessage run after this callback.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    listadapter = new EventListAdapter(getActivity(), HighEventFragment.this, eventbeanlist, R.layout.item_list_event);
                    lv_event.setAdapter(listadapter);
                    break;
                case 1:
                    listgadapter = new EventGListAdapter(getActivity(), HighEventFragment.this, eventgbeanlist, R.layout.item_list_event);
                    lv_event.setAdapter(listgadapter);
                    break;

            }

            return false;
        }
    });


    private void postData(String url) {

        // The progress indicator is dismissed on every response path below: success, failure code
        // and network error.
        svprogresshud.showWithStatus("加载中...");

        // A fresh list is made on each call so repeated loads do not pile up. The adapter built in
        // the handler keeps a reference to this same list.
        eventbeanlist = new ArrayList<>();

        Map<String, String> map = new HashMap<>();

        // xs/ys are the start station's coordinates and xe/ye the end station's.
        map.put("xs",sstationbean.getCoordinateX());
        map.put("ys",sstationbean.getCoordinateY());
        map.put("xe",estationbean.getCoordinateX());
        map.put("ye",estationbean.getCoordinateY());

        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, EventListBean.class, new Response.Listener<EventListBean>() {
            @Override
            public void onResponse(EventListBean result) {

                // Only the code "000000" counts as success; any other code shows the server's
                // message as a toast.
                if (result.getRecode().equals("000000")) {

                    Log.v(TAG, "返回结果: " + result.toString());

                    eventbeanlist.addAll(result.getData().getList());

                    // With an empty result, a toast is shown and no adapter is bound, so the
                    // ListView keeps whatever it showed before.
                    if (eventbeanlist.size() == 0) {
                        T.showShort(getActivity(), "无高速事件");
                    } else {
                        handler.sendEmptyMessage(0);
                    }

                    svprogresshud.dismiss();

                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());


                    svprogresshud.dismiss();

                    T.showShort(getActivity(), result.getMessage());

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, error.getMessage(), error);

                svprogresshud.dismiss();

                T.showShort(getActivity(), "网络异常");
            }
        });

    }



    private void postDataRoad(String url) {

        svprogresshud.showWithStatus("加载中...");

        // This is the road-mode counterpart of postData's list, filled from getData directly
        // rather than from a nested list.
        eventgbeanlist = new ArrayList<>();

        Map<String, String> map = new HashMap<>();

        map.put("roadId", roadid);

        Log.v(TAG,"传递的参数"+map);

        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, EventGListBean.class, new Response.Listener<EventGListBean>() {
            @Override
            public void onResponse(EventGListBean result) {

                if (result.getRecode().equals("000000")) {

                    Log.v(TAG, "返回结果: " + result.toString());

                    // In this response, getData is itself the list of events.
                    eventgbeanlist.addAll(result.getData());

                    if (eventgbeanlist.size() == 0) {
                        T.showShort(getActivity(), "无高速事件");
                    } else {
                        handler.sendEmptyMessage(1);
                    }

                    svprogresshud.dismiss();

                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());

                    svprogresshud.dismiss();

                    T.showShort(getActivity(), result.getMessage());

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.e(TAG, error.getMessage(), error);

                svprogresshud.dismiss();

                T.showShort(getActivity(), "网络异常");
            }
        });

    }


    @Override
    public void onStop() {
        super.onStop();
        // speak and setUserVisibleHint also use this application-wide synthesizer, so stopping it
        // here silences speech started by this fragment when it leaves the screen.
        if (ETCApplication.getInstance().mSpeechSynthesizer != null) {
            ETCApplication.getInstance().mSpeechSynthesizer.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both request methods tag their requests with TAG, so this cancels any that are still
        // pending before their callbacks touch the destroyed view.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the tab is hidden, speech is stopped and the flag cleared, so the next speak call
        // starts speaking instead of toggling off.
        if (!isVisibleToUser) {
            ETCApplication.getInstance().mSpeechSynthesizer.stop();
            voicestatus = false;
        }
    }

    @Override
    protected void lazyLoad() {

        // load only once, after the view is ready and the tab is visible
        if (!isPrepared || !isVisible) {
            return;
        }

        Log.d(TAG, "lazyLoad: ");

        // Both modes install the speech listener first and then post their request, differing only
        // in the endpoint and parameters.
        if (tabtype.equals("1")) {

            startTTS();
            postData(Constants.HTTP_BLOCKS);

        }else {
            startTTS();
            postDataRoad(Constants.HTTP_ROAD_BLOCKS);
        }


        // Clearing the flag stops any later lazyLoad call from requesting again, even after the
        // tab is shown once more.
        isPrepared = false;

    }


}
