/*
 * Logs a user in with a phone number and password. init pre-fills the phone field from an optional
 * "mobile" extra, and one click handler routes the login, forgot-password and sign-up buttons. A
 * login sends the phone and the MD5 hash of the password and shows a reusable progress dialog
 * during the request. If the reply message equals the success text, the user is saved and
 * MainActivity opens on the wode tab. onDestroy dismisses the dialog so it is not left on a
 * destroyed window.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.UserView;
import com.jalrodex.app.shoushenwang.utils.MD5Util;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	@ViewInject(R.id.login_phone)
	EditText et_phone;
	@ViewInject(R.id.login_password)
	EditText et_password;
    /**
     * Created lazily on the first login attempt and reused afterwards; both request callbacks
     * dismiss it.
     */
    private Dialog loding_dialog = null;

	@Override
	public void init() {
		super.init();
		String mobile = getIntent().getStringExtra("mobile");
		if (!Tools.isEmpty(mobile)){
			et_phone.setText(mobile);
		}
	}

	@Event({ R.id.login, R.id.forget_password, R.id.sign_up})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_password:
			Intent intent = new Intent(this, PasswordActivity.class);
			// The "type" extra tells PasswordActivity to run in password-recovery mode.
			intent.putExtra("type","找回密码");
			startActivity(intent);
			break;
		case R.id.login:
            String phone = et_phone.getText().toString();
            String password = et_password.getText().toString();
            if (Tools.isEmpty(phone)) {
                showToash("手机号码不能为空");
            } else if (Tools.isEmpty(password)) {
                showToash("密码不能为空");
            } else {
                // Only the MD5 hash of the password is sent to the server.
                String md5_value = MD5Util.MD5(password);
                if (loding_dialog == null) {
                    loding_dialog = Tools.showProgress(this);
                    // If the activity is already finishing, this break leaves the switch without
                    // showing the dialog or sending the request.
                    if (Tools.isActivityFinishing(this)) {
                        break;
                    }
                    loding_dialog.show();

                } else {
                    loding_dialog.show();
                }
                XHttpUrlUtils.login(phone, md5_value, UserView.class, new CommCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        loding_dialog.dismiss();
                        UserView userView = (UserView) o;
                        showLog(userView.toString());
                        String msg = userView.getMsg();
                        // The server message is shown whatever it says; only an exact match of the
                        // success text counts as a login.
                        showToash(msg);

                        if (!Tools.isEmpty(msg)) {
                            if (msg.equals("登录成功")) {
                                UserSaveUtils.saveUser(LoginActivity.this, userView);
                                // Passing SelectItem 2 makes MainActivity check the wode tab,
                                // because any non-zero value does so.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("SelectItem",2));
                            }
                        }
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        showToash("登录失败");
                        loding_dialog.dismiss();
                    }
                });
            }
			break;
		case R.id.sign_up:
			startActivity(new Intent(this, SignUpActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		if (loding_dialog != null) {
			loding_dialog.dismiss();
		}
		super.onDestroy();
	}
}
