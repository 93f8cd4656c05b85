/*
 * Settings screen with password recovery, password change and a login/logout entry. init reads the
 * saved user id once and labels the last entry '登录' when it is empty and '退出登录' otherwise. onClick
 * then branches on that id and label: the two password entries open PasswordActivity through one
 * shared Intent whose type extra selects the mode, and both require a saved user id.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {

    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.tuichu)
    TextView tuichu;
    /**
     * Shared by both password entries; each click overwrites the type extra before starting it.
     */
    private Intent intent;
    String userid;

    @Override
    public void init() {
        super.init();
        textView.setText("设置");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        intent = new Intent(this, PasswordActivity.class);
        // Read only in init, so both the label and the login checks reflect the user id as it was
        // when the screen was set up.
        userid = UserSaveUtils.getUserId(this);
        tuichu.setText(Tools.isEmpty(userid) ? "登录" : "退出登录");
    }

    /**
     * xUtils binds this method to clicks on the three listed views.
     */
    @Event({R.id.setting_zhaohui, R.id.setting_xiugai, R.id.tuichu})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_zhaohui:
                intent.putExtra("type", "找回密码");
                if(Tools.isEmpty(userid)){
                    showToast("该操作需要先登录哦");
                }else {
                    startActivity(intent);
                }

                break;
            case R.id.setting_xiugai:
                intent.putExtra("type", "修改密码");
                if(Tools.isEmpty(userid)){
                    showToast("该操作需要先登录哦");
                }else {
                    startActivity(intent);
                }

                break;
            case R.id.tuichu:
                // The label set in init chooses the action: '登录' opens LoginActivity; otherwise
                // UserSaveUtils.clear runs and the screen closes.
                if (tuichu.getText().toString().equals("登录")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    UserSaveUtils.clear(this);
                    showToash("成功退出");
                    finish();
                }

                break;
        }
    }
}
