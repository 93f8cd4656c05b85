/*
 * Fills each row of a subordinate list from MySubordinateBean.DataBean and replaces missing fields
 * with fixed placeholders. Rows of identity type 3 can show a recommend button. A click on that
 * button sends no request from here: MyOnClicklistener packs the subordinate's id into a Message
 * of type Constant.Type.HANDLER and posts it to the Handler given to the constructor for that
 * Handler to act on.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.bean.MySubordinateBean;
import com.jalrodex.app.shoushenwang.utils.Constant;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.Tools;

import java.util.List;

public class XiaJiAdapter extends CommonAdapter<MySubordinateBean.DataBean> {
    /**
     * Receives only the recommend messages built by MyOnClicklistener.
     */
    private Handler handler;

    public XiaJiAdapter(Context context, List<MySubordinateBean.DataBean> lDatas, int layoutItemID,
                        Handler handler) {
        super(context, lDatas, layoutItemID);
        this.handler = handler;
    }

    /**
     * Each text falls back to a placeholder when empty. For example, an empty sale quantity shows
     * 0 with no unit while 12 shows 12瓶, and an empty VIP grade shows V0 while 3 shows V3.
     */
    @Override
    public void getViewItem(ViewHolder holder, MySubordinateBean.DataBean item) {
        showlog(item.toString());
        RoundImageView xiaji_icon = (RoundImageView) holder.getView(R.id.xiaji_icon);
        // The bundled error image stands in when the icon fails to load.
        Glide.with(context).load(item.getIcon()).error(R.mipmap.weixianshitu).into(xiaji_icon);
        //xiaji_name
        if (Tools.isEmpty(item.getUserName())) {
            holder.setText(R.id.xiaji_name, "-");
        } else {
            holder.setText(R.id.xiaji_name, item.getUserName());
        }
        //xiaji_inventory
        if (Tools.isEmpty(item.getStockAmount())) {
            holder.setText(R.id.xiaji_inventory, "库存数：0");
        } else {
            holder.setText(R.id.xiaji_inventory, "库存数：" + item.getStockAmount());
        }

        //xiaji_sales
        if (Tools.isEmpty(item.getSaleQty())) {
            holder.setText(R.id.xiaji_sales, "0");
        } else {
            holder.setText(R.id.xiaji_sales, item.getSaleQty() + "瓶");
        }

        //xiaji_earnings
        if (Tools.isEmpty(item.getIncomeAmount())) {
            holder.setText(R.id.xiaji_earnings, "0元");
        } else {
            holder.setText(R.id.xiaji_earnings, item.getIncomeAmount() + "元");
        }
        //xiaji_level
        if (Tools.isEmpty(item.getVipGrade())) {
            holder.setText(R.id.xiaji_level, "V0");
        } else {
            holder.setText(R.id.xiaji_level, "V" + item.getVipGrade());
        }

        //xiaji_type
        if (Tools.isEmpty(item.getIdentityName())) {
            holder.setText(R.id.xiaji_type, "-");
        } else {
            holder.setText(R.id.xiaji_type, item.getIdentityName());
        }

        TextView tuijian = (TextView) holder.getView(R.id.xiaji_tuijian);
        // The recommend button is shown only for identity type "3". An empty status makes it
        // clickable; "0" and "1" only change its text. A recycled row starts hidden and without
        // a listener, so it keeps nothing of the item it showed before.
        tuijian.setVisibility(View.GONE);
        tuijian.setOnClickListener(null);
        if (!Tools.isEmpty(item.getIdentityType()) && item.getIdentityType().equals("3")) {
            // A recommend status other than empty, 0 or 1 leaves the button hidden.
            if (Tools.isEmpty(item.getRecommendStatus())) {// 为空状态
                // 直接显示推荐
                tuijian.setVisibility(View.VISIBLE);
                tuijian.setText("推荐");
                tuijian.setOnClickListener(new MyOnClicklistener(item));
            } else if (item.getRecommendStatus().equals("0")) {// 推荐审核中
                tuijian.setVisibility(View.VISIBLE);
                tuijian.setText("推荐审核中");
            } else if (item.getRecommendStatus().equals("1")) { // 推荐成功
                tuijian.setVisibility(View.VISIBLE);
                tuijian.setText("推荐成功");
            }
        }
    }

    /**
     * Holds the bean of the row it was made for; getViewItem creates a new one on each bind where
     * the button is clickable, so the id sent matches that row's item.
     */
    public class MyOnClicklistener implements View.OnClickListener {
        private MySubordinateBean.DataBean bean;

        public MyOnClicklistener(MySubordinateBean.DataBean bean) {
            this.bean = bean;
        }


        @Override
        public void onClick(View v) {
            // Reacts only to the recommend button's id, the only view this listener is set on
            // here.
            switch (v.getId()) {
                case R.id.xiaji_tuijian:
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // The receiver reads the subordinate's id from the Bundle under the key
                    // userId.
                    message.what = Constant.Type.HANDLER;
                    //1 先携带要传递的数据
                    bundle.putString("userId", bean.getId());
                    //2 Message和Bundle关联
                    message.setData(bundle);
                    //3 使用Handler发送Message
                    handler.sendMessage(message);
                    break;
            }

        }
    }
}
