/*
 * Shows a list of posts published by another user, whose id and display name arrive as intent
 * extras set by startAct. init reads those extras, sets the title, then calls setContent to fetch
 * that user's information list. When the reply arrives, the list is shown through MyAdapter, or
 * the empty-state text is shown if there are no rows. Tapping a row opens BaiKeDetailsActivity
 * with that row's id and author id. The click handler relies on the shared list field holding the
 * same rows the adapter displays.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.CommonAdapter;
import com.jalrodex.app.shoushenwang.adapter.ViewHolder;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.MyInformationBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_his_fa_bu)
public class HisFaBuActivity extends BaseActivity {
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.fabu_lv)
    private ListView listView;
    @ViewInject(R.id.empty_tv)
    TextView empty_tv;

    /**
     * Id of the user whose posts are listed; read from the "userId" extra and passed to the list
     * request.
     */
    private String userid;
    private String userName;
    /**
     * Sent as the time argument of the list request; it stays 0 because nothing in this class
     * changes it.
     */
    private long updateTime = 0;

    /**
     * Backs both the adapter and the item-click handler, so a ListView position indexes straight
     * into this list.
     */
    private List<MyInformationBean.DataBean> list = new ArrayList<>();

    /**
     * The extra keys "userId" and "userName" must match the keys read back in init.
     */
    public static void startAct(Context context, String userid, String username) {
        Intent intent = new Intent(context, HisFaBuActivity.class);
        intent.putExtra("userId", userid);
        intent.putExtra("userName", username);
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

        Intent intent = getIntent();
        userid = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");

        // The title is the user name followed by a fixed suffix; with no extra, string
        // concatenation puts the text "null" in front.
        textView.setText(userName + "的发布");
        setContent();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(HisFaBuActivity.this, BaiKeDetailsActivity.class);
                intent.putExtra("type", "xiaji");
                // The row id is held as a string but passed on as an int, so it must be numeric or
                // Integer.parseInt throws NumberFormatException.
                intent.putExtra("informationId", Integer.parseInt(list.get(position).getId()));
                intent.putExtra("userId", list.get(position).getUserId());
                startActivity(intent);
            }
        });
    }

    private void setContent() {
        // Requests page "1"; the success callback chooses between the list and the empty view from
        // the size of the returned data.
        XHttpUrlUtils.getMyInformationList(userid, "1", updateTime, MyInformationBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                MyInformationBean myInformationBean = (MyInformationBean) o;
                if (myInformationBean.getData().size() == 0) {
                    listView.setVisibility(View.GONE);
                    empty_tv.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    empty_tv.setVisibility(View.GONE);
                    // Rows are appended to the shared list before a new adapter wraps it, so
                    // clicks resolve against the same data that is on screen.
                    list.addAll(myInformationBean.getData());
                    listView.setAdapter(new MyAdapter(HisFaBuActivity.this, list, R.layout.baike_item));
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                showToast("获取失败");
            }
        });
    }

    private class MyAdapter extends CommonAdapter<MyInformationBean.DataBean> {
        public MyAdapter(Context context, List lDatas, int layoutItemID) {
            super(context, lDatas, layoutItemID);
        }

        @Override
        public void getViewItem(ViewHolder holder, MyInformationBean.DataBean item) {
            TextView textView = (TextView) holder.getView(R.id.informat_title);
            String tit = item.getInfoTitle();
            if (Tools.isEmpty(tit)) {
                tit = "-";
            }
            textView.setText(tit);

            TextView timeView = (TextView) holder.getView(R.id.informat_titme);
            // The update time must parse as a long; otherwise Long.parseLong throws before the
            // dash fallback is reached.
            String time = Tools.getTime(Long.parseLong(item.getUpdateTime()));

            if (Tools.isEmpty(time)) {
                time = "-";
            }
            timeView.setText(time);

            RoundImageView icon = (RoundImageView) holder.getView(R.id.informat_pic);
            Glide.with(context).load(item.getIcons()).error(R.mipmap.weixianshitu).into(icon);
        }
    }
}
