/*
 * Shows the current user's profile summary and sends the entries on this screen to other
 * activities. init runs on every onResume and pull-to-refresh: with a stored user id it calls
 * loadData, which fills the header and counters from the UserView response, and without one it
 * shows placeholder dashes and the default icon. A successful load also keeps icon_str and name,
 * which the code entry hands to Tools.shouErweiMa, and stores a non-empty chief name in
 * UserSaveUtils. Most entries go to LoginActivity when Tools.isLogin is false. A scan result
 * returns through onActivityResult and either binds the scanned id for a logged-in user or opens
 * sign-up with it.
 */
package com.jalrodex.app.shoushenwang.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.activity.AddXiaJiActivity;
import com.jalrodex.app.shoushenwang.activity.FaBuActivity;
import com.jalrodex.app.shoushenwang.activity.LoginActivity;
import com.jalrodex.app.shoushenwang.activity.MyOrderActivity;
import com.jalrodex.app.shoushenwang.activity.MyXiaJiActivity;
import com.jalrodex.app.shoushenwang.activity.PersonalActivity;
import com.jalrodex.app.shoushenwang.activity.SettingActivity;
import com.jalrodex.app.shoushenwang.activity.SignUpActivity;
import com.jalrodex.app.shoushenwang.activity.ZiJinActivity;
import com.jalrodex.app.shoushenwang.base.BaseFragment;
import com.jalrodex.app.shoushenwang.bean.DataBean;
import com.jalrodex.app.shoushenwang.bean.UserView;
import com.jalrodex.app.shoushenwang.google.zxing.activity.CaptureActivity;
import com.jalrodex.app.shoushenwang.utils.CommonUtil;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.UserSaveUtils;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is set and the fields below are injected through xUtils annotations, so the views
 * exist before init fills them.
 */
@ContentView(R.layout.fragment_wode)
public class WodeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag for the log line written when binding to a scanned id fails.
     */
    private static final String TAG = "WodeFragment";
    /**
     * These header views are filled by loadData, or set to dashes and the default icon when no
     * user id is stored or the response has no data.
     */
    @ViewInject(R.id.my_img)
    CircleImageView iv_my_img;
    @ViewInject(R.id.my_name)
    TextView tv_my_name;
    @ViewInject(R.id.xiaoliang)
    TextView tv_xiaoliang;
    @ViewInject(R.id.shangji)
    TextView tv_shangji;
    @ViewInject(R.id.wodefabu)
    TextView tv_wodefabu;
    @ViewInject(R.id.wodexiaji)
    TextView tv_wodexiaji;
    @ViewInject(R.id.wodehuojia)
    TextView tv_wodehuojia;
    @ViewInject(R.id.swiplayout) SwipeRefreshLayout swiplayout;

    /**
     * Progress dialog made on the first addSubordinate call and reused on later ones.
     */
    private Dialog loding_dialog = null;
    /**
     * Sent with the scanner request; onActivityResult does not check it and tests only the result
     * code.
     */
    private int REQUEST_CODE =1;
    /**
     * The result code onActivityResult requires before reading a scan result.
     */
    private int  RESULT_CODE_QR_SCAN =161;
    /**
     * Icon address from the last successful profile load; null until one succeeds, and passed to
     * Tools.shouErweiMa.
     */
    String icon_str;
    /**
     * User name from the last successful profile load; also passed to Tools.shouErweiMa.
     */
    String name;

    @Override
    public void initListenrt() {
        super.initListenrt();
        swiplayout.setOnRefreshListener(this);
    }

    /**
     * Called from onResume and onRefresh as well as by the base class, so the header is rebuilt
     * each time the screen comes back, for example after a login.
     */
    @Override
    public void init() {

        String userId = UserSaveUtils.getUserId(getActivity());
        if (!Tools.isEmpty(userId)) {
        loadData(userId);
    } else {
        tv_my_name.setText("未登录");
        tv_xiaoliang.setText("销售：-");
        tv_shangji.setText("受益商：-");
        tv_wodefabu.setText("-");
        tv_wodexiaji.setText("-");
        tv_wodehuojia.setText("-");

        // The default icon resource is set as Glide's error image.
        Glide.with(this).load("").error(R.mipmap.wode_icon_pic).into(iv_my_img);
    }
}


    /**
     * Fills the header from the UserView response for the given user id.
     */
    private void loadData(String userid) {
    XHttpUrlUtils.UserView(userid, UserView.class, new CommCallback() {
        @Override
        public void onSucceed(Object o) {
            // The user may have left before the answer came; there is no screen to fill then.
            if (Tools.isActivityFinishing(getActivity())) {
                return;
            }
            UserView bean = (UserView) o;
            // A missing bean or missing data shows the same placeholders as init's logged-out
            // branch.
            if (bean != null && bean.getData()!=null) {

                String userName = bean.getData().getUserName();
                name = userName;
                // The response grade only decides whether the name line is updated; the grade
                // shown is the value stored under "vipGrade" by UserSaveUtils.
                String vipGrade = bean.getData().getVipGrade()+"";
                if (!Tools.isEmpty(userName)&&!Tools.isEmpty(vipGrade)) {
                    tv_my_name.setText(bean.getData().getUserName()+"　VIP"+ UserSaveUtils.getString(getActivity(),"vipGrade"));
                }
                String xsl = bean.getData().getSaleQty()+"";
                if (Tools.isEmpty(xsl)){
                    tv_xiaoliang.setText("销售：-");
                }else {
                    tv_xiaoliang.setText("销售："+xsl);
                }
                tv_shangji.setText(Tools.isEmpty(bean.getData().getChiefName())?"受益商：-":"受益商："+bean.getData().getChiefName());
                tv_wodefabu.setText(Tools.isEmpty(bean.getData().getPublicAmount())?"-":bean.getData().getPublicAmount());
                tv_wodexiaji.setText(Tools.isEmpty(bean.getData().getSubordinateAmount()+"")?"-":bean.getData().getSubordinateAmount()+"");
                // A null stock amount leaves whatever text the view already had.
                Double huojia = bean.getData().getStockAmount();
                if (null!=huojia){
                    // Example: 12.5 becomes "12" and 13.5 becomes "14", because the format rounds
                    // half to even.
                    String huojiaResult = formateDouble(huojia);
                    tv_wodehuojia.setText(Tools.isEmpty(huojiaResult)?"-":huojiaResult);
                }
                Glide.with(getActivity()).load(bean.getData().getIcon()).error(R.mipmap.wode_icon_pic).into(iv_my_img);

                icon_str = bean.getData().getIcon();

                // An empty chief name leaves any value stored earlier under "chiefName" in place.
                String chilfName = bean.getData().getChiefName();
                if (!Tools.isEmpty(chilfName)){
                    UserSaveUtils.saveString(getActivity(),"chiefName",chilfName);
                }

            }else{
                tv_my_name.setText("未登录");
                tv_xiaoliang.setText("销售：-");
                tv_shangji.setText("受益商：-");
                tv_wodefabu.setText("-");
                tv_wodexiaji.setText("-");
                tv_wodehuojia.setText("-");

                Glide.with(getActivity()).load("").error(R.mipmap.wode_icon_pic).into(iv_my_img);
            }

        }

        @Override
        public void onFailed(Throwable throwable) {
            // On failure the header keeps the values it showed before.
            throwable.printStackTrace();
        }
    });
}
/**
 * xUtils binds clicks on the nine listed ids to this method, so a new case in the switch also
 * needs its id added here.
 */
