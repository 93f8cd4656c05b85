/*
 * Shows the profile of one user fetched by id. init reads the intent extras, optionally turns on a
 * link to that user's posts, and calls setContent to request the user detail. setHomeInfoData then
 * fills each field of the screen from the reply. The "type" extra decides whether the posts link
 * appears; startAct sets only "userId", so screens opened through it never show the link. Text
 * fields show a dash when the server value is empty, and phone and ID card numbers pass through
 * masking helpers before display.
 */
package com.jalrodex.app.shoushenwang.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallavel.myhttputils.bean.CommCallback;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.base.BaseActivity;
import com.jalrodex.app.shoushenwang.bean.UserDetailBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;
import com.jalrodex.app.shoushenwang.utils.XHttpUrlUtils;

import java.text.ParseException;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_home_details)
public class HomeDetailsActivity extends BaseActivity {
    @ViewInject(R.id.top_left_iv)
    private ImageView imageView;
    @ViewInject(R.id.top_center_tv)
    private TextView textView;
    @ViewInject(R.id.home_name)
    TextView home_name;
    @ViewInject(R.id.home_name1)
    TextView home_name1;
    @ViewInject(R.id.home_sex)
    TextView home_sex;
    @ViewInject(R.id.home_icon)
    RoundImageView home_icon;
    @ViewInject(R.id.home_phone)
    TextView home_phone;
    @ViewInject(R.id.home_idcard)
    TextView home_idcard;
    @ViewInject(R.id.home_qq)
    TextView home_qq;
    @ViewInject(R.id.home_email)
    TextView home_email;
    @ViewInject(R.id.home_birth)
    TextView home_birth;
    @ViewInject(R.id.home_zipcode)
    TextView home_zipcode;
    @ViewInject(R.id.home_vip)
    TextView home_vip;
    @ViewInject(R.id.home_number)
    TextView home_number;
    @ViewInject(R.id.home_money)
    TextView home_money;
    @ViewInject(R.id.home_money1)
    TextView home_money1;
    @ViewInject(R.id.home_hexiaji)
    TextView home_hexiaji;
    @ViewInject(R.id.home_huojia)
    TextView home_huojia;
    @ViewInject(R.id.home_start)
    TextView home_start;
    @ViewInject(R.id.home_now)
    TextView home_now;
    @ViewInject(R.id.home_height)
    TextView home_height;

    @ViewInject(R.id.fabu_tv)
    private TextView fabu_tv;
    @ViewInject(R.id.fabu_view)
    private View fabu_view;
    @ViewInject(R.id.home_phone1)
    TextView home_phone1;

    /**
     * Any non-empty value turns on the posts link; the value itself is not used for anything else.
     */
    private String type;
    private String userid;
    /**
     * Used only to label the posts link and to pass on to HisFaBuActivity.
     */
    private String userName;

