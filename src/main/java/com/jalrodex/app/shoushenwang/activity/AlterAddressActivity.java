/*
 * Lets the user edit a name, phone number and address and save them to the server. startAct passes
 * the three current values as extras; init reads them back into fields, fills the inputs with the
 * phone masked by Tools.hidePhoneNum and wires the back icon and the save text to onClick. Saving
 * checks the inputs, posts them with the stored user id and closes the screen once the server
 * answers.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.AlertBean;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_alter_address)
public class AlterAddressActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.alter_name)
    private EditText alter_name;
    @ViewInject(R.id.alter_phone)
    private EditText alter_phone;
    @ViewInject(R.id.alter_address)
    private EditText alter_address;
    @ViewInject(R.id.top_right_tv)
    private TextView top_right_tv;
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    /**
     * Original values from the intent; phone keeps the unmasked number so an untouched masked
     * field can be mapped back to it when saving.
     */
    private String name;
    private String phone;
    private String address;
    private AlertBean bean;

    /**
     * The phone passed here should be the full number: init masks it for display and SaveAlerInfo
     * compares the field against that same mask.
     */
    public static void startAct(Context context,String userName,String phone,String address){
        Intent intent=new Intent(context,AlterAddressActivity.class);
        intent.putExtra("userName",userName);
        intent.putExtra("phone",phone);
        intent.putExtra("address",address);
        context.startActivity(intent);
    }
    @Override
    public void init() {
        super.init();
        textView.setText("修改地址");
        top_right_tv.setText("保存");
        Intent intent=getIntent();
        name=intent.getStringExtra("userName");
        phone=intent.getStringExtra("phone");
        address=intent.getStringExtra("address");
        alter_name.setText(name);
        alter_phone.setText(Tools.hidePhoneNum(phone));
        alter_address.setText(address);
        ininView();
    }

    private void ininView() {
        imageView.setOnClickListener(this);
        top_right_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.top_left_iv:
                finish();
                break;
            case R.id.top_right_tv:
                SaveAlerInfo();
                break;
        }
    }

    /**
     * Inputs are trimmed, then checked in order: address, name, phone format. The first failure
     * shows a toast and nothing is sent. The masked phone left as filled in stands for the phone
     * passed in.
     */
    private void SaveAlerInfo() {
        // These locals shadow the fields of the same names, so the original number is reached
        // through this.phone.
        String address=alter_address.getText().toString().trim();
        String name=alter_name.getText().toString().trim();
        String phone=alter_phone.getText().toString().trim();
        if (phone.equals(Tools.hidePhoneNum(this.phone))){
            phone=this.phone;
        }
        if (Tools.isEmpty(address)){
            showToash("地址不能为空");
        }else if (Tools.isEmpty(name)){
            showToast("名字不能为空");
        }else if (!Tools.phoneNumberIsLegal(phone)){
            showToast("手机号码格式错误");
        }else{
           // Success shows the server's message and finishes; failure only shows a toast and keeps
           // the screen open with the edits still in place.
           XHttpUrlUtils.postAddressInfo(UserSaveUtils.getUserId(AlterAddressActivity.this), name, phone, address, AlertBean.class, new CommCallback() {
               @Override
               public void onSucceed(Object response) {
                bean=(AlertBean)response;
                showToash(bean.getMsg());
                finish();
               }

               @Override
               public void onFailed(Throwable e) {
                showToash("保存失败");
               }
           });
        }
    }
}
