/*
 * Shows one product's details, fetched from the server with the product id from the launching
 * Intent, and lets a user who has a saved chiefName open a bottom purchase dialog. init wires the
 * back button and scroll position, reads the id, then calls setContent, whose success callback
 * fills the header views, the list and the buy button. The buy button opens ShowDialog, which
 * builds a quantity picker and shares count, money, pice and number with its click listeners.
 * Confirming calls setUserPurchaseCount, which asks the server whether an order is awaiting
 * confirmation and, if none is, hands the dialog's price and quantity text to OrderActivity.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.adapter.DetailAdapter;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.base.MyListView;
import com.jalrodex.app.shoushenwang.bean.DetailBean;
import com.jalrodex.app.shoushenwang.bean.UserPurchaseCountBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品详情
 */
@ContentView(R.layout.activity_product_details)
public class ProductDetailsActivity extends BaseActivity {
    private static final String TAG = "ProductDetailsActivity";

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.product_tv)
    private TextView shopping;
    @ViewInject(R.id.product_lv)
    private MyListView listView;
    @ViewInject(R.id.detail_name)
    private TextView detail_name;
    @ViewInject(R.id.detail_price)
    private TextView detail_price;
    @ViewInject(R.id.detail_image)
    private RoundImageView detail_image;
    @ViewInject(R.id.product_sv)
    private ScrollView scrollView;
    /**
     * Rows for the list adapter; setContent appends the fetched DetailBean on success.
     */
    private List<DetailBean> list = new ArrayList<>();
    /**
     * Set only in setContent's success callback; the buy button listener, and with it ShowDialog
     * and setUserPurchaseCount, exists only after that, so they can rely on it being non-null with
     * non-null data.
     */
    private DetailBean detaiLBean;
    private AlertDialog mDialog;
    /**
     * Recreated by every ShowDialog call; the quantity listeners write it and setUserPurchaseCount
     * reads its text as the price.
     */
    private TextView pice;
    private int productId;
    /**
     * Also recreated per dialog; setUserPurchaseCount reads its text as the quantity to order.
     */
    private TextView number;
    private String num;
    /**
     * Quantity shown in the dialog: ShowDialog sets it to 2, minus only acts while it is above 1
     * and add only while it is below 2, so it stays within 1 to 2.
     */
    private int count = 2;
    /**
     * Parsed product price used for the label at quantity 2; at quantity 1 the raw price string is
     * shown instead.
     */
    private double money;

    /**
     * Puts the id under the productId extra, which initview reads back.
     */
    public static void startAct(Context context, int productId) {
        Intent intent = new Intent(context, ProductDetailsActivity.class);
        intent.putExtra("productId",productId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        textView.setText("商品详情");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posted so the scroll runs after the view has been laid out, leaving the ScrollView at
        // its top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // initview must run before setContent, because the request sends productId.
        initview();
        setContent();
    }

    private void initview() {
        Intent intent = getIntent();
        // Without the extra, the field's current value (0 on a fresh activity) is kept.
        productId = intent.getIntExtra("productId", productId);
    }


    /**
     * Requests the product detail for the saved user id and productId; the reply arrives as a
     * DetailBean in onSucceed.
     */
    private void setContent() {
        XHttpUrlUtils.getProductDetail(UserSaveUtils.getUserId(this), String.valueOf(productId), DetailBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {

                // Skips every view update when Tools.isActivityFinishing reports true for this
                // activity.
                if (Tools.isActivityFinishing(ProductDetailsActivity.this)) {
                    return;
                }
                detaiLBean = (DetailBean) o;
                // A reply with null data leaves the list empty and the buy button's visibility
                // unchanged.
                if (detaiLBean.getData() != null) {
                    list.add(detaiLBean);
                    listView.setAdapter(new DetailAdapter(ProductDetailsActivity.this,
                            list, R.layout.product_lv_item));
                    setDatas(detaiLBean);
                    shopping.setVisibility(View.VISIBLE);
                    // Any status other than 0 shows the button as '已下架' with no listener and
                    // clickable set to false; only status 0 gets the purchase listener.
                    if (detaiLBean.getData().getStatus() != 0) {
                        shopping.setClickable(false);
                        shopping.setText("已下架");
                        shopping.setBackgroundColor(getResources().getColor(R.color.yellow_qian));
                    } else {
                        shopping.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A non-empty saved chiefName is required to open the dialog;
                                // otherwise only a toast is shown.
                                String shangjii = UserSaveUtils.getString(ProductDetailsActivity.this, "chiefName");
                                if(!Tools.isEmpty(shangjii)){
                                    ShowDialog();
                                }else {
                                    showToash("抱歉，您还没有受益商，不能购买，请去‘我的’扫描添加受益商");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure the buy button is hidden, so no purchase can start without loaded
                // details.
                throwable.printStackTrace();
                shopping.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The image falls back to weixianshitu on load error, and an empty name or price shows '-'; a
     * price of "12" is shown as ￥12元.
     */
    private void setDatas(DetailBean detaiLBean) {
        Glide.with(ProductDetailsActivity.this).load(detaiLBean.getData().getProInfoIcon()).error(R.mipmap.weixianshitu).into(detail_image);
        if (Tools.isEmpty(detaiLBean.getData().getProName())) {
            detail_name.setText("-");
        } else {
            detail_name.setText(detaiLBean.getData().getProName());
        }
        if (Tools.isEmpty(detaiLBean.getData().getProPrice())) {
            detail_price.setText("-");
        } else {
            detail_price.setText("￥" + detaiLBean.getData().getProPrice() + "元");
        }

    }

    /**
     * Builds a fresh bottom dialog on every call, replacing mDialog and the pice and number fields
     * with the new view's widgets.
     */
    private void ShowDialog() {
        mDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown first; its window is then positioned, animated and given the
        // inflated view through setContentView at the end.
        mDialog.show();
        Window window = mDialog.getWindow();      //获取window对象
        window.setGravity(Gravity.BOTTOM);      //设置对话框位置 屏幕底部
        window.setWindowAnimations(R.style.popupAnimation);  //设置动画
        View view = View.inflate(this, R.layout.alert_dialog_view, null);
        RoundImageView detail = (RoundImageView) view.findViewById(R.id.shopp_detail);
        TextView name = (TextView) view.findViewById(R.id.shopp_name);
        pice = (TextView) view.findViewById(R.id.shopp_pice);
        number = (TextView) view.findViewById(R.id.shopp_number);
        Button minus = (Button) view.findViewById(R.id.shopp_minus);
        Button add = (Button) view.findViewById(R.id.shopp_add);
        Button btn = (Button) view.findViewById(R.id.shopping_btn);
        count = 2;   // the new view's shopp_number starts at 2
        Glide.with(ProductDetailsActivity.this).load(detaiLBean.getData().getProInfoIcon()).error(R.mipmap.weixianshitu).into(detail);
        name.setText(detaiLBean.getData().getProName());
        // The label is built from the parsed double, so it can differ from the raw string: a price
        // of "9.90" parsed to 9.9 prints as ￥9.9.
        money = Tools.String2Double(detaiLBean.getData().getProPrice());
        pice.setText("￥" + money);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 1; at 1 the label shows the raw price string, at 2 the parsed money
                // value.
                if (count > 1) {
                    count--;
                    number.setText("" + count);
                    num = number.getText().toString().trim();
                    if (num.equals("1"))
                        pice.setText("￥" + detaiLBean.getData().getProPrice());
                    else
                        pice.setText("￥" + money);
                }

            }
        });
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only moves from 1 back to 2, where the label returns to the money-based text.
                if (count < 2) {
                    count++;
                    number.setText("" + count);
                    num = number.getText().toString().trim();
                    if (num.equals("0"))
                        pice.setText("￥0.0");
                    else if (num.equals("1"))
                        pice.setText("￥" + detaiLBean.getData().getProPrice());
                    else
                        pice.setText("￥" + money);
                }

            }
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server check comes first; OrderActivity is only started from its success
                // callback.
                setUserPurchaseCount();

            }
        });
        window.setContentView(view);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
    }

    //判断订单状态是否正常
    private void setUserPurchaseCount() {
        XHttpUrlUtils.getUserPurchaseCount(UserSaveUtils.getUserId(this), String.valueOf(productId), UserPurchaseCountBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                UserPurchaseCountBean userPurchaseCount = (UserPurchaseCountBean) o;
                // Quantity and price are read from the dialog's text views, so OrderActivity
                // receives the displayed text, including the ￥ prefix on the price.
                String num = number.getText().toString().trim();
                if (userPurchaseCount.getData().isExistComfirmOrder() == false) {
                    // The picture passed on is getProIcon, whereas this screen's images load
                    // getProInfoIcon.
                    String pic = detaiLBean.getData().getProIcon();
                    String name = detaiLBean.getData().getProName();
                    String price = pice.getText().toString().trim();
                    OrderActivity.startAct(ProductDetailsActivity.this,String.valueOf(productId),pic,name,price,num);
                    // Dismissed only after navigation, so when a pending order blocks the purchase
                    // the dialog stays open with the toast.
                    mDialog.dismiss();
                }else{
                    showToast("有订单正在确认中，暂不能购买");
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                showToast("购买失败");
            }
        });

    }

}
