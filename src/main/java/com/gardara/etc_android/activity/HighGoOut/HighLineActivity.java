/*
 * Hosts a tabbed highway screen whose pages and page count depend on the intent extras it is
 * started with. onCreate sets up the toolbar first, so the title view exists before initview and
 * its page listener change it. initview reads "tabtype": "1" builds four fragments for a start and
 * end station pair, including a toll page, while any other value builds three fragments keyed by
 * "roadid". The fragments feed a pager adapter, the TabLayout mirrors the pager, each tab shows an
 * icon instead of text, and the toolbar title follows the selected page.
 */
package com.gardara.etc_android.activity.HighGoOut;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardara.etc_android.BaseActivity;
import com.gardara.etc_android.R;
import com.gardara.etc_android.adapter.TitleFragmentPagerAdapter;
import com.gardara.etc_android.bean.RoutePlanBean;
import com.gardara.etc_android.bean.StationBean;
import com.gardara.etc_android.common.MyViewPager;
import com.gardara.etc_android.fragment.HighEventFragment;
import com.gardara.etc_android.fragment.HighQuickFragment;
import com.gardara.etc_android.fragment.PhotoFragment;
import com.gardara.etc_android.fragment.TollFragment;

import java.util.ArrayList;
import java.util.List;

public class HighLineActivity extends BaseActivity {
    private static final String TAG = "HighLineActivity";
    private TextView mtitle;
    private MyViewPager viewPager;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private String[] tabtitle;
    /**
     * Start and end stations, read from the intent only in the "1" branch; they stay null for a
     * road-based screen.
     */
    private StationBean sstationbean,estationbean;
    /**
     * The "0" default is replaced by the intent extra in initview, so the default itself never
     * picks the branch.
     */
    private  String tabtype="0";
    private String kilometre;
    /**
     * Road identifier, filled only when tabtype is not "1".
     */
    private String roadid;
    private String cartype;//车辆类型0为小车 1为大车
    public List<RoutePlanBean.ListBean>  routePlansave;

    public List<RoutePlanBean.ListBean> getRoutePlansave() {
        return routePlansave;
    }

    public void setRoutePlansave(List<RoutePlanBean.ListBean> routePlansave) {
        this.routePlansave = routePlansave;
    }

    public String getKilometre() {
        return kilometre;
    }

    public void setKilometre(String kilometre) {
        this.kilometre = kilometre;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_line);
        actionbar();
        initview();
    }
    //设置标题与返回按钮
    private void actionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_custom);
        toolbar.setTitle(" ");
        mtitle = (TextView) findViewById(R.id.tittle_custom);
        // The starting title matches page 0; onPageSelected replaces it when the user moves to
        // another page.
        mtitle.setText("高速快览");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //初始化绑定控件
    private void initview() {
        tabtype= getIntent().getStringExtra("tabtype");
        // The caller must supply a "tabtype" extra because equals is called on it; a route between
        // two stations uses "1", while HighListActivity passes "0" for a single road.
        if (tabtype.equals("1")){
            sstationbean= (StationBean) getIntent().getSerializableExtra("sstationbean");
            estationbean= (StationBean) getIntent().getSerializableExtra("estationbean");
            fragments=new ArrayList<Fragment>();
            // One Bundle carries both stations and tabtype for the quick view, photo and event
            // pages; the toll page gets its own Bundle because it also needs the vehicle extras.
            Bundle data=new Bundle();
            data.putSerializable("sstationbean",sstationbean);
            data.putSerializable("estationbean",estationbean);
            data.putString("tabtype",tabtype);
            HighQuickFragment frag1=new HighQuickFragment();
            frag1.setArguments(data);
            fragments.add(frag1);
            PhotoFragment frag2=new PhotoFragment();
            frag2.setArguments(data);
            fragments.add(frag2);
            HighEventFragment frag3=new HighEventFragment();
            frag3.setArguments(data);
            fragments.add(frag3);
            TollFragment frag4=new TollFragment();//通行费Fragment 想起始的站点对象传递
            Bundle tolldata=new Bundle();
            cartype=getIntent().getStringExtra("cartype");
            tolldata.putString("cartype",cartype);
            tolldata.putSerializable("sstationbean",sstationbean);
            tolldata.putSerializable("estationbean",estationbean);
            // Only when cartype is "1" are the "zs" and "weight" extras forwarded, so any other
            // car type leaves them out of the toll fragment's arguments.
            if (cartype.equals("1")){
                tolldata.putString("zs",getIntent().getStringExtra("zs"));
                tolldata.putString("weight",getIntent().getStringExtra("weight"));
            }
            frag4.setArguments(tolldata);
            fragments.add(frag4);
        }else {
            roadid= getIntent().getStringExtra("roadid");
            fragments=new ArrayList<Fragment>();
            // Road mode passes the same roadid and tabtype keys to all three pages, and no toll
            // page is built.
            Bundle data=new Bundle();
            data.putString("roadid",roadid);
            data.putString("tabtype",tabtype);
            HighQuickFragment frag1=new HighQuickFragment();
            frag1.setArguments(data);
            fragments.add(frag1);
            PhotoFragment frag2=new PhotoFragment();
            frag2.setArguments(data);
            fragments.add(frag2);
            HighEventFragment frag3=new HighEventFragment();
            frag3.setArguments(data);
            fragments.add(frag3);
        }
        viewPager=(MyViewPager)findViewById(R.id.viewPager);
        tabLayout=(TabLayout)findViewById(R.id.tab);
        // Fragments are handed over in the order they were added, which fixes the tab order;
        // titles are null because the tabs are labelled by the icons set below.
        TitleFragmentPagerAdapter titleFragmentPagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(titleFragmentPagerAdapter);
        // A limit of 4 exceeds the largest distance between pages in either mode (at most four
        // pages), so the pager keeps every fragment alive instead of recreating it on a swipe.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        //对TabLayout的标签设置动态图标
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Drawable d = null;
            switch (i) {
                case 0:
                    d = getResources().getDrawable(R.mipmap.tab1);
                    break;
                case 1:
                    d = getResources().getDrawable(R.mipmap.tab2);
                    break;
                case 2:
                    d = getResources().getDrawable(R.mipmap.tab3);
                    break;
                case 3:
                    d = getResources().getDrawable(R.mipmap.tab4);
                    break;
            }
            // Each icon is wrapped in a RelativeLayout sized to its content, and that layout
            // becomes the tab's custom view.
            RelativeLayout rl = new RelativeLayout(this);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView imageView = new ImageView(this);
            imageView.setImageDrawable(d);
            rl.addView(imageView);
            this.addContentView(rl, relLayoutParams);
            tab.setCustomView(rl);
        }

        //监听一个页面改变状态，用来改变标题栏目内容
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Positions follow the order the fragments were added; position 3 exists only in
                // station mode, and an unmatched position leaves the title unchanged.
                switch (position) {
                    case 0:
                        mtitle.setText("高速快览");
                        break;
                    case 1:
                        mtitle.setText("监控照片");
                        break;
                    case 2:
                        mtitle.setText("高速事件");
                        break;
                    case 3:
                        mtitle.setText("通行费");
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
