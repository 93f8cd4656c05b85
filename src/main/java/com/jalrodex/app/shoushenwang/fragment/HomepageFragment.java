/*
 * Builds the home screen as one scrolling list: a banner, product cards, a usage video, a sales
 * ranking and a company notice, each behind its own section title. Loading starts in init and runs
 * as a chain of network callbacks that fill shared list and bean fields. The last callback
 * attaches a new HomePagerAdapter, which works out every row's kind and data index from the
 * current list sizes. A pull to refresh empties those lists and runs the chain again. Alongside
 * the chain, a version request compares the server's version name with the installed one and, on a
 * mismatch, shows a prompt whose buttons both end the app.
 */
package com.jalrodex.app.shoushenwang.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.activity.ProductDetailsActivity;
import com.jalrodex.app.shoushenwang.activity.VideoActivity;
import com.jalrodex.app.shoushenwang.base.AppContext;
import com.jalrodex.app.shoushenwang.base.BaseFragment;
import com.jalrodex.app.shoushenwang.base.LocalImageHolderView;
import com.jalrodex.app.shoushenwang.bean.AnnouncementBean;
import com.jalrodex.app.shoushenwang.bean.AppVersionBean;
import com.jalrodex.app.shoushenwang.bean.HomePagerBean;
import com.jalrodex.app.shoushenwang.bean.MySubordinateBean;
import com.jalrodex.app.shoushenwang.bean.ProductListBean;
import com.jalrodex.app.shoushenwang.bean.VideoBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.YesOrNoPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The fragment is its own pull-to-refresh listener; it registers itself in init, after the first
 * load has been started.
 */
