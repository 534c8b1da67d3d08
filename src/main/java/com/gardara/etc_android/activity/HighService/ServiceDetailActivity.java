/*
 * Shows the details of one rest area passed in the starting Intent. The "type" extra chooses the
 * bean class. "0" reads a NearSerBean list item into servicebean and fills the screen through
 * actionbar and initview. Any other value reads a RoutePlanBean rest area into servicebean1 and
 * uses actionbar1 and initview1. Both paths fill the same views the same way: title, business
 * icons in a grid, large image, phone, address, description and open status.
 */
package com.gardara.etc_android.activity.HighService;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.bean.NearSerBean;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;

public class ServiceDetailActivity extends BaseActivity {

    private static final String TAG = "ServiceDetailActivity";
    private TextView mtitle;
    /**
     * Set only when type is "0"; otherwise servicebean1 is set, so each path must read only its
     * own field.
     */
    private NearSerBean.mdata.mlist servicebean;
    private RoutePlanBean.ListBean.RestareaListBean servicebean1;
    private GridView gv_ser_detail;
    private ImageView iv_detail;
    private TextView tv_address;
    private TextView tv_phone_detail;
    private TextView tv_bankinfo;
    private TextView tv_status;
    /**
     * Overwritten in onCreate by the "type" extra, so the caller must always supply that extra;
     * this default is not used.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);

        type = getIntent().getStringExtra("type");
        // Only the exact string "0" selects the search-result path. Every other value is read as a
        // route-plan rest area.
        if (type.equals("0")) {
            servicebean = (NearSerBean.mdata.mlist) getIntent().getSerializableExtra("servicebean");
            actionbar();
            initview();
        } else {
            // The same "servicebean" key carries a different class here. The cast fails if the
            // caller sent the other bean type with a non-"0" type.
            servicebean1 = (RoutePlanBean.ListBean.RestareaListBean) getIntent().getSerializableExtra("servicebean");
            actionbar1();
            initview1();
        }
    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");//设置主标题
        mtitle = (TextView) findViewById(R.id.tittle_custom);
        // The toolbar title shows the rest area's name rather than a fixed label.
        mtitle.setText(servicebean.getServiceName());
        setSupportActionBar(toolbar);//注意: 如果你在xml里使用了android.support.v7.widget.Toolbar必须用该方法将Toolbar设置为ActionBar，设置后Toolbar的一些方法将会失效
        toolbar.setNavigationIcon(R.mipmap.fanhui); // 设置导航图标
        // Navigation点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Same steps as actionbar, but the title comes from servicebean1.
     */
    private void actionbar1() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");//设置主标题
        mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText(servicebean1.getServiceName());
        setSupportActionBar(toolbar);//注意: 如果你在xml里使用了android.support.v7.widget.Toolbar必须用该方法将Toolbar设置为ActionBar，设置后Toolbar的一些方法将会失效
        toolbar.setNavigationIcon(R.mipmap.fanhui); // 设置导航图标
        // Navigation点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initview() {
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone_detail = (TextView) findViewById(R.id.tv_phone_detail);
        tv_bankinfo = (TextView) findViewById(R.id.tv_bankinfo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        gv_ser_detail = (GridView) findViewById(R.id.gv_ser_detail);

        // One grid cell per business string from the bean. Each known name picks its icon
        // resource, and a name that is not in the switch gets no image set.
        CommonAdapter<String> madapter = new CommonAdapter<String>(this, servicebean.getAppBusiness(), R.layout.item_img_ser) {
            @Override
            public void convert(ViewHolder holder, String s) {
                ImageView item_iv_ser = holder.getView(R.id.item_iv_ser);
                Log.d(TAG, "convert: " + s);

                switch (s) {
                    case "住宿":
                        item_iv_ser.setImageResource(R.mipmap.zs);
                        break;
                    case "停车":
                        item_iv_ser.setImageResource(R.mipmap.tcc);
                        break;
                    case "餐厅":
                        item_iv_ser.setImageResource(R.mipmap.ct);
                        break;
                    case "商店":
                        item_iv_ser.setImageResource(R.mipmap.sd);
                        break;
                    case "加油":
                        item_iv_ser.setImageResource(R.mipmap.jyz);
                        break;
                    case "公厕":
                        item_iv_ser.setImageResource(R.mipmap.gc);
                        break;
                    case "汽修":
                        item_iv_ser.setImageResource(R.mipmap.qx);
                        break;
                }
            }
        };
        gv_ser_detail.setAdapter(madapter);

        // Glide.with(this) ties the image request to this activity's lifecycle, so the request is
        // dropped when the activity is destroyed.
        Glide.with(this).load(servicebean.getImageUrlBig()).into(iv_detail);

        // An empty phone or description is replaced by placeholder text. The checks only compare
        // with "", so the getters are expected to return non-null strings.
        if (servicebean.getPhonenumber().equals("")) {
            tv_phone_detail.setText("无");
        } else {
            tv_phone_detail.setText(servicebean.getPhonenumber());
        }
        tv_address.setText(servicebean.getPosition());
        if (servicebean.getAppContent().equals("")) {
            tv_bankinfo.setText("暂无数据");
        } else {
            tv_bankinfo.setText(servicebean.getAppContent());
        }
        // Status is matched against the exact string "1.0"; any other value, such as "1", shows
        // the closed label.
        if (servicebean.getLayerStatus().equals("1.0")) {
            tv_status.setText("正常营业");
        } else {
            tv_status.setText("关闭");
        }
    }
    /**
     * Same steps as initview, but reading servicebean1. A change to the display reaches both paths
     * only if it is made in both methods.
     */
    private void initview1() {
        iv_detail = (ImageView) findViewById(R.id.iv_detail);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone_detail = (TextView) findViewById(R.id.tv_phone_detail);
        tv_bankinfo = (TextView) findViewById(R.id.tv_bankinfo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        gv_ser_detail = (GridView) findViewById(R.id.gv_ser_detail);

        // Same name-to-icon mapping as the grid in initview.
        CommonAdapter<String> madapter = new CommonAdapter<String>(this, servicebean1.getAppBusiness(), R.layout.item_img_ser) {
            @Override
            public void convert(ViewHolder holder, String s) {
                ImageView item_iv_ser = holder.getView(R.id.item_iv_ser);
                Log.d(TAG, "convert: " + s);

                switch (s) {
                    case "住宿":
                        item_iv_ser.setImageResource(R.mipmap.zs);
                        break;
                    case "停车":
                        item_iv_ser.setImageResource(R.mipmap.tcc);
                        break;
                    case "餐厅":
                        item_iv_ser.setImageResource(R.mipmap.ct);
                        break;
                    case "商店":
                        item_iv_ser.setImageResource(R.mipmap.sd);
                        break;
                    case "加油":
                        item_iv_ser.setImageResource(R.mipmap.jyz);
                        break;
                    case "公厕":
                        item_iv_ser.setImageResource(R.mipmap.gc);
                        break;
                    case "汽修":
                        item_iv_ser.setImageResource(R.mipmap.qx);
                        break;
                }
            }
        };
        gv_ser_detail.setAdapter(madapter);

        // Same lifecycle-bound Glide load, taking the image from servicebean1.
        Glide.with(this).load(servicebean1.getImageUrlBig()).into(iv_detail);

        if (servicebean1.getPhonenumber().equals("")) {
            tv_phone_detail.setText("无");
        } else {
            tv_phone_detail.setText(servicebean1.getPhonenumber());
        }
        tv_address.setText(servicebean1.getPosition());
        if (servicebean1.getAppContent().equals("")) {
            tv_bankinfo.setText("暂无数据");
        } else {
            tv_bankinfo.setText(servicebean1.getAppContent());
        }
        // Same exact "1.0" status match as in initview.
        if (servicebean1.getLayerStatus().equals("1.0")) {
            tv_status.setText("正常营业");
        } else {
            tv_status.setText("关闭");
        }
    }

}
