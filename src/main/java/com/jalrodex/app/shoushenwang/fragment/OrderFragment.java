/*
 * Lists the user's orders for one tab, chosen by the title given to newInstance, and pages them
 * into an OrderAdapter. init maps the title to a type, builds the list and adapter with that type,
 * requests page 0, wires row clicks and registers an "update_data" receiver. loadData asks
 * XHttpUrlUtils.getOrderList for the current pageIndex; page 0 replaces the rows and later pages
 * are appended. pageIndex is shared state: scrolling to the end raises it, while pull-to-refresh,
 * handler messages from the adapter and the broadcast all reset it to 0 before reloading. Only the
 * type-1 tab ever asks for pages past the first.
 */
package com.jalrodex.app.shoushenwang.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.activity.OrderDetailsActivity;
import com.jalrodex.app.shoushenwang.adapter.OrderAdapter;
import com.jalrodex.app.shoushenwang.base.AbsBaseRecyclerViewAdapter;
import com.jalrodex.app.shoushenwang.base.BaseFragment;
import com.jalrodex.app.shoushenwang.bean.OrderBean;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

//订单
@ContentView(R.layout.fragment_order)
public class OrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag for the log line written when an order page fails to load.
     */
    private static final String TAG = "OrderFragment";
    @ViewInject(R.id.order_rv)
    private RecyclerView recyclerView;
    /**
     * Created in initRecycleView with the tab's type and the handler; loadData and the row click
     * listener both read it.
     */
    private OrderAdapter adapter;
    /**
     * Zero-based number of the last page asked for; the scroll listener raises it, onFailed lowers
     * it again, and every reload resets it to 0.
     */
    private  int pageIndex = 0;
    //1全部，2待确认，3待发货，4待收货
    private int type;
    /**
     * Pull-to-refresh container; its spinner is stopped in onRefresh right after the request is
     * sent, not when the answer arrives.
     */
    @ViewInject(R.id.swiplayout) SwipeRefreshLayout swiplayout;
    /**
     * Shown only when page 0 comes back with no rows, and hidden whenever a page with rows
     * arrives.
     */
    @ViewInject(R.id.empty_tv) TextView empty_tv;

    /**
     * Tab title read from the arguments in init; only the four titles in init set a type, and any
     * other title leaves type at 0.
     */
    private String mTitle;
    /**
     * Argument key shared by newInstance, which writes the title, and init, which reads it.
     */
    public static final String TITLE = "title";


    /**
     * The order of steps matters: type must be set before initRecycleView because the adapter is
     * built with it, and the adapter must exist before loadData and initAdapterClickListener use
     * it.
     */
    @Override
    public void init() {
        super.init();
        if (getArguments() != null ) {
            mTitle = getArguments().getString(TITLE);
        }
        // Example: the title "待发货" fails the first two checks and sets type to 3, which is then
        // sent to both the adapter and the order request.
        if (mTitle.equals("全部")){
            type = 1;
        }else if (mTitle.equals("待确认")){
            type = 2;
        }else if (mTitle.equals("待发货")){
            type = 3;
        }else if (mTitle.equals("待收货")){
            type = 4;
        }

        initRecycleView();
        initRecycleListener();
        // The view, and with it the adapter, is made anew when the pager brings the page back,
        // so the list starts again from the first page.
        pageIndex = 0;
        loadData(type);
        initAdapterClickListener();
        // The receiver registered here stays registered until onDestroy unregisters it.
        initReceiver();
    }
    /**
     * The handler is given to OrderAdapter, which sends it messages; created with no arguments, it
     * runs on the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cancel may be answered after the user has left the screen.
            if (Tools.isActivityFinishing(getActivity())) {
                return;
            }
            // Both codes come through the handler given to the adapter, and both reload from the
            // first page, as a refresh does.
            switch (msg.what){
                case 17:
                    pageIndex = 0;
                    loadData(type);
                    break;

                case 18:
                    pageIndex = 0;
                    loadData(type);
                    break;

            }
        }
    };


    /**
     * The receiver object is made once and reused; each "update_data" broadcast the activity
     * receives reloads the list from page 0.
     */
    private void initReceiver() {
        if (update_receiver == null) {
            update_receiver = new UpdateDataBrocastReceover();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_data");
        getActivity().registerReceiver(update_receiver, filter);
    }

    /**
     * Built after type is known, since OrderAdapter receives type and the handler in its
     * constructor.
     */
    private void initRecycleView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderAdapter(getActivity(),type,handler);
        adapter.setActivity(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every tab gets pull-to-refresh, but only type 1 gets the load-more scroll listener, so other
     * tabs only ever show page 0.
     */
    private void initRecycleListener() {
        swiplayout.setOnRefreshListener(this);
        if (type ==1) {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                // Direction of the last scroll step, set in onScrolled and read when scrolling
                // stops.
                boolean isSlidingToLast = false;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // 当不滚动时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 获取最后一个完全显示的ItemPosition
                        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                        // Example: with 20 rows loaded, the next page is asked for only when row
                        // 19 is fully visible and the last scroll step moved down.
                        int totalItemCount = manager.getItemCount();

                        // 判断是否滚动到底部，并且是向下滚动
                        if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                            //加载更多功能的代码
                            pageIndex++;
                            // pageIndex is raised before the call so loadData captures the new
                            // page number; onFailed rolls it back if that page fails.
                            loadData(type);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0) {
                        // 大于0表示正在向下滚动
                        isSlidingToLast = true;
                    } else {
                        // 小于等于0 表示停止或向上滚动
                        isSlidingToLast = false;
                    }
                }
            });
        }
    }

    /**
     * The type parameter hides the field of the same name; every caller in this class passes the
     * field. The stored user id selects whose orders are fetched.
     */
    private void loadData(int type) {
        // The page asked for; a refresh may reset pageIndex before this answer arrives.
        final int page = pageIndex;
        XHttpUrlUtils.getOrderList(UserSaveUtils.getUserId(getActivity()), type, page, OrderBean.class,new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                // Nothing to show once the user has left the screen.
                if (Tools.isActivityFinishing(getActivity())) {
                    return;
                }
                OrderBean orderBean = (OrderBean) o;
                // A null answer changes nothing on screen.
                if (orderBean != null) {
                    if (orderBean.getData() != null && orderBean.getData().size() > 0) {
                        // Page 0 is the first page, which replaces the list; any later page is
                        // appended. An empty later page only shows a toast, while an empty
                        // first page clears the list and shows the empty text.
                        if (page == 0) {
                            adapter.setDatas(orderBean.getData());
                        } else {
                            adapter.addDatas(orderBean.getData());
                        }
                        empty_tv.setVisibility(View.GONE);
                    }else{
                        if (page !=0){
                            showToash("没有更多数据了");
                        }else {
                            adapter.removeAllDatas();
                            empty_tv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failed page 0 leaves the current rows and empty text as they were.
                throwable.printStackTrace();
                Log.e(TAG, "获取数据失败");
                // A failed later page is asked for again on the next scroll to the end.
                if (page != 0 && page == pageIndex) {
                    // Example: a scroll moves pageIndex from 1 to 2 and page 2 fails, so pageIndex
                    // returns to 1 and the next scroll asks for 2 again; if a refresh reset
                    // pageIndex to 0 meanwhile, page and pageIndex differ and nothing is undone.
                    pageIndex--;
                }
            }
        });
    }

    /**
     * Opens the tapped order's details, passing the row's bean and a detail type worked out from
     * its two status fields.
     */
    private void initAdapterClickListener() {
        adapter.setOnItemClickListener(new AbsBaseRecyclerViewAdapter.OnItemClickListener_AbsBaseRecyclerViewAdapter() {
            @Override
            public void onItemClickListener(View v, int position) {

                OrderBean.DataBean data = adapter.getData(position);
                int confirmationStatus = data.getConfirmationStatus();
                Integer logisticsStatus = data.getLogisticsStatus();
                // 根据确认状态和物流状态决定详情页的类型
                int type = 0;
                // The null check on logisticsStatus must come before the two comparisons with 0
                // and 1, since comparing a null Integer to an int throws NullPointerException.
                // Example: confirmationStatus 1 with logisticsStatus 1 gives detail type 1, and
                // with logisticsStatus 5 gives 2.
                if (confirmationStatus == 0){
                    type = 4;
                }else if (confirmationStatus == 2){
                    type = 0;
                }else if (logisticsStatus == null){
                    type = 0;
                }else if (logisticsStatus == 0){
                    type = 3;
                }else if (logisticsStatus == 1){
                    type = 1;
                }else{
                    type = 2;
                }
                startActivity(new Intent(getActivity(), OrderDetailsActivity.class).putExtra("data",data).putExtra("type",type));
            }
        });
    }

    /**
     * The only place shown that sets the title argument init depends on.
     */
    public static OrderFragment newInstance(String title){
        OrderFragment fragment = new OrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE,title);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets to page 0 so the answer replaces the rows instead of being appended.
     */
    @Override
    public void onRefresh() {
        pageIndex = 0;
        loadData(type);
        swiplayout.setRefreshing(false);
    }
    /**
     * Undoes the registration made in initReceiver.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (update_receiver != null) {
            getActivity().unregisterReceiver(update_receiver);
        }
    }
    /**
     * Null until initReceiver first runs.
     */
    private UpdateDataBrocastReceover update_receiver;
    /**
     * An inner class, not a static one, so it can reset the fragment's pageIndex and read its
     * type.
     */
    public class UpdateDataBrocastReceover extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 0;
            loadData(type);
        }
    }
}
