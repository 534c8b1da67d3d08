/*
 * Shows a list of service areas handed over by the caller in the intent, and opens a detail screen
 * for the tapped one. onCreate initialises Fresco, sets up the toolbar, then builds the list. The
 * adapter and the click handler both read the same servicelist field, so a row's position is also
 * its index in that list.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.activity.HighService.ServiceDetailActivity;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.common.CommonAdapter;
import com.gardara.etc_android.common.ViewHolder;

import java.io.Serializable;
import java.util.List;

public class ServiceListActivity extends BaseActivity {

    private static final String TAG = "ServiceListActivity";
    private CommonAdapter<RoutePlanBean.ListBean.RestareaListBean> madapter;
    private ListView lv_near;

    private List<RoutePlanBean.ListBean.RestareaListBean> servicelist;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco has to be initialised before any SimpleDraweeView is inflated, and the rows built
        // by the adapter use one.
        Fresco.initialize(this);
        setContentView(R.layout.activity_servicelist);
        actionbar();
        initview();

    }

    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        // The toolbar's own title is blanked with a single space, because the visible title is the
        // separate tittle_custom text view set next.
        toolbar.setTitle(" ");
        TextView mtitle = (TextView) findViewById(R.id.tittle_custom);
        mtitle.setText("服务区列表");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts as back and closes this screen.
                finish();
            }
        });
    }
    private void initview() {

        // The list comes from the "servicelist" extra as a serialized object with an unchecked
        // cast; the adapter shows it as it is, and the click handler indexes it by row position.
        servicelist = (List<RoutePlanBean.ListBean.RestareaListBean>) getIntent().getSerializableExtra("servicelist");
        lv_near = (ListView) findViewById(R.id.lv_near);
        // Each row uses item_list_near and shows one entry's small image, service name and
        // position; convert runs for each visible row, and the row views may be recycled.
        madapter = new CommonAdapter<RoutePlanBean.ListBean.RestareaListBean>(this,servicelist, R.layout.item_list_near) {
            @Override
            public void convert(ViewHolder holder, RoutePlanBean.ListBean.RestareaListBean mdata) {
                SimpleDraweeView item_simp_iv = holder.getView(R.id.item_simp_iv);
                TextView item_tv_name = holder.getView(R.id.item_tv_name);
                TextView item_tv_position = holder.getView(R.id.item_tv_position);
                // A null or empty small-image URL is not parsed, and the drawee view goes back to
                // its placeholder, so a recycled row does not keep the previous row's picture.
                if (mdata.getImageUrlSmall() != null && !"".equals(mdata.getImageUrlSmall())) {
                    Uri uri = Uri.parse(mdata.getImageUrlSmall());
                    item_simp_iv.setImageURI(uri);

                } else {
                    item_simp_iv.setImageURI((Uri) null);
                }
                item_tv_name.setText(mdata.getServiceName());
                item_tv_position.setText(mdata.getPosition());
            }
        };
        lv_near.setAdapter(madapter);

        lv_near.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ServiceListActivity.this, ServiceDetailActivity.class);
                // Type "1" is sent together with a RestareaListBean under "servicebean", while the
                // nearby list sends "0" with its own bean class.
                intent.putExtra("type","1");
                intent.putExtra("servicebean", (Serializable) servicelist.get(i));
                startActivity(intent);
            }
        });
    }
}
