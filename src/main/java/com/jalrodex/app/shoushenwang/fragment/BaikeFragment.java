package com.jalrodex.app.shoushenwang.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.melnykov.fab.FloatingActionButton;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.activity.BaiKeDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.ReleaseActivity;
import com.jalrodex.app.shoushenwang.adapter.InformationAdapter;
import com.jalrodex.app.shoushenwang.base.BaseFragment;
import com.jalrodex.app.shoushenwang.bean.InformationBean;
import com.jalrodex.app.shoushenwang.utils.MaterialRefreshLayout;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Paged list: every response appends to informationList and then sets a fresh adapter over that
 * same list.
 */
@ContentView(R.layout.fragment_baike)
public class BaikeFragment extends BaseFragment {
    private static final String TAG = "BaikeFragment";

    @ViewInject(R.id.swipe_refresh_Layout)
    private MaterialRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.baike_lv)
    private ListView listView;

    @ViewInject(R.id.fab)
    private FloatingActionButton fab;

    @ViewInject(R.id.top_center_tv)
    private TextView textView;

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;

    /**
     * Holds every page loaded so far; only pull-to-refresh clears it.
     */
    private List<InformationBean.DataBean> informationList = new ArrayList<>();

    /**
     * Empty for the first request and after a refresh; load-more sets it to the last item's
     * update time, which serves as the paging cursor.
     */
    private String updatetime = "";
    private int pageSize = 10;

    @Override
    public void init() {
        super.init();
        textView.setText(getString(R.string.baike));
        imageView.setVisibility(View.GONE);
        initView();
        setContent();
    }

    private void setContent() {
        // Items are appended only when the response carries non-null data; the refresh indicators
        // are finished on every reply.
        XHttpUrlUtils.getInformationList(UserSaveUtils.getUserId(getActivity()), updatetime, pageSize, InformationBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                InformationBean bean = (InformationBean) o;
                if (bean.getData()!=null) {
                    informationList.addAll(bean.getData());
                    listView.setAdapter(new InformationAdapter(getActivity(), informationList, R.layout.baike_item));
                    updateLoadMore();
                }
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishRefreshLoadMore();
            }

            @Override
            public void onFailed(Throwable throwable) {
                Log.e(TAG, "onFailed: ");
                throwable.printStackTrace();
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Load-more is enabled only when at least 10 items are held; 10 equals the initial pageSize.
     */
    private void updateLoadMore() {
        if (informationList.size() < 10) {
            swipeRefreshLayout.setLoadMore(false);
        } else {
            swipeRefreshLayout.setLoadMore(true);
        }
    }

    private void initView() {
        // Starts with load-more off; updateLoadMore() enables it once a full page is held.
        swipeRefreshLayout.setLoadMore(false);
        swipeRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Clearing first makes the refreshed response replace the items instead of
                // appending to them; the shown list is told, since it reads informationList.
                informationList.clear();
                if (listView.getAdapter() != null) {
                    ((InformationAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                updatetime = "";
                setContent();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {

                // informationList must not be empty here, or get(-1) throws
                // IndexOutOfBoundsException.
                updatetime = String.valueOf(informationList.get(informationList.size() - 1).getUpdateTime());
                Log.e(TAG, "onRefreshLoadMore: " + updatetime);
                setContent();
                super.onRefreshLoadMore(materialRefreshLayout);
            }
        });
        fab.attachToListView(listView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ReleaseActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes informationList directly, since that list backs the adapter.
                BaiKeDetailsActivity.startAct(getActivity(), informationList.get(position).getId());
            }
        });
    }

}
