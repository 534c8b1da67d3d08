/*
 * Shows the details of one blocking event, fetched by its id, and can read its description aloud.
 * onCreate reads the id extra, sets up the toolbar, binds the views and posts the id to the
 * server. It then attaches a listener to the application-wide speech synthesizer. The response
 * callback fills the views and wires the voice button, which relies on the voicestatus flag that
 * the listener keeps current. Speech is stopped in onStop, and the listener is detached in
 * onDestroy.
 */
package com.gardara.etc_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.ETCApplication;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.BlockInfoBean;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.HashMap;
import java.util.Map;

public class BlockInfoActivity extends BaseActivity {

    private static final String TAG = "BlockInfoActivity";
    private ImageView item_iv_voice;
    private RelativeLayout item_relayout_event;
    private TextView item_tv_name;
    private TextView item_tv_write;
    private TextView item_tv_stake;
    private TextView item_tv_station;
    private TextView item_tv_finishtime;
    private TextView item_tv_code;
    private TextView item_tv_n;
    private String id;
    /**
     * True while the synthesizer is speaking. The listener from startTTS sets it, and the voice
     * button reads it to choose between stop and speak; because it starts false, the first tap
     * speaks.
     */
    private boolean voicestatus=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_info);

        // Read only here, so when onNewIntent later replaces the intent, the id is not reread and
        // nothing is fetched again.
        id = getIntent().getStringExtra("id");
        actionbar();
        initview();
        // Registers the listener on the application-wide synthesizer; onDestroy clears it again.
        startTTS();
    }

    private void actionbar(){
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        TextView tittle = (TextView) findViewById(R.id.tittle_custom);
        tittle.setText("阻断信息详情");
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
        item_relayout_event = (RelativeLayout) findViewById(R.id.item_relayout_event);
        item_tv_name = (TextView) findViewById(R.id.item_tv_name);
        item_tv_write = (TextView) findViewById(R.id.item_tv_write);
        item_tv_stake = (TextView) findViewById(R.id.item_tv_stake);
        item_tv_station = (TextView) findViewById(R.id.item_tv_station);
        item_tv_finishtime = (TextView) findViewById(R.id.item_tv_finishtime);
        item_tv_code = (TextView) findViewById(R.id.item_tv_code);
        item_tv_n = (TextView) findViewById(R.id.item_tv_n);
        item_iv_voice = (ImageView) findViewById(R.id.item_iv_voice);
        postData(HTTP_BLOCK_INFO);
    }

    private void startTTS() {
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
                voicestatus=true;
            }

            @Override
            public void onSpeechProgressChanged(String s, int i) {
            }

            @Override
            public void onSpeechFinish(String s) {
                // A normal finish and an error both clear the flag, so the next tap speaks again
                // instead of calling stop.
                voicestatus=false;
            }

            @Override
            public void onError(String s, SpeechError speechError) {
                voicestatus=false;
            }
        });
    }

    private void postData(String url) {
        // The overlay is dismissed in each of the three outcomes: success, a server error code, or
        // a network error.
        svprogresshud.showWithStatus("加载中...");
        Map<String, String> map = new HashMap<String, String>();
        // The id extra is the only parameter, and it is put into the map unchanged, even when
        // null.
        map.put("id", id);

        Log.v(TAG, "post map参数: " + map.toString());
        VolleyManager.newInstance().GsonPostRequest(TAG, map, url, BlockInfoBean.class, new Response.Listener<BlockInfoBean>() {
            @Override
            public void onResponse(final BlockInfoBean result) {
                // Only the code 000000 counts as success; any other code shows the server's
                // message as a toast.
                if (result.getRecode().equals("000000")) {
                    Log.v(TAG, "返回结果: " + result.toString());
                    svprogresshud.dismiss();
                    //原因
                    item_tv_name.setText(result.getData().getName());
                    //详情
                    item_tv_write.setText(result.getData().getCaseBewrite());
                    //桩号
                    item_tv_stake.setText(result.getData().getBegin()+"~"+result.getData().getEnd());
                    //最近站点与车道
                    item_tv_station.setText(result.getData().getName()+"~"+result.getData().getPassage());
                    //开始时间与预计恢复时间
                    item_tv_finishtime.setText(result.getData().getBeginTime() + "~" + result.getData().getIntendingComebackTime());

                    // Set only after a successful load, so before then tapping the icon does
                    // nothing. While voicestatus is true, a tap stops speech and clears the flag
                    // at once; otherwise it speaks the case description. The flag turns true only
                    // when the listener reports that speech has started.
                    item_iv_voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (voicestatus){
                                ETCApplication.getInstance().mSpeechSynthesizer.stop();
                                voicestatus=false;
                            }else {
                                ETCApplication.getInstance().mSpeechSynthesizer.speak(result.getData().getCaseBewrite());
                            }
                        }
                    });
                    // Picks the card background from the first character of the code: a code
                    // starting with G gets gj, and any other first character gets jgs.
                    if ("G".equals(result.getData().getCode().substring(0, 1))) {
                        item_relayout_event.setBackgroundResource(R.mipmap.gj);
                    } else {
                        item_relayout_event.setBackgroundResource(R.mipmap.jgs);
                    }
                    item_tv_code.setText(result.getData().getCode());
                    item_tv_n.setText(result.getData().getName());
                } else {
                    Log.d(TAG, "onResponse 请求失败:" + result.getMessage() + result.getRecode());
                    svprogresshud.dismiss();
                    showToast(result.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.e(TAG, volleyError.getMessage(), volleyError);
                svprogresshud.dismiss();
                showToast("网络异常");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the new intent, while the id field and the shown data
        // stay those from onCreate.
        setIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any speech when the screen leaves view, so reading does not continue over another
        // screen.
        if (ETCApplication.getInstance().mSpeechSynthesizer != null) {
            ETCApplication.getInstance().mSpeechSynthesizer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The synthesizer is app-wide, so its listener must not keep this finished screen.
        ETCApplication.getInstance().mSpeechSynthesizer.setSpeechSynthesizerListener(null);
    }
}
