/*
 * Confirms a single-product order and starts payment for it. startAct passes the product id,
 * image, name, price and count as extras; init reads them, fills the summary, wires the clicks and
 * loads the user's address, which onRestart loads again. Submitting needs a non-empty address. If
 * the saved "isbindOpenId" flag is not set, the user first authorizes through UMShareAPI, the
 * openid is bound with BindWeixin, and only then does setSubmitOrder run. A type 1 order goes
 * straight to MyOrderActivity; any other type posts the order id to handler, which fetches a
 * charge via UserOrderPay and hands it to Pingpp, whose result comes back in onActivityResult.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.vallavel.myhttputils.bean.CommCallback;
import com.pingplusplus.android.Pingpp;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.AlertBean;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.bean.OrderPayBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 确认订单
 */
@ContentView(R.layout.activity_order)
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OrderActivity.class.getSimpleName();

    @ViewInject(R.id.order_price)
    private TextView order_price;
    @ViewInject(R.id.order_price1)
    private TextView order_price1;
    @ViewInject(R.id.order_pricename)
    private TextView order_pricename;
    @ViewInject(R.id.order_number)
    private TextView order_number;
    @ViewInject(R.id.order_number1)
    private TextView order_number1;
    @ViewInject(R.id.order_money)
    private TextView order_money;
    @ViewInject(R.id.xiugai_address)
    private TextView xiugai_address;
    @ViewInject(R.id.order_weixin)
    private ImageView order_weixin;
    @ViewInject(R.id.order_xianxia)
    private ImageView order_xianxia;
    @ViewInject(R.id.order_submit)
    private TextView order_submit;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.order_pic)
    private RoundImageView order_pic;
    @ViewInject(R.id.order_name)
    private TextView order_name;
    @ViewInject(R.id.order_phone)
    private TextView order_phone;
    @ViewInject(R.id.order_address)
    private TextView order_address;
    @ViewInject(R.id.order_message)
    private EditText order_message;
    /**
     * Created lazily by setSubmitOrder and reused afterwards; the submit and pay callbacks dismiss
     * it when they end.
     */
    private Dialog loding_dialog = null;

    private String productId;
    private String productiamge;
    private String productname;
    private String productpice;
    private String productCount;
    /**
     * Id of the loaded address; it stays 0 until setDatas runs, and it is sent as text with the
     * order.
     */
    private int addressId;
    /**
     * Payment choice sent with the order: 2 when order_weixin is selected, 1 for order_xianxia;
     * the default of 2 matches the checkbox images set in init.
     */
    private int type = 2;
    /**
     * name, phone and address keep the raw server values so they can be passed to
     * AlterAddressActivity, while the on-screen phone shows the Tools.hidePhoneNum form.
     */
    private String address;
    private String name;
    private String phone;


    private UMShareAPI umShareAPI;

    /**
     * Only a WEIXIN result is handled; a non-empty openid is posted to send_opendid_handler with
     * what 0x100, and an empty one ends the flow without a message.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            switch (share_media) {
                case WEIXIN:
                    String opendId = map.get("openid");
                    if (!Tools.isEmpty(opendId)) {
                        Message msg = send_opendid_handler.obtainMessage();
                        msg.what = 0x100;
                        msg.obj = opendId;
                        send_opendid_handler.sendMessage(msg);
                    }
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            throwable.printStackTrace();
            Toast.makeText(OrderActivity.this, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Toast.makeText(OrderActivity.this, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Binds the openid to the current user. Success is detected only by the exact server message
     * "绑定成功", which sets the "isbindOpenId" flag so later submits skip authorization, and then
     * submits the order.
     */
    private Handler send_opendid_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x100) {
                final String opendId = (String) msg.obj;
                XHttpUrlUtils.BindWeixin(UserSaveUtils.getUserId(OrderActivity.this), opendId, DataBean.class, new CommCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        DataBean bean = (DataBean) o;
                        showToast(bean.getMsg());
                        if (bean.getMsg().equals("绑定成功")) {
                            UserSaveUtils.saveBoolean(OrderActivity.this, "isbindOpenId", true);
                            setSubmitOrder();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        showToast("绑定失败了");
                    }
                });
            }
        }
    };

    private Gson gson = new Gson();

    /**
     * Receives the order id from setSubmitOrder under what 0x22 and requests the payment charge
     * for it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0x22) {
                // The id arrives as bean.getData() from submitOrder and is cast to String here.
                String orderId = (String) msg.obj;
                //发起支付charge
                XHttpUrlUtils.UserOrderPay(OrderActivity.this, orderId, 2, new CommCallback<String>() {
                    @Override
                    public void onSucceed(String result) {
                        showLog(result);
                        loding_dialog.dismiss();
                        // The raw response is read twice: Gson gives the status and msg, and
                        // org.json extracts the "data" object, whose JSON text becomes the charge
                        // passed to initPay. Status 200 starts payment; any other status only
                        // shows msg.
                        OrderPayBean tokenBean = gson.fromJson(result, OrderPayBean.class);
                        try {
                            if (tokenBean.getStatus() != 200) {
                                showToast(tokenBean.getMsg());
                            } else {
                                JSONObject resule = new JSONObject(result).getJSONObject("data");
                                initPay(resule.toString());
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        loding_dialog.dismiss();
                        throwable.printStackTrace();
                        showToast("获取charge对象失败，请询后台");
                    }
                });
            }
        }
    };

    /**
     * Builds the intent from the five product values, which init reads back under the same keys;
     * the price should carry a one-character prefix because setSubmitOrder drops its first
     * character.
     */
    public static void startAct(Context context, String productId, String productiamge, String productname, String productpice, String productCount) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("productiamge", productiamge);
        intent.putExtra("productname", productname);
        intent.putExtra("productpice", productpice);
        intent.putExtra("productCount", productCount);
        context.startActivity(intent);
    }


    @Override
    public void init() {
        super.init();
        textView.setText("确认订单");
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        productiamge = intent.getStringExtra("productiamge");
        productname = intent.getStringExtra("productname");
        productpice = intent.getStringExtra("productpice");
        productCount = intent.getStringExtra("productCount");
        // These two images mark order_weixin as the selected option, matching the initial type of
        // 2.
        order_weixin.setBackgroundResource(R.mipmap.qrdd_icon_fuxuankuang1);
        order_xianxia.setBackgroundResource(R.mipmap.qrdd_icon_fuxuankuang2);
        initContent();
        initView();
        setContentAddress();
        // umShareAPI is read only by wx_submit, which needs a submit click after init, so
        // assigning it last is still in time.
        umShareAPI = UMShareAPI.get(this);
    }

    private void initContent() {
        Glide.with(this).load(productiamge).error(R.mipmap.weixianshitu).into(order_pic);
        order_pricename.setText(Tools.isEmpty(productname) ? "-" : productname);
        order_price.setText(Tools.isEmpty(productpice) ? "￥ 0.0" : productpice);
        order_price1.setText(Tools.isEmpty(productpice) ? "￥ 0.0" : productpice);
        order_money.setText(Tools.isEmpty(productpice) ? "￥ 0.0" : productpice);
        order_number.setText(Tools.isEmpty(productCount) ? "× 0" : "× " + productCount);
        order_number1.setText(Tools.isEmpty(productCount) ? "× 0" : "共" + productCount + "件商品　　合计");
    }

    private void initView() {
        imageView.setOnClickListener(this);
        xiugai_address.setOnClickListener(this);
        order_weixin.setOnClickListener(this);
        order_xianxia.setOnClickListener(this);
        order_submit.setOnClickListener(this);
    }

    /**
     * The two payment rows only flip type and swap the checkbox images; nothing is sent until
     * order_submit is clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_iv:
                finish();
                break;
            case R.id.xiugai_address:
                AlterAddressActivity.startAct(this, name, phone, address);
                break;
            case R.id.order_weixin:
                type = 2;
                order_weixin.setBackgroundResource(R.mipmap.qrdd_icon_fuxuankuang1);
                order_xianxia.setBackgroundResource(R.mipmap.qrdd_icon_fuxuankuang2);
                break;
            case R.id.order_xianxia:
                type = 1;
                order_weixin.setBackgroundResource(R.mipmap.qrdd_icon_fuxuankuang2);
                order_xianxia.setBackgroundResource(R.mipmap.qrdd_icon_fuxuankuang1);
                break;
            case R.id.order_submit:
                // The check uses the address as displayed, so it fails until setDatas has filled
                // it from the server.
                String orderAddress = order_address.getText().toString();
                if (Tools.isEmpty(orderAddress)) {
                    showToash("收货地址不能为空");
                } else {
                    // A stored binding skips authorization; otherwise wx_submit binds first, and
                    // the order is submitted from the bind callback.
                    boolean isBind = UserSaveUtils.getBoolean(this, "isbindOpenId");
                    if (isBind) {
                        setSubmitOrder();
                    } else {
                        wx_submit();
                    }
                }
                break;
        }
    }

    private void wx_submit() {
        // Authorization needs the app with package com.tencent.mm installed; without it only a
        // toast is shown.
        if (!Tools.hasApp(this, "com.tencent.mm")) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        } else {
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    private void setSubmitOrder() {
        // The price text loses its first character, so "￥99.00" becomes "99.00", and that value is
        // sent as the order amount.
        String money = productpice.substring(1, productpice.length());
        String message = order_message.getText().toString().trim();
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(this);
            // The early return happens only when the dialog is first created while the activity is
            // finishing, and then no order is sent; later calls reuse and show the existing
            // dialog.
            if (Tools.isActivityFinishing(this)) {
                return;
            }
            loding_dialog.show();
        } else {
            loding_dialog.show();
        }

        XHttpUrlUtils.submitOrder(UserSaveUtils.getUserId(this), "" + addressId, productId, productCount, message, String.valueOf(type), money, DataBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                DataBean bean = (DataBean) o;
                // Status 200 means success: type 1 ends in MyOrderActivity, and other types hand
                // the returned order id to handler for payment.
                if (bean.getStatus() == 200) {
                    if (type == 1) {
                        showToash(bean.getMsg());
                        MyOrderActivity.startAc(OrderActivity.this);
                    } else {
                        Message msg = handler.obtainMessage();
                        msg.what = 0x22;
                        msg.obj = bean.getData();
                        handler.sendMessage(msg);
                    }
                } else {
                    showToast("提交订单失败");
                }
                loding_dialog.dismiss();
            }

            @Override
            public void onFailed(Throwable throwable) {
                throwable.printStackTrace();
                showToast("提交订单失败");
                loding_dialog.dismiss();
            }
        });
    }

    //开始支付
    private void initPay(String result) {
        showLog("charge对象：" + result);
        // An empty charge string does not start payment and only shows a toast.
        if (!Tools.isEmpty(result)) {
            Pingpp.createPayment(this, result);
        } else {
            showToash("获取后台charge失败了");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 微信支付结果返回 */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a RESULT_OK from the Pingpp request is read: a "success" pay_result returns
            // RESULT_OK to the caller and closes the screen, other pay results show a failure
            // toast, and other result codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                showLog(result + "+++" + errorMsg + "+++" + extraMsg);
                if (result.equals("success")) {
                    Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
                    Intent mIntent = new Intent();
                    setResult(RESULT_OK, mIntent);
                    finish();
                } else {
                    Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Loads the user's address and fills the address block through setDatas; on failure the old
     * values stay in place.
     */
    private void setContentAddress() {
        XHttpUrlUtils.getUserAddressView(UserSaveUtils.getUserId(this), AlertBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                setDatas((AlertBean) o);
            }

            @Override
            public void onFailed(Throwable throwable) {
                showToash("获取失败");
            }

        });
    }

    private void setDatas(AlertBean bean) {
        addressId = bean.getData().getId();
        name = bean.getData().getConsignee();
        order_name.setText(Tools.isEmpty(name) ? "-" : name);
        phone = bean.getData().getMoible();
        order_phone.setText(Tools.isEmpty(phone) ? "-" : Tools.hidePhoneNum(phone));
        address = bean.getData().getAddress();
        // An empty address is shown as empty text, so order_submit rejects it.
        order_address.setText(Tools.isEmpty(address) ? "" : address);
    }

    @Override
    protected void onRestart() {
        // Runs whenever the activity returns after being stopped, such as after
        // AlterAddressActivity, so an edited address is shown and its id is used for the order.
        super.onRestart();
        setContentAddress();
    }
}
