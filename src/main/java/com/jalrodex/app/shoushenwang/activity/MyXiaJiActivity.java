/*
 * Lists the current user's subordinates in pages of pageSize, with keyword search, pull-to-refresh
 * and load-more, and lets the user send a recommendation for one of them. init wires the views and
 * makes the first initData request. initData appends each page to the shared list that backs the
 * XiaJiAdapter, and the last row's id becomes the cursor for the next page. The adapter receives
 * the handler, and a Constant.Type.HANDLER message carrying a "userId" opens the option dialog,
 * whose choice sets type and money before requestOrderhttp posts them. Search and refresh clear
 * the list and cursor before fetching, so their results replace the old rows instead of extending
 * them.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.XiaJiAdapter;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.bean.MySubordinateBean;
import com.jalrodex.app.shoushenwang.utils.Constant;
import com.jalrodex.app.shoushenwang.utils.MaterialRefreshLayout;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的下级
 */
@ContentView(R.layout.activity_my_xia_ji)
public class MyXiaJiActivity extends BaseActivity {

    private static final String TAG = MyXiaJiActivity.class.getSimpleName();
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.xaiji_lv)
    private ListView listView;
    @ViewInject(R.id.edit_search)
    private EditText edit_search;
    @ViewInject(R.id.btn_search)
    private Button btn_search;
    @ViewInject(R.id.swipe_refresh_Layout)
    private MaterialRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.empty_tv)
    private TextView empty_tv;

    /**
     * Backing list handed to the adapter once; it is only cleared or appended, never reassigned,
     * so notifyDataSetChanged on the existing adapter sees every later page.
     */
    private List<MySubordinateBean.DataBean> list = new ArrayList<>();
    /**
     * Paging cursor sent to mySubordinateList: empty for the first page, otherwise the id of the
     * last loaded row.
     */
    private String xiajiId = "";
    private int pageSize = 10;
    /**
     * Search keyword, kept across load-more so that later pages stay within the same search;
     * refresh resets it to empty.
     */
    private String keyWord = "";
    private AlertDialog mDialog;
    /**
     * Set from the handler message just before the dialog opens and read by requestOrderhttp, so
     * it names the row the dialog was opened for.
     */
    private String subordinateUserId;
    private int money;
    private int type;
    private DataBean bean;

    /**
     * Only Constant.Type.HANDLER is handled; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.Type.HANDLER:
                    subordinateUserId = msg.getData().getString("userId");
                    ShowDialog();
                    break;
            }
        }
    };

    /**
     * Builds a fresh dialog on every call and keeps it in mDialog, which the request callbacks and
     * the cancel icon dismiss.
     */
    private void ShowDialog() {
        mDialog = new AlertDialog.Builder(this).create();
        // The custom view is installed through window.setContentView after show, once the dialog's
        // window exists, so it replaces the default AlertDialog content.
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.popupAnimation);
        View view = View.inflate(this, R.layout.dailog_order, null);
        LinearLayout linear1 = (LinearLayout) view.findViewById(R.id.linear1);
        LinearLayout linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        LinearLayout linear3 = (LinearLayout) view.findViewById(R.id.linear3);
        LinearLayout linear4 = (LinearLayout) view.findViewById(R.id.linear4);
        ImageView btn = (ImageView) view.findViewById(R.id.btn_cancle);

        // Each of the four rows sets money and type first, because requestOrderhttp reads both
        // fields at call time; the pairs are 50000/1, 50000/2, 200000/1 and 200000/2.
        linear1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = 50000;
                type = 1;
                requestOrderhttp();
            }
        });
        linear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                money = 50000;
                requestOrderhttp();
            }
        });
        linear3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = 200000;
                type = 1;
                requestOrderhttp();
            }
        });
        linear4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                money = 200000;
                type = 2;
                requestOrderhttp();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        window.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    /**
     * Sends the current user id, subordinateUserId and the chosen type and money; on success the
     * server's message is shown as a toast, and both outcomes close the dialog.
     */
    private void requestOrderhttp() {
        XHttpUrlUtils.recommendUser(UserSaveUtils.getUserId(this), subordinateUserId, type, money, DataBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                bean = (DataBean) o;
                showToast(bean.getMsg());
                mDialog.dismiss();
            }

            @Override
            public void onFailed(Throwable throwable) {
                showToast("推荐失败");
                mDialog.dismiss();
            }
        });
    }

    /**
     * A short page means the end of the data: with pageSize 10, a page of 7 rows disables
     * load-more, while a page of exactly 10 keeps it on, so one more request may come back short
     * or empty.
     */
    private void updateLoadMore(int count) {
        if (count < pageSize) {
            swipeRefreshLayout.setLoadMore(false);
        } else {
            swipeRefreshLayout.setLoadMore(true);
        }
    }

    @Override
    public void init() {
        super.init();
        textView.setText("我的受益者");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the detail screen with type "xiaji" plus the id and user name of the tapped row,
        // read from the same list the adapter shows.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyXiaJiActivity.this, HomeDetailsActivity.class);
                intent.putExtra("type", "xiaji");
                intent.putExtra("userId", list.get(position).getId());
                intent.putExtra("userName", list.get(position).getUserName());
                startActivity(intent);
            }
        });
        initData();
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contnet = edit_search.getText().toString().trim();
                // The text is trimmed before the check; a new search resets the cursor and clears
                // the list so the first page of results replaces the current rows.
                if (Tools.isEmpty(contnet)) {
                    showToast("搜索内容不能为空");
                } else {
                    keyWord = contnet;
                    xiajiId = "";
                    list.clear();
                    initData();
                }
            }
        });

        // Load-more starts disabled and is switched on only by updateLoadMore after a full page
        // arrives.
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                xiajiId = "";
                keyWord = "";
                list.clear();
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The cursor for the next page is the id of the last row already shown; for
                // example, if that row's id is 57, the request is sent with xiajiId "57".
                xiajiId = String.valueOf(list.get(list.size() - 1).getId());
                initData();
                super.onRefreshLoadMore(materialRefreshLayout);
            }
        });
    }

    /**
     * Requests one page for the current keyWord and cursor and appends it to list; every branch
     * finishes both refresh indicators so the layout does not stay in a loading state.
     */
    private void initData() {
        XHttpUrlUtils.mySubordinateList(UserSaveUtils.getUserId(this), keyWord, xiajiId, pageSize, MySubordinateBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                MySubordinateBean bean = (MySubordinateBean) o;
                // A null data field shows the empty text in place of the list.
                if (bean.getData() == null) {
                    listView.setVisibility(View.GONE);
                    empty_tv.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishRefreshLoadMore();
                } else {
                    empty_tv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    list.addAll(bean.getData());
                    // The adapter is created only on the first non-null page; later pages reuse it
                    // and only notify it.
                    if (listView.getAdapter() == null) {
                        listView.setAdapter(new XiaJiAdapter(MyXiaJiActivity.this, list, R.layout.xiaji_item, handler));
                    } else {
                        ((XiaJiAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                    // The title shows the total rows loaded so far; for example, three full pages
                    // of 10 give "我的受益者(30)".
                    textView.setText("我的受益者(" + list.size() + ")");
                    swipeRefreshLayout.finishRefresh();
                    swipeRefreshLayout.finishRefreshLoadMore();
                    // Load-more availability is decided from this page's size, not from the total.
                    updateLoadMore(bean.getData().size());
                    }

            }
            @Override
            public void onFailed(Throwable throwable) {
                // On failure the list and title are left unchanged; only the refresh indicators
                // stop.
                throwable.printStackTrace();
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

}
