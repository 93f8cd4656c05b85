/*
 * Binds one news row: the icon through Glide with a placeholder on failure, the title or a dash,
 * and the update time formatted to the second or a dash when it is absent.
 */
package com.jalrodex.app.shoushenwang.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.jalrodex.app.shoushenwang.R;
import com.jalrodex.app.shoushenwang.bean.InformationBean;
import com.jalrodex.app.shoushenwang.utils.RoundImageView;
import com.jalrodex.app.shoushenwang.utils.StringUtils;
import com.jalrodex.app.shoushenwang.utils.Tools;

import java.text.ParseException;
import java.util.List;

public class InformationAdapter extends CommonAdapter<InformationBean.DataBean> {
    public InformationAdapter(Context context, List<InformationBean.DataBean> lDatas, int layoutItemID) {
        super(context, lDatas, layoutItemID);
    }

    @Override
    public void getViewItem(ViewHolder holder, InformationBean.DataBean item) {
        RoundImageView informat_pic = (RoundImageView) holder.getView(R.id.informat_pic);
        Glide.with(context).load(item.getInfoIcon()).error(R.mipmap.weixianshitu).into(informat_pic);
        if (Tools.isEmpty(item.getInfoTitle())) {
            holder.setText(R.id.informat_title, "-");
        } else {
            holder.setText(R.id.informat_title, item.getInfoTitle());
        }

        // A missing time shows a dash without calling the formatter. A ParseException during
        // formatting leaves the earlier text in place and only prints the trace.
        if (item.getUpdateTime() == null) {
            holder.setText(R.id.informat_titme, "-");
        } else {

            try {
                holder.setText(R.id.informat_titme,
                        StringUtils.longToString(item.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }
}
