/*
 * Shows the ETC home screen, which has a header with the stored user name and avatar and a grid of
 * eight feature tiles that localdate builds and CommonAdapter binds. The login state comes from
 * the SPUtils keys "is_login", "name", "head", "token" and "jdCardNo", and each check re-reads
 * them instead of caching them in fields. Tiles and the header that need a login open
 * LoginActivity with request code 0, and onActivityResult refreshes the header when that returns
 * RESULT_OK. The click switch maps tiles by position, so it depends on the order in which
 * localdate adds entries.
 */
package com.gardara.etc_android.activity.ETC;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.Login.LoginActivity;
import com.gardara.etc_android.activity.WebviewActivity;
import com.gardara.etc_android.bean.GridImgBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.FileSizeUtil;
import com.gardara.etc_android.common.SPUtils;
import com.gardara.etc_android.common.ScrollGridView;
import com.gardara.etc_android.common.ViewHolder;
import com.gardara.etc_android.volley.VolleyManager;

import java.util.ArrayList;
import java.util.List;

public class ETCActivity extends BaseActivity {

    /**
     * Serves as the log tag and as the Volley request tag that onStop cancels.
     */
    private static final String TAG = "ETCActivity";
    private ScrollGridView gv_etc;
    /**
     * Filled by localdate before the adapter is set; each index here is the position the click
     * switch handles.
     */
    private List<GridImgBean> gridimglist;