@Event(value = {R.id.my_xinxi,R.id.fabu_ll,R.id.order_ll,R.id.zijin_ll,R.id.xiaji_ll,R.id.add_xiajii,R.id.code_ll,R.id.setting_ll,R.id.saoyisao})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.saoyisao:
                // The scanner opens only if the camera can be used; otherwise a toast asks for
                // camera permission.
                if (CommonUtil.isCameraCanUse()) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    Toast.makeText(getActivity(), "请打开此应用的摄像头权限！", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.my_xinxi:

                // This entry tests the stored user id directly rather than calling Tools.isLogin,
                // and passes that id to PersonalActivity.
                String userId = UserSaveUtils.getUserId(getActivity());
                if (Tools.isEmpty(userId)){
                    startActivity(new Intent(getActivity(), LoginActivity.class));

                }else {
                    startActivity(new Intent(getActivity(), PersonalActivity.class).putExtra("userId",userId));

                }

                break;
            // This entry and the ones after it, except settings, open their screen only when
            // Tools.isLogin is true and send the user to LoginActivity otherwise.
            case R.id.fabu_ll:
                if (Tools.isLogin(getActivity())) {

                    startActivity(new Intent(getActivity(), FaBuActivity.class));
                }else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.order_ll:
                if (Tools.isLogin(getActivity())) {

                    startActivity(new Intent(getActivity(), MyOrderActivity.class));
                }else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.zijin_ll:
                if (Tools.isLogin(getActivity())) {

                    startActivity(new Intent(getActivity(), ZiJinActivity.class));
                }else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.xiaji_ll:
                if (Tools.isLogin(getActivity())) {

                    startActivity(new Intent(getActivity(), MyXiaJiActivity.class));
                }else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;

            case R.id.code_ll:
                if (Tools.isLogin(getActivity())) {

                     // icon_str and name come from the last successful loadData and are null if
                     // none has succeeded yet.
                     Tools.shouErweiMa( getActivity(), UserSaveUtils.getUserId(getActivity()),icon_str,name);
                }else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;

            case R.id.add_xiajii:
                if (Tools.isLogin(getActivity())) {
                    startActivity(new Intent(getActivity(), AddXiaJiActivity.class));
                }else {

                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;

            case R.id.setting_ll:
                // Settings opens without a login check.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

        }
    }

    /**
     * Builds a dialog from add_xiaji_layout; cancel only dismisses it, while submit hands the
     * input and the dialog to addSubordinate.
     */
    private void showInputDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.add_xiaji_layout, null);
        builder.setView(dialog_view);
        final EditText add_xiaji_input = (EditText) dialog_view.findViewById(R.id.add_xiaji_input);
        final Button add_xiaji_cancle = (Button) dialog_view.findViewById(R.id.add_xiaji_cancle);
        final Button add_xiaji_submit = (Button) dialog_view.findViewById(R.id.add_xiaji_submit);
        final AlertDialog dialog = builder.create();
        dialog.show();
        add_xiaji_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        add_xiaji_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSubordinate(add_xiaji_input, dialog);
            }
        });
    }

    /**
     * Checks run in order: an empty number and a number that fails Tools.phoneNumberIsLegal each
     * only show a toast and leave the dialog open. Otherwise a progress dialog is shown and the
     * binding request is sent.
     */
    private void addSubordinate(EditText add_xiaji_input, final AlertDialog dialog) {
        final String phone_number = add_xiaji_input.getText().toString();
        if (Tools.isEmpty(phone_number)){
            showToash("手机号码不能为空");
        }else {
            if (!Tools.phoneNumberIsLegal(phone_number)){
                showToash("请输入正确的电话号码");
            }else{
                if (loding_dialog == null) {
                    loding_dialog = Tools.showProgress(getActivity());
                    // If the activity is finishing once the progress dialog has been made, the
                    // method returns without showing it or sending the request.
                    if (Tools.isActivityFinishing(getActivity())) {
                        return;
                    }
                    loding_dialog.show();
                } else {
                    loding_dialog.show();
                }
                XHttpUrlUtils.BindingSubordinate(UserSaveUtils.getUserId(getActivity()), phone_number, DataBean.class, new CommCallback() {
                    @Override
                    public void onSucceed(Object o) {
                        DataBean bean = (DataBean) o;
                        // The toast shows the server's message, and both dialogs close whatever
                        // the outcome.
                        showToash(bean.getMsg());
                        dialog.dismiss();
                        loding_dialog.dismiss();
                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        throwable.printStackTrace();
                        dialog.dismiss();
                        loding_dialog.dismiss();
                    }
                });
            }

        }

    }

    /**
     * 格式化数据
     */
    private static String formateDouble(double data) {
        // The pattern "0" keeps no decimals, rounding half to even.
        DecimalFormat df = new DecimalFormat("0");
        return df.format(data);
    }

    /**
     * Reloading here makes changes done on other screens, such as a login or a binding, appear
     * when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scanner's resultCode, 161, is accepted. The scanned text is treated as a user
        // id. The user's own id is rejected. A logged-in user is bound to it; otherwise it goes to sign-up as chiefId.
        if (resultCode == RESULT_CODE_QR_SCAN) {
            String scanResult = data.getExtras().getString("qr_scan_result");
            if (scanResult.equals(UserSaveUtils.getUserId(getActivity()))){
                showToash("不能绑定自己");

            }else {
                // The request uses the user's own id and the scanned id as its two arguments.
                if (Tools.isLogin(getActivity())){
                    XHttpUrlUtils.doBindUser(UserSaveUtils.getUserId(getActivity()), scanResult, DataBean.class, new CommCallback() {
                        @Override
                        public void onSucceed(Object o) {
                            if (Tools.isActivityFinishing(getActivity())) {
                                return;
                            }
                            DataBean bean = (DataBean) o;
                            showToash(bean.getMsg());
                            // Only status 200 reloads the profile, so a new chief name is shown;
                            // any other status just shows the server message.
                            if (bean.getStatus() == 200) {
                                loadData(UserSaveUtils.getUserId(getActivity()));
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            throwable.printStackTrace();
                            Log.e(TAG, "绑定失败");
                        }
                    });
                }else {

                    // Without a login, the scanned id is passed to SignUpActivity under "chiefId".
                    startActivity(new Intent(getActivity(), SignUpActivity.class).putExtra("chiefId", scanResult));
                }
            }
        }
    }

    /**
     * Reruns init for a full reload and stops the spinner at once, before the answer arrives.
     */
    @Override
    public void onRefresh() {
        init();
        swiplayout.setRefreshing(false);
    }
}
