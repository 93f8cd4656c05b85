/*
 * Shows the user's publications in three tabs, one page each, titled from string resources. init
 * wires the back icon, sets the header, builds the titles and one FaBuFragment per title in
 * initTitle, then hands both arrays to a VideoPagerAdapter and ties the TabLayout to the pager.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.VideoPagerAdapter;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.fragment.FaBuFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_fa_bu)
public class FaBuActivity extends BaseActivity {

    @ViewInject(R.id.indent_tab)
    private TabLayout tabLayout;
    @ViewInject(R.id.indent_vp)
    private ViewPager viewPager;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    private String[] titles;
    private FaBuFragment[] fragments;
    @Override
    public void init() {
        super.init();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("我的发布");
        // Must run before the adapter is built, since the adapter takes both arrays and they stay
        // null until here.
        initTitle();
        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager(), titles, fragments));//左右滑动
        // A limit of 3 with three pages keeps every page in memory once created, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(3); //这里确认预加载几个页面
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initTitle() {
        titles = new String[]{getString(R.string.yifabu),getString(R.string.shenhe),getString(R.string.weitongguo)};
        fragments=new FaBuFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Each fragment receives the title at the same index, so the array order decides which
            // tab holds which fragment.
            fragments[i]= FaBuFragment.newInstance(titles[i]);
        }
    }
}