@ContentView(R.layout.fragment_homepage)
public class HomepageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "HomepageFragment";
    @ViewInject(R.id.homepage_rv)
    private RecyclerView recyclerView;
    @ViewInject(R.id.swipeRefreshLayout)
    private SwipeRefreshLayout swiplayout;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    /**
     * Its size sets how many ranking rows the adapter lays out, while bind reads each row from
     * rankingBean's data, which is the list this one was filled from.
     */
    private List<MySubordinateBean.DataBean> rankingList = new ArrayList<>();
    /**
     * Latest ranking reply; ranking rows are read from its data by index when bound.
     */
    private MySubordinateBean rankingBean;
    /**
     * Its size sets how many product rows the adapter lays out.
     */
    private List<ProductListBean.DataBean> productList = new ArrayList<>();
    /**
     * Latest product reply; product rows are read from its data at position-2.
     */
    private ProductListBean productBean;
    /**
     * Emptied on refresh and added to at most once per load, so its size is 0 or 1 and decides
     * whether the video row exists.
     */
    private List<VideoBean> videoList = new ArrayList<>();
    /**
     * The video row's icon comes from this bean's data when bound.
     */
    private VideoBean videoBean;
    /**
     * Emptied on refresh and added to once per successful announcement reply; the notice row
     * itself reads announcementBean.
     */
    private List<AnnouncementBean> announcementList = new ArrayList<>();
    /**
     * Only its data list is used, copied into localImages for the banner.
     */
    private HomePagerBean adBean;
    private AnnouncementBean announcementBean;
    /**
     * These are the banner pages. Any list passed to setPages is shared with the banner, so the
     * banner is given a copy: a refresh clears and refills this list while the old rows are shown.
     */
    private List<HomePagerBean.DataBean> localImages = new ArrayList<>();
    /**
     * Read again at the start of each load in setCotent; the ranking request uses it, while the
     * product request reads the saved id directly.
     */
    private String userId;

    @Override
    public void init() {
        super.init();
        textView.setText(getString(R.string.home_pager));
        imageView.setVisibility(View.GONE);
        setCotent();
        swiplayout.setOnRefreshListener(this);
    }

    /**
     * 设置RecyclerView的内容
     */
    private void setCotent() {
        // A new layout manager is set on every load, including each refresh.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        userId = UserSaveUtils.getUserId(getActivity());
        // The requests run as a chain: ads, then products, video, ranking and announcement, each
        // started once the previous one has answered; a failure or null data leaves its part
        // empty. The adapter is created only at the end, so all lists are filled when the first
        // bind happens.
        XHttpUrlUtils.getAdList(HomePagerBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                // The ad data is appended to localImages, which onRefresh empties first, so each
                // load holds one set of banner pages.
                adBean = (HomePagerBean) o;
                if (adBean.getData() != null) {
                    localImages.addAll(adBean.getData());
                }
                initProductList();

            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                initProductList();
            }
        });
        // The version check is not part of the chain, so its prompt can appear before or after the
        // list is filled.
        setAppDownloadVersionCheck();

    }
    /**
     * 获取最新的版本号进行比较
     */
    private void setAppDownloadVersionCheck() {
        // The reply's data supplies a download url and the server's version name.
        XHttpUrlUtils.doGetAppDownload(getActivity(),1, AppVersionBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                // The user may have left before the reply came: there is nothing to prompt on.
                if (Tools.isActivityFinishing(getActivity())) {
                    return;
                }
                AppVersionBean bean = (AppVersionBean) o;
                // Without data there is nothing to compare, so no prompt is shown.
                if(bean.getData()!=null){
                    getAppDownload(bean.getData().getUrl(),bean.getData().getAppVersion());
                }
                Log.e(TAG, "onSucceed: " + bean.getData());
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                Log.e(TAG, "获取版本号失败");
            }
        });
    }

    /**
     * 版本号不一致时提示更新
     * @param url
     * @param appVersion
     */
    private void getAppDownload(final String url, String appVersion) {
        // The comparison is plain string equality, so any difference triggers the prompt, whether
        // the server's name is older or newer; for example, 1.0.2 installed against 1.0.3 on the
        // server, or the other way round.
        String nowVersiion = Tools.getAppVersionName(getActivity());
        if (!nowVersiion.equals(appVersion)) {
            // The popup is anchored to recyclerView. Both buttons end the app: the right one first
            // opens the url in a browser and clears the saved login data, while the left one exits
            // without doing either.
            new YesOrNoPopupWindow(getActivity()).setTitle("提示").setContent("是否更新")
                    .setRight(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Tools.openBrowser(getActivity(), url);
                            UserSaveUtils.clear(getActivity());//清除本地登录保存信息
                            AppContext.getInstance().exit();//退出程序
                        }
                    })
                    .setLeft("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppContext.getInstance().exit();//退出程序
                        }
                    })
                    .show(recyclerView);
        }
    }

    /**
     * 获取运营产品数据接口
     */
    private void initProductList() {
        // The user may have left while the ads were on their way.
        if (Tools.isActivityFinishing(getActivity())) {
            return;
        }
        // The user id is read from saved data here rather than taken from the userId field.
        XHttpUrlUtils.getProductList(UserSaveUtils.getUserId(getActivity()),ProductListBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                productBean = (ProductListBean) o;
                if (productBean.getData() != null) {
                    productList.addAll(productBean.getData());
                }
                initVideo();
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                initVideo();
            }
        });
    }

    /**
     * 获取首页视频教程接口
     */
    private void initVideo() {
        // The reply is one VideoBean whose data gives the video row its icon.
        XHttpUrlUtils.getProductInstruction("0", VideoBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                videoBean = (VideoBean) o;
                if (videoBean.getData() != null) {
                    // The whole response is added as one entry, so videoList holds one item per
                    // load. That item is the single video row counted in the layout.
                    videoList.add(videoBean);
                }
                initSales();
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                initSales();
            }
        });
    }

    /**
     * 获取排行榜信息的接口
     */
    private void initSales() {
        // Uses the userId field that setCotent set at the start of this load.
        XHttpUrlUtils.salesChampionList(userId, MySubordinateBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                rankingBean = (MySubordinateBean) o;
                if (rankingBean.getData() != null) {
                    rankingList.addAll(rankingBean.getData());
                }
                initAnnouncemen();
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                initAnnouncemen();
            }
        });
    }

    /**
     * 获取最新的公司公告内容接口
     */
    private void initAnnouncemen() {
        XHttpUrlUtils.getAnnouncementView(AnnouncementBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                announcementBean = (AnnouncementBean) o;
                // The bean is added even when its data is null; the notice row copes with null
                // data by showing a dash.
                announcementList.add(announcementBean);
                // A fresh adapter is attached on each load, so row kinds and counts are worked out
                // from the lists as they are after this load.
                recyclerView.setAdapter(new HomePagerAdapter());
                // This step is the only one that stops the refresh spinner. Every earlier step goes
                // on to the next one, so each load reaches here.
                swiplayout.setRefreshing(false);
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                swiplayout.setRefreshing(false);
            }
        });
    }

    /**
     * 下拉刷新设置
     */
    @Override
    public void onRefresh() {
        // Every load step appends to these lists, so without clearing them each refresh would show
        // every row twice.
        rankingList.clear();
        productList.clear();
        videoList.clear();
        announcementList.clear();
        localImages.clear();
        // Reruns the whole chain, and with it the version check and its prompt.
        setCotent();
    }

    /**
     * 给标题的线和点加上颜色
     * @param holder
     * @param color
     */
    private void setTvColor(HomePagerAdapter.TitleViewHolder holder, int color) {
        // Both divider lines and both dots of a title row take the same colour resource, resolved
        // against the activity.
        holder.line1.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        holder.line2.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        holder.point1.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
        holder.point2.setBackgroundColor(ContextCompat.getColor(getActivity(), color));
    }

    /**
     * RecyclerView的内容适配器
     */
    private class HomePagerAdapter extends RecyclerView.Adapter {
        /**
         * View type codes shared by getItemViewType and onCreateViewHolder; IMAGE is the product
         * card and SHOP is the video row.
         */
        private static final int HEAD = 0;
        private static final int TITLE = 1;
        private static final int IMAGE = 2;
        private static final int SHOP = 3;
        private static final int ITEM = 4;
        private static final int NOTICE = 5;

        /**
         * Row layout, with productCount products, videoCount video entries and rankingCount
         * ranking rows: 0 banner, 1 product title, 2 to productCount+1 products, productCount+2
         * usage title, productCount+videoCount+2 video, productCount+videoCount+3 ranking title,
         * then the ranking rows, then the statement title, with the notice last. For example, 3
         * products, 1 video and 2 ranking rows give 12 rows: products at 2-4, usage title 5, video
         * 6, ranking title 7, ranking 8-9, statement title 10, notice 11.
         */
        @Override
        public int getItemViewType(int position) {
            // Every position not matched below falls back to a product row, which covers positions
            // 2 to productCount+1.
            int type = IMAGE;
            int productCount = productList.size();//产品集合
            int videoCount = videoList.size();//视频
            int rankingCount = rankingList.size();//排行榜

            if (position == 0) {
                type = HEAD;
            } else if (position == 1) {
                type = TITLE;

            } else if(position==productCount+2){
                type = TITLE;
            } else if(position ==productCount+videoCount+3){
                type = TITLE;
            } else if(position ==productCount+videoCount+rankingList.size()+4){//公司声明标题
                type = TITLE;
            }else if(position==productCount+videoCount+2){//视频
                // Only the slot right after the usage title is the video row. Its image comes from
                // videoBean when bound.
                type=SHOP;
            }else if(position >productCount+videoCount+3 && position <rankingCount+productCount+videoCount+4){//排行榜
                type = ITEM;
            }else if(position ==rankingCount+productCount+videoCount+5){//排行榜下的公司公告
                type = NOTICE;
            }

            return type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every type getItemViewType can return matches one branch below, so a holder is
            // always created.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == HEAD) {
                viewHolder = new HeadViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_top, parent, false));
            } else if (viewType == TITLE) {
                viewHolder = new TitleViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_title, parent, false));
            } else if (viewType == IMAGE) {
                viewHolder = new ImageViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_product, parent, false));
            } else if (viewType == ITEM) {
                viewHolder = new ItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_item, parent, false));
            } else if (viewType == SHOP) {
                viewHolder = new PicViewHodler(LayoutInflater.from(getActivity()).inflate(R.layout.layout_homepager, parent, false));
            } else if (viewType == NOTICE) {
                viewHolder = new NoticeViewHodler(LayoutInflater.from(getActivity()).inflate(R.layout.layout_notice_item, parent, false));
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            String proIcon;
            String proName;
            String proPriceted;
            // Sizes are read again on each bind so that the positions agree with getItemViewType.
            int productCount = productList.size();
            int videoCount = videoList.size();
            // Each holder class belongs to exactly one view type, so instanceof selects the same
            // case that getItemViewType chose.
            if (holder instanceof HeadViewHolder) {
                ((HeadViewHolder) holder).banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, new ArrayList<>(localImages));//设置轮播图片

            } else if (holder instanceof TitleViewHolder) {
                // The ranking title row is hidden when the ranking list is empty, but it is still
                // coloured. A recycled title row may come hidden, so it is shown first.
                ((TitleViewHolder) holder).title_ll.setVisibility(View.VISIBLE);
                if (position==productCount+videoCount+3){
                    if(rankingList.size()==0){
                        ((TitleViewHolder) holder).title_ll.setVisibility(View.GONE);
                    }else{
                        ((TitleViewHolder) holder).title_iv.setBackgroundResource(R.mipmap.home_icon_gjxl);
                        ((TitleViewHolder) holder).title.setText("受益者案例");
                    }

                    ((TitleViewHolder) holder).title.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_order));
                    setTvColor((TitleViewHolder) holder, R.color.red_order);
                }else if(position==productCount+2){
                    ((TitleViewHolder) holder).title_iv.setBackgroundResource(R.mipmap.sy_icon_shiyonfangfa);
                    ((TitleViewHolder) holder).title.setText("使用方法");
                    ((TitleViewHolder) holder).title.setTextColor(ContextCompat.getColor(getActivity(), R.color.material_green));
                    setTvColor((TitleViewHolder) holder, R.color.material_green);
                }else if(position==productCount+videoCount+rankingList.size()+4){
                    ((TitleViewHolder) holder).title_iv.setBackgroundResource(R.mipmap.sy_icon_tongzhi);
                    ((TitleViewHolder) holder).title.setText("公司声明");
                    ((TitleViewHolder) holder).title.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow_buy));
                    setTvColor((TitleViewHolder) holder, R.color.yellow_buy);
                }else if(position==1){
                    ((TitleViewHolder) holder).title_iv.setBackgroundResource(R.mipmap.home_icon_product);
                    ((TitleViewHolder) holder).title.setText("产品");
                    ((TitleViewHolder) holder).title.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue1));
                    setTvColor((TitleViewHolder) holder, R.color.blue1);
                }

            } else if (holder instanceof ImageViewHolder) {
                // Product rows start at 2. This reads productBean's data, which is the list
                // productList was filled from.
                final ProductListBean.DataBean bean = productBean.getData().get(position-2);
                proIcon = bean.getProIcon();
                // A failed image load shows the placeholder mipmap instead.
                Glide.with(getActivity()).load(proIcon).error(R.mipmap.weixianshitu).into(((ImageViewHolder) holder).home_iv);
                proName = bean.getProName();
                ((ImageViewHolder) holder).home_name.setText(Tools.isEmpty(proName) ? "-" : proName);
                // An empty name shows a dash; an empty price shows ¥ 0.0, otherwise the price is
                // prefixed with ¥ and a space, so 12.5 gives ¥ 12.5.
                proPriceted = bean.getProPrice();
                ((ImageViewHolder) holder).home_money.setText(Tools.isEmpty(proPriceted) ? "¥ 0.0" : "¥ " + proPriceted);
                ((ImageViewHolder) holder).home_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the image opens the product page. The bean is final, so a click
                        // uses the row it was bound with.
                        ProductDetailsActivity.startAct(getActivity(), bean.getId());
                    }
                });
            } else if (holder instanceof ItemViewHolder) {
                // Ranking rows start at productCount+videoCount+4. With 3 products and 1 video,
                // position 8 maps to index 0.
                final MySubordinateBean.DataBean bean = rankingBean.getData().get(position-(productCount+videoCount+4));
                proIcon = bean.getIcon();//头像
                // Avatar load failures also fall back to the placeholder mipmap.
                Glide.with(getActivity()).load(proIcon).error(R.mipmap.weixianshitu).into(((ItemViewHolder) holder).homepager_icon);
                proName = bean.getUserName();
                ((ItemViewHolder) holder).homepager_name.setText(Tools.isEmpty(proName) ? "-" : proName);
                // The sales count gets a 件 suffix and the income a 元 suffix, so 30 becomes 30件; an
                // empty value shows a dash.
                proPriceted = bean.getSaleQty();
                ((ItemViewHolder) holder).homepager_sales.setText(Tools.isEmpty(proPriceted) ? "-" : proPriceted + "件");
                proPriceted = bean.getIncomeAmount();//营收总额
                ((ItemViewHolder) holder).homepager_money.setText(Tools.isEmpty(proPriceted) ? "-" : proPriceted + "元");
            } else if (holder instanceof PicViewHodler) {
                // Reads videoBean directly; this row exists only when the current load added that
                // bean to videoList.
                Glide.with(getActivity()).load(videoBean.getData().getInsIcon()).error(R.mipmap.weixianshitu).into(((PicViewHodler) holder).roundImageView);
                ((PicViewHodler) holder).roundImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the icon is clickable; it opens the video screen with the argument
                        // 1.
                        VideoActivity.startAct(getActivity(), 1);
                    }
                });
            } else {
                // Every other holder is the notice row; null data or empty content shows a dash.
                proName = announcementBean.getData() == null ? null : announcementBean.getData().getContent();
                ((NoticeViewHodler) holder).notice_text.setText(Tools.isEmpty(proName) ? "-" : proName);
            }
        }

        @Override
        public int getItemCount() {
            // Six rows are fixed: the banner, four section titles and the notice, and the rest
            // come from the lists. With every list empty there are 6 rows: banner 0, titles 1 to
            // 4, notice 5.
            return rankingList.size() + productList.size() + videoList.size() + 6;
        }

        //头布局使用轮播图
        private class HeadViewHolder extends RecyclerView.ViewHolder {
            private ConvenientBanner banner;

            /**
             * Indicator drawables and alignment are set once per holder, and automatic paging
             * starts when the holder is created, turning every 5000 milliseconds.
             */
            public HeadViewHolder(View itemView) {
                super(itemView);
                banner = (ConvenientBanner) itemView.findViewById(R.id.home_vp);
                banner.setPageIndicator(new int[]{R.drawable.point_bg2, R.drawable.point_bg1})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .startTurning(5000);//自动轮播时间
            }
        }

        //各部分的标题(产品，使用方法，排行榜，公司声明)
        private class TitleViewHolder extends RecyclerView.ViewHolder {
            private TextView title;
            private ImageView title_iv;
            private TextView line1;
            private TextView line2;
            private TextView point1;
            private TextView point2;
            private LinearLayout title_ll;

            public TitleViewHolder(View itemView) {
                super(itemView);
                // title_ll wraps the whole title row, so the ranking title can be hidden when the
                // ranking list is empty.
                title_ll=(LinearLayout)itemView.findViewById(R.id.title_ll);
                title = (TextView) itemView.findViewById(R.id.home_title);
                title_iv = (ImageView) itemView.findViewById(R.id.title_iv);
                line1 = (TextView) itemView.findViewById(R.id.line1);
                line2 = (TextView) itemView.findViewById(R.id.line2);
                point1 = (TextView) itemView.findViewById(R.id.point1);
                point2 = (TextView) itemView.findViewById(R.id.point2);
            }
        }

        //产品
        private class ImageViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView home_iv;
            private TextView home_name;
            private TextView home_money;

            public ImageViewHolder(View itemView) {
                super(itemView);

                home_iv = (RoundImageView) itemView.findViewById(R.id.home_iv);
                home_name = (TextView) itemView.findViewById(R.id.home_name);
                home_money = (TextView) itemView.findViewById(R.id.home_money);
            }
        }

        //排行榜的控件
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView homepager_icon;
            private TextView homepager_name;
            private TextView homepager_sales;
            private TextView homepager_money;
            private LinearLayout linearLayout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.home_ll);
                homepager_icon = (RoundImageView) itemView.findViewById(R.id.homepager_icon);
                homepager_name = (TextView) itemView.findViewById(R.id.homepager_name);
                homepager_sales = (TextView) itemView.findViewById(R.id.homepager_sales);
                homepager_money = (TextView) itemView.findViewById(R.id.homepager_money);
            }
        }

        //使用视频
        private class PicViewHodler extends RecyclerView.ViewHolder {
            private RoundImageView roundImageView;

            /**
             * home_pic shows the video icon and takes the click that opens the video screen.
             */
            public PicViewHodler(View itemView) {
                super(itemView);
                roundImageView = (RoundImageView) itemView.findViewById(R.id.home_pic);
            }
        }

        //公司公告
        private class NoticeViewHodler extends RecyclerView.ViewHolder {
            private TextView notice_text;

            /**
             * notice_text holds the announcement content, or a dash when there is none.
             */
            public NoticeViewHodler(View itemView) {
                super(itemView);
                notice_text = (TextView) itemView.findViewById(R.id.notice_text);

            }
        }
    }
}
