/*
 * Registration screen. It collects a real name, an ID card number, a phone number, an SMS code and
 * the password twice, and talks to the server through XHttpUrlUtils. The code button checks the
 * phone, starts a 60-second countdown on the button and requests a code. The submit button checks
 * the fields in a fixed order, hashes the password with MD5 and sends the registration together
 * with a referrer id taken from the launching Intent. When the server's reply text matches the
 * success message, LoginActivity opens with the returned mobile number. Both requests share one
 * lazily created progress dialog, and each callback dismisses it.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.bean.UserView;
import com.jalrodex.app.shoushenwang.utils.Countdown;
import com.jalrodex.app.shoushenwang.utils.IDcardUtils;
import com.jalrodex.app.shoushenwang.utils.MD5Util;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册
 */
@ContentView(R.layout.activity_sign_up)
public class SignUpActivity extends BaseActivity {
    private String TAG = "SignUpActivity";
    /**
     * Shared by both requests; created on first use and reused, so the dialogs never stack.
     */
    private Dialog loding_dialog = null;

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;//返回

    @ViewInject(R.id.top_center_tv)
    private TextView textView;

    @ViewInject(R.id.reg_name)
    private TextView reg_name;//真实姓名

    @ViewInject(R.id.reg_id_card)
    private TextView reg_id_card;//身份证

    @ViewInject(R.id.reg_phone)
    private TextView reg_phone;//手机号

    @ViewInject(R.id.reg_code)
    private TextView reg_code;//验证码

    @ViewInject(R.id.reg_code_btn)
    private Button reg_code_btn;//获取验证码按钮


    @ViewInject(R.id.reg_password)
    private TextView reg_password;//密码

    @ViewInject(R.id.reg_password2)
    private TextView reg_password2;//重出输入密码

    @ViewInject(R.id.reg_submit)
    private TextView reg_submit;//提交


    /**
     * Sent as the referrer id on registration; it becomes null when the launching Intent has no
     * "chiefId" extra.
     */
    private String chiefid = "";//上级id


    @Override
    public void init() {
        super.init();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        textView.setText("注册");
        Intent intent = getIntent();
        if (intent != null) {
            chiefid = intent.getStringExtra("chiefId");
        }

    }

    @Override
    public void loadDatas() {
        super.loadDatas();

    }


    /**
     * xUtils routes both buttons to this one handler; every field is read on each tap, though the
     * code request uses only the phone.
     */
    @Event({R.id.reg_code_btn, R.id.reg_submit})
    private void onClick(View v) {
        String name = reg_name.getText().toString();//真实姓名
        String id_card = reg_id_card.getText().toString();//身份证
        String phone = reg_phone.getText().toString();//手机号
        String code = reg_code.getText().toString();//验证码
        String password1 = reg_password.getText().toString();//密码
        String password2 = reg_password2.getText().toString();//密码2

        // Stays empty when both passwords are empty, so an empty hash is sent in that case.
        String md5_value = "";
        switch (v.getId()) {
            case R.id.reg_code_btn://获取验证码

                // Only emptiness is checked here, not the number's format.
                if (Tools.isEmpty(phone)) {
                    showToash("电话号码不能为空");
                    break;
                }

                if (loding_dialog == null) {
                    loding_dialog = Tools.showProgress(this);
                    // If the activity is finishing, it returns without showing the dialog or
                    // requesting a code.
                    if (Tools.isActivityFinishing(this)) {
                        return;
                    }
                    loding_dialog.show();

                } else {
                    loding_dialog.show();
                }
                // The countdown gets the button, a 60000 ms total and 1000 ms steps; it starts
                // before the request, so it runs even if the request fails.
                Countdown mCountDownTimerUtils = new Countdown(reg_code_btn, 60000, 1000);
                mCountDownTimerUtils.start();
                XHttpUrlUtils.getCode(phone, 0, DataBean.class, new CommCallback() {
                    @Override
                    public void onSucceed(Object o) {

                        DataBean bean = (DataBean) o;
                        showToash(bean.getMsg());
                        loding_dialog.dismiss();


                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        showToash("获取验证码失败");
                        Log.e(TAG, "获取验证码失败");
                        loding_dialog.dismiss();

                    }
                });

                break;
            case R.id.reg_submit://注册
                // Checks run in this order: name, ID card present, ID card valid, passwords equal.
                // The first one that fails shows its message and stops the submit.
                if (Tools.isEmpty(name)) {
                    showToash("用户名不能为空");
                    break;
                }
                if (Tools.isEmpty(id_card)) {
                    showToast("身份证不能为空");
                    break;
                }

                // IDCardValidate returns null for a valid number; otherwise its message is shown
                // as-is.
                String check_id_card_result = IDcardUtils.IDCardValidate(id_card);
                if (check_id_card_result != null) {
                    showToast(check_id_card_result);
                    break;
                }

                // Two empty passwords count as equal and pass this check.
                if (!password1.equals(password2)) {
                    showToash("两次密码输入不一致，请重新输入");
                    break;
                }

                // The passwords are equal at this point, so testing password2 is the same as
                // testing password1.
                if (!Tools.isEmpty(password2)) {
                    md5_value = MD5Util.MD5(password1);
                }

                if (loding_dialog == null) {
                    loding_dialog = Tools.showProgress(this);
                    if (Tools.isActivityFinishing(this)) {
                        return;
                    }
                    loding_dialog.show();
                } else {
                    loding_dialog.show();
                }

                XHttpUrlUtils.register(phone, md5_value, code, name, id_card, chiefid, UserView.class, new
                        CommCallback() {
                            @Override
                            public void onSucceed(Object o) {
                                UserView bean = (UserView) o;
                                showToash(bean.getMsg());
                                // Navigation depends on the exact reply text; any other message
                                // only shows the toast. On success, getData() must be non-null to
                                // read the mobile number.
                                if (bean.getMsg().equals("注册成功")) {
                                    startActivity(new Intent(SignUpActivity.this, LoginActivity.class)
                                    .putExtra("mobile", bean.getData().getMobile()));
                                }

                                loding_dialog.dismiss();
                                Log.e(TAG, "注册成功");
                            }

                            @Override
                            public void onFailed(Throwable throwable) {
                                throwable.printStackTrace();
                                Log.e(TAG, "注册失败");
                                // Any transport or parsing failure is shown as the same
                                // server-error message.
                                showToash("服务器内部错误");
                                loding_dialog.dismiss();

                            }
                        });

                break;
        }


    }


}
