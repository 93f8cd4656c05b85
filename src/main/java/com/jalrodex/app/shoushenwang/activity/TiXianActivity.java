/*
 * Withdrawal screen. It shows the balance passed in the Intent and sends a withdrawal to the
 * user's bound WeChat account, or binds WeChat first. init reads the "isbindOpenId" flag from
 * UserSaveUtils, and that flag decides whether the bind button is shown and whether submit goes
 * on. Submit checks the typed amount against a minimum constant and the balance, asks for
 * confirmation in a popup, then calls TiXian; on status 200 it takes the amount off the local
 * balance. Binding runs Umeng's platform-info authorization, whose listener passes the openid
 * through a Handler message to BindWeixin. On success it saves the flag and runs init again.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallavel.myhttputils.bean.CommCallback;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.utils.Constant;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;
import com.jalrodex.app.shoushenwang.utils.view.YesOrNoPopupWindow;

import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现
 */
@ContentView(R.layout.activity_ti_xian)
public class TiXianActivity extends BaseActivity {
    /**
     * Shared progress dialog for withdrawal requests, created on first use; onDestroy dismisses
     * it.
     */
    private Dialog loding_dialog = null;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.tixian_money)
    EditText tv_tixian_money;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.tixian_yue)
    TextView tv_tixian_yue;
    @ViewInject(R.id.bangding_weixin)
    private TextView weixin;

    /**
     * Balance kept as text from the Intent and parsed with Tools.String2Double each time it is
     * compared or changed.
     */
    private String yue_money;
    /**
     * Cached when init runs; it changes only when init runs again after a successful bind.
     */
    private boolean isBindUser;

    /**
     * Umeng entry point used to start the WeChat authorization.
     */
    private UMShareAPI umShareAPI;

    @Override
    public void init() {
        super.init();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("提现");

        isBindUser = UserSaveUtils.getBoolean(this, "isbindOpenId");
        if (isBindUser) {
            weixin.setVisibility(View.GONE);
        } else {
            weixin.setVisibility(View.VISIBLE);
        }
        //余额
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, yue_money stays null and the balance label is left
            // unchanged.
            yue_money = intent.getStringExtra("money");
            if (!Tools.isEmpty(yue_money)) {
                tv_tixian_yue.setText("余额：￥" + yue_money);
            }
        }
        umShareAPI = UMShareAPI.get(this);
    }

    @Override
    public void loadDatas() {
        super.loadDatas();
    }

    @Event({R.id.bangding_weixin, R.id.tixian_submit})
    private void onCliick(View v) {
        switch (v.getId()) {
            case R.id.tixian_submit:
                if (isBindUser) {
                    // Final so the confirm button's listener can pass it to cash_submit.
                    final Double amount = Tools.String2Double(tv_tixian_money.getText().toString());
                    //提现:提现金额必须满3980以上
                    if (amount < Constant.TiXianMoney.Money) {
                        showToast("提现金额必须满3980以上");
                        break;
                    }
                    //金额 不能超过总余额
                    if (amount > Tools.String2Double(yue_money)) {
                        showToash("余额不足");
                        break;
                    }

                    // The left button has no listener of its own; only the right button starts the
                    // withdrawal, and weixin only anchors where the popup appears.
                    final YesOrNoPopupWindow popWindow = new YesOrNoPopupWindow(this);
                    popWindow
                            .setTitle("提示")
                            .setContent("即将提现到您绑定好的微信账号")
                            .setLeft("取消", null)//popwindow 在左边的按钮的文字和点击事件,第一个参数是按钮上的文字,第二个参数是点击事件
                            .setRight("继续", new View.OnClickListener() {//右边的按钮
                                @Override
                                public void onClick(View v) {
                                    cash_submit(amount);

                                }
                            })
                            .show(weixin);//weixin 只是用来定下位置的

                } else {
                    showToash("请先绑定微信");
                }
                break;
            case R.id.bangding_weixin://绑定微信
                wx_submit();
                break;
        }
    }

    /**
     * 提现
     */
    private void cash_submit(final double amount) {
        if (loding_dialog == null) {
            loding_dialog = Tools.showProgress(this);
            // If the activity is finishing, it returns without sending the request.
            if (Tools.isActivityFinishing(this)) {
                return;
            }
            loding_dialog.show();
        } else {
            loding_dialog.show();
        }
        XHttpUrlUtils.TiXian(this, amount, 2, DataBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                DataBean bean = (DataBean) o;
                showToash(bean.getMsg());
                // Only status 200 changes the balance; other statuses only show the server's
                // message.
                if (bean.getStatus() == 200) {
                    // Subtracts locally, e.g. balance "5000" minus 4000 gives 1000.0. The label
                    // then shows the bare number "1000.0", without the currency prefix that init
                    // adds.
                    double result = Tools.String2Double(yue_money) - amount;
                    yue_money = "" + result;
                    tv_tixian_yue.setText("" + result);
                    tv_tixian_money.setText("");
                }
                loding_dialog.dismiss();
            }

            @Override
            public void onFailed(Throwable throwable) {
                // A failed request only logs and closes the dialog; the user gets no message.
                throwable.printStackTrace();
                loding_dialog.dismiss();
            }
        });
    }

    /**
     * Only the WEIXIN platform is handled. If the openid is missing or empty, the result is
     * dropped silently.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (platform) {
                case WEIXIN:
                    String opendId = data.get("openid");
                    if (!Tools.isEmpty(opendId)) {
                        // The openid goes to send_opendid_handler as message 0x100, so the bind
                        // request is made from the handler's main-thread loop.
                        Message msg = send_opendid_handler.obtainMessage();
                        msg.what = 0x100;
                        msg.obj = opendId;
                        send_opendid_handler.sendMessage(msg);

                    }
                    break;
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            t.printStackTrace();
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * it acts only on message 0x100.
     */
    private Handler send_opendid_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x100:
                    final String opendId = (String) msg.obj;
                    XHttpUrlUtils.BindWeixin(UserSaveUtils.getUserId(TiXianActivity.this), opendId, DataBean.class,
                            new
                                    CommCallback() {
                                        @Override
                                        public void onSucceed(Object o) {
                                            DataBean bean = (DataBean) o;
                                            showToast(bean.getMsg());

                                            // Success is detected by the exact reply text. Running
                                            // init again re-reads the saved flag, so isBindUser
                                            // becomes true and the bind button is hidden.
                                            if (bean.getMsg().equals("绑定成功")) {
                                                UserSaveUtils.saveBoolean(TiXianActivity.this, "isbindOpenId", true);
                                                init();
                                                weixin.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onFailed(Throwable throwable) {
                                            throwable.printStackTrace();
                                            showToast("绑定失败了");
                                        }
                                    });
                    break;
            }
        }
    };

    /**
     * 绑定微信
     */
    private void wx_submit() {
        // Package name of the WeChat client; authorization starts only when Tools.hasApp finds it
        // installed.
        String wx_app = "com.tencent.mm";

        if (!Tools.hasApp(this, wx_app)) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
        } else {
            umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    /**
     * 回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 交给友盟处理授权结果
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so a dialog that is still showing does not outlive its
        // window.
        if (loding_dialog != null) {
            loding_dialog.dismiss();
        }
        super.onDestroy();
    }

}