    public static void startAct(Context context, String userid) {
        Intent intent = new Intent(context, HomeDetailsActivity.class);
        intent.putExtra("userId", userid);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        textView.setText("详情");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        userid = intent.getStringExtra("userId");
        userName = intent.getStringExtra("userName");
        // With no "type" extra, the posts link and its divider keep whatever visibility the layout
        // gives them.
        if (!Tools.isEmpty(type)) {
            fabu_tv.setVisibility(View.VISIBLE);
            fabu_view.setVisibility(View.VISIBLE);

            fabu_tv.setText(userName + "的发布");
            fabu_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same id and name this screen was opened with, so HisFaBuActivity
                    // lists this user's posts under this user's name.
                    HisFaBuActivity.startAct(HomeDetailsActivity.this, userid, userName);
                }
            });
        }


        setContent();
    }

    private void setContent() {
        XHttpUrlUtils.getUserDetail(userid, UserDetailBean.class, new CommCallback() {
            @Override
            public void onSucceed(Object o) {
                // The user may have gone back before the reply came: nothing to show then.
                if (Tools.isActivityFinishing(HomeDetailsActivity.this)) {
                    return;
                }
                setHomeInfoData((UserDetailBean) o);
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On failure only a toast appears, and every field keeps its layout default.
                showToast("获取Ta人详情失败");

            }
        });
    }


    /**
     * Reads every value from getData(); each value is checked with Tools.isEmpty, and a dash is
     * shown when it is empty.
     */
    private void setHomeInfoData(UserDetailBean userDetailBean) {
        String image_uri = userDetailBean.getData().getIcon();
        Glide.with(this).load(image_uri).error(R.mipmap.weixianshitu).into(home_icon);

        String user_name = userDetailBean.getData().getUserName();
        home_name.setText(Tools.isEmpty(user_name) ? "-" : user_name);
        // The same name fills both name views.
        home_name1.setText(Tools.isEmpty(user_name) ? "-" : user_name);

        boolean user_sex = userDetailBean.getData().isSex();
        // Sex is a boolean: true shows 男 and false shows 女, so there is no dash case here.
        if (user_sex) {
            home_sex.setText("男");
        } else {
            home_sex.setText("女");
        }
        String user_phone = userDetailBean.getData().getMobile();
        // The masked form from hidePhoneNum is displayed, never the raw mobile number.
        home_phone.setText(Tools.isEmpty(user_phone) ? "-" : Tools.hidePhoneNum(user_phone));

        String user_guhua = userDetailBean.getData().getTelephone();
        home_phone1.setText(Tools.isEmpty(user_guhua) ? "-" : user_guhua);

        String user_idcard = userDetailBean.getData().getIdCard();
        // The ID card number is masked the same way before display.
        home_idcard.setText(Tools.isEmpty(user_idcard) ? "-" : Tools.hideIdCardNum(user_idcard));

        String user_qq = userDetailBean.getData().getQq();
        home_qq.setText(Tools.isEmpty(user_qq) ? "-" : user_qq);

        //电子邮箱
        String user_email = userDetailBean.getData().geteMail();
        home_email.setText(Tools.isEmpty(user_email) ? "-" : user_email);

        Long user_birthday = userDetailBean.getData().getBirthDay();
        // The birthday is a nullable Long; when it is null, the birth field is left unchanged
        // rather than set to a dash, unlike the other fields.
        if (user_birthday != null) {
            try {
                // Formats the value as year-month-day; a ParseException is only logged, and the
                // field keeps its previous text.
                String birthday_str = StringUtils.longToString(user_birthday, "yyyy-MM-dd");
                home_birth.setText(Tools.isEmpty(birthday_str) ? "-" : birthday_str);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String user_youbian = userDetailBean.getData().getPostCode();
        home_zipcode.setText(Tools.isEmpty(user_youbian) ? "-" : user_youbian);

        String user_vip = userDetailBean.getData().getVipGrade();
        home_vip.setText(Tools.isEmpty(user_vip) ? "-" : user_vip);

        String sale = userDetailBean.getData().getSaleQty();
        home_number.setText(Tools.isEmpty(sale) ? "-" : sale);

        String money = userDetailBean.getData().getIncomeAmount();
        // The yuan suffix is added only to non-empty amounts, so an empty amount shows a bare
        // dash.
        home_money.setText(Tools.isEmpty(money) ? "-" : money + "元");

        String money1 = userDetailBean.getData().getMoneyBalance();
        home_money1.setText(Tools.isEmpty(money1) ? "-" : money1 + "元");

        String subord = String.valueOf(userDetailBean.getData().getSubordinateAmount());
        home_hexiaji.setText(Tools.isEmpty(subord) ? "-" : subord);

        String stock = userDetailBean.getData().getStockAmount();
        home_huojia.setText(Tools.isEmpty(stock) ? "-" : stock);

        String user_startWeight = userDetailBean.getData().getInitialWeight();
        home_start.setText(Tools.isEmpty(user_startWeight) ? "-" : user_startWeight);

        String user_nowWeight = userDetailBean.getData().getCurrWeight();
        home_now.setText(Tools.isEmpty(user_nowWeight) ? "-" : user_nowWeight);

        String user_Height = userDetailBean.getData().getUserStature();
        home_height.setText(Tools.isEmpty(user_Height) ? "-" : user_Height);
    }
}
