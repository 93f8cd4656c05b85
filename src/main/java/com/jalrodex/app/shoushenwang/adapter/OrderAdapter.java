/*
 * Binds order rows to a recycler list and turns each row's two buttons into order actions.
 * bindData picks the status text and visible buttons from confirmationStatus and logisticsStatus
 * and tags each button with its adapter position. onClick reads that tag back, looks the order up
 * again, and either calls doOrderAction or starts payment. Payment goes through doUserPay and
 * Ping++ once a saved flag says a WeChat openid is bound; otherwise it runs WeChat authorization,
 * and the openid it returns is bound on the server by send_opendid_handler, which then sets that
 * flag. Every request reuses one lazily created progress dialog built from the activity given to
 * setActivity.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.jalrodex.app.shoushenwang.base.AbsBaseRecyclerViewAdapter;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.bean.OrderBean;
import com.jalrodex.app.shoushenwang.bean.OrderPayBean;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderAdapter extends AbsBaseRecyclerViewAdapter<OrderBean.DataBean> implements View.OnClickListener {
    private Context context;
    /**
     * Read only after a confirmed receipt: when it equals 4 the confirmed row is removed from this
     * list.
     */
    private int index;
    /**
     * Gets message 17 after a successful cancel; no other message is sent to it here.
     */
    private Handler handler;
    /**
     * These hold the buttons of the most recently bound row only; click handling works from the
     * clicked view and its tag, not from these fields.
     */
    TextView item_order_queren;
    TextView item_order_pay;
    /**
     * Used for the progress dialog and the pay request, while Ping++ and WeChat authorization cast
     * context to an Activity instead.
     */
    public Activity activity;


    /**
     * The UMShareAPI instance is fetched once here so wx_submit can reuse it; index and handler
     * are kept for the follow-up steps in doOrderAction.
     */
    public OrderAdapter(Context context, int index, Handler handler) {
        super(context, R.layout.order_item);
        this.context = context;
        this.index = index;
        this.handler = handler;
        umShareAPI = UMShareAPI.get(context);
    }

    @Override
    protected void bindData(AbsBaseRecyclerViewAdapter.ViewHolder viewHolder, OrderBean.DataBean data, int position) {

        TextView title_resume = (TextView) viewHolder.getView(R.id.item_order_resume);
        item_order_queren = (TextView) viewHolder.getView(R.id.item_order_queren);
        item_order_pay = (TextView) viewHolder.getView(R.id.item_order_pay);
        // recycled views may still have the button hidden from a previous item
        item_order_queren.setVisibility(View.VISIBLE);
        // Example: confirmation 1 with logistics 2 shows 待收货 with a 确认收货 button; confirmation 0
        // shows both the cancel and pay buttons.
        int confirmationStatus = data.getConfirmationStatus();
        if (confirmationStatus == 0) {
            title_resume.setText("待付款");
            item_order_queren.setText("取消订单");
            item_order_pay.setVisibility(View.VISIBLE);
            item_order_pay.setText("去付款");
        } else if (confirmationStatus == 2) {
            title_resume.setText("线下支付确认中");
            item_order_pay.setVisibility(View.GONE);
            item_order_queren.setText("取消订单");
        } else {
            Integer logisticsStatus = data.getLogisticsStatus();
            item_order_pay.setVisibility(View.GONE);
            // A null logistics status offers no action, so the row shows no status and hides the
            // button rather than keep those of a previously bound item.
            if (logisticsStatus != null) {
                if (logisticsStatus == 0) {
                    title_resume.setText("待发货");
                    item_order_queren.setVisibility(View.GONE);
                } else if (logisticsStatus == 1) {
                    title_resume.setText("已收货");
                    item_order_queren.setText("删除订单");
                } else {
                    title_resume.setText("待收货");
                    item_order_queren.setText("确认收货");

                }
            } else {
                title_resume.setText("");
                item_order_queren.setVisibility(View.GONE);
            }
        }
        // Both buttons share this adapter as listener and carry the position as an Integer tag,
        // which onClick casts back to find the order.
        item_order_queren.setOnClickListener(this);
        item_order_queren.setTag(position);

        item_order_pay.setOnClickListener(this);
        item_order_pay.setTag(position);

        ImageView item_order_image = (ImageView) viewHolder.getView(R.id.item_order_image);
        String icon = data.getProInfoIcon();
        // Image, name, price, count and paid amount are written only when present; a missing value
        // leaves the view untouched rather than cleared.
        if (!Tools.isEmpty(icon)) {
            Glide.with(context).load(icon).into(item_order_image);
        }

        TextView item_order_name = (TextView) viewHolder.getView(R.id.item_order_name);
        String name = data.getProName();
        if (!Tools.isEmpty(name)) {
            item_order_name.setText(name);
        }

        TextView item_order_price = (TextView) viewHolder.getView(R.id.item_order_price);
        Integer price = data.getProPrice();
        if (price != null) {
            // The price is an Integer, so 128 is shown as ￥128 with no decimals.
            item_order_price.setText("￥" + price);
        }

        TextView item_order_count = (TextView) viewHolder.getView(R.id.item_order_count);
        Integer count = data.getProductCount();
        if (count != null) {
            item_order_count.setText("" + count);
        }
        TextView item_order_tip = (TextView) viewHolder.getView(R.id.item_order_tip);
        Integer shifukuan = data.getPaymentCost();
        if (shifukuan != null) {
            // The item count in this text is the literal 1, not getProductCount; a payment cost of
            // 99 ends with 实付款：99.
            item_order_tip.setText("共1件商品，实付款：" + shifukuan);
        }

    }


    /**
     * The order is looked up again from the view's tag, so the position set in bindData decides
     * which order is acted on.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        OrderBean.DataBean data = getData(position);
        int confirmationStatus = data.getConfirmationStatus();
        Integer logisticsStatus = data.getLogisticsStatus();
        switch (v.getId()) {
            // Action codes for doOrderAction: 1 cancels, 2 deletes, 3 confirms receipt. Status 1
            // with a null logistics status does nothing.
            case R.id.item_order_queren:
                // Example: an order with confirmation 1 and logistics 0 never reaches this branch,
                // because bindData hides the button for it.
                if (confirmationStatus == 0) {
                    doOrderAction(1, data.getOrderId() + "", position);
                } else if (confirmationStatus == 1) {
                    if (logisticsStatus != null) {
                        if (logisticsStatus == 1) {
                            doOrderAction(2, data.getOrderId() + "", position);
                        } else {
                            doOrderAction(3, data.getOrderId() + "", position);
                        }
                    }
                } else if (confirmationStatus == 2) { //  线下支付确认中 2
                    doOrderAction(1, data.getOrderId() + "", position);
                }
                break;
            case R.id.item_order_pay:
                // isbindOpenId is the flag that send_opendid_handler saves after a successful
                // bind; when it is false this click only starts WeChat authorization and does not
                // pay, so paying needs another tap once bound.
                boolean isBind = UserSaveUtils.getBoolean(context, "isbindOpenId");
                if (isBind) {
                    showToast("正在启动支付");
                    //第三方支付
                    doUserPay(data.getOrderId() + "");
                } else {
                    wx_submit();
                }
                break;
        }
    }

    /**
     * Shows the shared dialog, asks the server for this order's charge and hands the returned data
     * object to initPay.
     */
    private void doUserPay(String orderId) {
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(activity);
            // When the dialog is first created while the activity is finishing, the method returns
            // before any request is sent.
            if (Tools.isActivityFinishing(activity)) {
                return;
            }
            loding_dialog.show();
        } else {
            loding_dialog.show();
        }
        // Both callbacks dismiss the dialog; a JSONException is only printed, so the user sees
        // neither payment nor message.
        XHttpUrlUtils.UserOrderPay(activity, orderId, 2, new CommCallback<String>() {
            @Override
            public void onSucceed(String result) {
                showlog(result);
                loding_dialog.dismiss();
                // Gson reads status and msg, while org.json keeps "data" as raw JSON to pass to
                // Ping++ unchanged. "data" is read only after the status check, because a refusal
                // may come without it.
                OrderPayBean tokenBean = gson.fromJson(result, OrderPayBean.class);
                try {
                    JSONObject resule = new JSONObject(result);
                    if (tokenBean.getStatus() != 200) {
                        showToast(tokenBean.getMsg());
                    } else {
                        initPay(resule.getJSONObject("data").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                loding_dialog.dismiss();
                throwable.printStackTrace();
                Log.e("OrderAdapter", "获取后台支付串失败");
            }
        });
    }

    /**
     * The charge JSON is passed to Ping++ unchanged; the cast requires the constructor's context
     * to be an Activity.
     */
    private void initPay(String result) {
        showlog("charge对象：  " + result);
        Pingpp.createPayment((Activity) context, result);
    }

    /**
     * Sends the cancel, delete or confirm-receipt request chosen in onClick and changes the list
     * only when the response status is 200; any other status shows the server's message.
     */
    private void doOrderAction(int type, String orderId, final int position) {
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(activity);
            if (Tools.isActivityFinishing(activity)) {
                return;
            }
            loding_dialog.show();
        } else {
            loding_dialog.show();
        }
        switch (type) {
            case 1:
                XHttpUrlUtils.CancelMyOrder(context, orderId, DataBean.class, new CommCallback() {

                    @Override
                    public void onSucceed(Object o) {
                        loding_dialog.dismiss();
                        DataBean bean = (DataBean) o;
                        if (bean.getStatus() == 200) {
                            // The position removed is the one captured at click time; the handler
                            // gets message 17 only in this cancel branch.
                            notifyDataSetChanged();
                            removeData(position);
                            Tools.sendBrocast(context);
                            showToast("取消订单成功");
                            handler.sendEmptyMessage(17);
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("OrderAdapter", "取消订单失败");
                        loding_dialog.dismiss();
                    }
                });
                break;
            case 2:
                XHttpUrlUtils.DelMyOrder(context, orderId, DataBean.class, new CommCallback() {

                    @Override
                    public void onSucceed(Object o) {
                        loding_dialog.dismiss();
                        DataBean bean = (DataBean) o;
                        if (bean.getStatus() == 200) {
                            notifyDataSetChanged();
                            removeData(position);
                            Tools.sendBrocast(context);
                            showToast("删除订单成功");
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("OrderAdapter", "删除订单失败");
                        loding_dialog.dismiss();
                    }
                });
                break;
            case 3:
                XHttpUrlUtils.ComfirmTakeOver(context, orderId, DataBean.class, new CommCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        loding_dialog.dismiss();
                        DataBean bean = (DataBean) o;
                        if (bean.getStatus() == 200) {
                            notifyDataSetChanged();
                            Tools.sendBrocast(context);
                            // With any other index the row stays, and its data object is not
                            // changed here.
                            if (index == 4) {
                                removeData(position);
                            }
                            showToast("确认收货成功");
                        } else {
                            showToast(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        Log.e("OrderAdapter", "确认收货失败");
                        loding_dialog.dismiss();
                    }
                });
                break;
        }

    }


    /**
     * Only WeChat results are used: a non-empty openid is forwarded as message 256 to
     * send_opendid_handler, which sends the bind request. Errors and cancellation only show a
     * toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (platform) {
                case WEIXIN:
                    String opendId = data.get("openid");
                    if (!Tools.isEmpty(opendId)) {
                        Message msg = send_opendid_handler.obtainMessage();
                        msg.what = 256;
                        msg.obj = opendId;
                        send_opendid_handler.sendMessage(msg);
                    }
                    break;
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            Toast.makeText(context, "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(context, "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    private UMShareAPI umShareAPI;

    public void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * doUserPay and doOrderAction build the progress dialog from this activity, and doUserPay also
     * sends the pay request with it.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Used only to parse the pay response into OrderPayBean.
     */
    private Gson gson = new Gson();
    /**
     * Created on first use and then reused; every callback in doUserPay and doOrderAction
     * dismisses it.
     */
    private Dialog loding_dialog = null;

    /*************************************
     * 微信绑定
     ******************************************/

    private Handler send_opendid_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 256 is handled. The local flag is saved only when the server message is
            // exactly 绑定成功, not by status code.
            if (msg.what == 256) {
                String opendId = (String) msg.obj;
                XHttpUrlUtils.BindWeixin(UserSaveUtils.getUserId(context), opendId, DataBean.class, new CommCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        DataBean bean = (DataBean) o;
                        showToast(bean.getMsg());
                        if (bean.getMsg().equals("绑定成功")) {
                            UserSaveUtils.saveBoolean(context, "isbindOpenId", true);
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

    /**
     * Checks that the WeChat package is installed before asking UMShareAPI for the user's WeChat
     * profile; the cast requires the constructor's context to be an Activity.
     */
    private void wx_submit() {
        boolean hasApp = Tools.hasApp(context, "com.tencent.mm");
        if (!hasApp) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        } else {
            umShareAPI.getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    private static final String TAG = "OrderAdapter";


}
