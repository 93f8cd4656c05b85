/*
 * Serves two password flows chosen by the "type" string extra, which also becomes the screen
 * title: changing a known password, and recovering one with an SMS code. init shows the change
 * panel and hides the recovery panel only for "修改密码". The code button starts a 60-second countdown
 * and requests a code. The submit button validates the two new-password fields, hashes them with
 * MD5Util.MD5 and hands them to dosendData, with update type 1 for recovery and 2 for change. One
 * lazily created progress dialog is shared by every request; it is dismissed in each callback and
 * again in onDestroy.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.utils.Countdown;
import com.jalrodex.app.shoushenwang.utils.MD5Util;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_password)
public class PasswordActivity extends BaseActivity {

    private static final String TAG = "PasswordActivity";
    /**
     * Mode string from the intent, compared against "修改密码" in init and "找回密码" on submit, so it
     * must be present.
     */
    private String type;

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;

    @ViewInject(R.id.top_center_tv)
    private TextView textView;

    @ViewInject(R.id.phone)
    EditText phone;

    @ViewInject(R.id.code)
    EditText code;

    @ViewInject(R.id.code_btn)
    private Button code_btn;

    @ViewInject(R.id.pwd_xiugai)
    private LinearLayout xiugai;

    @ViewInject(R.id.pwd_zhaohui)
    private LinearLayout zhaohui;

    @ViewInject(R.id.newpassword)
    EditText newpassword;

    @ViewInject(R.id.queren_password)
    EditText queren_password;

    @ViewInject(R.id.oldpassword)
    EditText oldpassword;


    @Override
    public void init() {
        super.init();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        type = getIntent().getStringExtra("type");
        textView.setText(type);
        if (type.equals("修改密码")) {
            xiugai.setVisibility(View.VISIBLE);
            zhaohui.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadDatas() {
        super.loadDatas();

    }

    /**
     * Created on first need by Tools.showProgress and reused on later clicks; request callbacks
     * dismiss it, so it must exist before any request is sent.
     */
    private Dialog loding_dialog = null;

    @Event(value = {R.id.code_btn, R.id.submit})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.code_btn:
                // Only emptiness is checked here; the number is sent as typed.
                String mobile = phone.getText().toString();
                if (Tools.isEmpty(mobile)) {
                    showToash("手机号码不能为空");
                } else {
                    if (loding_dialog == null) {
                        loding_dialog = Tools.showProgress(this);
                        // If the activity is finishing right after the dialog is built, the switch
                        // exits without showing it or requesting a code; the dialog stays assigned
                        // and is reused on a later click.
                        if (Tools.isActivityFinishing(PasswordActivity.this)) {
                            break;
                        }
                        loding_dialog.show();
                    } else {
                        loding_dialog.show();

                    }
                    // Countdown gets the button, a 60000 ms total and a 1000 ms step, which is 60
                    // steps; it starts before the request, so it runs while the call is pending.
                    Countdown mCountDownTimerUtils = new Countdown(code_btn, 60000, 1000);
                    mCountDownTimerUtils.start();
                    // The reply is parsed as DataBean and its message is shown whatever it says;
                    // on success the countdown keeps running.
                    XHttpUrlUtils.getCode(mobile, 1, DataBean.class, new CommCallback() {
                        @Override
                        public void onSucceed(Object result) {
                            DataBean bean = (DataBean) result;
                            showToash(bean.getMsg());
                            loding_dialog.dismiss();
                        }

                        @Override
                        public void onFailed(Throwable ex) {
                            ex.printStackTrace();
                            // cancel stops further ticks, and the direct onFinish call runs the
                            // countdown's end step at once instead of waiting out the remaining
                            // time.
                            mCountDownTimerUtils.cancel();
                            mCountDownTimerUtils.onFinish();
                            showToash("获取验证码失败");
                            loding_dialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.submit:


                String submit_mobile = phone.getText().toString();
                String submit_code = code.getText().toString();
                String submit_newpw = newpassword.getText().toString();
                String submit_querenpw = queren_password.getText().toString();

                // Both new-password fields are required in either mode; for example, "abc" and
                // "abd" stop at the mismatch toast and nothing is sent.
                if (Tools.isEmpty(submit_newpw) || Tools.isEmpty(submit_querenpw)) {
                    showToash("密码输入不能为空");
                } else {
                    if (!submit_newpw.equals(submit_querenpw)) {
                        showToash("两次密码输入不一致");
                    } else {
                        // Only the confirmation copy is hashed; after the check above it equals
                        // the new password.
                        String md5_value = MD5Util.MD5(submit_querenpw);
                        if (type.equals("找回密码")) {
                            if (loding_dialog == null) {
                                loding_dialog = Tools.showProgress(this);
                                if (Tools.isActivityFinishing(PasswordActivity.this)) {
                                    break;
                                }
                                loding_dialog.show();
                            } else {
                                loding_dialog.show();
                            }
                            // Recovery sends the typed phone, an empty old password, the hash and
                            // the SMS code, with update type 1.
                            dosendData(submit_mobile, "", md5_value, submit_code, 1);
                        } else {
                            String update_oldpw = oldpassword.getText().toString();
                            String update_newpassword = newpassword.getText().toString();
                            String update_querenpassword = queren_password.getText().toString();
                            if (!update_newpassword.equals(update_querenpassword)) {
                                showToast("两次密码输入不一致");
                            } else {
                                // Change mode ignores the phone field and uses the number stored
                                // under "mobile" by UserSaveUtils; if the old password or that
                                // number is empty, nothing is sent and no toast appears.
                                String update_phone = UserSaveUtils.getString(this, "mobile");
                                if (!Tools.isEmpty(update_oldpw) && !Tools.isEmpty(MD5Util.MD5(update_querenpassword)) && !Tools.isEmpty(update_phone)) {
                                    if (loding_dialog == null) {
                                        loding_dialog = Tools.showProgress(this);
                                        if (Tools.isActivityFinishing(PasswordActivity.this)) {
                                            break;
                                        }
                                        loding_dialog.show();
                                    } else {
                                        loding_dialog.show();
                                    }
                                    // Old and new passwords are both MD5-hashed, the code is empty
                                    // and the update type is 2.
                                    dosendData(update_phone, MD5Util.MD5(update_oldpw), MD5Util.MD5(update_querenpassword), "", 2);
                                }
                            }
                        }
                    }
                }

                break;
        }
    }

    //修改或找回密码
    private void dosendData(String submit_mobile, String update_oldpw, String md5_value, String submit_code, int updateType) {
        // updateType is sent as its decimal string; for example, 2 becomes "2".
        XHttpUrlUtils.updatePassword(submit_mobile, update_oldpw, md5_value, submit_code, "" + updateType, DataBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object result) {
                DataBean bean = (DataBean) result;
                String msg = bean.getMsg();
                showToash(msg);
                // Success is detected only by an exact match with the message "密码修改成功"; on a match
                // the user goes to LoginActivity and this screen finishes, while any other message
                // is only shown.
                if (msg.equals("密码修改成功")) {
                    startActivity(new Intent(PasswordActivity.this, LoginActivity.class));
                    finish();
                }
                loding_dialog.dismiss();

            }

            @Override
            public void onFailed(Throwable ex) {
                ex.printStackTrace();
                Log.e(TAG, "获取新密码失败");
                showToash("密码修改失败");
                // The dialog is dismissed on both callback paths, so every request that showed it
                // closes it here.
                loding_dialog.dismiss();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // The dialog is never created if no request was attempted, so it is null-checked before
        // the teardown dismiss.
        if (loding_dialog != null) {
            loding_dialog.dismiss();
        }
        super.onDestroy();
    }
}