    private LinearLayout llayout_login;
    private SimpleDraweeView simp_head;
    private TextView tv_name_etc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialized before setContentView inflates the layout's
        // SimpleDraweeView, otherwise inflating that view fails.
        Fresco.initialize(this);
        setContentView(R.layout.activity_etc);
        actionbar();
        initview();

    }


    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow just closes this screen.
                finish();
            }
        });
    }

    private void initview() {
        tv_name_etc = (TextView) findViewById(R.id.tv_name_etc);
        simp_head = (SimpleDraweeView) findViewById(R.id.simp_head);
        // SPUtils.get returns an Object that is cast to boolean here; a missing key yields the
        // default false, which takes the logged-out branch.
        if ((boolean) SPUtils.get(this, "is_login", false)) {
            tv_name_etc.setText(SPUtils.get(this, "name", "").toString());
            // A logged-in user with no stored head URI gets the same bundled resource avatar as a
            // logged-out user.
            if (SPUtils.get(this, "head", "").toString().equals("")) {
                Uri uri = Uri.parse("res:// /2130903097");
                simp_head.setImageURI(uri);
            } else {
                Uri uri = Uri.parse(SPUtils.get(this, "head", "").toString());
                simp_head.setImageURI(uri);
            }

        } else {
            Uri uri = Uri.parse("res:// /2130903097");
            simp_head.setImageURI(uri);
            // Logged-out users see the login/register label in place of a name.
            tv_name_etc.setText("登录/注册");
        }
        llayout_login = (LinearLayout) findViewById(R.id.llayout_login);

        gv_etc = (ScrollGridView) findViewById(R.id.gv_etc);
        // Must run before setAdapter, or gridimglist would still be null when the adapter receives
        // it.
        localdate();
        gv_etc.setAdapter(new CommonAdapter<GridImgBean>(this, gridimglist, R.layout.item_grid_etc) {

            @Override
            public void convert(ViewHolder holder, GridImgBean gridImgBean) {
                ImageView item_iv_etc = holder.getView(R.id.item_iv_etc);
                item_iv_etc.setImageResource(gridImgBean.getImg());
                TextView item_tv_etc = holder.getView(R.id.item_tv_etc);
                item_tv_etc.setText(gridImgBean.getImgname());
            }
        });
        gv_etc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i follows localdate's order: 0 card, 1 blacklist, 2 pass records, 3
                // notes, 4 usage notice, 5 service outlets, 6 feedback, 7 clear cache. Inserting a
                // tile shifts every later case.
                switch (i) {
                    case 0:
                        // An empty token counts as logged out, so the login screen opens with
                        // request code 0 and the header refreshes when it comes back.
                        if (SPUtils.get(ETCActivity.this, "token", "").toString().equals("")) {
                            Intent intent = new Intent(ETCActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        }else{
                            // With a stored jdCardNo the card status screen opens; without one the
                            // user is sent to bind a card first.
                            if(!"".equals(SPUtils.get(ETCActivity.this, "jdCardNo","").toString())){
                                Intent intent = new Intent(ETCActivity.this, StatusCardActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(ETCActivity.this, BindingCardActivity.class);
                                startActivity(intent);
                            }
                        }


                        break;
                    case 1:

                        // The blacklist opens without any login check, unlike cases 0, 2 and 6.
                        Intent blackintent = new Intent(ETCActivity.this, BlackListActivity.class);
                        startActivity(blackintent);
                        break;

                    case 2:
                        if (SPUtils.get(ETCActivity.this, "token", "").toString().equals("")) {
                            Intent intent = new Intent(ETCActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            Intent passintent = new Intent(ETCActivity.this, PassRecordActivity.class);
                            startActivity(passintent);
                        }
                        break;
                    case 3:

                        // Both web tiles reuse WebviewActivity and pass the page title and address
                        // as the "title" and "url" extras.
                        Intent wintent = new Intent(ETCActivity.this, WebviewActivity.class);
                        wintent.putExtra("title", "注意事项");
                        wintent.putExtra("url", URL_NOTE);
                        startActivity(wintent);
                        break;
                    case 4:
                        Intent uintent = new Intent(ETCActivity.this, WebviewActivity.class);
                        uintent.putExtra("title", "使用须知");
                        uintent.putExtra("url", URL_NOTICE);
                        startActivity(uintent);
                        break;
                    case 5:
                        Intent serintent = new Intent(ETCActivity.this, ServiceNetworkActivity.class);
                        startActivity(serintent);
                        break;
                    case 6:
                        if (SPUtils.get(ETCActivity.this, "token", "").toString().equals("")) {
                            Intent intent = new Intent(ETCActivity.this, LoginActivity.class);
                            startActivityForResult(intent, 0);
                        } else {
                            Intent feedintent = new Intent(ETCActivity.this, FeedbackActivity.class);
                            startActivity(feedintent);
                        }
                        break;
                    case 7:
                        // The ACache folder size is read as a formatted string; the empty check
                        // depends on that formatter returning exactly "0B".
                        Log.d(TAG, "内存大小: " + FileSizeUtil.getAutoFileOrFilesSize(getCacheDir() + "/ACache"));
                        if (FileSizeUtil.getAutoFileOrFilesSize(getCacheDir() + "/ACache").equals("0B")) {
                            showToast("当前没有缓存");
                        } else {
                            // The size is read again for the prompt text, and the dialog offers
                            // "是" (yes) and "否" (no).
                            new AlertView("提示", "您有" + FileSizeUtil.getAutoFileOrFilesSize(getCacheDir() + "/ACache") + "缓存文件,是否清理?", null, new String[]{"是"}, new String[]{"否"}, ETCActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Only position 0 clears mCache; any other choice leaves the
                                    // cache alone, and nothing on screen is updated afterwards.
                                    if (position == 0) {
                                        mCache.clear();
                                    }

                                }
                            }).show();

                        }
                        break;
                    default:
                        break;
                }
            }
        });
        llayout_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Logged-in users open their profile and others open login; both use request code
                // 0, so either return passes through the header refresh in onActivityResult.
                if ((boolean) SPUtils.get(ETCActivity.this, "is_login", false)) {
                    Intent intent = new Intent(ETCActivity.this, PersonalInfoActivity.class);
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(ETCActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    private void localdate() {
        // Builds a fresh list of eight tiles each call; the add order defines the positions the
        // click handler switches on.
        gridimglist = new ArrayList<>();
        GridImgBean grid1 = new GridImgBean();
        grid1.setImg(R.mipmap.l1);
        grid1.setImgname("我的吉通卡");
        gridimglist.add(grid1);
        GridImgBean grid2 = new GridImgBean();
        grid2.setImg(R.mipmap.r1);
        grid2.setImgname(" 黑名单");
        gridimglist.add(grid2);
        GridImgBean grid3 = new GridImgBean();
        grid3.setImg(R.mipmap.l2);
        grid3.setImgname("通行记录");
        gridimglist.add(grid3);

        GridImgBean grid5 = new GridImgBean();
        grid5.setImg(R.mipmap.l3);
        grid5.setImgname("注意事项");
        gridimglist.add(grid5);
        GridImgBean grid6 = new GridImgBean();
        grid6.setImg(R.mipmap.r3);
        grid6.setImgname("使用须知");
        gridimglist.add(grid6);
        GridImgBean grid7 = new GridImgBean();
        grid7.setImg(R.mipmap.l4);
        grid7.setImgname("服务网点");
        gridimglist.add(grid7);
        GridImgBean grid8 = new GridImgBean();
        grid8.setImg(R.mipmap.r4);
        grid8.setImgname("意见反馈");
        gridimglist.add(grid8);
        GridImgBean grid9 = new GridImgBean();
        grid9.setImg(R.mipmap.l5);
        grid9.setImgname("清理缓存");
        gridimglist.add(grid9);

    }

    //登陆结果监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, which is used for both login and profile, refreshes the header, and
        // only when the result is RESULT_OK.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    if ((boolean) SPUtils.get(this, "is_login", false)) {
                        tv_name_etc.setText(SPUtils.get(this, "name", "").toString());
                        // If the user is logged in but has no head URI, the avatar already shown
                        // is left unchanged.
                        if (!SPUtils.get(this, "head", "").toString().equals("")) {
                            Uri uri = Uri.parse(SPUtils.get(this, "head", "").toString());
                            simp_head.setImageURI(uri);
                        }
                    } else {
                        // If the user is no longer logged in, for example after logging out from
                        // the profile, the default avatar and login label are restored.
                        Uri uri = Uri.parse("res:// /2130903097");
                        simp_head.setImageURI(uri);
                        tv_name_etc.setText("登录/注册");
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any Volley requests queued under this activity's tag once it leaves the
        // foreground.
        if (VolleyManager.newInstance() != null) {
            VolleyManager.newInstance().cancel(TAG);
        }
    }

}
