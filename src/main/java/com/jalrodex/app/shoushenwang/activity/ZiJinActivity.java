/*
 * Shows the user's funds. A summary request fills the sales quantity and balance and decides
 * whether the withdraw button appears. A paged request fills a list of income and expense records.
 * Paging is keyed by incomeExpenseId, which starts at 0 and, after each non-empty page, becomes
 * the id of the last record held in list. The first page and every later page from the list's
 * load-more callback are appended to that same list. Tapping withdraw opens TiXianActivity with
 * the balance text.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.ZiJinAdapter;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.IncomeExpenseView;
import com.jalrodex.app.shoushenwang.bean.ZiJinBean;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.LoadListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_zi_jin)
public class ZiJinActivity extends BaseActivity implements View.OnClickListener  {

    private static final String TAG = "ZiJinActivity";
    @ViewInject(R.id.top_center_tv)
    private TextView textView;

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;

    @ViewInject(R.id.zijin_saleQty)
    TextView tv_saleQty;

    @ViewInject(R.id.top_right_tv)
    private TextView top_right_tv;

    @ViewInject(R.id.zijin_money)
    TextView tv_money;

    @ViewInject(R.id.empty_tv)
    TextView empty_tv;

    @ViewInject(R.id.zijin_lv)
    private LoadListView listView;

    private ZiJinAdapter ziJinAdapter;

    /**
     * Paging cursor sent with each list request; 0 asks for the first page.
     */
    private int incomeExpenseId = 0;

    /**
     * Shared by the adapter and both page callbacks; the shown code only ever appends records to
     * it.
     */
    private List<IncomeExpenseView.DataBean> list = new ArrayList<>();

    /**
     * Balance as text, set by initView and passed to the withdraw screen.
     */
    String money;
  String userId;
    @Override
    public void init() {
        super.init();
        textView.setText("资金明细");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read here and used by loadDatas; an empty id means neither request is sent.
        userId = UserSaveUtils.getUserId(this);

    }

    @Override
    public void loadDatas() {
        super.loadDatas();
        if (!Tools.isEmpty(userId)) {
            // The summary and the first list page are requested one after the other without
            // waiting, so their callbacks may arrive in either order.
            XHttpUrlUtils.getZiJinMingxi(userId, ZiJinBean.class, new CommCallback() {
                @Override
                public void onSucceed(Object o) {
                    ZiJinBean bean = (ZiJinBean) o;
                    initView(bean.getData());
                }

                @Override
                public void onFailed(Throwable throwable) {
                    Log.e(TAG, "获取资金明细失败了");
                    throwable.printStackTrace();
                }
            });

            getListBean();
        }
    }

    private void getListBean() {

        XHttpUrlUtils.GetIncomeExpenseList(userId, incomeExpenseId, IncomeExpenseView.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                IncomeExpenseView list_bean = (IncomeExpenseView) o;
                // An empty first page shows the empty-state text instead of the list and leaves
                // the cursor at 0.
                if (list_bean.getData() == null || list_bean.getData().size() == 0) {
                    empty_tv.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    empty_tv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt and set again for each added record. The one set last
                    // wraps the shared list with the whole page in it, and the load-more path
                    // later calls notifyDataSetChanged on that instance.
                    for (int i = 0; i < list_bean.getData().size(); i++) {
                        list.add(list_bean.getData().get(i));
                        ziJinAdapter = new ZiJinAdapter(ZiJinActivity.this, list);
                        listView.setAdapter(ziJinAdapter);
                    }
                    // Example: if the page ends with a record whose id is 57, the next request
                    // sends 57.
                    incomeExpenseId = list.get(list.size() - 1).getId();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                Log.e(TAG, "获取资金list失败了");
            }
        });

        // The load-more listener is installed right after the first request is sent, not after its
        // response.
        initListViewLoadListener();

    }


    private void initListViewLoadListener() {
        listView.setInterface(new LoadListView.IloadListener() {
            @Override
            public void onLoad() {

                Handler handler = new Handler();
                // The request runs 2000 ms after the list asks for more, posted on a Handler bound
                // to the thread that calls onLoad.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        XHttpUrlUtils.GetIncomeExpenseList(userId, incomeExpenseId, IncomeExpenseView.class, new CommCallback() {
                            @Override
                            public void onSucceed(Object o) {
                                IncomeExpenseView data = (IncomeExpenseView) o;
                                // A missing or empty page shows a toast and leaves the cursor
                                // unchanged, so the next load asks from the same point.
                                if (data.getData() != null && data.getData().size() > 0) {
                                    for (int i = 0; i < data.getData().size(); i++) {
                                        list.add(data.getData().get(i));
                                    }
                                    incomeExpenseId = list.get(list.size() - 1).getId();
                                    ziJinAdapter.notifyDataSetChanged();
                                } else {
                                    showToast("没有最新数据了");
                                }
                                // loadComplete is called on both success and failure, so the
                                // list's loading state ends either way.
                                listView.loadComplete();
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                throwable.printStackTrace();
                                Log.e(TAG, "上啦失败啦");
                                listView.loadComplete();
                            }
                        });
                    }
                }, 2000);
            }
        });
    }

    private void initView(ZiJinBean.DataBean bean) {
        if (bean != null) {
            top_right_tv.setText("提现");
            String saleQty = bean.getSaleQty();
            if (!Tools.isEmpty(saleQty)) {
                tv_saleQty.setText("" + saleQty);
            } else {
                tv_saleQty.setText("-");
            }

            // String concatenation turns the numeric balance into text; for example, 12.5 becomes
            // "12.5" and is shown with no currency sign, while the fallbacks show "￥0.00".
            money = bean.getMoneyBalance() + "";
            if (Tools.isEmpty(money)) {
                tv_money.setText("￥0.00");
                top_right_tv.setVisibility(View.GONE);
            } else {
                // A zero balance hides the withdraw button; the click listener below is still
                // attached.
                if (bean.getMoneyBalance()==0.0){
                    top_right_tv.setVisibility(View.GONE);
                }
                top_right_tv.setOnClickListener(this);
                tv_money.setText(money);
            }

        } else {
            // With no summary data, the withdraw button is hidden and both fields show
            // placeholders.
            top_right_tv.setVisibility(View.GONE);
            tv_saleQty.setText("-");
            tv_money.setText("￥0.00");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_right_tv:
                // The balance is passed in its text form under the "money" key.
                startActivity(new Intent(this, TiXianActivity.class).putExtra("money", money));
                break;
        }
    }
}
