/*
 * Shows one list of the user's own posts, picked by the title passed in through newInstance, in a
 * RecyclerView. Pages come from getMyInformationList, and updateTime serves as the cursor.
 * Pull-to-refresh and a delete set it to 0 so the first page replaces the list. Scrolling down to
 * the last item sets it to the last item's update time so the next page is appended. Each reply
 * that holds items adds them to the shared list and installs a new MyAdapter, which reads that
 * same list. A long press offers a delete, which sends informationId to the server and then
 * reloads from the first page.
 */
package com.jalrodex.app.shoushenwang.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.activity.BaiKeDetailsActivity;
import com.jalrodex.app.shoushenwang.base.BaseFragment;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.bean.MyInformationBean;
import com.jalrodex.app.shoushenwang.utils.ActionSheetDialog;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_fa_bu)
public class FaBuFragment extends BaseFragment implements OnRefreshListener {


    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;
    /**
     * 0 requests the first page. Scrolling to the bottom sets it to the last item's update time;
     * pull-to-refresh and a delete set it back to 0.
     */
    private long updateTime = 0;
    public static final String TITLE = "title";//传递过来的标题
    /**
     * Read from the arguments in init. setContent calls equals on it, so it must be non-null
     * before the first load, and newInstance makes sure of that.
     */
    private String mTitle;
    /**
     * Backs MyAdapter directly, so adapter positions index this list and every change must be
     * followed by notify or a new adapter.
     */
    private List<MyInformationBean.DataBean> list = new ArrayList<>();
    private static final String TAG = "FaBuFragment";
    @ViewInject(R.id.fabu_rv)
    private RecyclerView recyclerView;
    /**
     * Created lazily by Tools.showProgress and reused for every load afterwards. Both reply
     * callbacks dismiss it.
     */
    private Dialog loding_dialog = null;
    /**
     * Request category derived from mTitle: 1, 2 or 3.
     */
    private int type;
    /**
     * Set by the long-press delete item just before deleteMyInFormition reads it.
     */
    private String informationId;
    /**
     * Holds the most recent delete reply, used only for its message.
     */
    private DataBean bean;

    @Override
    public void init() {
        super.init();
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
        // Must be set before scrolling starts, since the scroll listener casts the layout manager
        // to LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initPullListener();
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(getActivity());
            // If the activity is finishing, init stops here, so no load starts and the refresh
            // header and listener are never installed.
            if (Tools.isActivityFinishing(getActivity())) {
                return;
            }
            loding_dialog.show();
        } else {
            loding_dialog.show();
        }
        setContent();
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()).setShowBezierWave(false));
        refreshLayout.setOnRefreshListener(this);
    }

    private void initPullListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set by onScrolled from the sign of the last dy and read when scrolling stops, so
            // only a downward fling that ends at the bottom loads more.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的ItemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    // With 10 items, the last completely visible position 9 equals 10 - 1, so a
                    // downward stop loads the next page. list.get(size - 1) below needs a
                    // non-empty list.
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滚动到底部，并且是向下滚动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多功能的代码
                        updateTime = Long.valueOf(list.get(list.size() - 1).getUpdateTime());
                        if (loding_dialog == null) {
                            loding_dialog = Tools.showProgress(getActivity());
                            if (Tools.isActivityFinishing(getActivity())) {
                                return;
                            }
                            loding_dialog.show();
                        } else {
                            loding_dialog.show();
                        }
                        setContent();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dx用来判断横向滑动方向，dy用来判断纵向滑动方向
                if (dy > 0) {
                    //大于0表示正在向下滚动
                    isSlidingToLast = true;
                } else {
                    //小于等于0表示停止或向上滚动
                    isSlidingToLast = false;
                }
            }
        });
    }


    private void setContent() {
        // The two known titles map to 1 and 2, and any other title falls through to 3.
        if (mTitle.equals("已发布")) {
            type = 1;
        } else if (mTitle.equals("正在审核")) {
            type = 2;
        } else {
            type = 3;
        }
        // On success the first page (updateTime 0) replaces what is shown and a later page is
        // appended. An empty later page keeps the list and toasts that there is no more.
        XHttpUrlUtils.getMyInformationList(UserSaveUtils.getUserId(getActivity()), String.valueOf(type), updateTime, MyInformationBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (updateTime == 0 && list.size() != 0) {
                    list.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                loding_dialog.dismiss();
                MyInformationBean bean = (MyInformationBean) o;
                // getData() is assumed non-null. For example, an empty first page leaves the list
                // empty and shows no toast.
                if (bean.getData().size() > 0) {
                    list.addAll(bean.getData());
                    // A fresh adapter over the same list is set on every reply that holds items.
                    recyclerView.setAdapter(new MyAdapter());
                } else if (updateTime != 0)
                    showToash("data is no more");
            }

            @Override
            public void onFailed(Throwable throwable) {
                loding_dialog.dismiss();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Resetting the cursor makes the next reply replace the list instead of appending to it.
        updateTime = 0;
        setContent();
    }

    /**
     * Inner (non-static) class, so it reads the fragment's list and activity directly;
     * getItemCount follows list.size().
     */
    private class MyAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.baike_item, parent, false));
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            ((MyViewHolder) holder).informat_title.setText(list.get(position).getInfoTitle());
            ((MyViewHolder) holder).informat_time.setText(Tools.getTime(Long.parseLong(list.get(position).getUpdateTime())));
            Glide.with(getActivity())
                    .load(list.get(position).getInfoIcon())
                    .error(R.mipmap.ic_launcher)
                    .into(((MyViewHolder) holder).informat_pic);
            ((MyViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time index into list, and the String id is parsed to an
                    // int for the details screen.
                    BaiKeDetailsActivity.startAct(getActivity(), Integer.parseInt(list.get(position).getId()));
                }
            });
            ((MyViewHolder) holder).linearLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    new ActionSheetDialog(getActivity())
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem(getString(R.string.ok_delete), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Captures the id before the request, because
                                    // deleteMyInFormition reads only the field.
                                    informationId = list.get(position).getId();
                                    deleteMyInFormition();

                                }
                            }).show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

        }


        @Override
        public int getItemCount() {
            return list.size();
        }

        private class MyViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout;
            private TextView informat_title;
            private TextView informat_time;
            private RoundImageView informat_pic;

            public MyViewHolder(View itemView) {
                super(itemView);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.baike_ll);
                informat_title = (TextView) itemView.findViewById(R.id.informat_title);
                // Looks up R.id.informat_titme; this id must match the one in the baike_item
                // layout.
                informat_time = (TextView) itemView.findViewById(R.id.informat_titme);
                informat_pic = (RoundImageView) itemView.findViewById(R.id.informat_pic);
            }
        }
    }

    /**
     * On success, shows the server message, clears the list and reloads the first page. On
     * failure, says that the delete failed.
     */
    private void deleteMyInFormition() {
        XHttpUrlUtils.delMyInformation(UserSaveUtils.getUserId(getActivity()), informationId, DataBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                // The shown list is cleared and the first page reloaded only after the server
                // replies with success.
                bean = (DataBean) o;
                showToash(bean.getMsg());
                list.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                updateTime = 0;
                setContent();
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure the list and the cursor are left unchanged.
                showToash("删除失败");
            }
        });
    }

    /**
     * Stores the title under TITLE in the arguments bundle, where init reads it into mTitle before
     * the first setContent call.
     */
    public static FaBuFragment newInstance(String title) {
        FaBuFragment fragment = new FaBuFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        fragment.setArguments(bundle);
        return fragment;
    }
}
