/*
 * Shows the user's orders in four tabs. Each tab is an OrderFragment created for one status title
 * and paged through a ViewPager linked to a TabLayout. initTitle must run before the pager adapter
 * is set, because it builds the titles and fragments arrays that the adapter receives.
 * onActivityResult handles the payment result returned for the Ping++ request code and passes
 * every result on to the Umeng share API.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pingplusplus.android.Pingpp;
import com.umeng.socialize.UMShareAPI;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.VideoPagerAdapter;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.fragment.OrderFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_order)
public class MyOrderActivity extends BaseActivity {
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;

    @ViewInject(R.id.order_tab)
    private TabLayout tabLayout;

    @ViewInject(R.id.order_vp)
    private ViewPager viewPager;

    /**
     * Tab titles, also passed to OrderFragment.newInstance, so each fragment gets its status from
     * the same text shown on its tab.
     */
    private String[] titles;
    /**
     * One fragment per title, in the same index order as titles.
     */
    private OrderFragment[] fragments;

    public static void startAc(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("我的订单");

        initTitle();

        viewPager.setAdapter(new VideoPagerAdapter(getSupportFragmentManager(), titles,fragments));
        // Links the tabs to the pager so tab selection and paging stay in step.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initTitle() {
        // The first title comes from a string resource and the other three are literal status
        // texts; the array length sets the number of tabs.
        titles = new String[]{getString(R.string.all), "待确认", "待发货", "待收货"};
        fragments = new OrderFragment[titles.length];

        for (int i = 0; i < titles.length; i++) {
            fragments[i] = OrderFragment.newInstance(titles[i]);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the payment request code with RESULT_OK is inspected; the outcome is read from the
        // "pay_result" extra.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                Log.e("lfl", result + "+++" + errorMsg + "+++" + extraMsg);

                // On success this screen finishes with RESULT_OK so the caller learns the payment
                // went through; any other result value only shows a failure toast.
                if (result.equals("success")) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent mIntent = new Intent();
                    setResult(Activity.RESULT_OK, mIntent);
                    finish();
                } else {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs for every request code, so the share SDK also receives results for its own
        // requests.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
